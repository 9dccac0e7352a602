package app.stats

import com.android.billingclient.api.Purchase
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.subjects.BehaviorSubject
import model.ExamState
import remote.ApiClient
import java.time.LocalDate
import jg.UserDatastore
import java.util.Optional

/** The user's data (kept in [datastore]) as streams: each gives its current value, then every change. */
class UserDataManager(
    private val datastore: UserDatastore,
    val api: ApiClient,
    val examState: ExamState,
    val ioScheduler: Scheduler,
    /** Told of each failed request; the request then ends with Unit. */
    val requestHandler: bc.e_2<Throwable>,
    /** Whether the user has the subscription, as the app store answers it. */
    val subscriptionUpdates: Yb.e_2<Boolean>
) {
    val currentUser: ParseUser? get() = datastore.user

    private val examDate = BehaviorSubject.createDefault(Optional.ofNullable(datastore.examDate))

    val quizzes: Yb.e_2<List<Quiz>> = Yb.e_2(datastore.quizUpdates)
    val examMetadataUpdates: Yb.e_2<ExamState> = Yb.e_2.i(examState)
    val questionUpdates: Yb.e_2<List<Question>> = Yb.e_2(Observable.fromCallable { datastore.questions() })
    val examDateUpdates: Yb.e_2<Optional<LocalDate>> = Yb.e_2(examDate)

    fun setQuizzes(quizzes: List<Quiz>) {
        datastore.quizzes = quizzes
    }

    /** Stores an ended quiz once, by its id. */
    fun saveQuiz(quiz: Quiz) = setQuizzes(datastore.quizzes.filter { it.objectId != quiz.objectId } + quiz)

    /** Saves the exam date in the datastore on the io scheduler; subscribers of examDateUpdates then get it. */
    fun saveExamDate(date: LocalDate): Completable =
        Completable.fromAction { datastore.examDate = date; examDate.onNext(Optional.of(date)) }.subscribeOn(ioScheduler)
}

/** The app store's purchases: now, then after each purchase. */
class PurchaseManager(appStore: billing.AppStore) {
    val purchases: Yb.e_2<List<Purchase>> = Yb.e_2(appStore.purchases)
}
