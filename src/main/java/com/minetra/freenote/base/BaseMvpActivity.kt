/*
 * Activity base that pairs a presenter with a progress dialog. onCreate builds the dialog before
 * it calls initPresenter, where subclasses assign mPresenter.
 */
package com.minetra.freenote.base

import android.app.ProgressDialog
import android.os.Bundle

abstract class BaseMvpActivity<T : BasePresenter<*>> : BaseActivity(), BaseView {
    lateinit var mPresenter: T//持有对应的Presenter对象
    lateinit var mProgressDialog: ProgressDialog

    override fun showLoading() {
        mProgressDialog.show()
    }

    override fun hideLoading() {
        mProgressDialog.hide()
    }

    override fun onError(text: String) {
        mProgressDialog.hide()
    }

    abstract fun initPresenter()

    override fun onDestroy() {
        // The dialog is dismissed before super.onDestroy so that its window does not outlive the
        // activity.
        mProgressDialog.dismiss()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mProgressDialog = ProgressDialog(this)
        initPresenter()

    }
}
