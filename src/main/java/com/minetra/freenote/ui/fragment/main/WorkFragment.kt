package com.minetra.freenote.ui.fragment.main

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minetra.freenote.R
import com.minetra.freenote.base.BaseFragment
import com.minetra.freenote.bean.MessageWorkEvent
import com.minetra.freenote.constant.AppConstant
import com.minetra.freenote.db.DBRepository
import com.minetra.freenote.greendao.gen.TodoBeanDao
import com.minetra.freenote.ui.activity.AddWorkActivity
import com.minetra.freenote.ui.adapter.WorkListAdapter
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.fragment_work.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

/**
 * Fragment that lists the rows whose Type is "add_type_work" and opens AddWorkActivity to add one.
 */
class WorkFragment : BaseFragment() {
    var homeAdapter: WorkListAdapter?=null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_work, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        initRc()
        // Registration happens after initRc, so an event delivered right away finds homeAdapter
        // and the views ready.
        EventBus.getDefault().register(this)
    }

    private fun initListener(){
        mFloatBtnWork.setOnClickListener {
            // Records the "add_work" analytics event before the add screen opens.
            MobclickAgent.onEvent(activity, AppConstant.ADD_WORK)
            // The "add_type" value matches the Type filter used in updateWorkList.
            startActivity<AddWorkActivity>(AppConstant.ADD_TYPE to AppConstant.ADD_TYPE_WORK)
        }
    }

    private fun initRc() {
        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.VERTICAL
        mRcWork?.layoutManager = manager
        homeAdapter= WorkListAdapter(activity!!)
        mRcWork?.adapter=homeAdapter
        updateWorkList()
        // The listener is attached after the first load: updateWorkList sets the initial
        // visibility, and this callback handles deletions made later in the adapter.
        homeAdapter!!.setOnDeleteChangedListener(object :WorkListAdapter.OnDeleteChangedListener{
            override fun onDelete(isEmpty: Boolean) {
                if (isEmpty){
                    mRlWorkNodata.visibility=View.VISIBLE
                    mRcWork.visibility=View.INVISIBLE
                }else{
                    mRlWorkNodata.visibility=View.INVISIBLE
                    mRcWork.visibility=View.VISIBLE
                }
            }
        })
    }


    /**
     * Loads only rows with Type "add_type_work", largest Time first. An empty result shows the
     * placeholder; the list is made INVISIBLE, not GONE.
     */
    fun updateWorkList() {
        val mDataList = DBRepository.getDaoSession()
            .todoBeanDao.queryBuilder()
            .where(TodoBeanDao.Properties.Type.eq(AppConstant.ADD_TYPE_WORK))
            .orderDesc(TodoBeanDao.Properties.Time).list()
        Log.e("list2", mDataList.toString())
        homeAdapter?.setDataList(mDataList)
        if (mDataList.size==0){
            mRlWorkNodata.visibility=View.VISIBLE
            mRcWork.visibility=View.INVISIBLE
        }else{
            mRlWorkNodata.visibility=View.INVISIBLE
            mRcWork.visibility=View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because updateWorkList changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateWorkLine(event: MessageWorkEvent) {
        Log.e("updateTimeLine", "收到updateWorkList")
        updateWorkList()
    }
}
