/*
 * Shows the records whose Type equals AppConstant.ADD_TYPE_FREE, newest first, in a vertical
 * RecyclerView, and swaps that list for a no-data panel when there are none. onViewCreated wires
 * the add button, builds the adapter and loads the list once. It then registers on the default
 * EventBus, so each MessageFreeEvent reloads the list from the database. The adapter's delete
 * callback and updateFreeList apply the same visibility rule, and onDestroyView unregisters so the
 * next onViewCreated can register again.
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
import com.minetra.freenote.bean.MessageFreeEvent
import com.minetra.freenote.constant.AppConstant
import com.minetra.freenote.db.DBRepository
import com.minetra.freenote.greendao.gen.TodoBeanDao
import com.minetra.freenote.ui.activity.AddFreeActivity
import com.minetra.freenote.ui.adapter.FreeListAdapter

import kotlinx.android.synthetic.main.fragment_freenote.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

class FreeNoteFragment : BaseFragment() {
    /**
     * Null until initRc runs; updateFreeList reaches it through a safe call, so an earlier reload
     * still toggles the panels but fills no adapter.
     */
    var homeAdapter: FreeListAdapter?=null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_freenote, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        initRc()
        // Registered last, so an event can only arrive once the adapter exists; EventBus rejects
        // registering the same subscriber twice, which is why onDestroyView must unregister.
        EventBus.getDefault().register(this)
    }

    private fun initListener(){
        // The "add_type" extra is the same value that updateFreeList filters Type on.
        mFloatBtnFreeNote.setOnClickListener {
            startActivity<AddFreeActivity>(AppConstant.ADD_TYPE to AppConstant.ADD_TYPE_FREE)
        }
    }

    private fun initRc() {
        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.VERTICAL
        mRcFreeNote?.layoutManager = manager
        // Throws if the fragment has no activity at this point.
        homeAdapter= FreeListAdapter(activity!!)
        mRcFreeNote?.adapter=homeAdapter
        updateFreeList()
        // The listener is attached after the first load: updateFreeList sets the initial
        // visibility itself, and this callback handles later deletions made in the adapter.
        homeAdapter!!.setOnDeleteChangedListener(object :FreeListAdapter.OnDeleteChangedListener{
            override fun onDelete(isEmpty: Boolean) {
                if (isEmpty){
                    mRlFreeNoteNodata.visibility=View.VISIBLE
                    mRcFreeNote.visibility=View.INVISIBLE
                }else{
                    mRlFreeNoteNodata.visibility=View.INVISIBLE
                    mRcFreeNote.visibility=View.VISIBLE
                }
            }
        })
    }


    fun updateFreeList() {
        // Descending Time puts the newest first: rows at times 100, 300 and 200 come back as 300,
        // 200, 100. The whole result is read on the calling thread.
        val mDataList = DBRepository.getDaoSession()
            .todoBeanDao.queryBuilder()
            .where(TodoBeanDao.Properties.Type.eq(AppConstant.ADD_TYPE_FREE))
            .orderDesc(TodoBeanDao.Properties.Time).list()
        Log.e("list2", mDataList.toString())
        homeAdapter?.setDataList(mDataList)
        // An empty result shows the no-data panel; INVISIBLE rather than GONE keeps the
        // RecyclerView's layout space.
        if (mDataList.size==0){
            mRlFreeNoteNodata.visibility=View.VISIBLE
            mRcFreeNote.visibility=View.INVISIBLE
        }else{
            mRlFreeNoteNodata.visibility=View.INVISIBLE
            mRcFreeNote.visibility=View.VISIBLE
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because updateFreeList changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateFreeLine(event: MessageFreeEvent) {
        Log.e("updateTimeLine", "收到updateFreeList")
        updateFreeList()
    }
}
