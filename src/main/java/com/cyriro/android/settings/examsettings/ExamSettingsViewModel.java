/*
 * Backs the exam settings screen. The constructor finds the selected exam in the app bundle and
 * seeds the state with that exam, every bundle exam sharing its guid, and the user's exam
 * metadata; it fails fast when any of these is missing. mapViewState turns the state into display
 * strings (name, formatted exam date, enabled-subject count, update messages, content version and
 * release message) and chooses the versions button's visibility, text and icon. mapEffect maps the
 * status to a navigation, message, failure or empty effect.
 */
package com.cyriro.android.settings.examsettings;

import textconcat.TextConcat;

import android.content.res.Resources;

import com.cyriro.android.api.SelectedExamData;
import com.cyriro.android.api.common.AppBundle;
import com.cyriro.android.api.common.CompositeKey;
import com.cyriro.android.api.common.ExamMetadata;
import com.cyriro.android.api.common.ParseDate;
import com.cyriro.android.api.common.UserExamMetadata;
import com.cyriro.android.itcybersecurity.R;
import com.cyriro.android.util.AccessibleText;

import analyticsservice.Analytics;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import userdatastore.SelectedExamStore;
import userdatastore.UserDatastore;

import examsettingsstate.ExamFormatter;
import examsettingsstate.ExamSettingsState;
import examsettingsstate.ExamSettingsStatus;
import examsettingsstate.ExamSettingsViewState;
import examsettingsstate.FailureEffect;
import examsettingsstate.FailureStatus;
import examsettingsstate.MessageEffect;
import examsettingsstate.NavigationEffect;
import examsettingsstate.NavigationStatus;
import examsettingsstate.NoEffect;
import examsettingsstate.SimpleStatus;

import text.StringChecks;

import effectviewmodel.BaseViewModel;

import texttransforms.Transforms;

import textconcat.StringConcat;

import examversionupdates.ExamVersionUpdateSource;

import collectionhelpers.CollectionExtensions;
import collectionhelpers.NoItems;

public final class ExamSettingsViewModel extends BaseViewModel {
    public final ExamFormatter examFormatter;
    public final UserDatastore datastore;
    public final Resources resources;
    public final SelectedExamStore selectedExamData;
    public final ExamVersionUpdateSource examVersionUpdateSource;
    public final Analytics analytics;

    public ExamSettingsViewModel(ExamFormatter examFormatter, UserDatastore datastore, Resources resources, SelectedExamStore selectedExamData, ExamVersionUpdateSource examVersionUpdateSource, Analytics analytics) {
        this.examFormatter = examFormatter;
        this.datastore = datastore;
        this.resources = resources;
        this.selectedExamData = selectedExamData;
        this.examVersionUpdateSource = examVersionUpdateSource;
        this.analytics = analytics;
        // The selected exam must exist before anything else is read, because its composite key
        // drives both lookup passes below.
        SelectedExamData.ExamData examData = selectedExamData.getExamData();
        if(examData == null) {
            throw new IllegalArgumentException("Selected exam is required to open Exam Settings.");
        }

        ExamMetadata examMetadata = null;
        AppBundle appBundle = datastore.appBundle;
        if(appBundle != null) {
            List exams = appBundle.exams;
            if(exams != null) {
                CompositeKey compositeKey = examData.compositeKey;
                ArrayList matchingExams = new ArrayList<>();
                // The first pass collects every bundle exam whose guid matches the selected one.
                // This list becomes the state's examVersions, and its size drives the versions
                // button.
                for(Object exam: (Iterable) exams) {
                    if(StringChecks.matches(((ExamMetadata) exam).compositeKey.examGuid, compositeKey.examGuid)) {
                        matchingExams.add(exam);
                    }
                }

                // The second pass picks the first collected exam whose whole composite key equals
                // the selected key. For example, two entries with the same guid but different keys
                // yield a two-item version list and at most one exact match.
                Iterator iterator = matchingExams.iterator();
                while(iterator.hasNext()) {
                    Object exam = iterator.next();
                    if(Objects.equals(((ExamMetadata) exam).compositeKey, compositeKey)) {
                        examMetadata = (ExamMetadata) exam;
                        break;
                    }
                }

                if(examMetadata == null) {
                    throw new IllegalArgumentException("Selected exam not found in AppBundle when opening Exam Settings.");
                }

                datastore = this.datastore;
                UserExamMetadata userExamMetadata = datastore.userExamMetadata;
                if(userExamMetadata == null) {
                    throw new IllegalArgumentException("UserExamMetadata is required to open the Exam Settings.");
                }

                // The status starts at IDLE, so mapEffect yields NoEffect until the status
                // changes.
                setState(new ExamSettingsState(examMetadata, matchingExams, userExamMetadata, datastore.getUser(), SimpleStatus.IDLE, false, NoItems.INSTANCE));
                return;
            }
        }

        // This is reached only when the bundle or its exam list is null, because the successful
        // path returns right after setState.
        throw new IllegalArgumentException("AppBundle is required to open the Exam Settings.");
    }

