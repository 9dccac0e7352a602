/*
 * Tests OnboardingViewModel: the page count, current index, an extra value and a pending action
 * give back/forward availability and navigation.
 */
package com.cyriro.android.authentication.onboarding

import onboardingcontent.OnboardingPages
import onboardingstate.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import statemapping.StateMapper

@RunWith(RobolectricTestRunner::class)
class OnboardingViewModelTest {
    /**
     * Three default pages, so the initial state reports a count of 3.
     */
    private val vm = OnboardingViewModel(StateMapper(), OnboardingPages(Array(3) { OnboardingPage() }))

    @Test
    fun pagesGiveBackAndForwardAndActionsNavigate() {
        assertEquals(OnboardingState(3, 0, 1, OnboardingActions.NONE), vm.currentState())
        assertEquals(OnboardingViewState(false, true), vm.toViewState(vm.currentState()))
        // On the last of three pages only back is available; with a single page neither is.
        assertEquals(OnboardingViewState(true, false), vm.toViewState(OnboardingState(3, 2, 1, OnboardingActions.NONE)))
        assertEquals(OnboardingViewState(false, false), vm.toViewState(OnboardingState(1, 0, 1, OnboardingActions.NONE)))
        assertEquals(OnboardingNoNavigation, vm.toNavigation(vm.currentState()))
        // The pending action picks primary or secondary navigation, and the third state value (2)
        // is passed through.
        assertEquals(OnboardingPrimaryNavigation(2), vm.toNavigation(OnboardingState(3, 1, 2, OnboardingActions.PRIMARY)))
        assertEquals(OnboardingSecondaryNavigation(2), vm.toNavigation(OnboardingState(3, 1, 2, OnboardingActions.SECONDARY)))
    }
}
