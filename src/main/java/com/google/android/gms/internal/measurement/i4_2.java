package com.google.android.gms.internal.measurement;

/** Holds the Resources (F) and the date formatter (G) that the account texts are read with. */
public final class i4_2 {
    public final Object F;
    public final Object G;

    public i4_2(Object resources, Object dateFormatter) {
        this.F = resources;
        this.G = dateFormatter;
    }
}
