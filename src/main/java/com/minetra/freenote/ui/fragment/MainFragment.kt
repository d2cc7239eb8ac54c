/*
 * Builds the home screen: a header with today's date, calendar and search buttons, and a tab bar
 * that switches among four child fragments sharing one frame. Each child is created lazily,
 * reusing one the child fragment manager restored if there is one. The children are kept in
 * mFragmentStack in tab order and added to the frame a single time. Selecting a tab records its
 * index in mPosition and shows the matching stack entry. Other callers refresh a child's list
 * through the upDate methods.
 */
package com.minetra.freenote.ui.fragment

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minetra.freenote.R
import com.minetra.freenote.base.BaseFragment
import com.minetra.freenote.constant.AppConstant
import com.minetra.freenote.ui.activity.CalendarActivity
import com.minetra.freenote.ui.activity.SearchActivity
import com.minetra.freenote.ui.fragment.main.FreeNoteFragment
import com.minetra.freenote.ui.fragment.main.TimeLineFragment
import com.minetra.freenote.ui.fragment.main.TodoFragment
import com.minetra.freenote.ui.fragment.main.WorkFragment
import com.minetra.freenote.utils.DateUtil
import com.umeng.analytics.MobclickAgent

import java.util.Stack

import kotlinx.android.synthetic.main.fragment_home.*
import org.jetbrains.anko.support.v4.startActivity

class MainFragment: BaseFragment() {

    private val mFragmentStack = Stack<Fragment>()

    /**
     * Each lazy child is first read in initFragment, after the view exists. This lets the
     * restored() lookup find children the fragment manager re-created.
     */
    private val mTodoFragment: TodoFragment by lazy { restored<TodoFragment>() ?: TodoFragment() }
    private val mFreeNoteFragment by lazy { restored<FreeNoteFragment>() ?: FreeNoteFragment() }
    private val mWorkFragment: WorkFragment by lazy { restored<WorkFragment>() ?: WorkFragment() }
    private val mTimeLineFragment: TimeLineFragment by lazy { restored<TimeLineFragment>() ?: TimeLineFragment() }

    /** The child of type [T] that the fragment manager brought back after a restore, if any. */
    private inline fun <reified T : Fragment> restored() = childFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    /**
     * Starts at 0 because init shows the timeline tab first. It is updated only by tab selection.
     */
    private var mPosition: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_home, container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init(view)
    }

    /**
     * initFragment must run before checkFragment(0), since checkFragment indexes mFragmentStack
     * and would fail on an empty stack.
     */
    private fun init(view: View) {
        initListener()
        initFragment()
        checkFragment(0)
        initDate()
    }

    private fun initDate() {
        // Current date followed by the day of the week
        var dateText = DateUtil.getCurrentDateStr(DateUtil.FORMAT_TYPE_2)
        // Value 1 appends Sunday's label and 7 appends Saturday's. Any value outside 1..7 leaves
        // the date with no day added.
        when (DateUtil.week) {
            1 -> dateText += "周日"
            2 -> dateText += "周一"
            3 -> dateText += "周二"
            4 -> dateText += "周三"
            5 -> dateText += "周四"
            6 -> dateText += "周五"
            7 -> dateText += "周六"
        }
        mTvDate.text = dateText
    }

    private fun initListener() {
        mIvCalendar.setOnClickListener {
            startActivity<CalendarActivity>()
        }

        mIvSearch.setOnClickListener {
            MobclickAgent.onEvent(activity , AppConstant.CLICK_SEARCH)
            // This shared flag is cleared each time search is opened.
            AppConstant.IS_UPDATE = false
            startActivity<SearchActivity>()
        }

        mTabLayout.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The tab index doubles as the index into mFragmentStack.
                mPosition = tab?.position!!
                when (mPosition) {
                    0 -> checkFragment(0)
                    1 -> {
                        MobclickAgent.onEvent(activity , AppConstant.CLICK_RADIO_TODO)
                        checkFragment(1)
                    }
                    2 -> {
                        MobclickAgent.onEvent(activity , AppConstant.CLICK_RADIO_WORK)
                        checkFragment(2)
                    }
                    3 -> checkFragment(3)
                }
            }
        })
    }

    /**
     * Reports the last selected tab, or 0 if no tab has been selected yet.
     */
    fun getCheckedPosition() = mPosition

    private fun initFragment() {
        mFragmentStack.apply {
            add(mTimeLineFragment)
            add(mTodoFragment)
            add(mWorkFragment)
            add(mFreeNoteFragment)
        }
        // All four are added once, so switching tabs only hides and shows them; after a restore
        // they are there already.
        if (mTimeLineFragment.isAdded) return
        val manager = childFragmentManager.beginTransaction()
        manager.apply {
            add(R.id.mHomeFrame, mTimeLineFragment)
            add(R.id.mHomeFrame, mTodoFragment)
            add(R.id.mHomeFrame, mWorkFragment)
            add(R.id.mHomeFrame, mFreeNoteFragment)
        }.commit()
    }

    /**
     * Hiding every child and then showing one in a single transaction leaves exactly one visible.
     * The position must be 0..3, or the stack lookup throws.
     */
    private fun checkFragment(position: Int) {
        val transaction = childFragmentManager.beginTransaction()
        mFragmentStack.forEach {
            transaction.hide(it)
        }
        transaction.show(mFragmentStack[position])
        transaction.commit()
    }

    /**
     * Each refresh goes to the same lazy instance that sits in the stack and frame, so the visible
     * list is the one updated.
     */
    fun upDateTimeLine() {
        mTimeLineFragment.updateList()
    }

    fun upDateTodo() {
        mTodoFragment.updateTodoList()
    }

    fun upDateWork() {
        mWorkFragment.updateWorkList()
    }

    fun upDateFree() {
        mFreeNoteFragment.updateFreeList()
    }
}
