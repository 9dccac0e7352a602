/*
 * Checks that AnnouncementViewModel turns page state into UI state. The page counter is one-based,
 * with a separate accessibility wording. Back is off on the first page and forward is off on the
 * last.
 */
package com.cyriro.android.announcement

import org.robolectric.RuntimeEnvironment
import android.content.Context
import analyticsservice.Analytics
import announcementstate.AnnouncementResources
import announcementstate.AnnouncementState
import announcementstate.AnnouncementUiState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnnouncementViewModelTest {
    private val viewModel = AnnouncementViewModel(
        AnnouncementResources(RuntimeEnvironment.getApplication().resources), Analytics())

    @Test
    fun pagesShowOneBasedCountAndControls() {
        val first = viewModel.toUiState(viewModel.currentState()) as AnnouncementUiState
        assertEquals("1 / 5", first.pageText.displayText)
        assertEquals("Page 1 of 5", first.pageText.accessibilityText)
        assertEquals(false, first.canGoBack)
        assertEquals(true, first.canGoForward)
        // Index 4 is the last of five pages, so it shows "5 / 5" and can only go back.
        val last = viewModel.toUiState(AnnouncementState(4, 0)) as AnnouncementUiState
        assertEquals("5 / 5", last.pageText.displayText)
        assertEquals(true, last.canGoBack)
        assertEquals(false, last.canGoForward)
    }
}
