package com.google.firebase.messaging;

import app.stats.UserDataManager;

import com.cyriro.android.api.common.ExamMetadata;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;

import remote.ApiClient;

/** Sends the user's feedback on the stats of an exam through the API client it is applied to. */
public final class r implements bc.g_2<ApiClient, SingleSource<Object>> {
    private final ExamMetadata metadata;
    private final String userId;
    private final UserDataManager manager;
    private final String comment;

    public r(ExamMetadata metadata, String userId, UserDataManager manager, String comment) {
        this.metadata = metadata;
        this.userId = userId;
        this.manager = manager;
        this.comment = comment;
    }

    @Override
    public SingleSource<Object> apply(ApiClient api) {
        return Single.fromCallable(() -> api.submitStatsFeedback(metadata.compositeKey.examGuid, userId, comment));
    }
}
