/*
 * Builds the app's styled AlertDialogs: a colour picker, an operator list, text-entry, notice,
 * privacy and option-sheet dialogs. Every builder first returns null if the context is a finishing
 * or destroyed Activity, then shows an AlertDialog and replaces its content with an inflated
 * binding, then restyles the window's gravity, animation, background and size. The text, notice
 * and privacy dialogs only inflate their body and hand it to showCustomDialog or
 * showSimpleCustomDialog, which supply the title and buttons. Confirm callbacks receive the dialog
 * and never dismiss it themselves, so callers must call dismiss() when they are done.
 */
package com.galmelix.art.cms.ui.custom

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.vo.FastPublish
import com.galmelix.art.cms.databinding.CmsDialogBottomPopContainerBinding
import com.galmelix.art.cms.databinding.CmsDialogContainerBinding
import com.galmelix.art.cms.databinding.CmsDialogDeviceOperatorBinding
import com.galmelix.art.cms.databinding.CmsDialogMultiLineBinding
import com.galmelix.art.cms.databinding.CmsDialogNoticeBinding
import com.galmelix.art.cms.databinding.CmsDialogPickColorBinding
import com.galmelix.art.cms.databinding.CmsDialogPrevicyBinding
import com.galmelix.art.cms.databinding.CmsDialogRenameBinding
import com.galmelix.art.cms.databinding.CmsSimpleDialogContainerBinding
import com.galmelix.art.cms.databinding.ItemCmsColorBinding
import com.galmelix.art.cms.databinding.ItemDialogOptionBinding
import com.galmelix.art.cms.ui.activity.AuthenticationAgreementActivity
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper
import java.util.regex.Pattern
import unnamed.AgreementUrls
import unnamed.click
import unnamed.dp
import unnamed.iGApp
import unnamed.parseColor
import unnamed.screenWidthPercent

/**
 * Each method reads ctx when it runs, so one factory can build many dialogs; ctx decides whether
 * the Activity liveness check applies and where agreement pages are started from.
 */
class DialogFactory(private val ctx: Context) {

