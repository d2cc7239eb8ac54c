/*
 * Drives the search screen. Stored search history is loaded into a tag flow layout, and an empty
 * placeholder is shown when there is none. Submitting non-blank trimmed text stores it, reloads
 * the history and opens the result screen. Tapping a tag opens results for that entry, and the
 * delete icon empties both the list and the table. historyList is shared by the adapter and the
 * tag click listener, and initFlowLayout replaces it and builds a fresh adapter over the new list.
 */
package com.minetra.freenote.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.minetra.freenote.R
import com.minetra.freenote.base.BaseActivity
import com.minetra.freenote.bean.SearchHistoryBean
import com.minetra.freenote.constant.AppConstant
import com.minetra.freenote.db.DBRepository
import com.minetra.freenote.utils.ToastUtil
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import kotlinx.android.synthetic.main.activity_search.*
import org.jetbrains.anko.startActivity

class SearchActivity : BaseActivity() {
    /**
     * The tag click listener indexes into this list, so it must be the same list the current
     * adapter was built from.
     */
    var historyList = mutableListOf<SearchHistoryBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        initFlowLayout()
        initListener()
    }

    private fun initFlowLayout() {
        // Reads every history row.
        historyList = DBRepository.getDaoSession().searchHistoryBeanDao.queryBuilder().list()
        if (historyList.size == 0) {
            mRlNoSearch.visibility = View.VISIBLE
            mFlowlayout.visibility = View.INVISIBLE
        } else {
            mRlNoSearch.visibility = View.INVISIBLE
            mFlowlayout.visibility = View.VISIBLE
        }
        //初始化搜索历史
        mFlowlayout.adapter = object : TagAdapter<SearchHistoryBean>(historyList) {
            override fun getView(parent: FlowLayout?, position: Int, t: SearchHistoryBean?): View {
                // The root of flow_textview must be a TextView, or this cast throws.
                val view = View.inflate(this@SearchActivity, R.layout.flow_textview, null) as TextView
                view.text = t?.content
                return view
            }
        }
    }

    private fun initListener() {
        mFlowlayout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                intentToResultActivity(historyList[position].content)
                return true
            }
        })
        mIvDelete.setOnClickListener {
            if (historyList.size > 0) {
                historyList.clear()
                // Deletes all rows of the history table without detaching entities already loaded
                // in the DAO session.
                DBRepository.getDaoSession().searchHistoryBeanDao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
                mRlNoSearch.visibility = View.VISIBLE
                mFlowlayout.visibility = View.INVISIBLE
            }
            // The adapter is notified even when the list was already empty.
            mFlowlayout.adapter.notifyDataChanged()
        }
        mTvCancel.setOnClickListener {
            finish()
        }

        mTvSearch.setOnClickListener {
            // Trimming first means input of only spaces counts as empty and shows the toast.
            val mSearchText = mEtSearch.text.trim().toString()
            if (mSearchText.length == 0) {
                ToastUtil.toast(this@SearchActivity, "搜索内容不能为空")
            } else {
                val searchBean = SearchHistoryBean()
                searchBean.content = mSearchText
                DBRepository.getDaoSession().searchHistoryBeanDao.insertOrReplace(searchBean)
                // Reloading rebuilds historyList and the adapter, so the new entry appears as a
                // tag.
                initFlowLayout()
                intentToResultActivity(mSearchText)
            }
        }

        mIvDeleteSearch.setOnClickListener {
            mEtSearch.setText("")
        }
        mEtSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear icon shows only while the field holds text.
                if (s != null && s.length != 0) {
                    mIvDeleteSearch.visibility = View.VISIBLE
                } else {
                    mIvDeleteSearch.visibility = View.INVISIBLE
                }
            }
        })
    }

    private fun intentToResultActivity(mSearchText: String) {
        // Clearing the field also hides the clear icon through the text watcher.
        mEtSearch.setText("")
        AppConstant.IS_UPDATE = true
        // Anko's startActivity puts the search text into the intent extras under the
        // SEARCH_CONTENT key.
        startActivity<SearchResultActivity>(
                AppConstant.SEARCH_CONTENT to mSearchText
        )
    }

}
