/*
 * Empty common parent for fragments, extending the support-library Fragment.
 */
package com.minetra.freenote.base

import android.support.v4.app.Fragment

open class BaseFragment : Fragment() {

}
