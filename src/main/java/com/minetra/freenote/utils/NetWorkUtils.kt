/*
 * Reports whether the active network is connected; no active network counts as false.
 */
package com.minetra.freenote.utils

import android.content.Context
import android.net.ConnectivityManager

object NetWorkUtils {
    fun isNetWorkAvailable(context: Context) =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}
