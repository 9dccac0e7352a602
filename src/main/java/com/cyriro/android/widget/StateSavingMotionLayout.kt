package com.cyriro.android.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintSet

/** A MotionLayout whose constraint sets are looked up by id. */
class StateSavingMotionLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : MotionLayout(context, attrs) {
    /** The constraint set with the id, or null when the layout has no scene holding it. */
    fun w(id: Int): ConstraintSet? = getConstraintSet(id)
}
