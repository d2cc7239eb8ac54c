/*
 * Wraps a string in a SpannableString with a strikethrough over its whole length.
 */
package com.minetra.freenote.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan

object TextSpanUtil {
    fun getToSpan(text: String) = SpannableString(text).apply {
        setSpan(StrikethroughSpan(), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
