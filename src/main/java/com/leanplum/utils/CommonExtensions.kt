package com.leanplum.utils

import android.content.Context
import android.content.SharedPreferences

/** The preferences Leanplum keeps its values in. */
fun getLeanplumPrefs(context: Context): SharedPreferences? =
    context.getSharedPreferences("__leanplum__", Context.MODE_PRIVATE)
