/*
 * Collects a name and an optional group for the device whose MAC arrives in the launching intent,
 * then sends a bind request. start stores the MAC under "BO", and getDeviceMac reads it back. The
 * group field opens a group list for a result, and onActivityResult keeps the chosen group. The
 * confirm button checks the name and calls bindDevice; when the response data is true, it opens
 * the success page and closes this one.
 */
package com.galmelix.art.cms.ui.activity.device

import android.content.Context
import android.content.Intent
import android.text.InputFilter
import android.text.Spanned
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.BundingDeviceReq
import com.galmelix.art.cms.bean.CmsRequestCode
import com.galmelix.art.cms.bean.vo.DeviceGroup
import com.galmelix.art.cms.databinding.ActivityCmsAddDeviceBinding
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.ui.activity.device.deviceGroupList.CmsGroupListForAddDeviceAct
import unnamed.ActivityLauncher
import unnamed.ApiProvider
import unnamed.PhoneRegexUtils
import java.util.regex.Pattern

class CmsAddDeviceAct : BaseCmsAct(), ApiProvider {
    /**
     * Stays null until a group comes back from the list, and addDevice then sends group id 0.
     */
    private var selectedGroup: DeviceGroup? = null
    private lateinit var binding: ActivityCmsAddDeviceBinding

    // Drops any input that contains characters other than letters, digits, CJK ideographs and '_'
    class NameInputFilter : InputFilter {
        /**
         * Only the inserted text is checked, not what is already in the field. Returning ""
         * rejects the whole insertion: pasting "ab c" adds nothing because of the space, while
         * "ab_c" is kept as typed.
         */
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int,
        ): CharSequence {
            val regex = "[^a-zA-Z0-9\\u4E00-\\u9FA5_]"
            val pattern = Pattern.compile(regex)
            val matcher = pattern.matcher(source)
            return if (matcher.find()) {
                ""
            } else {
                source
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_cms_add_device

    companion object {
        fun start(
            context: Context,
            mac: String,
        ) {
            context.startActivity(
                Intent().apply {
                    // The "BO" key must match the one read in getDeviceMac.
                    putExtra("BO", mac)
                    setClass(context, CmsAddDeviceAct::class.java)
                },
            )
        }
    }

    override fun initContentView() {
        initWhiteActionBar()
        titleView.setText(R.string.add_equ)
        // afterInit and onDestroy use binding, which is only assigned here; the !! throws if the
        // layout has no main_container.
        binding = ActivityCmsAddDeviceBinding.bind(contentLayout.findViewById(R.id.main_container)!!)
        // Filters run in order, so the allowed-characters check happens before LengthFilter trims
        // the field to 15 characters.
        binding.etEquipmentName.filters =
            arrayOf<InputFilter>(
                NameInputFilter(),
                InputFilter.LengthFilter(15),
            )
    }

    override fun afterInit() {
        super.afterInit()
        binding.etEquipmentGroup.setOnClickListener {
            // CHOOSE_DEVICE_GROUP: request code for picking a device group
            ActivityLauncher.startForResult(
                this,
                CmsGroupListForAddDeviceAct::class.java,
                CmsRequestCode.CHOOSE_DEVICE_GROUP,
                "AS_SEARCH" to false,
            )
        }
        binding.btnOkAdd.setOnClickListener {
            addDevice()
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // CHOOSE_DEVICE_GROUP must match the request code passed when opening the group list. Only
        // the first returned group is used, and a missing or empty array keeps the previous
        // selection.
        if (requestCode == CmsRequestCode.CHOOSE_DEVICE_GROUP && resultCode == RESULT_OK) {
            (data?.getSerializableExtra("ARRAY") as? Array<DeviceGroup>)?.getOrNull(0)?.let {
                selectedGroup = it
                binding.tvGroup.text = it.groupName
            }
        }
    }

    /**
     * A missing extra becomes an empty string, and that empty string is still sent as the MAC.
     */
    private fun getDeviceMac(): String =
        intent.getStringExtra("BO") ?: ""

    private fun addDevice() {
        val name = binding.etEquipmentName.text.toString()
        // The empty check comes first so that an empty name gets its own message instead of the
        // pattern error.
        if (name.isEmpty()) {
            makeToast(R.string.cms_error_empty_device_name)
            return
        }

        if (!PhoneRegexUtils.isPhoneIdRegexs(name)) {
            showToast(getString(R.string.equ_set_name_error_tips))
            return
        }
        // The request is only configured here; nothing is sent until execute at the end, after all
        // callbacks are set.
        val request = getPresenter().bindDevice(
            BundingDeviceReq(
                name,
                getDeviceMac(),
                selectedGroup?.groupId ?: 0,
            ),
        )
        // The loading dialog shown here is hidden again in the after, fail, error and success
        // callbacks.
        request.setOnBefore {
            showDialog()
        }
        request.setOnAfter {
            hideDialog()
        }
        request.setOnFail { resp, _ ->
            hideDialog()
            showToast(resp.message)
        }
        request.setOnError {
            hideDialog()
        }
        request.setOnSuccess { data, _ ->
            hideDialog()
            // Only a Boolean true counts as success; any other value, including false or null, is
            // shown as its toString text.
            if (data == true) {
                ActivityLauncher.start(this, CmsAddDeviceSuccessAct::class.java)
                finish()
            } else {
                showToast(data.toString())
            }
        }
        request.execute()
    }

    override fun onDestroy() {
        super.onDestroy()
        // binding is lateinit, so this relies on initContentView having run.
        hideSoftKeyBoard(binding.etEquipmentName)
    }
}
