package com.galmelix.art.cms.viewmodel

import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.vo.Plan
import com.galmelix.art.cms.databinding.ActivityCmsMsgListBinding
import com.galmelix.art.cms.ui.activity.BaseCmsListAct
import com.galmelix.art.cms.ui.activity.mine.msgcontent.adapter.CmsMsgItemClickListener
import com.galmelix.art.cms.ui.activity.mine.msgcontent.adapter.CmsMsgListAdapter
import com.galmelix.art.cms.ui.activity.mine.msgcontent.bean.CmsMsgItemBean
import com.galmelix.art.cms.ui.activity.plan.CmsAuditDetailAct
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import unnamed.LoadType
import unnamed.hostContext
import unnamed.startActivity

open class CmsMsgListAct : BaseCmsListAct<CmsMsgItemBean>(),
    CmsMsgItemClickListener {
    override val viewModel by viewModels<CmsMsgListViewModel>()
    private lateinit var binding: ActivityCmsMsgListBinding
    override fun getLayoutId(): Int = R.layout.activity_cms_msg_list
    override val container: ViewGroup
        get() = binding.listContainer
    override val setupRecycleProcess: ((RecyclerView) -> Unit)
        get() = {
            it.layoutManager = LinearLayoutManager(this@CmsMsgListAct)
        }

    override fun createAdapter(): RecycleBaseAdapter<CmsMsgItemBean> {
        return CmsMsgListAdapter(hostContext())
    }

    override fun onLoadMore() {
        viewModel.loadData(LoadType.MORE)
    }

    override fun onRefresh() {
        viewModel.loadData(LoadType.FIRST)
    }

    fun observeData() {
        viewModel.resultLiveData.observe(this) { wrapper ->
            listView.setData(
                wrapper.sourceData ?: emptyList(),
                wrapper.loadType == LoadType.MORE,
                true
            )
            // When the server reports no further page, load-more is turned off so scrolling asks
            // for nothing more.
            listView.setEnableLoadMore(wrapper.hasMore)
        }

        LiveEventBus.get("CMS_MSG_REFRESH_ACT", Long::class.java)
            .observe(this) {
                // The list is cleared before reloading so old rows are dropped. The event's value
                // is not used.
                listView.clear()
                listView.autoRefresh()
            }

        listView.autoRefresh()
    }

    override fun onItemClick(vo: CmsMsgItemBean) {
        // Copies the message fields into a Plan so the audit detail screen can open it.
        val plan = Plan()
        plan.name = vo.planName
        plan.previewUrl = vo.url
        plan.code = vo.code
        plan.createDatetime = vo.createDatetime
        plan.planForProgramsList = vo.planProgramsVOList
        plan.type = vo.type
        // The Plan travels under the extra key "BO".
        startActivity(CmsAuditDetailAct::class.java, "BO" to plan)
    }

    override fun initContentView() {
        titleView.setText(getString(R.string.cms_mine_msg_list_title))

        // Must run before super.initContentView(): the container getter reads the lateinit binding
        // and throws if read before it is set.
        binding = ActivityCmsMsgListBinding.bind(contentLayout.findViewById<View>(R.id.main_container)!!)
        super.initContentView()

        listView.setEmptyText(getString(R.string.cms_error_data_null))
        // Runs last because it also starts the first load through listView.autoRefresh().
        observeData()
    }


}
