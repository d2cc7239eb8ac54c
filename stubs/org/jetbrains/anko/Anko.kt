// Stand-in for the Anko library's Context.startActivity and the View/TextView/ImageView color and image properties
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * Takes only String extras, while Anko's own startActivity accepts values of any type.
 */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, String>) {
    val intent = Intent(this, T::class.java)
    for ((k, v) in params) intent.putExtra(k, v)
    startActivity(intent)
}

var View.backgroundColor: Int
    get() = throw UnsupportedOperationException("write-only")
    set(v) = setBackgroundColor(v)

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)

var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException("write-only")
    set(v) = setImageResource(v)
