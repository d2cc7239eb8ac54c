/*
 * Tests reach the home screen's tabs as child fragments of the single MainFragment and count list
 * rows through each fragment's RecyclerView adapter. Setup and event calls are checked as captured
 * log lines, looked up by tag. Some tests build the activity controller directly so they can
 * pause, resume or recreate it. Those tests close the controller themselves, because AppTest does
 * not track it.
 */
package com.minetra.freenote

import android.Manifest
import android.content.pm.PackageManager
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.CalendarView
import com.minetra.freenote.constant.AppConstant
import com.minetra.freenote.ui.activity.CalendarActivity
import com.minetra.freenote.ui.activity.MainActivity
import com.minetra.freenote.ui.fragment.MainFragment
import com.minetra.freenote.ui.fragment.main.FreeNoteFragment
import com.minetra.freenote.ui.fragment.main.TimeLineFragment
import com.minetra.freenote.ui.fragment.main.TodoFragment
import com.minetra.freenote.ui.fragment.main.WorkFragment
import com.minetra.freenote.utils.DateUtil
import com.sm.calendar.calendar.fragment.CalendarFragment
import kotlinx.android.synthetic.main.fragment_home.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/** Home screen: start and permission, tabs, refresh on return, calendar button, leaving. */
class MainScreenTest : AppTest() {
    private val tabs = listOf(TimeLineFragment::class.java, TodoFragment::class.java, WorkFragment::class.java, FreeNoteFragment::class.java)

    /**
     * Null until MainActivity has added its MainFragment, as happens before the storage permission
     * is granted.
     */
    private fun home(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<MainFragment>().singleOrNull()

    /**
     * Classes of the child fragments currently visible, in the fragment manager's order.
     */
    private fun shown(main: MainActivity) = home(main)!!.childFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass }

    private inline fun <reified T : Fragment> MainActivity.list(): Int {
        val f = home(this)!!.childFragmentManager.fragments.filterIsInstance<T>().single()
        // Assumes each list fragment's root is a ViewGroup whose first child is the RecyclerView.
        return ((f.view as ViewGroup).getChildAt(0) as RecyclerView).adapter!!.itemCount
    }

    private fun logs(tag: String) = ShadowLog.getLogs().filter { it.tag == tag }.map { it.msg }

    @Test
    fun startWithPermissionShowsDateTabsAndTimeline() {
        val main = launchMain()
        assertTrue(logs("UMConfigure").contains("init com.minetra.freenote deviceType 1"))
        assertTrue(logs("MobclickAgent").contains("setScenarioType E_UM_NORMAL"))
        // The week label is picked by DAY_OF_WEEK - 1, since Calendar counts Sunday as 1.
        val week = "周" + "日一二三四五六"[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]
        assertEquals(DateUtil.getCurrentDateStr(DateUtil.FORMAT_TYPE_2) + week, main.mTvDate.text.toString())
        val titles = (0 until main.mTabLayout.tabCount).map { main.mTabLayout.getTabAt(it)!!.text.toString() }
        assertEquals(listOf(R.string.timeline, R.string.todo, R.string.work, R.string.free).map { main.getString(it) }, titles)
        assertEquals(listOf(TimeLineFragment::class.java), shown(main))
        // No notes are stored, so the timeline adapter is empty.
        assertEquals(0, main.list<TimeLineFragment>())
    }

