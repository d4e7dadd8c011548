/*
 * Shows a two-column, pull-to-refresh grid of programs that either picks programs for a caller or
 * acts on them. When the FLAG extra is true, the screen gathers a selection and hands it back
 * through selector with RESULT_OK. Otherwise the selection drives a rename, delete and publish
 * menu. Programs passed in through selector are read in afterInit and shared with the view model
 * as matchPrograms. Tapping the search box starts another instance of this activity in search mode
 * under request PUBLISH_PROGRAM, and an OK result from it finishes this one as well.
 */
package com.galmelix.art.cms.ui.activity.program

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.CmsRequestCode
import com.galmelix.art.cms.bean.vo.Program
import com.galmelix.art.cms.bean.vo.ResultWrapper
import com.galmelix.art.cms.databinding.ActivityCmsSelectProgramBinding
import com.galmelix.art.cms.ui.activity.BaseCmsSearchListAct
import com.galmelix.art.cms.ui.activity.publish.CmsPlanCreateAct
import com.galmelix.art.cms.ui.adapter.ProgramAdapter
import com.galmelix.art.cms.ui.adapter.ProgramListener
import com.galmelix.art.cms.ui.adapter.SelectionMode
import com.galmelix.art.cms.ui.adapter.decoration.CmsProgramDecoration
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter
import com.galmelix.art.cms.ui.custom.CmsOperatorType
import com.galmelix.art.cms.viewmodel.CmsProgramVM
import com.jeremyliao.liveeventbus.LiveEventBus
import unnamed.ApiProvider
import unnamed.LoadType
import unnamed.ProgramDeleter
import unnamed.ProgramRenamer
import unnamed.clickBy
import unnamed.launchActivity
import unnamed.launchActivityForResult
import unnamed.ratioToPx
import unnamed.weakRef
import java.util.ArrayList

class CmsProgramListAct : BaseCmsSearchListAct<Program>(), ProgramListener, ApiProvider {

    /**
     * Kept from createAdapter so renameProgram can refresh a single cell; it stays null until
     * createAdapter runs, and the safe call then skips the refresh.
     */
    private var programAdapter: ProgramAdapter? = null

    lateinit var binding: ActivityCmsSelectProgramBinding
    override val viewModel: CmsProgramVM by viewModels()
    override val pullEnabled = true
    /**
     * Programs handed in through selector; it is filled in afterInit and given to the view model
     * by reference, so both sides see the same list object.
     */
    private var programs = arrayListOf<Program>()

    /**
     * Read from the intent on every access: FLAG true gives SELECT_WITHOUT_EXPIRED, anything else
     * plain SELECT.
     */
    private val selectMode: SelectionMode
        get() = if (isFlagExtraSet) SelectionMode.SELECT_WITHOUT_EXPIRED else SelectionMode.SELECT

    private val isFlagExtraSet: Boolean
        get() = intent.getBooleanExtra("FLAG", false)

    override fun initContentView() {
        binding = ActivityCmsSelectProgramBinding.bind(
            contentLayout.findViewById(R.id.main_container)!!
        )
        // Bound before super.initContentView() because searchContainer and container
        // read binding, and reading it earlier throws UninitializedPropertyAccessException.
        super.initContentView()
        titleView.text = "选择节目"
    }

    override fun getLayoutId() = R.layout.activity_cms_select_program

    override fun afterInit() {
        super.afterInit()
        // Any post on this key reloads the list while this activity is the observing lifecycle
        // owner.
        LiveEventBus.get("CMS_PROGRAM_REFRESH", Long::class.java).observe(this@CmsProgramListAct) {
            listView.autoRefresh()
        }
        binding.etSearch.clickBy {
            // A copy is stored, so the search instance starts from the same passed programs
            // without sharing this activity's list.
            selector.setPrograms(arrayListOf<Program>().apply {
                addAll(programs)
            })
            launchActivityForResult(
                CmsProgramListAct::class.java, CmsRequestCode.PUBLISH_PROGRAM,
                "FLAG" to isFlagExtraSet,
                "AS_SEARCH" to true
            )
        }
        binding.menuOkLayout.findViewById<Button>(R.id.btn_choose_group)!!.clickBy {
            returnSelection()
        }
        if (isFlagExtraSet) {
            rightTextButton.clickBy {
                // Passes true while the button still shows the select-all label, and false
                // otherwise.
                viewModel.selectAll(rightTextButton.text == getString(R.string.cms_select_all))
            }
        }
        binding.optLayout.clickListener = setClickListener@{
            // The activity is reached through a weak reference, and a tap is ignored once that
            // reference has been cleared.
            when(val activity = weakRef().get()) {
                null -> return@setClickListener
                else -> activity.dispatchMenuAction(it)
            }
        }
        programs.clear()
        programs.addAll(selector.getPrograms())
        viewModel.matchPrograms = programs
    }

    private fun dispatchMenuAction(it: CmsOperatorType) {
        when (it) {
            CmsOperatorType.RENAME -> renameProgram()
            CmsOperatorType.DELETE -> deleteSelectedPrograms()
            CmsOperatorType.PUBLISH -> {
                // The current selection goes onto the bus before the plan screen is launched under
                // the same request code that onActivityResult checks.
                LiveEventBus.get<List<Program>>("CMS_PUBLISH_PLAN_PROGRAM_LIST").post(viewModel.getSelectedItems())
                launchActivityForResult(CmsPlanCreateAct::class.java, CmsRequestCode.PUBLISH_PROGRAM)
                leftTextButton.performClick()
            }
            else -> Unit
        }
    }

