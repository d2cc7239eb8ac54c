/*
 * Hosts the app's main screen. Startup begins push messaging, gives the crash reporter the
 * analytics channel and initialises it, then checks the storage-write permission. The single main
 * fragment is added and shown only after that permission is granted, either at once or later in
 * the permission result callback. On every resume the fragment refreshes its lists from its
 * selected tab and the shared AppConstant.IS_UPDATE_TYPE flag, which is then reset. Back exits
 * only when pressed twice within 2 seconds.
 */
package com.minetra.freenote.ui.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.widget.Toast

import com.minetra.freenote.R
import com.minetra.freenote.constant.AppConstant
import com.minetra.freenote.ui.fragment.MainFragment
import com.tencent.bugly.Bugly
import com.umeng.analytics.AnalyticsConfig
import com.umeng.analytics.MobclickAgent
import com.umeng.message.PushAgent

import java.util.ArrayList
import java.util.Stack

class MainActivity : AppCompatActivity() {
    //主界面跳转回退
    private var pressTime: Long = 0
    /**
     * fragment集合
     */
    private val mFragmentStack = Stack<Fragment>()

    /**
     * Lazy keeps a single instance, which is added, shown and refreshed throughout. After a
     * restore it is the one that the fragment manager brought back.
     */
    private val mMainFragment: MainFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.mContentFrame) as? MainFragment ?: MainFragment()
    }

    /**
     * 需要动态申请的权限
     */

    private var permissions = arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * Permissions from the array that are not yet granted; it is rebuilt on each initPermission
     * call.
     */
    private var mPermissionList: MutableList<String> = ArrayList()

    /**
     * onRequestPermissionsResult ignores results that carry any other code.
     */
    private val mRequestCode = 100//权限请求码

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // 初始化友盟消息推送
        PushAgent.getInstance(this).onAppStart()
        // The channel is passed to Bugly before Bugly.init runs.
        val channelName = AnalyticsConfig.getChannel(this)
        //initBugly
        Bugly.setAppChannel(this, channelName)
        Bugly.init(applicationContext, AppConstant.BUGLY_KEY, false)
        // Fragment setup waits until the permission check passes, so the content frame stays empty
        // until then.
        initPermission()
    }

    private fun initPermission() {
        // Clearing first keeps a repeated call from collecting duplicate entries.
        mPermissionList.clear()//清空权限列表
        //判断哪些权限未授予
        permissions.indices
                .filter { ContextCompat.checkSelfPermission(this, permissions[it]) != PackageManager.PERMISSION_GRANTED }
                .forEach { mPermissionList.add(permissions[it]) }
        //判断是否为空
        if (mPermissionList.size > 0) {
            // The whole permissions array is requested, not only the missing entries; fragment
            // setup then continues in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, mRequestCode)
        } else {
            //说明权限都已经通过，可以做你想做的事情
            initFragment()
            checkFragment(0)
        }
    }

    /**
     * 初始化Fragment，默认显示主页
     */
    private fun initFragment() {
        // The stack only ever holds the main fragment, so 0 is the only valid position for
        // checkFragment.
        mFragmentStack.add(mMainFragment)
        val manager = supportFragmentManager.beginTransaction()
        // After a restore the fragment manager has already re-attached the fragment, and adding it
        // again would throw an IllegalStateException.
        if (!mMainFragment.isAdded) manager.add(R.id.mContentFrame, mMainFragment)
        manager.commit()
    }

    /**
     * Hides every stacked fragment and then shows the one at position; an index outside the stack
     * throws.
     */
    private fun checkFragment(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        for (fragment in mFragmentStack) {
            transaction.hide(fragment)
        }
        transaction.show(mFragmentStack[position])
        transaction.commit()
    }

    override fun onBackPressed() {
        val time = System.currentTimeMillis()
        //连续按两次返回键就退出
        if (time - pressTime > 2000) {
            val str = resources.getString(R.string.exit_app)
            Toast.makeText(this, str, Toast.LENGTH_SHORT).show()
            pressTime = time
        } else {
            super.onBackPressed()
            moveTaskToBack(true)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A single denied permission leaves the fragment unset. An empty result array, as when the
        // request is cancelled, counts as no denial and lets setup go ahead.
        var hasPermissionDismiss = false//有权限没有通过
        if (mRequestCode == requestCode) {
            //检查是否有权限被拒绝
            grantResults.indices.filter { grantResults[it] == PackageManager.PERMISSION_DENIED }.forEach { hasPermissionDismiss = true }
            if (!hasPermissionDismiss) {
                initFragment()
                checkFragment(0)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        // The fragment is not visible before permission is granted, so no refresh runs then.
        if (mMainFragment.isVisible) {
            val position = mMainFragment.getCheckedPosition()
            // On tab 0 the timeline refreshes, plus whichever list IS_UPDATE_TYPE names. Tabs 1 to
            // 3 refresh their own list and the timeline. Any other position refreshes nothing.
            when (position) {
            //时间轴
                0 -> {
                    mMainFragment.upDateTimeLine()

                    when (AppConstant.IS_UPDATE_TYPE) {
                        AppConstant.UPDATE_TYPE_FREE -> mMainFragment.upDateFree()
                        AppConstant.UPDATE_TYPE_TODO -> mMainFragment.upDateTodo()
                        AppConstant.UPDATE_TYPE_WORK -> mMainFragment.upDateWork()
                    }
                }
            //todo
                1 -> {
                    mMainFragment.upDateTodo()
                    mMainFragment.upDateTimeLine()
                }

            //work
                2 -> {
                    mMainFragment.upDateWork()
                    mMainFragment.upDateTimeLine()
                }
            //free
                3 -> {
                    mMainFragment.upDateFree()
                    mMainFragment.upDateTimeLine()
                }
            }
        }
        // The reset runs on every resume, even when no refresh happened, so a pending update type
        // is used at most once.
        AppConstant.IS_UPDATE_TYPE = AppConstant.UPDATE_TYPE_NONE
    }

}
