/*
 * Maps the magic-link state to navigation and to a view state. The constructor seeds the state
 * from saved arguments with the idle status. toNavigation moves on only for an authenticated
 * status, which returns to openedFromId or routes by the auth outcome, or for the open-email
 * status. toViewState formats the description with the email and derives the enabled flags and
 * error highlights. It keeps apart the current status, which drives errorStatus, and the state's
 * stored error, which drives the two highlight flags.
 */
package com.cyriro.android.authentication.magiclinksent;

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

import magiclinkstate.MagicLinkAuthenticatedStatus;
import magiclinkstate.MagicLinkChoosePlanNavigation;
import magiclinkstate.MagicLinkEmptyOutcomeNavigation;
import magiclinkstate.MagicLinkError;
import magiclinkstate.MagicLinkErrorStatus;
import magiclinkstate.MagicLinkFinishedNavigation;
import magiclinkstate.MagicLinkIdleStatus;
import magiclinkstate.MagicLinkNavigation;
import magiclinkstate.MagicLinkNoNavigation;
import magiclinkstate.MagicLinkOpenEmailNavigation;
import magiclinkstate.MagicLinkOpenEmailStatus;
import magiclinkstate.MagicLinkPairNavigation;
import magiclinkstate.MagicLinkResendingStatus;
import magiclinkstate.MagicLinkReturnNavigation;
import magiclinkstate.MagicLinkState;
import magiclinkstate.MagicLinkStatus;
import magiclinkstate.MagicLinkSubmittingStatus;
import magiclinkstate.MagicLinkValueNavigation;
import magiclinkstate.MagicLinkViewState;

import provider.ContextProvider;

import viewmodel.StateViewModel;

public final class MagicLinkSentViewModel extends StateViewModel {

    public final ContextProvider contextProvider;
    public final UserDatastore datastore;
    public final Resources resources;

    public MagicLinkSentViewModel(SavedStateHandle savedStateHandle, ContextProvider contextProvider, UserDatastore datastore, Resources resources) {
        Checks.checkParameterNotNull(savedStateHandle, "savedStateHandle");
        Checks.checkParameterNotNull(datastore, "datastore");
        Checks.checkParameterNotNull(resources, "resources");
        this.contextProvider = contextProvider;
        this.datastore = datastore;
        this.resources = resources;

        // Arguments are read as on the login screen: openedFromId only when its key exists, and
        // the email defaulting to the empty string when absent.
        Integer openedFromId = savedStateHandle.contains("openedFromId") ? (Integer) savedStateHandle.get("openedFromId") : null;
        String email = (String) savedStateHandle.get("email");
        String safeEmail = email != null ? email : "";
        setState(new MagicLinkState(openedFromId, safeEmail, "", MagicLinkIdleStatus.INSTANCE, null));

    }

