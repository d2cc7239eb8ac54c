package com.minetra.freenote.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View

import com.minetra.freenote.R
import com.minetra.freenote.base.BaseActivity
import com.minetra.freenote.constant.AppConstant
import com.minetra.freenote.db.DBRepository
import com.minetra.freenote.greendao.gen.TodoBeanDao
import com.minetra.freenote.ui.adapter.TimeListAdapter

import kotlinx.android.synthetic.main.activity_todo.*
import org.jetbrains.anko.startActivity

class SearchResultActivity : BaseActivity() {

    var homeAdapter: TimeListAdapter? = null
    var mSearchContent: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_todo)
        // The search text is read only here, and both initRc and updateList filter with it.
        mSearchContent = intent.getStringExtra(AppConstant.SEARCH_CONTENT)
        initListener()
        initRc()
    }

    private fun initListener() {
        mRlSearchTodo.setOnClickListener {
            // The search bar opens a fresh SearchActivity and finishes this screen, so a new
            // search replaces this result page instead of stacking on top of it.
            startActivity<SearchActivity>()
            finish()
        }
        mTvBackTodo.setOnClickListener {
            finish()
        }
    }

    private fun initRc() {
        //纵向排列
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        mRcTodoResult?.layoutManager = manager
        homeAdapter = TimeListAdapter(this)
        mRcTodoResult?.adapter = homeAdapter
        val mDataList = DBRepository.getDaoSession().todoBeanDao
                .queryBuilder().orderAsc(TodoBeanDao.Properties.Time).list()
        // String.contains is a case-sensitive substring test: "milk" matches "buy milk" but "Milk"
        // does not, and an empty search text matches every title.
        val list = mDataList.filter { it -> it.title.contains(mSearchContent!!) } //过滤出含有这个字符串的item
        val list2 = list.toMutableList()
        Log.e("list2", list2.toString())
        homeAdapter?.setDataList(list2)

        if (list2.size == 0) {
            mRlTodoNoSearch.visibility = View.VISIBLE
            mRcTodoResult.visibility = View.INVISIBLE
        } else {
            mRlTodoNoSearch.visibility = View.INVISIBLE
            mRcTodoResult.visibility = View.VISIBLE
        }

        // After a swipe delete the adapter reports whether its list is now empty, and the two
        // panels are swapped to match.
        homeAdapter!!.setOnDeleteChangedListener(object : TimeListAdapter.OnDeleteChangedListener {
            override fun onDelete(isEmpty: Boolean) {
                if (isEmpty) {
                    mRlTodoNoSearch.visibility = View.VISIBLE
                    mRcTodoResult.visibility = View.INVISIBLE
                } else {
                    mRlTodoNoSearch.visibility = View.INVISIBLE
                    mRcTodoResult.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Only a set IS_UPDATE flag triggers a requery; the flag is not cleared here.
        if (AppConstant.IS_UPDATE) {
            updateList()
        }
    }

    /**
     * Runs initRc's query, filter and visibility toggle again, but reuses the existing adapter and
     * listener.
     */
    private fun updateList() {
        val mDataList = DBRepository.getDaoSession().todoBeanDao
                .queryBuilder().orderAsc(TodoBeanDao.Properties.Time).list()
        val list = mDataList.filter { it -> it.title.contains(mSearchContent!!) } //过滤出含有这个字符串的item
        val list2 = list.toMutableList()
        Log.e("list2", list2.toString())
        homeAdapter?.setDataList(list2)
        if (list2.size == 0) {
            mRlTodoNoSearch.visibility = View.VISIBLE
            mRcTodoResult.visibility = View.INVISIBLE
        } else {
            mRlTodoNoSearch.visibility = View.INVISIBLE
            mRcTodoResult.visibility = View.VISIBLE
        }
    }
}
