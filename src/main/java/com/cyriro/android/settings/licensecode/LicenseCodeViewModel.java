/*
 * Drives the license-code screen: the constructor seeds a LicenseCodeState from the stored user
 * and any saved license code, and builds stateFlow from the inherited states stream mapped through
 * a LicenseFunction that holds the repository. onStateEvent turns a SUCCESS status into a FINISH
 * effect. buildUiState derives the confirm-button, progress, error and results flags from the same
 * state.
 */
package com.cyriro.android.settings.licensecode;

import android.content.res.Resources;

import androidx.lifecycle.SavedStateHandle;

import com.cyriro.android.api.common.ParseUser;

import userdatastore.UserDatastore;

import java.util.Objects;

import lambdas.LicenseFunction;

import licensestate.LicenseCodeEffect;
import licensestate.LicenseCodeError;
import licensestate.LicenseCodeResult;
import licensestate.LicenseCodeState;
import licensestate.LicenseCodeUiState;

import licensing.LicenseRepository;

import stream.MapOperator;
import stream.SharedState;

import text.StringChecks;

import viewmodel.BaseViewModel;

public final class LicenseCodeViewModel extends BaseViewModel {

    public final LicenseRepository repository;

    public final UserDatastore datastore;


    public final Resources resources;

    public final SharedState stateFlow;


    public LicenseCodeViewModel(LicenseRepository repository, UserDatastore datastore, Resources resources, SavedStateHandle savedStateHandle) {
        super();
        this.repository = repository;
        this.datastore = datastore;
        this.resources = resources;
        // stateFlow is built before the user check, so it exists even if the constructor then
        // throws; distinctUntilChanged and share are applied after the mapping.
        this.stateFlow = new MapOperator(this.states, new LicenseFunction(11, repository), 0).distinctUntilChanged().share();
        ParseUser user = datastore.user;
        if (user == null) {
            throw new IllegalArgumentException("User cannot be null when initializing LicenseCodeViewModel.");
        }
        // A missing saved "LicenseCode" entry becomes an empty string, which buildUiState treats
        // as blank, so the confirm button starts disabled.
        String it = (String) savedStateHandle.get("LicenseCode");
        if (it == null) {
            it = "";
        }
        // Null names also become empty strings and keep the confirm button disabled until they are
        // filled.
        String firstName = user.firstName == null ? "" : user.firstName;
        String lastName = user.lastName == null ? "" : user.lastName;
        setState(new LicenseCodeState(user, firstName, lastName, it, LicenseCodeResult.IDLE));
    }


    @Override
    public final Object onStateEvent(Object o) {
        LicenseCodeState state = (LicenseCodeState) o;
        boolean complete = Objects.equals(state.status, LicenseCodeResult.SUCCESS);
        return complete ? LicenseCodeEffect.FINISH : LicenseCodeEffect.NONE;
    }


    @Override
    public final Object buildUiState(Object o) {
        LicenseCodeState state = (LicenseCodeState) o;
        // Example: first "Ann", last "" and code "X1" gives false; all three non-blank with status
        // IDLE gives true; LOADING always gives false.
        boolean confirmButtonEnabled = (!StringChecks.isBlank(state.firstName) && !StringChecks.isBlank(state.lastName) && !StringChecks.isBlank(state.licenseCode)) && !Objects.equals(state.status, LicenseCodeResult.LOADING);
        boolean buttonProgress = Objects.equals(state.status, LicenseCodeResult.LOADING);
        boolean updateError = state.status instanceof LicenseCodeError;
        LicenseCodeError error = updateError ? (LicenseCodeError) state.status : null;

        // Only a LicenseCodeError status carries a message; any other status, or a null message,
        // yields "".
        String errorMessage = (error != null ? error.message : null);
        if (errorMessage == null) {
            errorMessage = "";
        }
        boolean licenseResultsVisibility = !Objects.equals(state.status, LicenseCodeResult.LOADING);
        return new LicenseCodeUiState(errorMessage, confirmButtonEnabled, buttonProgress, updateError, licenseResultsVisibility);
    }
}
