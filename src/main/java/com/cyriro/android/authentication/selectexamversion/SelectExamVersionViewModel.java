/*
 * Maps exam-version state to navigation and delegates building the view state to
 * ExamVersionStateMapper. The constructor requires the exam name and guid from the saved arguments
 * and seeds the state with them. toNavigation gives the SELECTED and DISMISSED statuses priority.
 * After them it turns an authenticated finished or plan outcome into navigation, and returns NONE
 * in every other case.
 */
package com.cyriro.android.authentication.selectexamversion;

import androidx.lifecycle.SavedStateHandle;

import authoutcome.AuthOutcome;
import authoutcome.FinishedOutcome;
import authoutcome.PlanOutcome;

import checks.Checks;

import com.cyriro.android.api.SelectedExamData;
import userdatastore.UserDatastore;

import examversionstate.ExamVersionAuthenticatedStatus;
import examversionstate.ExamVersionNavigation;
import examversionstate.ExamVersionNavigations;
import examversionstate.ExamVersionPlanNavigation;
import examversionstate.ExamVersionState;
import examversionstate.ExamVersionStateMapper;
import examversionstate.ExamVersionStatus;
import examversionstate.ExamVersionStatuses;

import viewmodel.StateViewModel;

public final class SelectExamVersionViewModel extends StateViewModel {

    public final SelectedExamData selectedExam;
    public final ExamVersionStateMapper versionLoader;
    public final UserDatastore datastore;

    public SelectExamVersionViewModel(SavedStateHandle savedStateHandle, SelectedExamData selectedExam, ExamVersionStateMapper versionLoader, UserDatastore datastore) {
        super();
        Checks.checkParameterNotNull(savedStateHandle, "savedStateHandle");
        Checks.checkParameterNotNull(selectedExam, "selectedExamData");
        Checks.checkParameterNotNull(datastore, "datastore");
        this.selectedExam = selectedExam;
        this.versionLoader = versionLoader;
        this.datastore = datastore;

        String examName = (String) savedStateHandle.get("examName");
        String examGuid = (String) savedStateHandle.get("examGuid");

        // Both arguments are mandatory: a missing name or guid fails construction with
        // IllegalArgumentException before any state is set.
        if (examName == null || examGuid == null) {
            throw new IllegalArgumentException("SelectExamVersionFragment requires an examGuid argument.");
        }

        setState(new ExamVersionState(examName, examGuid, null, null, null, null, false, 508));
    }

    @Override
    public Object toNavigation(Object state) {
        ExamVersionState examVersionState = (ExamVersionState) state;
        Checks.checkParameterNotNull(examVersionState, "state");
        ExamVersionStatuses selected = ExamVersionStatuses.SELECTED;
        ExamVersionStatus status = examVersionState.status;
        ExamVersionNavigation transition;
        // SELECTED is checked first and yields CONTINUE, then DISMISSED yields DISMISS, both
        // without looking at any outcome.
        if (Checks.areEqual(status, selected)) {
            transition = ExamVersionNavigations.CONTINUE;
        } else if (Checks.areEqual(status, ExamVersionStatuses.DISMISSED)) {
            transition = ExamVersionNavigations.DISMISS;
        } else {
            boolean authenticated = status instanceof ExamVersionAuthenticatedStatus;
            ExamVersionNavigations none = ExamVersionNavigations.NONE;
            if (authenticated) {
                AuthOutcome outcome = ((ExamVersionAuthenticatedStatus) status).outcome;
                // Finished and plan outcomes return at once, and the plan navigation forwards only
                // the plan value; every other outcome falls through to NONE.
                if (outcome instanceof FinishedOutcome) {
                    return ExamVersionNavigations.FINISHED;
                }
                if (outcome instanceof PlanOutcome) {
                    return new ExamVersionPlanNavigation(((PlanOutcome) outcome).planValue);
                }
            }
            // NONE is used for any status that is not SELECTED or DISMISSED and carries no
            // finished or plan outcome, including every status that is not authenticated.
            transition = none;
        }
        return transition;
    }

    @Override
    public Object toViewState(Object state) {
        ExamVersionState examVersionState = (ExamVersionState) state;
        Checks.checkParameterNotNull(examVersionState, "state");
        // Building the view state is left entirely to versionLoader; this method adds only the
        // null check on the state.
        return versionLoader.mapToViewState(examVersionState);
    }
}
