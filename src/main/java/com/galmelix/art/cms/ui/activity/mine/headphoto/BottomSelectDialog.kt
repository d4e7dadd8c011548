/*
 * A full-screen, bottom-gravity dialog with a transparent background that offers two option views
 * and a cancel view. Tapping an option first calls the matching OptionListener method, if a
 * listener is set, and then dismisses the dialog. Cancel only dismisses.
 */
package com.galmelix.art.cms.ui.activity.mine.headphoto

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import com.galmelix.art.cms.R
import com.galmelix.art.cms.databinding.CmsDialogBottomSelectLayoutBinding

class BottomSelectDialog(context: Context) : Dialog(context) {

    private val binding = CmsDialogBottomSelectLayoutBinding.inflate(layoutInflater)
    /**
     * Nullable, so an option tap with no listener set still dismisses the dialog.
     */
    var clickListener: OptionListener? = null

    init {
        // set content
        setContentView(binding.root)
        // Set the dialog layout
        window?.apply {
            setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.BOTTOM)
            // Set the dialog background to transparent
            setBackgroundDrawableResource(R.color.transparent)
        }
        // Runs after setContentView, so the binding's views are already attached when their click
        // handlers are set.
        bindButtons()
    }

    private fun bindButtons() {
        binding.firstOptionView.setOnClickListener {
            clickListener?.onFirstOption()
            dismiss()
        }
        binding.secondOptionView.setOnClickListener {
            clickListener?.onSecondOption()
            dismiss()
        }
        binding.cancelView.setOnClickListener {
            dismiss()
        }
    }

    interface OptionListener {
        fun onFirstOption()
        fun onSecondOption()
    }
}
