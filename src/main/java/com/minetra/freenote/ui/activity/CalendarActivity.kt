/*
 * Hosts a CalendarFragment in a frame and reports the app start to the push agent. Fragments kept
 * in a stack are switched by hiding all of them and showing the one at the chosen index. The stack
 * holds only the calendar fragment, so onCreate shows index 0.
 */
package com.minetra.freenote.ui.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity

import com.sm.calendar.calendar.fragment.CalendarFragment
import com.minetra.freenote.R
import com.umeng.message.PushAgent

import java.util.Stack

class CalendarActivity : AppCompatActivity() {

    private val mFragmentStack = Stack<Fragment>()
    // After a restore the fragment manager already holds the calendar fragment, so that one is used.
    private val mCalendarFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.mContentCalendarFrame) as? CalendarFragment ?: CalendarFragment()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calendar)
        PushAgent.getInstance(this).onAppStart()
        initFragment()
        checkFragment(0)
    }

    /**
     * 初始化 Fragment
     */
    private fun initFragment() {
        mFragmentStack.add(mCalendarFragment)
        val manager = supportFragmentManager.beginTransaction()
        // Adding only when the fragment is not already attached stops a second copy from being
        // placed in the frame.
        if (!mCalendarFragment.isAdded) manager.add(R.id.mContentCalendarFrame, mCalendarFragment)
        manager.commit()
    }

    /**
     * 切换Fragment
     */
    private fun checkFragment(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // Every stacked fragment is hidden before the chosen one is shown, so only one is visible.
        // The position must be less than the stack size.
        for (f in mFragmentStack) {
            transaction.hide(f)
        }

        transaction.show(mFragmentStack[position])
        transaction.commit()
    }
}