    @Test
    fun startWithoutPermissionAsksAndShowsHomeOnlyOnceGranted() {
        val main = launch(MainActivity::class.java)
        // Launched without the grant, the screen must ask for the storage permission and show no
        // home fragment yet.
        val ask = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), ask.requestedPermissions.toList())
        assertEquals(null, home(main))
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertEquals(null, home(main))
        // A denial adds no fragment at all.
        assertEquals(0, main.supportFragmentManager.fragments.size)
        // Replaying the same request with a grant finally shows the home fragment with the
        // timeline.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        assertTrue(home(main)!!.isVisible)
        assertEquals(listOf(TimeLineFragment::class.java), shown(main))
    }

    @Test
    fun selectingTabShowsOnlyItsListAndLogsTodoAndWork() {
        val main = launchMain()
        // Tabs are walked 1, 2, 3 and back to 0, and each leaves only its own fragment visible.
        for (i in listOf(1, 2, 3, 0)) {
            main.mTabLayout.getTabAt(i)!!.select()
            idle()
            assertEquals(listOf(tabs[i]), shown(main))
        }
        assertEquals(listOf("onEvent radio_todo", "onEvent radio_work"), logs("MobclickAgent").filter { it.startsWith("onEvent") })
    }

    @Test
    fun resumeReloadsListsOfShownTabAndUpdateType() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Built here rather than with launch so the test can pause and resume it; it is closed at
        // the end.
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        idle()
        screen.pause()
        note("todo", AppConstant.ADD_TYPE_TODO, 1000L)
        note("work", AppConstant.ADD_TYPE_WORK, 2000L, "c")
        AppConstant.IS_UPDATE_TYPE = AppConstant.UPDATE_TYPE_TODO
        screen.resume()
        idle()
        assertEquals(listOf(2, 1, 0, 0), listOf(main.list<TimeLineFragment>(), main.list<TodoFragment>(), main.list<WorkFragment>(), main.list<FreeNoteFragment>()))
        assertEquals(AppConstant.UPDATE_TYPE_NONE, AppConstant.IS_UPDATE_TYPE)
        main.mTabLayout.getTabAt(3)!!.select()
        idle()
        screen.pause()
        note("free", AppConstant.ADD_TYPE_FREE, 3000L)
        // The free tab is now shown and the update type names work.
        AppConstant.IS_UPDATE_TYPE = AppConstant.UPDATE_TYPE_WORK
        screen.resume()
        idle()
        assertEquals(listOf(3, 1, 0, 1), listOf(main.list<TimeLineFragment>(), main.list<TodoFragment>(), main.list<WorkFragment>(), main.list<FreeNoteFragment>()))
        assertEquals(AppConstant.UPDATE_TYPE_NONE, AppConstant.IS_UPDATE_TYPE)
        screen.close()
    }

    @Test
    fun calendarButtonOpensCalendarView() {
        val main = launchMain()
        main.mIvCalendar.performClick()
        // The click must have started CalendarActivity, whose only CalendarFragment is visible and
        // has a CalendarView as its root.
        val calendar = follow(main, CalendarActivity::class.java)
        val fragment = calendar.supportFragmentManager.fragments.filterIsInstance<CalendarFragment>().single()
        assertTrue(fragment.isVisible)
        assertTrue(fragment.view is CalendarView)
    }

    @Test
    fun recreatedScreensKeepOneOfEachFragment() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // After recreation, restored fragments must not be added a second time.
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup().recreate()
        idle()
        // Exactly the four tab fragments, in tab order, with only the timeline visible.
        assertEquals(tabs, home(screen.get())!!.childFragmentManager.fragments.map { it.javaClass })
        assertEquals(listOf(TimeLineFragment::class.java), shown(screen.get()))
        val calendar = Robolectric.buildActivity(CalendarActivity::class.java).setup().recreate()
        // The recreated calendar screen also holds a single fragment.
        assertEquals(1, calendar.get().supportFragmentManager.fragments.size)
        calendar.close()
        screen.close()
    }

    @Test
    fun backTwiceWithinTwoSecondsLeavesElseToastsAgain() {
        val main = launchMain()
        val exit = main.getString(R.string.exit_app)
        main.onBackPressed()
        assertEquals(exit, ShadowToast.getTextOfLatestToast())
        // A real 2.1-second wait puts the next press outside the exit window, so it shows the
        // toast again instead of leaving.
        Thread.sleep(2100)
        ShadowToast.reset()
        main.onBackPressed()
        assertEquals(exit, ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // A third press soon after finishes the screen without a new toast, so only one toast is
        // counted since the reset.
        main.onBackPressed()
        assertTrue(main.isFinishing)
        assertEquals(1, ShadowToast.shownToastCount())
    }
}
