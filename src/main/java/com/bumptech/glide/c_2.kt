package com.bumptech.glide

import android.view.View
import com.jakewharton.rxbinding4.view.clicks

/** View event streams. */
object c_2 {
    /** The view's clicks. */
    @JvmStatic
    fun i(view: View): Yb.e_2<Unit> = Yb.e_2(view.clicks())
}