    @Override
    public final Object mapEffect(Object state) {
        ExamSettingsState settingsState = (ExamSettingsState) state;
        ExamSettingsStatus status = settingsState.status;
        // A NavigationStatus is checked first and carries its destination. Otherwise
        // PROGRESS_RESET and EXAM_DATE_SAVED give success messages, a FailureStatus forwards its
        // error, and anything else, such as IDLE or LOADING, gives NoEffect.
        if(!(status instanceof NavigationStatus)) {
            return Objects.equals(status, SimpleStatus.PROGRESS_RESET) ? new MessageEffect(R.string.exam_settings_reset_progress_success) : (status instanceof FailureStatus ? new FailureEffect(((FailureStatus) status).error) : (Objects.equals(status, SimpleStatus.EXAM_DATE_SAVED) ? new MessageEffect(R.string.exam_settings_edit_exam_date_success) : NoEffect.INSTANCE));
        }

        return new NavigationEffect(((NavigationStatus) status).destination);
    }

    @Override
    public final Object mapViewState(Object state) {
        ExamSettingsState settingsState = (ExamSettingsState) state;
        ExamFormatter examFormatter = this.examFormatter;
        ExamMetadata exam = settingsState.exam;
        String name = exam.name;
        String description = exam.description;
        UserExamMetadata userExamMetadata = settingsState.userExamMetadata;
        ParseDate examDate = userExamMetadata.examDate;
        LocalDateTime dateTime;
        String formattedDate;
        // A missing date, or a date with no dateTime, ends as an empty string rather than null.
        if(examDate != null && (dateTime = examDate.dateTime) != null) {
            formattedDate = dateTime.format(examFormatter.dateFormatter);
        }
        else {
            formattedDate = null;
        }

        if(formattedDate == null) {
            formattedDate = "";
        }

        // hasExamDate and the button label test only examDate itself. A date with a null dateTime
        // therefore still shows the edit label, next to an empty date text.
        boolean hasExamDate = userExamMetadata.examDate != null;
        int dateButtonText = userExamMetadata.examDate != null ? R.string.exam_settings_edit_date : R.string.exam_settings_add_date;
        int subjectCount = exam.subjects.size();
        List disabledSubjects = userExamMetadata.disabledSubjects;
        // A null disabled list counts as zero disabled subjects.
        int disabledCount = disabledSubjects != null ? disabledSubjects.size() : 0;
        Resources res = examFormatter.resources;
        String subjectsLabel = res.getQuantityString(R.plurals.subjects, subjectCount);
        // Shows enabled over total subjects. For example, 8 subjects with 2 disabled pass 6 and 8
        // to the format string, followed by the plural label chosen for 8.
        String subjectCountText = StringConcat.concat(res.getString(R.string.exam_settings_subject_count, subjectCount - disabledCount, subjectCount), " ", subjectsLabel);
        // Update messages are joined with CRLF between them, each passed through
        // Transforms.LINE_ITEM; an empty list also clears hasUpdateMessages.
        String updateMessages = CollectionExtensions.joinToString((Iterable) settingsState.updateMessages, "\r\n", null, null, Transforms.LINE_ITEM, 30);
        boolean hasUpdateMessages = !((Collection) settingsState.updateMessages).isEmpty();
        ExamMetadata.ReleaseInfo releaseInfo = exam.releaseInfo;
        String releaseDate;
        String releaseDateSuffix;
        // The suffix is the release date in parentheses, so a date text D becomes "(D)". It is
        // empty when the release info or its date is absent.
        if(releaseInfo == null || (releaseDate = releaseInfo.date) == null || (releaseDateSuffix = TextConcat.concat("(", releaseDate, ")")) == null) {
            releaseDateSuffix = "";
        }

        String contentVersion = res.getString(R.string.exam_settings_prep_content_version, exam.version, releaseDateSuffix);
        String releaseMessage = releaseInfo != null ? releaseInfo.message : null;
        // The release info's message is preferred. An empty or missing one falls back to the
        // exam's own release message, and then to an empty string.
        if(releaseMessage == null) {
            releaseMessage = "";
        }

        if(releaseMessage.length() == 0) {
            String examReleaseMessage = exam.releaseMessage;
            releaseMessage = examReleaseMessage != null ? examReleaseMessage : "";
        }

        List versions = settingsState.examVersions;
        boolean hasPendingUpdate = settingsState.hasPendingUpdate;
        // The button shows for a single version, or for several versions when no update is
        // pending. With several versions and a pending update it is hidden, even though the review
        // label is still chosen below.
        boolean showVersionsButton = versions.size() == 1 || !hasPendingUpdate;
        AccessibleText versionsButtonText;
        // A single version gets the learn-more text with a separate accessibility label, plus the
        // external-link icon below. The other cases reuse one string for both texts and have no
        // icon.
        if(versions.size() == 1) {
            versionsButtonText = new AccessibleText(res.getString(R.string.exam_settings_learn_more), res.getString(R.string.exam_settings_learn_more_a11y));
        }
        else if(hasPendingUpdate) {
            String reviewText = res.getString(R.string.exam_settings_review_versions);
            versionsButtonText = new AccessibleText(reviewText, reviewText);
        }
        else {
            String editText = res.getString(R.string.exam_settings_edit_versions);
            versionsButtonText = new AccessibleText(editText, editText);
        }

        Integer versionsButtonIcon = versions.size() == 1 ? Integer.valueOf(R.drawable.ic_arrow_external_link_inset) : null;
        // Only LOADING counts as loading; every other status leaves the final flag true.
        boolean isNotLoading = !Objects.equals(settingsState.status, SimpleStatus.LOADING);
        return new ExamSettingsViewState(name, description, formattedDate, hasExamDate, dateButtonText, subjectCountText, updateMessages, hasUpdateMessages, contentVersion, releaseMessage, showVersionsButton, hasPendingUpdate, versionsButtonText, versionsButtonIcon, isNotLoading);
    }
}
