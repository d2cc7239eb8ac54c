/*
 * Each test starts MainActivity and selects a tab by API. It opens an add screen with that tab's
 * button, or an edit screen by tapping the first list row, and then follows the started screen.
 * Fields are set directly and send is clicked. Results are read from the latest toast, from rows
 * reloaded past the session cache, and from AppConstant.IS_UPDATE_TYPE, which AppTest resets after
 * each test. Date wheels move by real drags, and times are compared as minute-precision instants.
 */
package com.minetra.freenote

import android.app.Activity
import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.minetra.freenote.constant.AppConstant
import com.minetra.freenote.ui.activity.*
import com.minetra.freenote.ui.view.PickerView
import com.minetra.freenote.utils.DateUtil
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/** Add and edit screens of todos, work items and free notes, with their date wheels. */
class EditorsTest : AppTest() {
    private fun <T : View> Activity.v(id: Int): T = findViewById(id)
    private fun Activity.text(id: Int) = v<TextView>(id).text.toString()
    private fun Activity.type(id: Int, s: String) = v<TextView>(id).setText(s)
    private fun Activity.click(id: Int) { v<View>(id).performClick(); idle() }
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * True if a captured log line under that tag reads exactly "onEvent " followed by the event
     * name.
     */
    private fun logged(event: String) = ShadowLog.getLogs().any { it.tag == "MobclickAgent" && it.msg == "onEvent $event" }
    /**
     * Local time with a 1-based month; clear() zeroes seconds and milliseconds, so at(2020, 3, 31,
     * 9, 30) equals what the label for 31 March 2020 09:30 parses to.
     */
    private fun at(y: Int, m: Int, d: Int, h: Int, min: Int) =
        Calendar.getInstance().apply { clear(); set(y, m - 1, d, h, min) }.timeInMillis
    private fun time(label: String) = DateUtil.string2Long(label, DateUtil.FORMAT_TYPE_1)
    private fun label(t: Long) = DateUtil.long2String(t, DateUtil.FORMAT_TYPE_1)

    private fun tab(i: Int) = launchMain().also { it.v<TabLayout>(R.id.mTabLayout).getTabAt(i)!!.select(); idle() }

    /**
     * Requires the button to show the add label before clicking it, then launches the started
     * screen and asserts its class.
     */
    private fun <T : Activity> add(tab: Int, button: Int, type: Class<T>): T {
        val main = tab(tab)
        assertEquals("添加", main.text(button))
        main.click(button)
        return follow(main, type)
    }

    /**
     * Taps the first laid-out row, so each edit test stores only the note it means to open.
     */
    private fun <T : Activity> edit(tab: Int, list: Int, type: Class<T>): T {
        val main = tab(tab)
        tap(main.v<RecyclerView>(list).getChildAt(0))
        return follow(main, type)
    }

    /**
     * Drags up 80 pixels for each entry between the current position and i, or down when i is
     * lower; going from 0 to 30 is a 2400-pixel drag.
     */
    private fun pick(wheel: PickerView, i: Int) = drag(wheel, 0f, -80f * (i - wheel.currentPosition))

