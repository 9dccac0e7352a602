package com.cyriro.android.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.motion.widget.MotionLayout

/** The stats screen's MotionLayout. */
class StateSavingMotionLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : MotionLayout(context, attrs)
