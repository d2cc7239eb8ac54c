package com.minetra.freenote

import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.minetra.freenote.constant.AppConstant.Companion.ADD_TYPE_FREE as FREE
import com.minetra.freenote.constant.AppConstant.Companion.ADD_TYPE_TODO as TODO
import com.minetra.freenote.constant.AppConstant.Companion.ADD_TYPE_WORK as WORK
import com.minetra.freenote.ui.activity.MainActivity
import com.minetra.freenote.utils.DateUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar

/** Timeline and type lists (job 3), ticking a todo done (job 8), deleting rows (job 9). */
class ListsTest : AppTest() {
    private val now = System.currentTimeMillis()
    private val min = 60_000L
    private lateinit var main: MainActivity

    private fun list(id: Int) = main.findViewById<RecyclerView>(id)
    /**
     * Only rows the layout manager has laid out are found; a position off screen fails here.
     */
    private fun row(id: Int, i: Int) = list(id).layoutManager!!.findViewByPosition(i)!!
    private fun tv(row: View, todoId: Int, workId: Int) = row.findViewById<TextView>(todoId) ?: row.findViewById(workId)
    private fun title(row: View) = tv(row, R.id.mTvTodoItemTitle, R.id.mTvWorkItemTitle)
    private fun titles(id: Int) = (0 until list(id).adapter!!.itemCount).map { title(row(id, it)).text.toString() }
    /**
     * Taps the i-th tab view inside the TabLayout's strip, so selection goes through touch
     * handling.
     */
    private fun tab(i: Int) = tap((main.findViewById<TabLayout>(R.id.mTabLayout).getChildAt(0) as ViewGroup).getChildAt(i))
    private fun shown(id: Int) = main.findViewById<View>(id).visibility == View.VISIBLE
    /**
     * True when the title text is Spanned and exactly one strikethrough span touches its first
     * character.
     */
    private fun struck(row: View) = (title(row).text as? Spanned)?.getSpans(0, 1, StrikethroughSpan::class.java)?.size == 1
    private fun has(row: View, s: Int) = ArrayList<View>().also { row.findViewsWithText(it, main.getString(s), View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()

    @Test
    fun timelineShowsEveryTypeNewestFirstWithDateAndGreysItemsOver20MinutesPast() {
        val times = listOf(now + 60 * min, now - 19 * min, now - 21 * min)
        note("T", TODO, times[2]); note("F", FREE, times[0]); note("W", WORK, times[1])
        main = launchMain()
        assertEquals(listOf("F", "W", "T"), titles(R.id.mRcStudy))
        val rows = (0..2).map { row(R.id.mRcStudy, it) }
        assertEquals(listOf(false, false, true), rows.map { it.findViewById<View>(R.id.mCheckBoxTodo) != null })
        assertTrue(has(rows[0], R.string.free) && has(rows[1], R.string.work))
        // Greying starts between 19 and 21 minutes past: only the row 21 minutes old uses the
        // picker line color, and the launch stores the same result as isTimeOut.
        assertEquals(listOf(false, false, true), rows.map { title(it).currentTextColor == main.getColor(R.color.picker_line_color) })
        assertEquals(mapOf("F" to false, "W" to false, "T" to true), stored().associate { it.title to it.isTimeOut })
        rows.forEachIndexed { i, r ->
            val parts = DateUtil.long2String(times[i], DateUtil.FORMAT_TYPE_4).split("-")
            val day = Calendar.getInstance().apply { timeInMillis = times[i] }.get(Calendar.DAY_OF_WEEK)
            // The date text is the month-day part of FORMAT_TYPE_4 plus a week label picked by
            // DAY_OF_WEEK - 1, since Calendar counts Sunday as 1; the time part is shown on its
            // own.
            assertEquals(parts[0] + " 周" + "日一二三四五六"[day - 1], tv(r, R.id.mTvTodoItemDate, R.id.mTvWorkItemDate).text.toString())
            assertEquals(parts[1], tv(r, R.id.mTvTodoItemTime, R.id.mTvWorkItemTime).text.toString())
        }
    }

    @Test
    fun emptyListsShowTheirPlaceholders() {
        main = launchMain()
        listOf(R.id.mRlAllNodata, R.id.mRlTodoNodata, R.id.mRlWorkNodata, R.id.mRlFreeNoteNodata).forEach { assertTrue(shown(it)) }
        listOf(R.id.mRcStudy, R.id.mRcTodo, R.id.mRcWork, R.id.mRcFreeNote).forEach { assertFalse(shown(it)) }
    }

    @Test
    fun typeListsShowOnlyTheirTypeNewestFirst() {
        note("T1", TODO, now - 60 * min); note("W1", WORK, now); note("T2", TODO, now + 60 * min)
        note("F1", FREE, now - 30 * min); note("W2", WORK, now - 90 * min)
        main = launchMain()
        listOf(Triple(R.id.mRcTodo, R.id.mRlTodoNodata, listOf("T2", "T1")), Triple(R.id.mRcWork, R.id.mRlWorkNodata, listOf("W1", "W2")),
            Triple(R.id.mRcFreeNote, R.id.mRlFreeNoteNodata, listOf("F1"))).forEachIndexed { i, (rc, empty, expected) ->
            tab(i + 1)
            assertEquals(expected, titles(rc))
            assertTrue(shown(rc) && !shown(empty))
        }
    }

    @Test
    fun tickingTodoStrikesItStoresItAndUpdatesTheOtherList() {
        note("T", TODO, now + 60 * min)
        main = launchMain()
        tab(1); tab(0)
        tap(row(R.id.mRcStudy, 0).findViewById(R.id.mCheckBoxTodo))
        assertTrue(struck(row(R.id.mRcStudy, 0)) && stored()[0].isDone)
        tab(1)
        assertTrue(struck(row(R.id.mRcTodo, 0)))
        tap(row(R.id.mRcTodo, 0).findViewById(R.id.mCheckBoxTodo))
        assertFalse(struck(row(R.id.mRcTodo, 0)) || stored()[0].isDone)
        tab(0)
        assertFalse(struck(row(R.id.mRcStudy, 0)))
    }

    private fun delete(rc: Int, todoLayout: Boolean) {
        val r = row(rc, 0)
        // A 300-pixel swipe to the left comes before tapping the delete icon, whose id depends on
        // the row layout.
        drag(r, -300f, 0f)
        tap(r.findViewById(if (todoLayout) R.id.mIvSwrapDelete else R.id.mIvWorkSwrapDelete))
    }

    /** Each type tab's list and its placeholder, in tab order. */
    private val typeLists = listOf(R.id.mRcTodo to R.id.mRlTodoNodata, R.id.mRcWork to R.id.mRlWorkNodata, R.id.mRcFreeNote to R.id.mRlFreeNoteNodata)

    /**
     * T now, W one minute earlier and F two minutes earlier, so the returned titles are already in
     * newest-first order.
     */
    private fun threeNotes() = listOf("T" to TODO, "W" to WORK, "F" to FREE).mapIndexed { i, (t, type) -> note(t, type, now - i * min).title }

    @Test
    fun deletingFromTypeListRemovesItemAndUpdatesTimeline() {
        val all = threeNotes()
        main = launchMain()
        typeLists.forEachIndexed { n, (rc, empty) ->
                tab(n + 1)
                delete(rc, n == 0)
                assertEquals(all.drop(n + 1), stored().map { it.title })
                assertTrue(list(rc).adapter!!.itemCount == 0 && shown(empty) && !shown(rc))
                assertEquals(2 - n, list(R.id.mRcStudy).adapter!!.itemCount)
            }
    }

    @Test
    fun typeListsWithARecreatedViewFollowDeletionsAgain() {
        threeNotes()
        main = launchMain()
        val children = main.supportFragmentManager.fragments.single().childFragmentManager
        // The home fragment's children after the first are the three type lists; detaching them
        // destroys their views while the timeline deletes T.
        val lists = children.fragments.drop(1)
        lists.forEach { children.beginTransaction().detach(it).commitNow() }
        delete(R.id.mRcStudy, true)
        lists.forEach { children.beginTransaction().attach(it).commitNow() }
        fun counts() = typeLists.map { list(it.first).adapter!!.itemCount }
        assertEquals(listOf(0, 1, 1), counts())
        delete(R.id.mRcStudy, false)
        assertEquals(listOf(0, 0, 1), counts())
    }

    @Test
    fun deletingFromTimelineRemovesItemAndUpdatesItsTypeList() {
        val all = threeNotes()
        main = launchMain()
        typeLists.forEachIndexed { n, (rc, empty) ->
                delete(R.id.mRcStudy, n == 0)
                assertEquals(all.drop(n + 1), stored().map { it.title })
                assertEquals(all.drop(n + 1), titles(R.id.mRcStudy))
                assertTrue(list(rc).adapter!!.itemCount == 0 && shown(empty))
            }
        // With every row gone, the timeline shows its placeholder.
        assertTrue(shown(R.id.mRlAllNodata) && !shown(R.id.mRcStudy))
    }
}
