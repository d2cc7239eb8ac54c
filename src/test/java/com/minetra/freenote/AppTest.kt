package com.minetra.freenote

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.minetra.freenote.bean.TodoBean
import com.minetra.freenote.constant.AppConstant
import com.minetra.freenote.db.DBRepository
import com.minetra.freenote.ui.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** Base of the app's tests: launches screens as the app does and acts on them as a user. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppTest {
    private val screens = mutableListOf<ActivityController<*>>()

    @After
    fun closeScreens() {
        screens.asReversed().forEach { it.close() }
        AppConstant.IS_UPDATE = false
        AppConstant.IS_UPDATE_TYPE = AppConstant.UPDATE_TYPE_NONE
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T {
        val screen = Robolectric.buildActivity(type, intent).setup()
        screens += screen
        idle()
        return screen.get()
    }

    /** The launcher's start, with the storage permission granted beforehand. */
    fun launchMain(): MainActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return launch(MainActivity::class.java)
    }

    /** Launches, through the intent that [from] built, the screen that it started last. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return launch(type, intent)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Stores a note as the add screens do. */
    fun note(title: String, type: String, time: Long, content: String? = null): TodoBean {
        val bean = TodoBean()
        bean.title = title
        bean.type = type
        bean.time = time
        bean.content = content
        DBRepository.getDaoSession().insert(bean)
        return bean
    }

    /** The rows as the database holds them, past the session's cache. */
    fun stored() = DBRepository.getDaoSession().apply { clear() }.todoBeanDao.loadAll()

    /** A finger put on the middle of [view], moved slowly by (dx, dy) and lifted. */
    fun drag(view: View, dx: Float, dy: Float) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val start = SystemClock.uptimeMillis()
        fun send(action: Int, step: Int) {
            val event = MotionEvent.obtain(start, start + step * 100L, action, x + dx * step / 10, y + dy * step / 10, 0)
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
        send(MotionEvent.ACTION_DOWN, 0)
        if (dx != 0f || dy != 0f) (1..10).forEach { send(MotionEvent.ACTION_MOVE, it) }
        send(MotionEvent.ACTION_UP, 10)
        idle()
    }

    fun tap(view: View) = drag(view, 0f, 0f)
}
