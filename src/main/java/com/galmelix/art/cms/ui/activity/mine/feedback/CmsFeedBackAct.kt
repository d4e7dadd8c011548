/*
 * Collects free-text feedback and submits it through CmsFeedBackModel, closing the screen once the
 * model reports success. initContentView binds the layout and adds a TextWatcher that keeps a
 * character counter and the commit button's enabled state in step with the input. The button's
 * click handler then sends non-empty text to submitFeedback. observeViewModel, run from
 * onViewsBound, turns the model's success, loading and error LiveData into toasts, a progress
 * dialog and ErrorHandler calls.
 */
package com.galmelix.art.cms.ui.activity.mine.feedback

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import com.galmelix.art.cms.R
import com.galmelix.art.cms.databinding.ActivityCmsFeedbackBinding
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.viewmodel.CmsFeedBackModel
import unnamed.ErrorHandler
import unnamed.LoadingState
import unnamed.onSingleClick

open class CmsFeedBackAct : BaseCmsAct() {

    /**
     * Upper bound shown in the counter; reaching it only triggers a toast, and nothing here cuts
     * the text.
     */
    private val maxCount = 1000
    /**
     * Mirrors the button's enabled state so setCommitEnabled can skip repeated updates; it starts
     * false.
     */
    private var commitEnabled: Boolean = false
    private lateinit var binding: ActivityCmsFeedbackBinding

    override val viewModel: CmsFeedBackModel by viewModels()


    /**
     * Enables or disables the commit button and swaps its background to match. It returns early
     * when the state is unchanged, so calls from the text watcher on every keystroke do no work.
     */
    fun setCommitEnabled(commitEnabled: Boolean) {
        if (this.commitEnabled == commitEnabled) {
            return
        }
        this.commitEnabled = commitEnabled
        binding.feedBackCommitBt.isEnabled = commitEnabled
        if (this.commitEnabled) {
            binding.feedBackCommitBt.setBackgroundResource(R.drawable.bg_cms_1890ff_corner_44)
        } else {
            binding.feedBackCommitBt.setBackgroundResource(R.drawable.bg_button_gray_gray_stroke)
        }
    }

    override fun onViewsBound() {
        super.onViewsBound()
        observeViewModel()
    }

    override fun initContentView() {
        titleView.text = getString(R.string.cms_mine_feedback)
        initWhiteActionBar()
        binding = ActivityCmsFeedbackBinding.bind(contentLayout.findViewById<View>(R.id.main_container)!!)
        binding.contentCountText.text = "0/$maxCount"

        // Because commitEnabled already starts false, this call returns at the early check and
        // leaves the button as the layout defines it.
        setCommitEnabled(false)

        binding.suggestInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(input: Editable?) {
                val content = input.toString()
                setCommitEnabled(content.isNotEmpty())
                // Fires on every change while the length is at or above maxCount, so each edit at
                // 1000 characters shows the toast again.
                if (content.length >= maxCount) {
                    makeToast(R.string.cms_feed_back_count_txt)
                }
                // The counter reads length over max, e.g. 12 typed characters give 12/1000.
                binding.contentCountText.text = "${content.length}/$maxCount"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        binding.feedBackCommitBt.onSingleClick(this) {
            val content = it.binding.suggestInput.text.toString()
            // Empty text is rejected here too, with a tip instead of a submit.
            if (TextUtils.isEmpty(content)) {
                showToast(getString(R.string.feedback_empty_tips))
                return@onSingleClick
            }
            it.viewModel.submitFeedback(content)
        }

    }

    fun observeViewModel() {
        viewModel.successLiveData.observe(
            this
        ) { success: Boolean ->
            if (success) {
                makeToast(R.string.cms_feed_back_commit_succeed)
                // Only a successful submit closes the screen; on failure the text stays in place
                // for another try.
                finish()
            } else {
                makeToast(R.string.cms_feed_back_commit_failed)
            }

        }

        viewModel.statusLiveData.observe(this) { status ->
            when (status) {
                LoadingState.ON_BEFORE -> {
                    showDialog()
                }
                LoadingState.ON_AFTER -> {
                    hideDialog()
                }
                else -> {
                }
            }
        }

        viewModel.errorLiveData.observe(this) { error ->
            ErrorHandler.handle(error, this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cms_feedback
    }
}
