/*
 * Carries a Resources reference that is set once in the constructor and never changed; the class
 * reads nothing itself.
 */
package com.cyriro.android.authentication.legacypurchase;

import android.content.res.Resources;

/** Holds the Resources that the legacy-purchase texts are read from. */
public final class LegacyPurchaseResourceHolder {
    public final Resources resources;

    public LegacyPurchaseResourceHolder(Resources resources) {
        this.resources = resources;
    }
}
