/*
 * The constructor picks which of two unrelated jobs an instance does. The first constructor keeps
 * the datastore, mapper and resources for weakestSubject. The second keeps the exam metadata, user
 * id, manager and comment for apply. Each constructor sets the other group's fields to null. apply
 * acts as an RxJava function on the API client: it returns a Single that submits the stats
 * feedback when subscribed.
 */
package repository;

import android.content.res.Resources;

import app.lanvolor.SubjectInfo;
import app.stats.UserDataManager;

import com.cyriro.android.api.common.ExamMetadata;
import com.cyriro.android.study.StudyTabViewModel;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;

import userdatastore.UserDatastore;

import remote.ApiClient;

import studytab.SubjectScoreMapper;
import io.reactivex.rxjava3.functions.Function;

/**
 * The subject repository: answers the user's weakest subject from the user's data when asked. Made
 * with feedback, it sends the user's feedback on an exam's stats through the API client it is
 * applied to.
 */
public final class SubjectRepository implements Function<ApiClient, SingleSource<Object>> {
    private final UserDatastore datastore;
    private final SubjectScoreMapper subjectScoreMapper;
    private final Resources resources;
    private final ExamMetadata metadata;
    private final String userId;
    private final UserDataManager manager;
    private final String comment;

    public SubjectRepository(UserDatastore datastore, SubjectScoreMapper subjectScoreMapper, Resources resources) {
        this.datastore = datastore;
        this.subjectScoreMapper = subjectScoreMapper;
        this.resources = resources;
        this.metadata = null;
        this.userId = null;
        this.manager = null;
        this.comment = null;
    }

    public SubjectRepository(ExamMetadata metadata, String userId, UserDataManager manager, String comment) {
        this.datastore = null;
        this.subjectScoreMapper = null;
        this.resources = null;
        this.metadata = metadata;
        this.userId = userId;
        this.manager = manager;
        this.comment = comment;
    }

    /** The user's weakest subject among the selected ones, and its question count. */
    public SubjectInfo weakestSubject() {
        // Delegates to the view model's static helper and passes the datastore's selected
        // categories as the subjects to choose from.
        return StudyTabViewModel.weakestSubject(datastore, datastore.getSelectedCategories(), subjectScoreMapper, resources);
    }

    @Override
    public SingleSource<Object> apply(ApiClient api) {
        // The feedback is sent only when the Single is subscribed, and the exam guid comes from
        // the metadata's composite key.
        return Single.fromCallable(() -> api.submitStatsFeedback(metadata.compositeKey.examGuid, userId, comment));
    }
}
