/*
 * Activities that extend this class register with AppManager in onCreate and are handed to its
 * finishActivity in onDestroy, after the superclass call.
 */
package com.minetra.freenote.base

import android.os.Bundle
import com.minetra.freenote.utils.AppManager
import com.trello.rxlifecycle.components.support.RxAppCompatActivity

open class BaseActivity : RxAppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.getInstance().addActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.getInstance().finishActivity(this)
    }
}
