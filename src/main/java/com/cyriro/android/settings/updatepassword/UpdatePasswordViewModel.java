/*
 * Holds the update-password screen's state, which starts from the user in the datastore, and turns
 * each state into a one-shot effect and a view state. toEffect chooses the effect: a finished
 * update, a generic error, an error message or nothing. toViewState derives whether submitting is
 * possible, whether inputs are locked, and which password field shows an error.
 */
package com.cyriro.android.settings.updatepassword;

import android.content.res.Resources;

import com.cyriro.android.api.common.ParseUser;

import userdatastore.UserDatastore;

import domain.AuthRepository;

import text.TextExtensions;

import base.BaseViewModel;

import passwordupdate.ErrorMessage;
import passwordupdate.FieldError;
import passwordupdate.PasswordField;
import passwordupdate.ShowError;
import passwordupdate.UpdatePasswordEffect;
import passwordupdate.UpdatePasswordEffects;
import passwordupdate.UpdatePasswordState;
import passwordupdate.UpdatePasswordStatusType;
import passwordupdate.UpdatePasswordViewState;
import passwordupdate.ErrorDismissal;

/** ViewModel for the update password screen. */
public final class UpdatePasswordViewModel
    extends BaseViewModel<
        UpdatePasswordState, UpdatePasswordViewState, UpdatePasswordEffect> {

  public final AuthRepository repository;
  public final UserDatastore dataStore;
  public final Resources resources;

  public UpdatePasswordViewModel(AuthRepository repository, UserDatastore
    dataStore,
                                 Resources resources) {
      super();
      this.repository = repository;
      this.dataStore = dataStore;
      this.resources = resources;
      ParseUser user = dataStore.user;
      // Construction fails here when the datastore holds no user, so every state built afterwards
      // carries a non-null user.
      if (user == null) {
          throw new IllegalStateException("User cannot be null.");
      }
      // Both passwords start empty, so the first view state reports isEnabled false until both
      // fields are filled.
      setState(new UpdatePasswordState(
          user,
          "",
          "",
          UpdatePasswordStatusType.IDLE,
          ErrorDismissal.NONE
      ));
  }

  @Override
  public UpdatePasswordEffect toEffect(UpdatePasswordState state) {
      UpdatePasswordEffect effect;
      // The order of checks sets precedence: a COMPLETE status wins over any error, and
      // GENERIC_ERROR is matched before an ErrorMessage; everything else gives NONE.
      effect =
          UpdatePasswordStatusType.COMPLETE.equals(state.status)
              ?
          UpdatePasswordEffects.PASSWORD_UPDATED
              : ErrorDismissal.GENERIC_ERROR.equals(state.updatePasswordError)
                  ? UpdatePasswordEffects.GENERIC_ERROR
                  : (state.updatePasswordError instanceof ErrorMessage)
                      ? new ShowError(
                          ((ErrorMessage) state.updatePasswordError).message
                      )
                      : UpdatePasswordEffects.NONE;
    return effect;
  }

  @Override
  public UpdatePasswordViewState toViewState(UpdatePasswordState state) {
    boolean z = true;
    // Both passwords must be non-blank, e.g. current "abc" with new "" leaves isEnabled false.
    boolean isPasswordStringValid
        = (!TextExtensions.isBlank(state.currentPassword) && !TextExtensions.isBlank
    (state.newPassword));
    if (!isPasswordStringValid) z = false;
    boolean isEnabled = z;
    // Inputs are locked only while the status is IN_PROGRESS.
    boolean isInputEnabled =
        !UpdatePasswordStatusType.IN_PROGRESS.equals(state.status);
    // A field error travels in the status itself; its message falls back to "" so the view state
    // never carries null text.
    boolean hasError = state.status instanceof FieldError;
    String fieldErrorMessage =
        hasError ? ((FieldError) state.status).message : null;
    if (fieldErrorMessage == null) {
      fieldErrorMessage = "";
    }
    // Only the field named by the FieldError is flagged; without a field error both flags stay
    // false.
    boolean isCurrentPasswordError = hasError &&
        (((FieldError) state.status).field ==
            PasswordField.CURRENT_PASSWORD);
    boolean isNewPasswordError = hasError &&
        (((FieldError) state.status).field == PasswordField
            .NEW_PASSWORD);
    return new UpdatePasswordViewState(
        isEnabled,
        isInputEnabled,
        hasError,
        fieldErrorMessage,
        isCurrentPasswordError,
        isNewPasswordError
    );
  }
}