    override fun updateSelectedCount(isInSelectMode: Boolean, count: Int) {
        // isInSelectMode is not used, so the title always shows the count, even when it is zero.
        titleView.text = String.format(
            getString(R.string.cms_selected_program_count), count
        )
    }

    override fun onBeforeResultLoaded(result: ResultWrapper<ArrayList<Program>>) {
        // On RELOAD a zero count is reported first. That hides the OK button in pick mode and the
        // operator menu in menu mode until a new selection arrives.
        if (result.loadType == LoadType.RELOAD) {
            switchTopLayout(true)
            onChooseStateUpdated(Triple(0, false, -1))
        }
    }

    override fun onResultLoaded(result: ResultWrapper<ArrayList<Program>>) {
        // Pages loaded with MORE leave the search box visibility and the selection untouched.
        if (result.loadType !in arrayOf(LoadType.FIRST, LoadType.RELOAD)) return
        binding.etSearch.visibility = when {
            isSearchMode -> View.GONE
            else -> when (result.sourceData.isNullOrEmpty()) {
                true -> View.GONE
                else -> View.VISIBLE
            }

        }
        // Each selected item is passed to onProgramRemove, which toggles it at its index in the
        // view model.
        viewModel.getSelectedWithIndex().forEach {
            onProgramRemove(it.first, it.second)
        }
    }

    override val searchContainer: FrameLayout
        get() = binding.listContainer

    override val searchHint: String
        get() = getString(R.string.cms_search_hint_program)

    override fun onRefresh() {
        // A normal pull fetches with FIRST, while a search pull reruns the search with RELOAD.
        if (isSearchMode) searchBtnClick(LoadType.RELOAD) else viewModel.fetchPrograms(LoadType.FIRST)
    }

    override fun onLoadMore() {
        if (isSearchMode) searchBtnClick(LoadType.MORE) else viewModel.fetchPrograms(LoadType.MORE)
    }

    override val container: ViewGroup get() = searchContainer

    override fun createAdapter(): RecycleBaseAdapter<Program> {
        return ProgramAdapter(selectMode, weakRef()).apply {
            programAdapter = this
        }
    }

    override val setupRecycleProcess: ((RecyclerView) -> Unit)?
        get() = {
            it.layoutManager = GridLayoutManager(this, 2)
            it.addItemDecoration(CmsProgramDecoration(ratioToPx(0.04f)))
        }

    override fun onProgramSelect(vo: Program, position: Int) {
        launchActivity(
            CmsProgramDetailAct::class.java,
            "BO" to vo
        )
    }

    /**
     * The first element of allChoose is the selected count; the other two are not read here.
     */
    override fun onChooseStateUpdated(allChoose: Triple<Int, Boolean, Int>) {

        fun calculateIsChoosePublishedProgram(): Boolean {
            return viewModel.getSelectedItems().firstOrNull {
                // A selected program with programStatus 2 hides the OK button in pick mode and
                // removes PUBLISH in menu mode.
                it.programStatus == 2
            } != null
        }

        if (isFlagExtraSet) {
            binding.menuOkLayout.visibility = when {
                calculateIsChoosePublishedProgram() -> View.GONE
                allChoose.first > 0 -> View.VISIBLE
                else -> View.GONE
            }
        } else {
            val chooseOnceMenuOpt: ArrayList<CmsOperatorType> = arrayListOf(
                CmsOperatorType.RENAME, CmsOperatorType.DELETE, CmsOperatorType.PUBLISH
            )
            // RENAME stays only when exactly one program is selected. For example, 3 selected with
            // one at status 2 leaves only DELETE.
            if (allChoose.first > 1) {
                chooseOnceMenuOpt.remove(CmsOperatorType.RENAME)
            }
            if (calculateIsChoosePublishedProgram()) {
                chooseOnceMenuOpt.remove(CmsOperatorType.PUBLISH)
            }
            // With a count of zero the menu is hidden, even though the operator list is still
            // passed to showOperators below.
            binding.optLayout.visibility = when(allChoose.first) {
                0 -> View.GONE
                else -> View.VISIBLE
            }
            binding.optLayout.showOperators(chooseOnceMenuOpt, false)
        }
    }

    private fun renameProgram() {
        // The position is captured now and used in the rename callback to refresh only that cell.
        val (program, adapterPosition) = viewModel.getFirstSelected()
        when (program) {
            null -> return
            else -> ProgramRenamer(this, viewModel).rename(program) {
                programAdapter?.notifyItemChanged(adapterPosition)
            }
        }
    }

    private fun deleteSelectedPrograms() {
        ProgramDeleter(this, viewModel).delete(viewModel.getSelectedItems())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request PUBLISH_PROGRAM is used for both the search instance and plan creation, so an OK
        // from either also finishes this screen with OK and closes the whole chain.
        if (resultCode == Activity.RESULT_OK && requestCode == CmsRequestCode.PUBLISH_PROGRAM) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun returnSelection() {
        // Current selection plus previously passed programs not yet contained
        val selectedItems = arrayListOf<Program>().apply {
            addAll(viewModel.getSelectedItems())
            // For example, selected ids 5 and 7 with passed ids 7 and 9 give 5, 7, 9. The selected
            // 7 is kept instead of the passed one.
            programs.forEach { group ->
                find {
                    it.id == group.id
                } ?: add(group)
            }
        }
        // Programs without an id are dropped before the list is stored for the caller.
        val scene = selectedItems.filter { it.id != null }
        selector.setPrograms(ArrayList(scene))
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onProgramRemove(vo: Program, position: Int) {
        // Removal here means toggling the item's selected state at the given position.
        viewModel.toggleItem(vo, position)
    }
}
