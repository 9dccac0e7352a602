/*
 * Derives the announcement pager's display state from the current zero-based page index: a "page /
 * 5" label paired with a formatted resource string, plus two flags saying whether a page exists
 * before and after the current one. toEffect always returns Unit, so no state change produces a
 * one-off effect.
 */
package com.cyriro.android.announcement;

import com.cyriro.android.itcybersecurity.R;
import com.cyriro.android.util.AccessibleText;

import analyticsservice.Analytics;

import announcementstate.AnnouncementResources;
import announcementstate.AnnouncementState;
import announcementstate.AnnouncementUiState;

import effectviewmodel.StateViewModel;

import kotlin.Unit;

public final class AnnouncementViewModel extends StateViewModel {
    public final AnnouncementResources resources;
    public final Analytics analytics;

    public AnnouncementViewModel(AnnouncementResources resources, Analytics analytics) {
        super();
        this.resources = resources;
        this.analytics = analytics;
        setState(new AnnouncementState(0, 1));
    }

    @Override
    public final Object toEffect(Object o) {
        return Unit.INSTANCE;
    }

    @Override
    public final Object toUiState(Object o) {
        AnnouncementState state = (AnnouncementState) o;
        AnnouncementResources resources = this.resources;
        int currentPage = state.currentPage;
        // Example: currentPage 2 gives page 3, the label "3 / 5", and the resource string
        // formatted with 3 and 5 as its second part.
        int page = currentPage + 1;
        String string = resources.resources.getString(R.string.announcement_page_of, new Object[]{page, 5});
        AccessibleText text = new AccessibleText(page + " / 5", string);
        // Pages are fixed at indexes 0 to 4, so the first flag is false only on the first page and
        // the second only on the last.
        return new AnnouncementUiState(text, currentPage > 0, currentPage < 4);
    }
}
