/*
 * A draggable floating panel that shows upload progress over a background image and has a cancel
 * button. It inflates its layout into itself, starts the label at 0%, and gets dragging and edge
 * snapping from FloatingMagnetView.
 */
package com.galmelix.art.cms.ui.custom.floating.inner

import android.annotation.SuppressLint
import android.content.Context
import com.galmelix.art.cms.R
import com.galmelix.art.cms.databinding.LayoutUploadFloatingViewBinding
import com.galmelix.art.cms.service.CmsUploadService
import com.task.force.commonacc.sdk.imageloader.ImageLoaderManager
import unnamed.ApiProvider
import unnamed.appContext
import unnamed.dp2px

@SuppressLint("ViewConstructor")
class EnFloatingView(ctx: Context) : FloatingMagnetView(ctx), ApiProvider {
    /**
     * The layout is inflated with no parent and then added as this view's child, and the binding
     * is made from that inflated root.
     */
    private val binding =
        LayoutUploadFloatingViewBinding.bind(
            inflate(
                context,
                R.layout.layout_upload_floating_view,
                null
            ).also {
                addView(it)
            }
        )

    init {
        binding.apply {
            progressText.text = "0%"
            cancelButton.setOnClickListener {
                // The cancel button ends the upload through the service and does not hide this
                // panel.
                CmsUploadService.cancelUpload()
            }
        }
    }

    fun setProgress(progress: String) {
        // Expects text such as "42%": the percent sign is stripped and the rest is parsed, giving
        // 42.0. Text with no number throws NumberFormatException.
        binding.progressView.setPercentage(progress.replace("%", "").toFloat())
        binding.progressText.text = progress
    }

    fun setCustomBackgroundPath(path: String) {
        ImageLoaderManager.getInstance(appContext()).apply {
            load(path)
            placeholder(R.mipmap.icon_my_drawing_sheet)
            // Corners are rounded by 5dp, converted to pixels.
            displayWithRadius(context.dp2px(5).toFloat(), binding.bgImage)
        }
    }
}
