/*
 * Keeps activities on a single shared stack and finishes one on request, removing it from the
 * stack first.
 */
package com.minetra.freenote.utils

import android.app.Activity
import java.util.Stack

class AppManager private constructor() {
    private val stack = Stack<Activity>()

    fun addActivity(activity: Activity) {
        stack.add(activity)
    }

    fun finishActivity(activity: Activity) {
        stack.remove(activity)
        // The isFinishing check means an activity already finishing is not finished a second time.
        if (!activity.isFinishing) activity.finish()
    }

    companion object {
        /**
         * The single instance is created when the companion object loads and is returned by every
         * getInstance call.
         */
        private val instance = AppManager()
        fun getInstance() = instance
    }
}
