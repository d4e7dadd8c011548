package com.galmelix.art.cms.ui.activity.mine.security

import android.app.Activity
import com.galmelix.art.cms.viewmodel.CmsChangePhoneModel

/**
 * Image-code step before the SMS code is sent on the phone check screen: the same captcha dialog
 * as ImageCodeDialog; the typed code and phone go to the listener, which sends the SMS.
 */
class SmsCodeSender(activity: Activity, viewModel: CmsChangePhoneModel, listener: OnCodeConfirmListener) :
    ImageCodeDialog(activity, viewModel, listener) {

    interface OnCodeConfirmListener : ImageCodeDialog.OnCodeConfirmListener
}
