/*
 * Keeps the user's exam choice, exam date and studied subjects in shared preferences, and the
 * user, app bundle, question bank and quizzes in memory. quizUpdates replays the latest quiz list
 * to each subscriber, and examUpdates gives the loaded bundle and then each one passed to
 * updateExams. Exam lookups need updateExams first and subject defaults need setQuestions first;
 * before that they give null or empty. answersByQuestion rebuilds each question's answer history
 * from the quizzes on every call.
 */
package userdatastore

import android.content.SharedPreferences
import billing.AppStore
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.ExamVersion
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.common.UserExamMetadata
import reactive.Deferred
import java.time.LocalDate

/**
 * The signed-in user's data: choices in the app's preferences, the exam's questions and the
 * user's quizzes in memory, and the subscription as the app store answers it.
 */
class UserDatastore @JvmOverloads constructor(
    private val preferences: SharedPreferences,
    private val appStore: AppStore = AppStore()
) {
    @JvmField var user: ParseUser? = null

    /** The app's exams, as last loaded; null before they have loaded. */
    @JvmField var appBundle: AppBundle? = null
    @JvmField var userExamMetadata: UserExamMetadata? = null
    @JvmField var examBlueprints: List<Any> = emptyList()

    /**
     * createDefault gives each new subscriber an empty list at once and keeps value non-null,
     * because the subject is never ended here.
     */
    private val quizList = BehaviorSubject.createDefault(emptyList<Quiz>())

    /** The user's quizzes: now and after each change. */
    val quizUpdates: Observable<List<Quiz>> = quizList.hide()

    /**
     * Setting the list emits it to every quizUpdates subscriber.
     */
    var quizzes: List<Quiz>
        get() = quizList.value!!
        set(value) = quizList.onNext(value)

    private var questionBank: List<Question> = emptyList()

    /**
     * Asked of the app store on every read, not cached.
     */
    val isPremium: Boolean get() = appStore.hasSubscription()

    fun getUser(): ParseUser? = user

    /** The stored user, read when subscribed; fails when nobody is signed in. */
    fun userSource() = Deferred { user ?: throw IllegalStateException("No signed-in user.") }

    /**
     * The metadata of the user's exam: the app bundle's entry for the stored "examId" and, where
     * one is chosen, the stored version ("examVersion").
     */
    fun examMetadata(): ExamMetadata? {
        // With no stored exam id, the bundle is not searched at all.
        val examId = preferences.getString("examId", null) ?: return null
        val version = preferences.getString("examVersion", null)
        // A null version matches any version, so the first entry with the id wins; the result is
        // also null before a bundle has loaded or when nothing matches.
        return appBundle?.exams?.find { it.examData.examId == examId && (version == null || it.version.name == version) }
    }

    /** The user's exam as the screens carry it. */
    fun examData(): ExamData? = examMetadata()?.let { ExamData(it.name, it.compositeKey, baseUrl = it.baseUrl, selectionKey = it.examData) }

    /** Stores the exam, in its version, as the user's exam. */
    fun selectExam(exam: ExamMetadata) =
        preferences.edit().putString("examId", exam.examData.examId).putString("examVersion", exam.version.name).apply()

    /** Switches the user's exam to another of its versions. */
    fun selectVersion(version: ExamVersion) = preferences.edit().putString("examVersion", version.name).apply()

    /**
     * A PublishSubject sends only to current subscribers, which is why examUpdates puts the stored
     * bundle first.
     */
    private val bundles = PublishSubject.create<AppBundle>()

    /** Whether the user has premium access, as the app store answers it now and after each purchase. */
    val premiumAccess: Observable<Boolean> = appStore.subscriptionChanges

    /** The app's exams: the loaded ones first, then each new load. */
    val examUpdates: Observable<AppBundle>
        get() = Observable.defer { Observable.fromIterable(listOfNotNull(appBundle)) }.concatWith(bundles)

    /** The user's exam date ("examDate"); null until the user sets one. */
    var examDate: LocalDate?
        get() = preferences.getString("examDate", null)?.let(LocalDate::parse)
        set(value) = preferences.edit().putString("examDate", value?.toString()).apply()

    /** The exam link the user came with ("examUrl"), if any. */
    val examUrl: String?
        get() = preferences.getString("examUrl", null)

    fun updateExams(bundle: AppBundle) {
        // appBundle is set before the emission, so a subscriber that calls examMetadata while
        // handling it sees the new bundle.
        appBundle = bundle
        bundles.onNext(bundle)
    }

    fun questions(): List<Question> = questionBank

    fun setQuestions(questions: List<Question>) {
        // Replaces the bank without notifying anyone; categories and the default subjects read it
        // afresh.
        questionBank = questions
    }

    /**
     * One serial per question, in bank order.
     */
    fun questionSerials(): List<String> = questionBank.map { it.serial }

    /** Each answered question's answers, oldest first. */
    fun answersByQuestion(): Map<String, List<Answer>> =
        quizzes.sortedBy { it.createdAt.dateTime }.flatMap { it.answers }.groupBy { it.questionSerial }

    /** The subjects of the exam's questions. */
    val categories: List<String> get() = questionBank.map { it.subject.name }.distinct()

    /** The subjects the user studies; all of them until the user chooses. */
    var selectedCategories: Set<String>
        get() = preferences.getStringSet("selected_categories", null) ?: categories.toSet()
        set(value) = preferences.edit().putStringSet("selected_categories", value).apply()
}
