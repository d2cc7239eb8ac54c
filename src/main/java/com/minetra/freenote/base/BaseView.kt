/*
 * Callbacks that presenters use to toggle loading UI and report errors.
 */
package com.minetra.freenote.base

interface BaseView {
    fun showLoading()
    fun hideLoading()
    fun onError(text: String)
}
