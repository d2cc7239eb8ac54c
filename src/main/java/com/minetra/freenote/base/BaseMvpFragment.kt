/*
 * Fragment version of the MVP base. onCreateView inflates the layout named by getContentViewId,
 * then creates the progress dialog and calls initPresenter. The dialog follows the view lifecycle:
 * a new one is built for each view, and it is dismissed in onDestroyView.
 */
package com.minetra.freenote.base

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseMvpFragment<T : BasePresenter<*>> : BaseFragment(), BaseView {
    lateinit var mPresenter: T//持有对应的Presenter对象

    lateinit var mProgressDialog: ProgressDialog
    override fun showLoading() {
        mProgressDialog.show()
    }

    override fun hideLoading() {
        mProgressDialog.hide()
    }

    /**
     * Only hides the dialog; the message text is not shown here.
     */
    override fun onError(text: String) {
        mProgressDialog.hide()
    }

    abstract fun initPresenter()

    override fun onDestroyView() {
        mProgressDialog.dismiss()
        super.onDestroyView()
    }

    // 布局文件ID
    abstract fun getContentViewId(): Int

    lateinit var mRootView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        mRootView = inflater.inflate(getContentViewId(), container, false)
        if (mRootView != null) {
            // Uses the host activity, which is attached by the time onCreateView runs.
            mProgressDialog = ProgressDialog(activity)
            initPresenter()
        }
        return mRootView
    }
}