    @Test
    fun addTodoSavesTitleAndShownTime() {
        val screen = add(1, R.id.mFloatBtnTodo, AddTodoActivity::class.java)
        assertTrue("add_todo event", logged("add_todo"))
        // A whitespace-only title is refused with a toast; nothing is stored and the screen stays
        // open.
        screen.type(R.id.mEtTodoTitle, "  ")
        screen.click(R.id.mTvTodoSend)
        assertEquals("标题不能为空", toast())
        assertTrue(stored().isEmpty() && !screen.isFinishing)
        screen.type(R.id.mEtTodoTitle, "Buy milk")
        screen.click(R.id.mTvTodoSend)
        val row = stored().single()
        assertEquals(listOf("add_type_todo", "Buy milk", time(screen.text(R.id.mTvTodoDate))),
            listOf(row.type, row.title, row.time))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun addWorkNeedsTitleAndContentAndSavesBoth() {
        val screen = add(2, R.id.mFloatBtnWork, AddWorkActivity::class.java)
        assertTrue("add_work event", logged("add_work"))
        // Content without a title fails on the title; a title with blank content then fails on the
        // content.
        screen.type(R.id.mEtTodoContent, "Draft")
        screen.click(R.id.mTvTodoSend)
        assertEquals("标题不能为空", toast())
        screen.type(R.id.mEtTodoTitle, "Report")
        screen.type(R.id.mEtTodoContent, " ")
        screen.click(R.id.mTvTodoSend)
        assertEquals("内容不能为空", toast())
        assertTrue(stored().isEmpty() && !screen.isFinishing)
        screen.type(R.id.mEtTodoContent, "Draft")
        screen.click(R.id.mTvTodoSend)
        val row = stored().single()
        assertEquals(listOf("add_type_work", "Report", "Draft", time(screen.text(R.id.mTvTodoDate))),
            listOf(row.type, row.title, row.content, row.time))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun addFreeNoteSavesTitle() {
        val screen = add(3, R.id.mFloatBtnFreeNote, AddFreeActivity::class.java)
        screen.click(R.id.mTvTodoSend)
        assertEquals("标题不能为空", toast())
        assertTrue(stored().isEmpty() && !screen.isFinishing)
        // Unlike a work item, a free note saves with a title alone.
        screen.type(R.id.mEtTodoTitle, "Idea")
        screen.click(R.id.mTvTodoSend)
        val row = stored().single()
        assertEquals(listOf("add_type_freenote", "Idea", time(screen.text(R.id.mTvTodoDate))),
            listOf(row.type, row.title, row.time))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun dateWheelsSetShownDateAndKeepDayInMonth() {
        val screen = add(1, R.id.mFloatBtnTodo, AddTodoActivity::class.java)
        screen.click(R.id.mLlEditTodoDate)
        val (year, month, day) = listOf(R.id.mPvYear, R.id.mPvMonth, R.id.mPvDay).map { screen.v<PickerView>(it) }
        // Expected indexes: year 1 is 2020, month 0 is January and day 30 is the 31st; hour 9 and
        // minute 30 are their own values.
        pick(year, 1)
        pick(month, 0)
        pick(day, 30)
        pick(screen.v(R.id.mPvHour), 9)
        pick(screen.v(R.id.mPvMinute), 30)
        fun shows(date: String, week: String) {
            assertEquals("$date 09:30", screen.text(R.id.mTvTodoDate))
            assertEquals(week, screen.text(R.id.mTvTodoWeek))
        }
        shows("2020年01月31日", "周五")
        // April has 30 days, so day 31 drops to 30 and the week label follows the new date.
        pick(month, 3)
        shows("2020年04月30日", "周四")
        // February 2020 has 29 days, and a later pick of day index 30 still stays at 29.
        pick(month, 1)
        shows("2020年02月29日", "周六")
        pick(day, 30)
        shows("2020年02月29日", "周六")
        pick(month, 2)
        pick(day, 30)
        shows("2020年03月31日", "周二")
        screen.type(R.id.mEtTodoTitle, "Plan")
        screen.click(R.id.mTvTodoSend)
        // The stored instant is the last shown label, with zero seconds.
        assertEquals(at(2020, 3, 31, 9, 30), stored().single().time)
    }

    /** Taps the minute wheel, which re-reads every wheel, then turns the hour wheel to its last entry. */
    private fun wheelsKeepDateAndEndAt23(screen: Activity, toggle: Int, date: Int) {
        screen.click(toggle)
        val shown = screen.text(date)
        // A tap without movement must leave the label as first shown.
        tap(screen.v(R.id.mPvMinute))
        assertEquals(shown, screen.text(date))
        pick(screen.v(R.id.mPvHour), 24)
        // Only the hour digits change: in "2020年01月31日 10:00", take(12) ends at the space and
        // drop(14) keeps ":00".
        assertEquals(shown.take(12) + "23" + shown.drop(14), screen.text(date))
    }

    @Test
    fun wheelsStartAtShownDateOfThisYearAndEndAtHour23() {
        // One note of each type at 31 January 10:00 of DateUtil.year, so each edit list holds
        // exactly one row.
        val time = at(DateUtil.year, 1, 31, 10, 0)
        listOf(AppConstant.ADD_TYPE_TODO, AppConstant.ADD_TYPE_WORK, AppConstant.ADD_TYPE_FREE).forEach { note("Late", it, time, "Draft") }
        wheelsKeepDateAndEndAt23(edit(1, R.id.mRcTodo, EditTodoActivity::class.java), R.id.mLlEditDate, R.id.mTvEditDate)
        wheelsKeepDateAndEndAt23(edit(2, R.id.mRcWork, EditWorkActivity::class.java), R.id.mLlEditWorkDate, R.id.mTvEditWorkDate)
        wheelsKeepDateAndEndAt23(edit(3, R.id.mRcFreeNote, EditFreeActivity::class.java), R.id.mLlEditWorkDate, R.id.mTvEditWorkDate)
        // The add screens face the same checks, starting from the date they open with.
        wheelsKeepDateAndEndAt23(add(1, R.id.mFloatBtnTodo, AddTodoActivity::class.java), R.id.mLlEditTodoDate, R.id.mTvTodoDate)
        wheelsKeepDateAndEndAt23(add(2, R.id.mFloatBtnWork, AddWorkActivity::class.java), R.id.mLlEditTodoDate, R.id.mTvTodoDate)
        wheelsKeepDateAndEndAt23(add(3, R.id.mFloatBtnFreeNote, AddFreeActivity::class.java), R.id.mLlEditTodoDate, R.id.mTvTodoDate)
    }

    @Test
    fun editTodoOpensFilledInAndUpdatesSameRow() {
        // 15 March 2020 was a Sunday, which the week label must show.
        val bean = note("Old", "add_type_todo", at(2020, 3, 15, 10, 0))
        val screen = edit(1, R.id.mRcTodo, EditTodoActivity::class.java)
        assertEquals("Old", screen.text(R.id.mEtTitle))
        assertEquals(listOf("2020年03月15日 10:00", "周日"), listOf(screen.text(R.id.mTvEditDate), screen.text(R.id.mTvEditWeek)))
        screen.click(R.id.mLlEditDate)
        // For 10:00 the minute wheel opens at index 0, and a tap on it keeps that time.
        val minute = screen.v<PickerView>(R.id.mPvMinute)
        assertEquals(0, minute.currentPosition)
        tap(minute)
        assertEquals("2020年03月15日 10:00", screen.text(R.id.mTvEditDate))
        screen.type(R.id.mEtTitle, " ")
        // A blank title is refused and the stored title stays as it was.
        screen.click(R.id.mTvTodoSend)
        assertEquals("标题不能为空", toast())
        assertEquals("Old", stored().single().title)
        screen.type(R.id.mEtTitle, "New")
        screen.click(R.id.mTvTodoSend)
        val row = stored().single()
        assertEquals(listOf(bean.id, "New", bean.time), listOf(row.id, row.title, row.time))
        assertEquals(AppConstant.UPDATE_TYPE_TODO, AppConstant.IS_UPDATE_TYPE)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun editWorkOpensFilledInNeedsTitleAndContent() {
        val bean = note("Report", "add_type_work", at(2021, 6, 1, 8, 30), "Draft")
        val screen = edit(2, R.id.mRcWork, EditWorkActivity::class.java)
        // 1 June 2021 was a Tuesday.
        assertEquals(listOf("Report", "Draft", label(bean.time), "周二"),
            listOf(R.id.mEtWorkTitle, R.id.mEtWorkContent, R.id.mTvEditWorkDate, R.id.mTvEditWorkWeek).map { screen.text(it) })
        screen.type(R.id.mEtWorkTitle, "")
        screen.click(R.id.mTvWorkSend)
        assertEquals("标题不能为空", toast())
        screen.type(R.id.mEtWorkTitle, "Final")
        screen.type(R.id.mEtWorkContent, " ")
        screen.click(R.id.mTvWorkSend)
        assertEquals("内容不能为空", toast())
        assertEquals("Report", stored().single().title)
        screen.type(R.id.mEtWorkContent, "Done")
        screen.click(R.id.mTvWorkSend)
        val row = stored().single()
        assertEquals(listOf(bean.id, "Final", "Done", bean.time), listOf(row.id, row.title, row.content, row.time))
        assertEquals(AppConstant.UPDATE_TYPE_WORK, AppConstant.IS_UPDATE_TYPE)
        val todo = note("Call", AppConstant.ADD_TYPE_TODO, bean.time)
        launch(EditWorkActivity::class.java, Intent().putExtra(AppConstant.EDIT_TYPE, AppConstant.EDIT_TYPE_TODO)
            .putExtra(AppConstant.EDIT_TODOBEAN, todo)).click(R.id.mTvWorkSend)
        assertEquals(AppConstant.UPDATE_TYPE_TODO, AppConstant.IS_UPDATE_TYPE)
    }

    @Test
    fun editFreeNoteOpensFilledInAndUpdatesSameRow() {
        // 25 December 2019 was a Wednesday; this editor uses the work editor's view ids.
        val bean = note("Idea", "add_type_freenote", at(2019, 12, 25, 20, 15))
        val screen = edit(3, R.id.mRcFreeNote, EditFreeActivity::class.java)
        assertEquals(listOf("Idea", label(bean.time), "周三"),
            listOf(R.id.mEtWorkTitle, R.id.mTvEditWorkDate, R.id.mTvEditWorkWeek).map { screen.text(it) })
        screen.type(R.id.mEtWorkTitle, "")
        screen.click(R.id.mTvWorkSend)
        assertEquals("标题不能为空", toast())
        assertEquals("Idea", stored().single().title)
        screen.type(R.id.mEtWorkTitle, "Better idea")
        screen.click(R.id.mTvWorkSend)
        val row = stored().single()
        // The row and its time are kept, and the free update type is set.
        assertEquals(listOf(bean.id, "Better idea", bean.time), listOf(row.id, row.title, row.time))
        assertEquals(AppConstant.UPDATE_TYPE_FREE, AppConstant.IS_UPDATE_TYPE)
    }
}
