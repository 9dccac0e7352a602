/*
 * Drives the screen for switching to another exam or to another version of the current one. The
 * constructor requires a selected exam and an app bundle, and gathers the bundle entries that
 * share the selected exam's examId, sorted by ExamComparator. It reads the SwitchVersionOnly flag
 * to choose the mode and the analytics and Leanplum screen names. It then stores an ExamSelection
 * and a SwitchExamState side by side in one SwitchExamViewState. buildUiState runs both through
 * the use-case mappers and derives titles, button state and visibility from the mode, result and
 * flag. onStateEvent turns the result into a one-off effect.
 */
package com.cyriro.android.settings.switchexam;

import androidx.lifecycle.SavedStateHandle;

import collections.ListOps;

import com.leanplum.Leanplum;
import com.cyriro.android.api.SelectedExamData;
import com.cyriro.android.api.common.AppBundle;
import com.cyriro.android.api.common.ExamMetadata;
import com.cyriro.android.itcybersecurity.R;

import comparators.ExamComparator;

import userdatastore.SelectedExamStore;
import userdatastore.UserDatastore;

import examselection.ExamBundleMapper;
import examselection.ExamSelection;
import examselection.ExamSelectionUi;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;

import mappers.SwitchExamMapper;

import reactive.TimerScheduler;

import switchexamstate.ErrorMessage;
import switchexamstate.ErrorTitleState;
import switchexamstate.SwitchExamAction;
import switchexamstate.SwitchExamFailure;
import switchexamstate.SwitchExamIdle;
import switchexamstate.SwitchExamMode;
import switchexamstate.SwitchExamResult;
import switchexamstate.SwitchExamResultKind;
import switchexamstate.SwitchExamUiState;
import switchexamstate.SwitchExamViewState;

import text.StringChecks;

import analyticsservice.Analytics;

import usecases.UseCases;

import versionselection.SwitchExamState;
import versionselection.SwitchExamUi;
import versionselection.VersionMapper;

import viewmodel.BaseViewModel;

public final class SwitchExamViewModel extends BaseViewModel {

    public final UseCases useCases;

    public final SelectedExamStore selectedExamData;

    public final TimerScheduler timerScheduler;


    public SwitchExamViewModel(UseCases useCases, SelectedExamStore selectedExamData, TimerScheduler timerScheduler, Analytics analytics, UserDatastore datastore, SavedStateHandle savedStateHandle) {
        super();
        this.useCases = useCases;
        this.selectedExamData = selectedExamData;
        this.timerScheduler = timerScheduler;
        // The state keeps the selection as it was on entry.
        SelectedExamData.ExamData selectedExam = selectedExamData.getSelectedExam();
        // Without a selected exam there is nothing to compare choices against, so construction
        // fails at once.
        if (selectedExam == null) {
            throw new IllegalArgumentException("Selected exam is required to open the Switch Exam flow.");
        }
        AppBundle appBundle = datastore.appBundle;
        if (appBundle == null) {
            throw new IllegalArgumentException("AppBundle is required to open the Switch Exam flow.");
        }
        List examBlueprints = datastore.examBlueprints;
        // Keep only the versions that belong to the selected exam.
        ArrayList versions = new ArrayList<>();
        for (Object exam : (Iterable) appBundle.exams) {
            // Example: with selected examId "A" and bundle entries A-v1, B-v1 and A-v2, versions
            // holds A-v1 and A-v2 before sorting.
            if (StringChecks.areEqual(((ExamMetadata) exam).version.examId, selectedExam.version.examId)) {
                versions.add(exam);
            }
        }
        // The sort order decides the order in which the versions are listed.
        List selectedExamVersions = ListOps.sortedWith(versions, new ExamComparator(14));
        Boolean switchVersionOnly = (Boolean) savedStateHandle.get("SwitchVersionOnly");
        // A missing flag counts as false, which opens the exam-switching flow.
        boolean isSelectingVersion = switchVersionOnly != null ? switchVersionOnly.booleanValue() : false;
        if (isSelectingVersion) {
            analytics.track("Settings_ExamVersionSelectionViewed");
            Leanplum.advanceTo("Settings ExamVersionSelection");
        } else {
            analytics.track("Settings_ExamSelectionViewed");
            Leanplum.advanceTo("Settings ExamSelection");
        }
        ExamBundleMapper mapper = new ExamBundleMapper(appBundle);
        ExamSelection switchExamState = new ExamSelection(selectedExam, mapper, examBlueprints, 8);
        // In version-only mode the chosen version starts equal to the selected exam, so
        // buildUiState keeps the action button disabled until another version is picked.
        SelectedExamData.ExamData chosenVersion = isSelectingVersion ? selectedExam : null;
        SwitchExamState selectVersionState = new SwitchExamState("", "", selectedExam, chosenVersion, selectedExamVersions, examBlueprints, isSelectingVersion, 64);
        SwitchExamMode mode;
        if (isSelectingVersion) {
            mode = SwitchExamMode.SELECT_VERSION;
        } else {
            mode = SwitchExamMode.SWITCH_EXAM;
        }
        // The result starts as IDLE, which onStateEvent maps to no action.
        setState(new SwitchExamViewState(isSelectingVersion, selectedExam, switchExamState, selectVersionState, mode, SwitchExamResultKind.IDLE));
    }


