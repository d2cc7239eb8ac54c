package com.minetra.freenote.ui.fragment.main

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minetra.freenote.R
import com.minetra.freenote.base.BaseFragment
import com.minetra.freenote.bean.MessageTImeEvent
import com.minetra.freenote.db.DBRepository
import com.minetra.freenote.greendao.gen.TodoBeanDao
import com.minetra.freenote.ui.adapter.TimeListAdapter

import kotlinx.android.synthetic.main.fragment_timeline.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TimeLineFragment : BaseFragment() {
    var homeAdapter: TimeListAdapter?=null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_timeline, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRc()
        EventBus.getDefault().register(this)
    }



    private fun initRc() {
        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.VERTICAL
        mRcStudy?.layoutManager = manager
        homeAdapter= TimeListAdapter(activity!!)
        mRcStudy?.adapter=homeAdapter
        updateList()
        // Registered after the first load; the adapter reports whether it is empty after a delete,
        // and this applies the same visibility rule as updateList.
        homeAdapter!!.setOnDeleteChangedListener(object :TimeListAdapter.OnDeleteChangedListener{
            override fun onDelete(isEmpty: Boolean) {
                if (isEmpty){
                    mRlAllNodata.visibility=View.VISIBLE
                    mRcStudy.visibility=View.INVISIBLE
                }else{
                    mRlAllNodata.visibility=View.INVISIBLE
                    mRcStudy.visibility=View.VISIBLE
                }
            }
        })
    }


    fun updateList() {
        val mDataList = DBRepository.getDaoSession()
            .todoBeanDao.queryBuilder()
            .orderDesc(TodoBeanDao.Properties.Time).list()
        Log.e("list2", mDataList.toString())
        homeAdapter?.setDataList(mDataList)
        // Zero rows shows the no-data panel and hides the list without removing its layout space.
        if (mDataList.size==0){
            mRlAllNodata.visibility=View.VISIBLE
            mRcStudy.visibility=View.INVISIBLE
        }else{
            mRlAllNodata.visibility=View.INVISIBLE
            mRcStudy.visibility=View.VISIBLE
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTimeLine(messageTImeEvent: MessageTImeEvent) {
        Log.e("updateTimeLine", "收到")
        updateList()
    }
}
