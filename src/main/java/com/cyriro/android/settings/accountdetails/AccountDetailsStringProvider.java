/*
 * Bundles a Resources and a DateTimeFormatter, both set once in the constructor; it formats
 * nothing itself and leaves callers to read both fields.
 */
package com.cyriro.android.settings.accountdetails;

import android.content.res.Resources;

import java.time.format.DateTimeFormatter;

/** Holds the Resources and the date formatter that the account texts are read with. */
public final class AccountDetailsStringProvider {
    public final Resources resources;
    public final DateTimeFormatter dateFormatter;

    public AccountDetailsStringProvider(Resources resources, DateTimeFormatter dateFormatter) {
        this.resources = resources;
        this.dateFormatter = dateFormatter;
    }
}
