/*
 * Shows a TimeDoublePickerView in a bottom sheet and passes its result to the listener given at
 * construction. setTimeRange must be called before the dialog is created, because onCreateDialog
 * reads both lateinit dates to preselect the picker. Either picker outcome first dismisses the
 * sheet and then calls the matching listener method. After start, the peek height is set to the
 * content's full height and drags are cancelled, so the sheet stays at one fixed size.
 */
package com.galmelix.art.cms.ui.custom

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.galmelix.art.cms.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Date

class LoopTimeDialogFragment(val listener: DateRangeListener) : BottomSheetDialogFragment() {

    private var contentView: View? = null

    private var behavior: BottomSheetBehavior<View>? = null

    private lateinit var startTimeDate: Date
    private lateinit var endTimeDate: Date

    lateinit var timeDoublePickerView: TimeDoublePickerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.HomeBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        contentView = View.inflate(context, R.layout.layout_loop_time_dialog, null)
        dialog.setContentView(contentView!!)
        timeDoublePickerView = contentView!!.findViewById(R.id.time_double_picker_view)!!
        timeDoublePickerView.setOnTimeSelectListener(object : DateRangeListener {
            override fun onDismissed() {
                dismiss()
                listener.onDismissed()
            }

            override fun onDateRangeSelected(date1: Date, date2: Date) {
                dismiss()
                listener.onDateRangeSelected(date1, date2)
            }
        })
        // Throws UninitializedPropertyAccessException if setTimeRange was not called first.
        timeDoublePickerView.setSelectedDates(startTimeDate, endTimeDate)
        // The parent is the sheet view that holds the content. The behavior stored here is the one
        // the drag callback resets.
        behavior = BottomSheetBehavior.from(contentView!!.parent as View)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        contentView?.let { content ->
            content.post {
                val parent = content.parent as View
                val behavior = BottomSheetBehavior.from(parent)
                // Zero specs mean UNSPECIFIED, so measuredHeight is the content's natural height.
                // Using it as the peek height shows the whole content while collapsed.
                content.measure(0, 0)
                behavior.peekHeight = content.measuredHeight
                behavior.addBottomSheetCallback(bottomSheetCallback)
                // Clears the sheet's own background so that only the content layout's background
                // shows.
                parent.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    // Dragging is not allowed: the sheet is pushed back to collapsed as soon as a drag starts
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                // This is the behavior from onCreateDialog. The callback is registered on the same
                // sheet view, so both refer to its behavior; before onCreateDialog it is null and
                // nothing happens.
                behavior?.let {
                    it.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {

        }

    }

    fun setTimeRange(date1: Date, date2: Date) {
        startTimeDate = date1
        endTimeDate = date2
    }
}
