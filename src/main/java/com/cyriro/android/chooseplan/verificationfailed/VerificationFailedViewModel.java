/*
 * Builds the view model for the verification-failed screen. The constructor reads the required
 * params from the saved state and seeds an idle state. The two overrides turn each state into a
 * busy flag for the view and into a DONE or NONE effect. Both mapping methods cast their argument
 * to VerificationFailedState, so any other state type fails with ClassCastException.
 */
package com.cyriro.android.chooseplan.verificationfailed;

import androidx.lifecycle.SavedStateHandle;

import analyticsservice.Analytics;

import java.util.Objects;

import userdatastore.UserDatastore;

import accountsettings.VerificationFailedStateHelper;

import effectviewmodel.BaseViewModel;

import chooseplaneffect.BusyStatus;
import chooseplaneffect.DoneStatus;
import chooseplaneffect.IdleStatus;
import chooseplaneffect.VerificationStatus;
import chooseplaneffect.WaitingStatus;

import verificationfailedstate.VerificationFailedEffect;
import verificationfailedstate.VerificationFailedState;
import verificationfailedstate.VerificationFailedViewState;

public final class VerificationFailedViewModel extends BaseViewModel {
    public final VerificationFailedStateHelper stateHelper;
    public final UserDatastore datastore;
    public final Analytics analytics;

    public VerificationFailedViewModel(SavedStateHandle savedStateHandle, VerificationFailedStateHelper stateHelper, UserDatastore datastore, Analytics analytics) {
        this.stateHelper = stateHelper;
        this.datastore = datastore;
        this.analytics = analytics;

        // The "Params" key must hold VerificationFailedParams. Missing params fail construction at
        // once, so no state is ever built without them.
        VerificationFailedParams params = savedStateHandle.get("Params");
        if (params == null) {
            throw new IllegalArgumentException("VerificationFailedParams is required to show the Verification Failed Screen");
        }
        setState(new VerificationFailedState(params, IdleStatus.INSTANCE));
    }

    @Override
    public final Object mapViewState(Object state) {
        VerificationFailedState verificationState = (VerificationFailedState) state;
        VerificationStatus status = verificationState.status;
        // Busy covers both BusyStatus and WaitingStatus; any other status, such as IdleStatus or
        // DoneStatus, yields a view state with isBusy false.
        boolean isBusy = Objects.equals(status, BusyStatus.INSTANCE) || Objects.equals(status, WaitingStatus.INSTANCE);
        return new VerificationFailedViewState(isBusy);
    }

    @Override
    public final Object mapEffect(Object state) {
        VerificationFailedState verificationState = (VerificationFailedState) state;
        // Only DoneStatus produces the DONE effect; every other status maps to NONE.
        if (Objects.equals(verificationState.status, DoneStatus.INSTANCE)) {
            return VerificationFailedEffect.DONE;
        }
        return VerificationFailedEffect.NONE;
    }
}
