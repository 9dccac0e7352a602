/*
 * Exposes the user's data as Rx streams read from the user datastore, and writes changes back to
 * it. Quizzes come from the datastore's own update stream, exam metadata is the single ExamState
 * emitted once, and questions are read afresh on each subscription. The exam date lives in a
 * subject. saveExamDate runs only once its Completable is subscribed; it then writes the datastore
 * and emits on the io scheduler to every date subscriber.
 */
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
import userdatastore.UserDatastore
import java.util.Optional
import io.reactivex.rxjava3.functions.Consumer

/** The user's data (kept in [datastore]) as streams: each gives its current value, then every change. */
class UserDataManager(
    private val datastore: UserDatastore,
    val api: ApiClient,
    val examState: ExamState,
    val ioScheduler: Scheduler,
    /** Told of each failed request; the request then ends with Unit. */
    val requestHandler: Consumer<Throwable>,
    /** Whether the user has the subscription, as the app store answers it. */
    val subscriptionUpdates: Observable<Boolean>
) {
    val currentUser: ParseUser? get() = datastore.user

    /**
     * The subject starts with an empty Optional when no date is stored, and each new subscriber
     * gets the latest value at once.
     */
    private val examDate = BehaviorSubject.createDefault(Optional.ofNullable(datastore.examDate))

    val quizzes: Observable<List<Quiz>> = datastore.quizUpdates
    val examMetadataUpdates: Observable<ExamState> = Observable.just(examState)
    val questionUpdates: Observable<List<Question>> = Observable.fromCallable { datastore.questions() }
    val examDateUpdates: Observable<Optional<LocalDate>> = examDate

    /**
     * Replaces the whole stored list. saveQuiz drops any entry with the same objectId and appends,
     * so saving b2 over [b, a] gives [a, b2].
     */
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
    val purchases: Observable<List<Purchase>> = appStore.purchases
}
