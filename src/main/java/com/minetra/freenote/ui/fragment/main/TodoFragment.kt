/*
 * Shows the records whose Type equals AppConstant.ADD_TYPE_TODO, newest first, with a button that
 * opens AddTodoActivity to create one. onViewCreated wires the button, builds the adapter, loads
 * the list, then registers on the default EventBus, so a MessageTodoEvent reloads the list on the
 * main thread. Empty results, whether from a reload or from a delete reported by the adapter, swap
 * the list for a no-data panel. onDestroyView unregisters to pair with the registration.
 */
package com.minetra.freenote.ui.fragment.main

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minetra.freenote.R
import com.minetra.freenote.base.BaseFragment
import com.minetra.freenote.bean.MessageTodoEvent
import com.minetra.freenote.constant.AppConstant
import com.minetra.freenote.db.DBRepository
import com.minetra.freenote.greendao.gen.TodoBeanDao
import com.minetra.freenote.ui.activity.AddTodoActivity
import com.minetra.freenote.ui.adapter.TodoListAdapter
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.fragment_todo.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

class TodoFragment : BaseFragment() {
    var homeAdapter: TodoListAdapter?=null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_todo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        initRc()
        EventBus.getDefault().register(this)
    }

    private fun initListener(){
        mFloatBtnTodo.setOnClickListener {
            MobclickAgent.onEvent(activity,AppConstant.ADD_TODO)
            startActivity<AddTodoActivity>(AppConstant.ADD_TYPE to AppConstant.ADD_TYPE_TODO)

        }
    }

    private fun initRc() {
        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.VERTICAL
        mRcTodo?.layoutManager = manager
        homeAdapter= TodoListAdapter(activity!!)
        mRcTodo?.adapter=homeAdapter
        updateTodoList()
        // Handles deletions made inside the adapter, which do not go through updateTodoList;
        // isEmpty picks which of the two views is shown.
        homeAdapter!!.setOnDeleteChangedListener(object :TodoListAdapter.OnDeleteChangedListener{
            override fun onDelete(isEmpty: Boolean) {
                if (isEmpty){
                    mRlTodoNodata.visibility=View.VISIBLE
                    mRcTodo.visibility=View.INVISIBLE
                }else{
                    mRlTodoNodata.visibility=View.INVISIBLE
                    mRcTodo.visibility=View.VISIBLE
                }
            }
        })
    }


    fun updateTodoList() {
        val mDataList = DBRepository.getDaoSession()
            .todoBeanDao.queryBuilder()
            .where(TodoBeanDao.Properties.Type.eq(AppConstant.ADD_TYPE_TODO))
            .orderDesc(TodoBeanDao.Properties.Time).list()
        Log.e("list2", mDataList.toString())
        homeAdapter?.setDataList(mDataList)
        if (mDataList.size==0){
            mRlTodoNodata.visibility=View.VISIBLE
            mRcTodo.visibility=View.INVISIBLE
        }else{
            mRlTodoNodata.visibility=View.INVISIBLE
            mRcTodo.visibility=View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated; without it a recreated view would
        // register the same fragment twice, which EventBus rejects.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTodoLine(event: MessageTodoEvent) {
        Log.e("updateTimeLine", "收到updateTodoList")
        updateTodoList()
    }
}
