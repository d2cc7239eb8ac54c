/*
 * Shows a short toast with the given text.
 */
package com.minetra.freenote.utils

import android.content.Context
import android.widget.Toast

object ToastUtil {
    fun toast(context: Context, text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
