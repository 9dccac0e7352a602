/*
 * Holds the login screen's state and turns it into two outputs: a navigation target and a view
 * state. The constructor seeds the state from saved arguments, with the mode MAGIC_EMAIL and the
 * idle status. toNavigation and toViewState each read only the state passed in, plus the
 * datastore's exam data when a plan outcome has to be forwarded. Navigation happens only once the
 * status is authenticated or link-sent. The view state picks button texts by the mode's ordinal
 * and disables input while loading.
 */
package com.cyriro.android.authentication.login;

import android.content.res.Resources;

import androidx.lifecycle.SavedStateHandle;

import authoutcome.AuthOutcome;
import authoutcome.EmptyOutcome;
import authoutcome.FinishedOutcome;
import authoutcome.PairOutcome;
import authoutcome.PlanOutcome;
import authoutcome.ValueOutcome;

import checks.Checks;

import com.cyriro.android.chooseplan.common.ChoosePlanParams;
import com.cyriro.android.itcybersecurity.R;

import userdatastore.UserDatastore;

import kotlin.NoWhenBranchMatchedException;

import loginstate.LoginAuthenticatedStatus;
import loginstate.LoginChoosePlanNavigation;
import loginstate.LoginErrorStatus;
import loginstate.LoginIdleStatus;
import loginstate.LoginLinkSentStatus;
import loginstate.LoginLoadingStatus;
import loginstate.LoginMagicLinkNavigation;
import loginstate.LoginMode;
import loginstate.LoginNavigation;
import loginstate.LoginPairNavigation;
import loginstate.LoginReturnNavigation;
import loginstate.LoginSimpleNavigation;
import loginstate.LoginState;
import loginstate.LoginStatus;
import loginstate.LoginValueNavigation;
import loginstate.LoginViewState;

import statemapping.StateMapper;

import viewmodel.StateViewModel;

public final class LoginViewModel extends StateViewModel {

    public final StateMapper repository;
    public final UserDatastore datastore;
    public final Resources resources;

    public LoginViewModel(SavedStateHandle savedStateHandle, StateMapper repository, UserDatastore datastore, Resources resources) {
        Checks.checkParameterNotNull(savedStateHandle, "savedStateHandle");
        Checks.checkParameterNotNull(datastore, "datastore");
        Checks.checkParameterNotNull(resources, "resources");
        this.repository = repository;
        this.datastore = datastore;
        this.resources = resources;

        // openedFromId is read only when the key exists, so it stays null when the key is absent;
        // toNavigation treats a null id as "route by the auth outcome" rather than "return to that
        // id".
        Integer openedFromId = savedStateHandle.contains("openedFromId") ? (Integer) savedStateHandle.get("openedFromId") : null;
        String email = (String) savedStateHandle.get("email");
        // A missing email becomes the empty string, so the state never holds a null email; the
        // third field also starts empty.
        String safeEmail = email != null ? email : "";
        setState(new LoginState(openedFromId, safeEmail, "", LoginMode.MAGIC_EMAIL, LoginIdleStatus.INSTANCE, false));
    }

    @Override
    public Object toNavigation(Object state) {
        LoginState loginState = (LoginState) state;
        Checks.checkParameterNotNull(loginState, "state");
        LoginIdleStatus idle = LoginIdleStatus.INSTANCE;
        LoginStatus status = loginState.status;
        // idle, loading and error states never navigate
        boolean noNavigation = !(Checks.areEqual(status, idle) ? true : Checks.areEqual(status, LoginLoadingStatus.INSTANCE)) ? status instanceof LoginErrorStatus : true;
        // NONE is the default, so an authenticated outcome that matches none of the branches below
        // also yields no navigation.
        LoginNavigation navigation = LoginSimpleNavigation.NONE;
        if (!noNavigation) {
            boolean authenticated = status instanceof LoginAuthenticatedStatus;
            Integer openedFromId = loginState.openedFromId;
            if (authenticated) {
                // A non-null openedFromId takes priority over the outcome: the result is a return
                // to that id, whatever the outcome is.
                if (openedFromId != null) {
                    navigation = new LoginReturnNavigation(openedFromId);
                } else {
                    AuthOutcome outcome = ((LoginAuthenticatedStatus) status).outcome;
                    if (outcome instanceof ValueOutcome) {
                        navigation = new LoginValueNavigation(((ValueOutcome) outcome).value);
                    } else if (Checks.areEqual(outcome, EmptyOutcome.INSTANCE)) {
                        navigation = LoginSimpleNavigation.EMPTY_OUTCOME;
                    } else if (outcome instanceof PairOutcome) {
                        PairOutcome pairOutcome = (PairOutcome) outcome;
                        navigation = new LoginPairNavigation(pairOutcome.first, pairOutcome.second);
                    } else if (outcome instanceof PlanOutcome) {
                        // Only the plan value comes from the outcome, and the exam is the
                        // user's; the remaining ChoosePlanParams arguments are fixed.
                        navigation = new LoginChoosePlanNavigation(new ChoosePlanParams(((PlanOutcome) outcome).planValue, datastore.examData(), true, true, 0));
                    } else if (Checks.areEqual(outcome, FinishedOutcome.INSTANCE)) {
                        navigation = LoginSimpleNavigation.FINISHED;
                    }
                }
            } else {
                // Once idle, loading, error and authenticated are excluded, the only status
                // accepted is link-sent; any other LoginStatus subtype throws
                // NoWhenBranchMatchedException.
                if (!Checks.areEqual(status, LoginLinkSentStatus.INSTANCE)) {
                    throw new NoWhenBranchMatchedException();
                }
                // The email and openedFromId are passed on unchanged, including an empty email or
                // a null id.
                navigation = new LoginMagicLinkNavigation(loginState.email, openedFromId);
            }
        }
        return navigation;
    }

    @Override
    public Object toViewState(Object state) {
        LoginState loginState = (LoginState) state;
        Checks.checkParameterNotNull(loginState, "state");
        int ordinal = loginState.mode.ordinal();
        boolean passwordMode = true;
        int switchModeText;
        int submitText;
        int imeAction;
        // Only ordinals 0 and 1 are handled, and any further mode constant throws. Ordinal 0
        // selects password mode with the sign-in texts and IME action 5. Ordinal 1 selects the
        // link texts with IME action 6.
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchMatchedException();
            }
            passwordMode = false;
            switchModeText = R.string.login_use_password;
            submitText = R.string.login_send_me_a_link;
            imeAction = 6;
        } else {
            switchModeText = R.string.login_nevermind_send_link;
            submitText = R.string.login_sign_in;
            imeAction = 5;
        }
        LoginStatus status = loginState.status;
        boolean loading = status instanceof LoginLoadingStatus;
        // Input is enabled exactly when the status is not loading, so the loading status disables
        // the controls and every other status leaves them on.
        boolean enabled = !loading;
        // The error is forwarded only while the status is an error; every other status gives null,
        // so the view state never carries an earlier error.
        LoginErrorStatus error = status instanceof LoginErrorStatus ? (LoginErrorStatus) status : null;
        return new LoginViewState(passwordMode, switchModeText, submitText, loading, enabled, imeAction, error);
    }
}
