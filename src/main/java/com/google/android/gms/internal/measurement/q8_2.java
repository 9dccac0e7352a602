package com.google.android.gms.internal.measurement;

/** Holds the Resources that the legacy-purchase texts are read from. */
public final class q8_2 {
    public final Object G;

    public q8_2(Object resources) {
        this.G = resources;
    }
}
