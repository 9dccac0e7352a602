/*
 * Maps onboarding state to a paging view state and to navigation triggered by the chosen action.
 * The constructor seeds the state with the page count taken from the pages array and the action
 * NONE. toNavigation turns a SECONDARY or PRIMARY action into navigation that carries the state's
 * origin. toViewState derives from the page index whether moving backward and forward is possible.
 */
package com.cyriro.android.authentication.onboarding;

import checks.Checks;

import kotlin.NoWhenBranchMatchedException;

import onboardingcontent.OnboardingPages;

import onboardingstate.OnboardingAction;
import onboardingstate.OnboardingActions;
import onboardingstate.OnboardingNavigation;
import onboardingstate.OnboardingNoNavigation;
import onboardingstate.OnboardingPage;
import onboardingstate.OnboardingPrimaryNavigation;
import onboardingstate.OnboardingSecondaryNavigation;
import onboardingstate.OnboardingState;
import onboardingstate.OnboardingViewState;

import statemapping.StateMapper;

import viewmodel.StateViewModel;

public final class OnboardingViewModel extends StateViewModel {

    public final StateMapper repository;

    public OnboardingViewModel(StateMapper repository, OnboardingPages pages) {
        this.repository = repository;
        // The pages field is cast to an OnboardingPage array, and only its length is kept in the
        // state.
        setState(new OnboardingState(((OnboardingPage[]) pages.pages).length, 0, 1, OnboardingActions.NONE));
    }

    @Override
    public Object toNavigation(Object state) {
        OnboardingState onboardingState = (OnboardingState) state;
        Checks.checkParameterNotNull(onboardingState, "state");
        OnboardingAction action = onboardingState.action;
        OnboardingNavigation navigation;
        if (Checks.areEqual(action, OnboardingActions.SECONDARY)) {
            navigation = new OnboardingSecondaryNavigation(onboardingState.origin);
        } else if (Checks.areEqual(action, OnboardingActions.PRIMARY)) {
            navigation = new OnboardingPrimaryNavigation(onboardingState.origin);
        } else {
            // Any action other than the three known constants throws NoWhenBranchMatchedException.
            if (!Checks.areEqual(action, OnboardingActions.NONE)) {
                throw new NoWhenBranchMatchedException();
            }
            navigation = OnboardingNoNavigation.INSTANCE;
        }
        return navigation;
    }

    @Override
    public Object toViewState(Object state) {
        OnboardingState onboardingState = (OnboardingState) state;
        Checks.checkParameterNotNull(onboardingState, "state");
        int pageIndex = onboardingState.pageIndex;
        boolean canGoBack = pageIndex > 0;
        // Example: with 3 pages, index 2 gives back true and forward false; with 0 pages both
        // flags are false at index 0.
        boolean canGoForward = pageIndex < onboardingState.pageCount - 1;
        return new OnboardingViewState(canGoBack, canGoForward);
    }
}
