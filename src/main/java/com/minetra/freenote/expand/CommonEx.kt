package com.minetra.freenote.expand

import android.view.View

/**
 * Listener
 *
 * @param method 事件
 */
fun View.onClick(method: () -> Unit) = apply { setOnClickListener { method() } }
