/*
 * Maps account-creation state to UI state and one-off effects. The state holds the entered email
 * and a status that starts Idle. toEffect inspects the status: an authentication result becomes
 * cancel, error, choose-plan or home navigation, and an existing-account status becomes a sign-in
 * redirect carrying the email. toUiState exposes any Failure and a loading flag.
 */
package com.cyriro.android.authentication.createaccount;

import android.content.res.Resources;

import com.cyriro.android.chooseplan.common.ChoosePlanParams;

import java.util.Objects;

import userdatastore.OnboardingStore;
import userdatastore.UserDatastore;

import accountsettings.AccountRepository;

import authresult.AuthError;
import authresult.AuthResult;
import authresult.AuthSuccess;
import authresult.Cancelled;
import authresult.Unknown;

import createaccountstate.CancelledEffect;
import createaccountstate.CreateAccountEffect;
import createaccountstate.CreateAccountState;
import createaccountstate.CreateAccountStatus;
import createaccountstate.CreateAccountUiState;
import createaccountstate.ExistingAccount;
import createaccountstate.Failure;
import createaccountstate.Idle;
import createaccountstate.Loading;
import createaccountstate.NavigateToChoosePlan;
import createaccountstate.NavigateToHome;
import createaccountstate.NavigateToSignIn;
import createaccountstate.NoEffect;
import createaccountstate.Result;
import createaccountstate.ShowError;

import effectviewmodel.StateViewModel;

public final class CreateAccountViewModel extends StateViewModel {
    public final AccountRepository accountRepository;
    public final UserDatastore datastore;
    public final OnboardingStore onboardingStore;
    public final Resources resources;

    public CreateAccountViewModel(AccountRepository accountRepository, UserDatastore datastore,
            OnboardingStore onboardingStore, Resources resources) {
        super();
        this.accountRepository = accountRepository;
        this.datastore = datastore;
        this.onboardingStore = onboardingStore;
        this.resources = resources;
        // Starts with an empty email and the Idle status.
        setState(new CreateAccountState("", Idle.INSTANCE));
    }

    @Override
    public final Object toEffect(Object o) {
        CreateAccountState state = (CreateAccountState) o;
        CreateAccountStatus status = state.status;
        boolean isResult = status instanceof Result;
        // The default NoEffect covers every status other than Result or ExistingAccount, and any
        // AuthResult that matches none of the four branches.
        CreateAccountEffect effect = NoEffect.INSTANCE;
        if (isResult) {
            AuthResult result = ((Result) status).result;
            // Cancelled and Unknown are compared by equality with their singletons, while error
            // and success are matched by type because they carry data.
            if (Objects.equals(result, Cancelled.INSTANCE)) {
                effect = CancelledEffect.INSTANCE;
            } else if (result instanceof AuthError) {
                AuthError error = (AuthError) result;
                effect = new ShowError(error.message, error.analyticsError);
            } else if (result instanceof AuthSuccess) {
                // Only the annual-renewal choice comes from the result; the exam data is read from
                // the datastore, and the trailing true, true, 0 are fixed.
                effect = new NavigateToChoosePlan(
                        new ChoosePlanParams(((AuthSuccess) result).renewsAnnually, datastore.examData(), true, true, 0));
            } else if (Objects.equals(result, Unknown.INSTANCE)) {
                effect = NavigateToHome.INSTANCE;
            }
        } else if (Objects.equals(status, ExistingAccount.INSTANCE)) {
            // An existing account sends the user to sign-in with the email they already entered.
            effect = new NavigateToSignIn(state.email);
        }
        return effect;
    }

    @Override
    public final Object toUiState(Object o) {
        CreateAccountState state = (CreateAccountState) o;
        CreateAccountStatus status = state.status;
        // Only a Failure status is passed through; every other status becomes null.
        Failure failure = status instanceof Failure ? (Failure) status : null;
        boolean isLoading = status instanceof Loading;
        // The third argument is the inverse of loading, so it is true in every status except
        // Loading.
        return new CreateAccountUiState(failure, isLoading, !isLoading);
    }
}
