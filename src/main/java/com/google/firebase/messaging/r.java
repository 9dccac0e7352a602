package com.google.firebase.messaging;

import app.lanvolor.SubjectInfo;
import app.stats.UserDataManager;

import com.cyriro.android.api.common.ExamMetadata;
import com.cyriro.android.stats.subjectscores.SubjectScore;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;

import remote.ApiClient;

/**
 * The subject repository: keeps the user's weakest subject as last picked (none, with no questions,
 * until then). Made with feedback, it sends the user's feedback on an exam's stats through the API
 * client it is applied to.
 */
public final class r implements bc.g_2<ApiClient, SingleSource<Object>> {
    private SubjectInfo subjectInfo = new SubjectInfo(new SubjectScore(""), 0);
    private final ExamMetadata metadata;
    private final String userId;
    private final UserDataManager manager;
    private final String comment;

    public r() {
        this(null, null, null, null);
    }

    public r(ExamMetadata metadata, String userId, UserDataManager manager, String comment) {
        this.metadata = metadata;
        this.userId = userId;
        this.manager = manager;
        this.comment = comment;
    }

    /** The weakest subject and its question count. */
    public SubjectInfo Q() {
        return subjectInfo;
    }

    public void setSubjectInfo(SubjectInfo subjectInfo) {
        this.subjectInfo = subjectInfo;
    }

    @Override
    public SingleSource<Object> apply(ApiClient api) {
        return Single.fromCallable(() -> api.submitStatsFeedback(metadata.compositeKey.examGuid, userId, comment));
    }
}
