/*
 * Maps exam-selection state to navigation and delegates building the view state to
 * SelectExamStateMapper. The constructor seeds a state whose first three fields are null, with 31
 * as the fourth argument. toNavigation checks an authenticated outcome first. Only when the status
 * is not authenticated does it advance to the next step, for a COMPLETED status or a confirmed
 * selection.
 */
package com.cyriro.android.authentication.selectexam;

import authoutcome.AuthOutcome;
import authoutcome.FinishedOutcome;
import authoutcome.PairOutcome;
import authoutcome.PlanOutcome;

import checks.Checks;

import userdatastore.UserDatastore;

import selectexammapping.SelectExamStateMapper;

import selectexamstate.SelectExamAuthenticatedStatus;
import selectexamstate.SelectExamConfirmedSelection;
import selectexamstate.SelectExamFinishedNavigation;
import selectexamstate.SelectExamNavigation;
import selectexamstate.SelectExamNextNavigation;
import selectexamstate.SelectExamNoNavigation;
import selectexamstate.SelectExamPairNavigation;
import selectexamstate.SelectExamPlanNavigation;
import selectexamstate.SelectExamSelection;
import selectexamstate.SelectExamState;
import selectexamstate.SelectExamStatus;
import selectexamstate.SelectExamStatuses;

import viewmodel.StateViewModel;

public final class SelectExamViewModel extends StateViewModel {

    public final SelectExamStateMapper examLoader;
    public final UserDatastore datastore;

    public SelectExamViewModel(SelectExamStateMapper examLoader, UserDatastore datastore) {
        super();
        Checks.checkParameterNotNull(datastore, "datastore");
        this.examLoader = examLoader;
        this.datastore = datastore;

        setState(new SelectExamState(null, null, null, 31));
    }

    @Override
    public Object toNavigation(Object state) {
        SelectExamState selectExamState = (SelectExamState) state;
        Checks.checkParameterNotNull(selectExamState, "state");
        SelectExamSelection selection = selectExamState.selection;
        SelectExamStatus status = selectExamState.status;
        boolean authenticated = status instanceof SelectExamAuthenticatedStatus;
        // No navigation is the default: authenticated outcomes other than pair, plan and finished,
        // such as value or empty, yield no navigation.
        SelectExamNavigation transition = SelectExamNoNavigation.INSTANCE;
        if (authenticated) {
            AuthOutcome outcome = ((SelectExamAuthenticatedStatus) status).outcome;
            if (outcome instanceof PairOutcome) {
                PairOutcome pairOutcome = (PairOutcome) outcome;
                transition = new SelectExamPairNavigation(pairOutcome.first, pairOutcome.second);
            } else if (outcome instanceof PlanOutcome) {
                // Only the plan value is forwarded; no exam data is read from the datastore here.
                transition = new SelectExamPlanNavigation(((PlanOutcome) outcome).planValue);
            } else if (Checks.areEqual(outcome, FinishedOutcome.INSTANCE)) {
                transition = SelectExamFinishedNavigation.INSTANCE;
            }
        } else if (Checks.areEqual(status, SelectExamStatuses.COMPLETED) || Checks.areEqual(selection, SelectExamConfirmedSelection.INSTANCE)) {
            transition = SelectExamNextNavigation.INSTANCE;
        }
        return transition;
    }

    @Override
    public Object toViewState(Object state) {
        SelectExamState selectExamState = (SelectExamState) state;
        Checks.checkParameterNotNull(selectExamState, "state");
        // Building the view state is left entirely to examLoader; this method adds only the null
        // check on the state.
        return examLoader.mapToViewState(selectExamState);
    }
}
