/*
 * A full-screen dialog with a transparent background that shows the current phone number and
 * offers to change it. The caller sets clickListener and calls showCurrentPhone before show. Each
 * button calls the listener if one is set, dismisses the dialog, then records the click with the
 * analytics tracking helper.
 */
package com.galmelix.art.cms.ui.activity.mine.security

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.galmelix.art.cms.R
import com.galmelix.art.cms.databinding.CmsDialogChangePhoneLayoutBinding
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper
import com.boedata.analytics.android.sdk.BoeDataInstrumented

class PhoneChangeDialog(context: Context) : Dialog(context) {

    interface ClickCallback {
        fun onConfirm()
        fun cancel()
    }

    var currentPhone: String? = null
    var clickListener: ClickCallback? = null

    private val binding: CmsDialogChangePhoneLayoutBinding = CmsDialogChangePhoneLayoutBinding.inflate(layoutInflater)

    init {
        setContentView(binding.root)
        // window can be null, in which case the size, gravity and background setup is skipped.
        window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.CENTER)
            setBackgroundDrawableResource(R.color.transparent)
        }
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.changePhoneConfirmBt.setOnClickListener { onConfirmClick(it) }
        binding.changePhoneCancelBt.setOnClickListener { onCancelClick(it) }
    }

    @BoeDataInstrumented
    private fun onConfirmClick(view: View) {
        clickListener?.onConfirm()
        dismiss()
        BoeDataAutoTrackHelper.trackViewOnClick(view)
    }

    @BoeDataInstrumented
    private fun onCancelClick(view: View) {
        clickListener?.cancel()
        dismiss()
        BoeDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * A null argument leaves both the stored value and the text view unchanged; otherwise the
     * number is placed into the string resource.
     */
    fun showCurrentPhone(phone: String?) {
        if (phone != null) {
            currentPhone = phone
            binding.currentPhoneTv.text = context.getString(R.string.cms_mine_setting_current_phone, currentPhone)
        }
    }
}