    @Override
    public Object toNavigation(Object state) {
        MagicLinkState magicLinkState = (MagicLinkState) state;
        Checks.checkParameterNotNull(magicLinkState, "state");
        MagicLinkStatus status = magicLinkState.status;
        boolean authenticated = status instanceof MagicLinkAuthenticatedStatus;
        // Every status other than authenticated and open-email yields no navigation, and so does
        // any outcome that matches no branch; unlike the login mapping, an unknown status never
        // throws here.
        MagicLinkNavigation navigation = MagicLinkNoNavigation.INSTANCE;
        if (authenticated) {
            Integer openedFromId = magicLinkState.openedFromId;
            // A non-null openedFromId takes priority, so the outcome is examined only when the id
            // is null.
            if (openedFromId != null) {
                navigation = new MagicLinkReturnNavigation(openedFromId);
            } else {
                AuthOutcome outcome = ((MagicLinkAuthenticatedStatus) status).outcome;
                if (outcome instanceof ValueOutcome) {
                    navigation = new MagicLinkValueNavigation(((ValueOutcome) outcome).value);
                } else if (Checks.areEqual(outcome, EmptyOutcome.INSTANCE)) {
                    navigation = MagicLinkEmptyOutcomeNavigation.INSTANCE;
                } else if (outcome instanceof PairOutcome) {
                    PairOutcome pairOutcome = (PairOutcome) outcome;
                    navigation = new MagicLinkPairNavigation(pairOutcome.first, pairOutcome.second);
                } else if (outcome instanceof PlanOutcome) {
                    // Only the plan value comes from the outcome; the exam data is read from the
                    // datastore each time this branch runs.
                    navigation = new MagicLinkChoosePlanNavigation(new ChoosePlanParams(((PlanOutcome) outcome).planValue, datastore.examData(), true, true, 0));
                } else if (Checks.areEqual(outcome, FinishedOutcome.INSTANCE)) {
                    navigation = MagicLinkFinishedNavigation.INSTANCE;
                }
            }
        } else if (status instanceof MagicLinkOpenEmailStatus) {
            // Open-email navigation carries only the email, not openedFromId.
            navigation = new MagicLinkOpenEmailNavigation(magicLinkState.email);
        }
        return navigation;
    }

    @Override
    public Object toViewState(Object state) {
        Object[] formatArgs = new Object[1];
        MagicLinkState magicLinkState = (MagicLinkState) state;
        Checks.checkParameterNotNull(magicLinkState, "state");
        formatArgs[0] = magicLinkState.email;
        // The email fills the single format argument of the description string, which is looked up
        // through contextProvider's resources.
        String description = contextProvider.resources.getString(R.string.magic_link_sent_descr, formatArgs);
        Checks.checkExpressionNotNull(description, "getString(...)");
        MagicLinkStatus status = magicLinkState.status;
        // Input is locked while submitting and after authentication, but stays editable while
        // resending.
        boolean inputEnabled = !(status instanceof MagicLinkSubmittingStatus) && !(status instanceof MagicLinkAuthenticatedStatus);
        boolean isError = status instanceof MagicLinkErrorStatus;
        MagicLinkError submitReason = null;
        // errorStatus reflects only the current status, whereas the highlight flags below come
        // from the state's stored error field, so they can stay set after the status has moved on.
        MagicLinkErrorStatus errorStatus = isError ? (MagicLinkErrorStatus) status : null;
        MagicLinkErrorStatus lastError = magicLinkState.error;
        MagicLinkError resendReason;
        if (lastError != null) {
            resendReason = lastError.reason;
        } else {
            resendReason = null;
        }
        // Example: a stored reason of INVALID_CODE makes this flag true, while the blank-code flag
        // computed below stays false.
        boolean invalidCodeOrResendError = resendReason == MagicLinkError.INVALID_CODE || resendReason == MagicLinkError.RESEND_EMAIL_CONNECTION;
        MagicLinkResendingStatus resending = MagicLinkResendingStatus.INSTANCE;
        boolean isResending = Checks.areEqual(status, resending);
        if (lastError != null) {
            submitReason = lastError.reason;
        }
        // Both highlight flags read the same stored reason and test disjoint reasons, so at most
        // one of them is true at a time; both are false when no error is stored.
        boolean blankCodeOrSubmitError = submitReason == MagicLinkError.BLANK_CODE || submitReason == MagicLinkError.SUBMIT_CODE_CONNECTION;
        MagicLinkSubmittingStatus submitting = MagicLinkSubmittingStatus.INSTANCE;
        boolean isSubmitting = Checks.areEqual(status, submitting);
        // Buttons are disabled only while resending or submitting; an authenticated status keeps
        // them enabled even though input is locked.
        boolean buttonsEnabled = !Checks.areEqual(status, resending) && !Checks.areEqual(status, submitting);
        return new MagicLinkViewState(description, inputEnabled, errorStatus, invalidCodeOrResendError, isResending, blankCodeOrSubmitError, isSubmitting, buttonsEnabled);
    }
}
