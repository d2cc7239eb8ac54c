// Stand-in for the Anko library's support-v4 Fragment.startActivity
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.support.v4.app.Fragment
import org.jetbrains.anko.startActivity

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, String>) =
    activity!!.startActivity<T>(*params)