    /**
     * Lays out one swatch per entry in fastPublish's string array and highlights the entry equal
     * to color. Tapping a swatch moves the highlight; confirm reports the highlighted entry's tag.
     * For example, with entries ["#ff0000", "#ffffff"] and color "#ffffff", the second swatch
     * starts highlighted; after tapping the first, confirm passes "#ff0000".
     */
    fun showColorPickerDialog(
        fastPublish: FastPublish,
        color: String,
        process: (dialog: AlertDialog, option: String) -> Unit
    ): AlertDialog? {
        // The swatch list comes from this array resource, so without it there is nothing to show
        // and no dialog is created.
        if (fastPublish.drawableResId == null) {
            return null
        }

        // Showing a dialog on a finishing or destroyed Activity would fail, so the method returns
        // null instead; other Context types skip this check.
        if (ctx is Activity) {
            val activity = ctx as Activity?
            if (activity!!.isFinishing || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed) {
                return null
            }
        }

        // The dialog is shown before its content is set, because dialog.layoutInflater and the
        // window attributes set below belong to the live dialog.
        val dialog = AlertDialog.Builder(ctx, R.style.DialogTheme).setCancelable(true).show()
        val binding = CmsDialogPickColorBinding.inflate(
            dialog.layoutInflater
        )
        // Holds the root of the currently highlighted swatch, or null when color matched no entry
        // and nothing has been tapped yet.
        var lastPickView: View? = null
        binding.tvCancel.setOnClickListener { view ->
            dialog?.dismiss()
            BoeDataAutoTrackHelper.trackViewOnClick(view)
        }
        // Confirm leaves the dialog open; process must dismiss it. If nothing is highlighted, the
        // option is an empty string.
        binding.tvConfirm.setOnClickListener { view ->
            process(dialog, lastPickView?.tag as? String ?: "")
            BoeDataAutoTrackHelper.trackViewOnClick(view)
        }
        val colors = iGApp.resources.getStringArray(fastPublish.drawableResId!!)
        for (item in colors) {
            val colorItemBinding = ItemCmsColorBinding.inflate(
                dialog.layoutInflater
            )
            // The tag carries the raw array entry so confirm can read back the chosen value from
            // the highlighted view.
            colorItemBinding.root.tag = item
            // Each swatch is 44dp square with a 5dp gap on its right.
            val params =
                ViewGroup.MarginLayoutParams(
                    iGApp.dp(44),
                    iGApp.dp(44)
                )
            params.rightMargin = iGApp.dp(5)
            colorItemBinding.root.layoutParams = params

            val pick = color == item
            if (pick) {
                lastPickView = colorItemBinding.root
            }
            // Entries starting with "#" are treated as colour codes and drawn as a filled
            // rectangle; any other entry shows the colorImage view instead.
            if (item.startsWith("#")) {
                // 构建背景对象
                val itemBgDrawable = GradientDrawable()
                // 配置矩形
                itemBgDrawable.shape = GradientDrawable.RECTANGLE
                // The stroke normally matches the fill. Pure white "#ffffff" gets the border
                // colour instead, because a white stroke around a white fill would leave no
                // visible edge.
                itemBgDrawable.setStroke(
                    2,
                    if (item == "#ffffff") ContextCompat.getColor(
                        iGApp,
                        R.color.color_cms_color_border
                    ) else item.parseColor()
                )
                itemBgDrawable.setColor(item.parseColor())
                itemBgDrawable.setBounds(
                    0, 0,
                    iGApp.dp(42),
                    iGApp.dp(42)
                )
                colorItemBinding.colorView.background = itemBgDrawable
            } else {
                colorItemBinding.colorImage.visibility = View.VISIBLE
            }
            // Only the swatch equal to color starts with the primary border; every other swatch
            // has no background.
            colorItemBinding.mainContainer.background = if (pick) ContextCompat.getDrawable(
                iGApp,
                R.drawable.border_cms_primary
            ) else null
            // The old highlight must be cleared through lastPickView before lastPickView is
            // overwritten, otherwise two swatches would stay outlined.
            colorItemBinding.root.setOnClickListener { view ->
                lastPickView?.findViewById<View>(R.id.main_container)?.background = null
                colorItemBinding.mainContainer.background =
                    ContextCompat.getDrawable(iGApp, R.drawable.border_cms_primary)
                lastPickView = colorItemBinding.root
                BoeDataAutoTrackHelper.trackViewOnClick(view)
            }
            binding.colorContainer.addView(colorItemBinding.root)
        }
        // Full-width, wrap-content layout params let the picker size itself to its rows instead of
        // the theme's default dialog size.
        dialog?.setContentView(binding.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        dialog?.window?.let { window ->
            with(window) {
                setGravity(Gravity.BOTTOM)
                // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard work with content set
                // after show().
                clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
                setWindowAnimations(R.style.bottomPopUp)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                attributes = attributes?.apply {
                    // A factor of 1.0f stretches the bottom sheet across the full screen width.
                    width = window.screenWidthPercent(1.0f)
                }
            }
        }
        return dialog
    }

    /**
     * Bottom sheet that lists opts through the operatorList view and forwards the tapped operator
     * with the dialog to process; it does not dismiss on a tap.
     */
    fun showDeviceOperatorDialog(
        opts: List<CmsOperatorType>,
        process: (dialog: AlertDialog, option: CmsOperatorType) -> Unit
    ): AlertDialog? {
        if (ctx is Activity) {
            val activity = ctx as Activity?
            if (activity!!.isFinishing || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed) {
                return null
            }
        }

        val dialog = AlertDialog.Builder(ctx, R.style.DialogTheme).setCancelable(true).show()
        val binding = CmsDialogDeviceOperatorBinding.inflate(
            dialog.layoutInflater
        )

        binding.operatorList.showOperators(opts, true)
        // The listener captures this dialog, so process can dismiss the exact dialog that was
        // tapped.
        binding.operatorList.clickListener = { item -> process(dialog, item) }
        dialog?.setContentView(binding.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        dialog?.window?.let { window ->
            with(window) {
                setGravity(Gravity.BOTTOM)
                clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
                setWindowAnimations(R.style.bottomPopUp)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                attributes = attributes?.apply {
                    width = window.screenWidthPercent(1.0f)
                }
            }
        }
        return dialog
    }

    /**
     * Single-line name editor shown through showCustomDialog at 80% of screen width. It is not
     * cancelable, so it closes only when the caller dismisses it from process or a button handler.
     */
    fun showRenameDialog(
        lastName: String,
        title: String,
        hint: String,
        maxLength: Int = 15,
        rightBtnText: String = "确定",
        process: (dialog: AlertDialog, value: String) -> Unit
    ): AlertDialog? {
        val binding = CmsDialogRenameBinding.inflate(
            LayoutInflater.from(
                iGApp
            )
        )
        binding.etName.hint = hint
        // Pre-filling with lastName places the cursor at the end, so typing appends to the old
        // name.
        if (lastName.isNotEmpty()) {
            binding.etName.setText(lastName)
            binding.etName.setSelection(lastName.length)
        }
        // Both filters run on every insertion; IllegalCharFilter drops input containing disallowed
        // characters, and LengthFilter truncates to maxLength characters (15 by default).
        binding.etName.filters =
            arrayOf(IllegalCharFilter(), InputFilter.LengthFilter(maxLength))

        // The text is read when confirm is tapped, not when the dialog is built, so process
        // receives what the user typed.
        return showCustomDialog(
            binding.root,
            cancelable = false,
            width = screenWidthPercent(
                0.8f
            ),
            title = title,
            rightBtnText = rightBtnText
        ) { dialog -> process(dialog, binding.etName.text.toString()) }
    }

    /**
     * Multi-line text entry with a live character counter shown as count " / " maxLength. For
     * example, 12 typed characters with the default maxLength show "12" and " / 200".
     */
    fun showMultiLineDialog(
        title: String,
        hint: String,
        maxLength: Int = 200,
        rightBtnText: String = "确定",
        cancelable: Boolean = false,
        process: (dialog: AlertDialog, value: String) -> Unit
    ): AlertDialog? {
        val binding = CmsDialogMultiLineBinding.inflate(
            LayoutInflater.from(
                iGApp
            )
        )
        binding.etReason.hint = hint
        // tvLimit holds the fixed upper part of the counter; TextCounterWatcher fills in the
        // current count in tvCount.
        binding.tvLimit.text = " / %s".format(maxLength)
        binding.etReason.addTextChangedListener(TextCounterWatcher(binding))
        binding.etReason.filters = arrayOf(InputFilter.LengthFilter(maxLength))

        return showCustomDialog(
            binding.root,
            cancelable = cancelable,
            width = screenWidthPercent(
                0.72f
            ),
            title = title,
            rightBtnText = rightBtnText
        ) { dialog -> process(dialog, binding.etReason.text.toString()) }
    }

    /**
     * Notice with a content body and two buttons; empty button texts keep whatever labels the
     * container layout defines.
     */
    fun showNoticeDialog(
        title: String,
        content: String,
        leftBtnText: String = "",
        rightBtnText: String = "",
        cancelable: Boolean = true,
        cancelProcess: ((dialog: AlertDialog) -> Unit)? = null,
        process: (dialog: AlertDialog) -> Unit
    ): AlertDialog? {
        // The body is inflated from the application context and then attached inside
        // showCustomDialog's container.
        val binding = CmsDialogNoticeBinding.inflate(
            LayoutInflater.from(
                iGApp
            )
        )
        binding.tvContent.text = content
        return showCustomDialog(
            binding.root,
            cancelable = cancelable,
            width = screenWidthPercent(
                0.72f
            ),
            title = title,
            leftBtnText = leftBtnText,
            rightBtnText = rightBtnText,
            cancelProcess = cancelProcess
        ) { dialog -> process(dialog) }
    }

    /**
     * Non-cancelable consent dialog: the left button runs reject and the right runs process. Both
     * receive the dialog and must dismiss it themselves.
     */
    fun showPrivacyDialog(
        reject: (dialog: AlertDialog) -> Unit,
        process: (dialog: AlertDialog) -> Unit
    ): AlertDialog? {
        val binding = CmsDialogPrevicyBinding.inflate(
            LayoutInflater.from(
                iGApp
            )
        )
        // 隐私协议
        binding.btnPrevicy.click {
            (ctx as? Activity)?.let {
                AuthenticationAgreementActivity.start(
                    it,
                    it.getString(R.string.activity_phone_register_security_text),
                    AgreementUrls.PRIVACY
                )
            }
        }
        // 用户服务协议
        binding.btnUserAgree.click {
            (ctx as? Activity)?.let {
                AuthenticationAgreementActivity.start(
                    it,
                    it.getString(R.string.register_context_txt),
                    AgreementUrls.USER_AGREEMENT
                )
            }
        }

        val title = "欢迎下载并使用" + iGApp.getString(R.string.app_name)
        return showCustomDialog(
            binding.root,
            cancelable = false,
            width = screenWidthPercent(
                0.85f
            ),
            title = title,
            leftBtnText = "拒绝",
            rightBtnText = "同意",
            cancelProcess = reject
        ) { dialog -> process(dialog) }
    }

    /**
     * Core two-button dialog that wraps view in the shared title and button container. width and
     * height override the window size only when non-null. Otherwise the theme's size is kept.
     */
    @SuppressLint("InflateParams")
    fun showCustomDialog(
        view: View,
        themeResId: Int = R.style.DialogTheme,
        cancelable: Boolean = true,
        width: Int? = null,
        height: Int? = null,
        title: String? = "",
        leftBtnText: String = "",
        rightBtnText: String = "",
        cancelProcess: ((dialog: AlertDialog) -> Unit)? = null,
        confirmProcess: (dialog: AlertDialog) -> Unit
    ): AlertDialog? {
        if (ctx is Activity) {
            val activity = ctx as Activity?
            if (activity!!.isFinishing || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed) {
                return null
            }
        }

        val dialog =
            AlertDialog.Builder(ctx, themeResId).setCancelable(cancelable).show()
        val binding =
            CmsDialogContainerBinding.inflate(dialog.layoutInflater)
        binding.tvTitle.text = title
        // Empty texts leave the layout's own button labels in place rather than blanking them.
        if (leftBtnText.isNotEmpty()) {
            binding.tvCancel.text = leftBtnText
        }
        if (rightBtnText.isNotEmpty()) {
            binding.tvConfirm.text = rightBtnText
        }
        // With no cancelProcess, the left button simply dismisses; with one, closing the dialog
        // becomes the callback's job.
        binding.tvCancel.click {
            if (cancelProcess == null) {
                dialog?.dismiss()
            } else {
                cancelProcess(dialog)
            }
        }
        // Confirm never dismisses by itself, so a caller can validate input and keep the dialog
        // open.
        binding.tvConfirm.click {
            confirmProcess(dialog)
        }
        // The caller's view fills the container's width and wraps its own height.
        binding.contentContainer.addView(view, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        dialog?.setContentView(binding.root)
        dialog?.window?.let { window ->
            with(window) {
                // These dialogs are centred, even though they share the bottom pop-up animation
                // with the bottom sheets.
                setGravity(Gravity.CENTER)
                clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
                setWindowAnimations(R.style.bottomPopUp)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                width?.let {
                    attributes = attributes?.apply {
                        this.width = it
                    }
                }
                height?.let {
                    attributes = attributes?.apply {
                        this.height = it
                    }
                }
            }
        }
        return dialog
    }

    /**
     * One-button notice; with no process, the button just dismisses the dialog.
     */
    fun showSimpleNoticeDialog(
        title: String? = "",
        btnText: String = "",
        content: String = "",
        cancelable: Boolean = true,
        process: ((dialog: AlertDialog) -> Unit)? = null
    ): AlertDialog? {
        val binding = CmsDialogNoticeBinding.inflate(
            LayoutInflater.from(
                iGApp
            )
        )
        binding.tvContent.text = content
        return showSimpleCustomDialog(
            binding.root,
            cancelable = cancelable,
            width = screenWidthPercent(
                0.72f
            ),
            title = title,
            btnText = btnText,
            content = content
        ) { dialog ->
            if (process == null) dialog.dismiss() else process(dialog)
        }
    }

    /**
     * One-button counterpart of showCustomDialog, using the simple container whose only action is
     * confirm.
     */
    fun showSimpleCustomDialog(
        view: View,
        themeResId: Int = R.style.DialogTheme,
        cancelable: Boolean = true,
        width: Int? = null,
        height: Int? = null,
        title: String? = "",
        btnText: String = "",
        content: String = "",
        confirmProcess: (dialog: AlertDialog) -> Unit
    ): AlertDialog? {
        if (ctx is Activity) {
            val activity = ctx as Activity?
            if (activity!!.isFinishing || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed) {
                return null
            }
        }

        val dialog =
            AlertDialog.Builder(ctx, themeResId).setCancelable(cancelable).show()
        val binding =
            CmsSimpleDialogContainerBinding.inflate(dialog.layoutInflater)
        binding.tvTitle.text = title
        // An empty btnText keeps the layout's default confirm label.
        if (btnText.isNotEmpty()) {
            binding.tvConfirm.text = btnText
        }
        binding.tvConfirm.click {
            confirmProcess(dialog)
        }
        binding.filledContent.addView(view, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        dialog?.setContentView(binding.root)
        dialog?.window?.let { window ->
            with(window) {
                setGravity(Gravity.CENTER)
                clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
                setWindowAnimations(R.style.bottomPopUp)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                width?.let {
                    attributes = attributes?.apply {
                        this.width = it
                    }
                }
                height?.let {
                    attributes = attributes?.apply {
                        this.height = it
                    }
                }
            }
        }
        return dialog
    }

    /**
     * Bottom sheet with one row per option, in array order. Tapping a row passes that option to
     * clickProcess without dismissing; an empty array leaves only the cancel row.
     */
    fun showOptionsDialog(
        options: Array<CodeDescription>,
        showCancel: Boolean = true,
        cancelable: Boolean = true,
        cancelProcess: ((dialog: AlertDialog) -> Unit)? = null,
        clickProcess: (dialog: AlertDialog, option: CodeDescription) -> Unit
    ): AlertDialog? {
        if (ctx is Activity) {
            val activity = ctx as Activity?
            if (activity!!.isFinishing || activity.isDestroyed) {
                return null
            }
        }

        val dialog = AlertDialog.Builder(ctx, R.style.DialogTheme).setCancelable(cancelable).show()
        val binding = CmsDialogBottomPopContainerBinding.inflate(
            dialog.layoutInflater
        )
        for (opt in options) {
            val itemBinding = ItemDialogOptionBinding.inflate(
                dialog.layoutInflater
            )
            itemBinding.tvName.text = opt.desc
            // Each listener captures its own opt, so every row reports the option it was built
            // from.
            itemBinding.mainContainer.click {
                clickProcess(dialog, opt)
            }
            binding.optionContainer.addView(itemBinding.root)
        }
        // Hiding the cancel row with GONE also removes its space; its click handler is still bound
        // but cannot be reached while hidden.
        binding.tvCancel.visibility = if (showCancel) View.VISIBLE else View.GONE
        binding.tvCancel.click {
            if (cancelProcess == null) {
                dialog?.dismiss()
            } else {
                cancelProcess(dialog)
            }
        }
        dialog.setContentView(binding.root)
        dialog?.window?.let { window ->
            with(window) {
                setGravity(Gravity.BOTTOM)
                clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
                setWindowAnimations(R.style.bottomPopUp)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                attributes = attributes?.apply {
                    width = window.screenWidthPercent(1.0f)
                }
            }
        }
        return dialog
    }

    /**
     * Writes the editor's current length into tvCount after every edit; only afterTextChanged does
     * any work.
     */
    class TextCounterWatcher(
        private val binding: CmsDialogMultiLineBinding
    ) : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        /**
         * A null Editable counts as 0; otherwise the count is the full text length, so typing "你好"
         * shows "2".
         */
        override fun afterTextChanged(s: Editable?) {
            binding.tvCount.text = (if (s == null) 0 else s?.toString()?.length).toString()
        }
    }

    /**
     * Accepts or rejects each inserted chunk as a whole: if any character in source falls outside
     * the allowed set, nothing from that insertion is kept.
     */
    class IllegalCharFilter : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence {
            // The pattern is compiled again on each call. One match anywhere in source is enough
            // to reject it, so "abc" is kept unchanged while "ab\t" (tab is not in the set) is
            // replaced by an empty string.
            val matcher = Pattern.compile(REG).matcher(source)
            return if (matcher.find()) "" else source
        }

        companion object {
            /**
             * A negated character class: it matches any single character that is not an ASCII
             * letter or digit, a CJK ideograph in the 4E00–9FA5 range, a space, or one of the
             * listed ASCII and full-width punctuation marks.
             */
            private val REG =
                "[^a-zA-Z0-9\\u4E00-\\u9FA5_,.?!:;…~_\\-\"\"/@*+'()<>{}/[/]()<>{}\\[\\]=%&\$|\\/♀♂#\u00a5£¢€\"^` ，。？！：；……～“”、“（）”、（——）‘’＠‘·’＆＊＃《》￥《〈〉》〈＄〉［］￡［］｛｝｛｝￠【】【】％〖〗〖〗／〔〕〔〕＼『』『』＾「」「」｜\ufe41\ufe42｀．]"
        }
    }
}
