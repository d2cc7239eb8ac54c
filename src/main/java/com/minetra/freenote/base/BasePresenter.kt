/*
 * Presenter base with a lateinit view and context, both needed before checkNetWork, which reports
 * "网络不可用" through mView.onError and returns false.
 */
package com.minetra.freenote.base

import android.content.Context
import com.minetra.freenote.utils.NetWorkUtils

open class BasePresenter<T : BaseView> {
    lateinit var mView: T
    lateinit var mContext: Context

    fun checkNetWork(): Boolean {
        if (NetWorkUtils.isNetWorkAvailable(mContext)) {
            return true
        } else {
            mView.onError("网络不可用")
            return false
        }
    }
}
