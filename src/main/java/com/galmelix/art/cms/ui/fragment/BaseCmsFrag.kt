/*
 * Creates the data binding when the content view is set up, shows or hides a loading indicator as
 * the view model's loading state changes, and shows each title value as a toast. The binding can
 * be read only between initContentView and onDestroyView, because reading binding while _binding
 * is null throws.
 */
package com.galmelix.art.cms.ui.fragment

import androidx.annotation.CallSuper
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import com.galmelix.art.cms.viewmodel.BaseCmsViewModel
import unnamed.ResultState

abstract class BaseCmsFrag<BINDING : ViewDataBinding> : IGalleryBaseFragment() {
    open val viewModel by viewModels<BaseCmsViewModel>()

    private var _binding: BINDING? = null

    protected val binding: BINDING
        get() = _binding!!

    @CallSuper
    override fun initContentView() {
        _binding = createBinding()

        viewModel.loadingLiveData.observe(viewLifecycleOwner) {
            when (it) {
                // Only the finished, failed, errored and cancelled states hide the indicator; any
                // other state shows it.
                ResultState.ON_AFTER, ResultState.ON_FAIL,
                ResultState.ON_ERROR, ResultState.ON_CANCEL,
                -> dismissLoading()
                else -> {
                    showLoading()
                }
            }
        }

        viewModel.titleLiveData.observe(viewLifecycleOwner) {
            showToast(it)
        }
    }

    override fun onDestroyView() {
        // Dropping the reference first keeps the destroyed view hierarchy from being held by this
        // fragment.
        _binding = null
        super.onDestroyView()
    }

    abstract fun createBinding(): BINDING
}