    @Override
    public final Object onStateEvent(Object o) {
        SwitchExamViewState state = (SwitchExamViewState) o;
        SwitchExamResult event = state.result;
        boolean isSelectingVersion = state.selectingVersion;
        // A SwitchExamFailure gives SwitchExamIdle in version-only mode, otherwise an ErrorMessage
        // with its text. FAILED gives an ErrorTitleState with the version or exam error title.
        // COMPLETED gives CLOSE, and any other result gives NONE.
        return event instanceof SwitchExamFailure ? isSelectingVersion ? SwitchExamIdle.INSTANCE : new ErrorMessage(((SwitchExamFailure) event).message) : Objects.equals(event, SwitchExamResultKind.FAILED) ? isSelectingVersion ? new ErrorTitleState(R.string.switch_exam_version_error_title) : new ErrorTitleState(R.string.switch_exam_error_title) : Objects.equals(event, SwitchExamResultKind.COMPLETED) ? SwitchExamAction.CLOSE : SwitchExamAction.NONE;
    }


    @Override
    public final Object buildUiState(Object o) {
        SwitchExamViewState state = (SwitchExamViewState) o;
        UseCases useCases = this.useCases;
        ExamSelection examSelection = state.examSelection;
        ExamSelectionUi selectTab = ((SwitchExamMapper) useCases.switchMapper).map(examSelection);
        SwitchExamState versionSelection = state.versionSelection;
        SwitchExamUi reviewTab = ((VersionMapper) useCases.versionMapper).map(versionSelection);

        boolean isSelectingVersion = state.selectingVersion;
        int tabTitles = isSelectingVersion ? R.string.switch_exam_review_versions_title : R.string.switch_exam_title;
        int tabIcon = isSelectingVersion ? R.drawable.icon_versions : R.drawable.ic_quiz_type_ic_mock_exam;
        boolean loading = Objects.equals(state.result, SwitchExamResultKind.LOADING);
        // While loading, the tabs stay enabled only in version-only mode.
        boolean tabsEnabled = !loading || isSelectingVersion;
        SwitchExamMode mode = state.mode;
        // The action button is enabled only when a different exam or version has been chosen.
        boolean isActionButtonEnabled;
        if (!loading) {
            // The first mode constant compares the exam chosen in the list with the selected exam
            // by examId, so another version of the same exam does not enable it. The second
            // compares the chosen version with the whole selected exam. Any other constant throws.
            int ordinal = mode.ordinal();
            SelectedExamData.ExamData selectedExam = state.selectedExam;
            if (ordinal == 0) {
                SelectedExamData.ExamData chosenExam = examSelection.chosenExam;
                isActionButtonEnabled = chosenExam != null && !StringChecks.areEqual(chosenExam.version.examId, selectedExam.version.examId);
            } else if (ordinal == 1) {
                SelectedExamData.ExamData chosenVersion = versionSelection.chosenVersion;
                isActionButtonEnabled = chosenVersion != null && !Objects.equals(selectedExam, chosenVersion);
            } else {
                throw new NoWhenBranchMatchedException();
            }
        } else {
            isActionButtonEnabled = false;
        }
        int integer;
        // In version-only mode the label is always change-version, whatever the mode; otherwise
        // the mode picks the switch-exam or select-version label.
        if (isSelectingVersion) {
            integer = R.string.switch_exam_button_change_version;
        } else {
            int ordinal = mode.ordinal();
            if (ordinal == 0) {
                integer = R.string.switch_exam_button_switch_exam;
            } else if (ordinal == 1) {
                integer = R.string.switch_exam_button_select_version;
            } else {
                throw new NoWhenBranchMatchedException();
            }
        }

        // At most one of the two loading indicators shows, and the flag picks which one.
        boolean versionLoadingVisible = loading && isSelectingVersion;
        boolean selectExamLoadingVisible = loading && !isSelectingVersion;
        boolean switchExamTabVisible = mode == SwitchExamMode.SWITCH_EXAM || isSelectingVersion;
        boolean contentVisible = !loading;
        // The prompt shows only in SELECT_VERSION mode when the screen was not opened for
        // version-only selection.
        boolean selectVersionPromptVisible = mode == SwitchExamMode.SELECT_VERSION && !isSelectingVersion;
        boolean selectedExamHeaderVisible = !loading;
        return new SwitchExamUiState(tabTitles, tabIcon, selectTab, reviewTab, tabsEnabled, isActionButtonEnabled, integer, versionLoadingVisible, mode, selectExamLoadingVisible, switchExamTabVisible, contentVisible, selectVersionPromptVisible, selectedExamHeaderVisible, !loading);
    }

}
