/*
 * Each test stores notes around a fixed instant, opens SearchActivity from the home screen's
 * search button, and types into its field before clicking search. Stored history is read straight
 * from its DAO. Result titles come from the laid-out rows of the result list. Started result
 * screens are launched with follow, unless the test needs to pause and resume one.
 */
package com.minetra.freenote

import android.view.View
import android.widget.TextView
import com.minetra.freenote.constant.AppConstant.Companion.ADD_TYPE_FREE
import com.minetra.freenote.constant.AppConstant.Companion.ADD_TYPE_TODO
import com.minetra.freenote.constant.AppConstant.Companion.ADD_TYPE_WORK
import com.minetra.freenote.db.DBRepository
import com.minetra.freenote.ui.activity.EditWorkActivity
import com.minetra.freenote.ui.activity.SearchActivity
import com.minetra.freenote.ui.activity.SearchResultActivity
import com.minetra.freenote.utils.DateUtil
import kotlinx.android.synthetic.main.activity_edit_work.*
import kotlinx.android.synthetic.main.activity_search.*
import kotlinx.android.synthetic.main.activity_todo.*
import kotlinx.android.synthetic.main.fragment_home.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Search, its history and its results screen, driven from the home screen's search button. */
class SearchTest : AppTest() {
    /**
     * 9:00 on 15 March 2020 in local time, parsed from an unpadded label; h is one hour in
     * milliseconds.
     */
    private val t = DateUtil.string2Long("2020年3月15日9时0分", DateUtil.FORMAT_TYPE_3)
    private val h = 3_600_000L

    private fun openSearch(): SearchActivity {
        val main = launchMain()
        main.mIvSearch.performClick()
        return follow(main, SearchActivity::class.java)
    }

    private fun SearchActivity.search(word: String) {
        mEtSearch.setText(word)
        mTvSearch.performClick()
        idle()
    }

    private fun history() = DBRepository.getDaoSession().searchHistoryBeanDao.loadAll().map { it.content }

    private fun titles(r: SearchResultActivity) = r.mRcTodoResult.let { rv ->
        (0 until rv.childCount).map { i ->
            val row = rv.getChildAt(i)
            (row.findViewById<TextView>(R.id.mTvTodoItemTitle) ?: row.findViewById<TextView>(R.id.mTvWorkItemTitle)).text.toString()
        }
    }

    @Test
    fun searchStoresWordOnceAndListsMatchingTitlesOldestFirst() {
        note("buy milk", ADD_TYPE_TODO, t + 2 * h)
        note("milk tea", ADD_TYPE_WORK, t, "c")
        note("free milk", ADD_TYPE_FREE, t + 3 * h)
        note("bread", ADD_TYPE_TODO, t + h)
        val search = openSearch()
        // Surrounding spaces are trimmed, a repeated word is stored only once, and the field is
        // emptied after each search.
        search.search(" milk ")
        search.search("milk")
        assertEquals(listOf("milk"), history())
        assertEquals("", search.mEtSearch.text.toString())
        val result = follow(search, SearchResultActivity::class.java)
        // Matches of every type appear, oldest first: milk tea at t, buy milk at t+2h, free milk
        // at t+3h; bread never matches.
        assertEquals(listOf("milk tea", "buy milk", "free milk"), titles(result))
        assertEquals(View.INVISIBLE, result.mRlTodoNoSearch.visibility)
        search.search("tofu")
        val none = follow(search, SearchResultActivity::class.java)
        // No match shows the placeholder and hides the list.
        assertEquals(View.VISIBLE, none.mRlTodoNoSearch.visibility)
        assertEquals(View.INVISIBLE, none.mRcTodoResult.visibility)
    }

    @Test
    fun emptySearchWordIsRefusedWithToast() {
        val search = openSearch()
        search.search("  ")
        // A whitespace-only word shows a toast, starts nothing and stores no history.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(search).nextStartedActivity)
        assertEquals(emptyList<String>(), history())
    }

    @Test
    fun historyTagsSearchAgainAndClearButtonsEmptyHistoryAndField() {
        note("cold milk", ADD_TYPE_TODO, t)
        note("green tea", ADD_TYPE_WORK, t + h, "c")
        val search = openSearch()
        val tags = search.mFlowlayout
        // With no history, the empty-history placeholder is shown.
        assertEquals(View.VISIBLE, search.mRlNoSearch.visibility)
        search.search("milk")
        search.search("tea")
        // Tags appear in search order and the placeholder hides.
        assertEquals(listOf("milk", "tea"), (0 until tags.childCount).map { (tags.getChildAt(it) as TextView).text.toString() })
        assertEquals(View.INVISIBLE, search.mRlNoSearch.visibility)
        // Tapping the second tag searches "tea" again, which matches only the work note.
        tags.getChildAt(1).performClick()
        assertEquals(listOf("green tea"), titles(follow(search, SearchResultActivity::class.java)))

        search.mEtSearch.setText("x")
        // The clear-field icon shows once the field has text; clicking it empties the field and
        // hides the icon.
        assertEquals(View.VISIBLE, search.mIvDeleteSearch.visibility)
        search.mIvDeleteSearch.performClick()
        assertEquals("", search.mEtSearch.text.toString())
        assertEquals(View.INVISIBLE, search.mIvDeleteSearch.visibility)

        // The clear-history icon empties the stored history and the tags and brings back the
        // placeholder.
        search.mIvDelete.performClick()
        assertEquals(emptyList<String>(), history())
        assertEquals(0, tags.childCount)
        assertEquals(View.VISIBLE, search.mRlNoSearch.visibility)
    }

    @Test
    fun resultScreenSearchBarReturnsToSearchBackClosesAndResumeReloads() {
        note("milk a", ADD_TYPE_TODO, t)
        note("milk b", ADD_TYPE_WORK, t + h, "c")
        val search = openSearch()
        search.search("milk")
        val first = follow(search, SearchResultActivity::class.java)
        // The result screen's search bar starts SearchActivity and finishes the result screen.
        first.mRlSearchTodo.performClick()
        follow(first, SearchActivity::class.java)
        assertTrue(first.isFinishing)

        search.search("milk")
        // Built by hand from the next started intent so it can be paused and resumed; it is closed
        // at the end.
        val screen = Robolectric.buildActivity(SearchResultActivity::class.java, shadowOf(search).nextStartedActivity).setup()
        idle()
        val result = screen.get()
        // Row 1 is milk b, the work note at t+h, so the work editor opens.
        tap(result.mRcTodoResult.getChildAt(1))
        val edit = follow(result, EditWorkActivity::class.java)
        screen.pause()
        edit.mEtWorkTitle.setText("oat b")
        edit.mTvWorkSend.performClick()
        // The renamed note no longer matches, so resuming reloads the results down to milk a.
        screen.resume()
        idle()
        assertEquals(listOf("milk a"), titles(result))
        // The back arrow finishes the result screen.
        result.mTvBackTodo.performClick()
        assertTrue(result.isFinishing)
        screen.close()
    }
}
