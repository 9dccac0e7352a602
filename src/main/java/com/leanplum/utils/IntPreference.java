/*
 * Property delegate that stores an int under a fixed key in the SharedPreferences returned for the
 * Leanplum context. Reads fall back to the default when the Leanplum context or the preferences
 * are null, and writes are skipped without error in those same cases. The untyped Object overrides
 * cast their arguments and forward to the typed getValue/setValue pair. Writes use apply, so they
 * reach disk asynchronously.
 */
package com.leanplum.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.leanplum.Leanplum;

import kotlin.properties.ReadWriteProperty;

import kotlin.reflect.KProperty;

public final class IntPreference implements ReadWriteProperty<Object, Object> {
    private final String key;
    private final int defaultValue;

    @Override
    public Object getValue(Object thisRef, @Nullable KProperty<?> property) {
        return getValue((Void) thisRef, property);
    }

    @Override
    public void setValue(Object thisRef, @Nullable KProperty<?> property, Object value) {
        // The value is unboxed through Number, so a null value throws NullPointerException and a
        // non-numeric value throws ClassCastException.
        setValue((Void) thisRef, property, ((Number) value).intValue());
    }

    public Integer getValue(Void thisRef, KProperty<?> property) {
        Context context = Leanplum.getContext();
        if (context != null) {
            SharedPreferences prefs = CommonExtensionsKt.getLeanplumPrefs(context);
            if (prefs != null) {
                // If a non-int value is stored under the key, getInt throws ClassCastException
                // instead of returning the default.
                return prefs.getInt(key, defaultValue);
            }
        }
        return defaultValue;
    }

    public void setValue(Void thisRef, KProperty<?> property, int value) {
        Context context = Leanplum.getContext();
        if (context != null) {
            SharedPreferences prefs = CommonExtensionsKt.getLeanplumPrefs(context);
            if (prefs != null) {
                prefs.edit().putInt(key, value).apply();
            }
        }
    }

    public IntPreference(String key, int defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
