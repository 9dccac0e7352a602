package com.cyriro.android.review

import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ExamVersion
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.common.Subject
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import com.cyriro.android.review.filtersheet.FilterBottomSheetFragment
import io.reactivex.rxjava3.schedulers.Schedulers
import jg.SelectedExamStore
import jg.UserDatastore
import kg.QuizType
import ki.CurrentDateTimeWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import qotd.QotdSource
import quiz.Platform
import reviewitems.FilterEmptyState
import reviewitems.ReviewFilter
import reviewitems.ReviewHeader
import reviewitems.SearchEmptyState
import reviewtab.FilterRequest
import reviewtab.OpenFilterSheet
import reviewtab.OpenGroupRequest
import reviewtab.OpenReviewQuiz
import reviewtab.ReviewEntry
import reviewtab.ReviewGroup
import reviewtab.ReviewQuestion
import reviewtab.ReviewRequests
import reviewtab.ReviewSection
import reviewtab.ReviewTabHelper
import reviewtab.StartQuiz
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class ReviewTabViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("review", 0)
    private val datastore = UserDatastore(prefs)
    private val exams = SelectedExamStore(prefs)
    private val vm = ReviewTabViewModel(ReviewTabHelper(app.resources, datastore, exams, CurrentDateTimeWrapper()), exams, datastore, QotdSource(), Schedulers.trampoline())

    private fun q(id: String, text: String, subject: String) = Question(id, text, Subject(subject))
    private val questions = listOf(
        ReviewQuestion(q("1", "Port scanning basics", "Networks"), Answer("1", true), true),
        ReviewQuestion(q("2", "Open port risks", "Networks"), Answer("2", false), false),
        ReviewQuestion(q("3", "Hashing", "Crypto"), Answer("3", true), false),
    )
    private val state = vm.currentState().copy(questions = questions)

    @Test
    fun searchAndFilters() {
        val view = vm.buildViewState(state.copy(searchTerm = "PORT"))
        assertEquals(3, view.items.size)
        assertEquals(ReviewHeader("PORT", "2 results for \"PORT\"", emptyList()), view.items.last())
        assertEquals(1, view.lists.correct.size)
        assertEquals(1, view.lists.flagged.size)
        val bySubject = vm.buildViewState(state.copy(searchTerm = "port", selectedSubjects = setOf("Crypto")))
        assertEquals(listOf(FilterEmptyState.item, ReviewHeader("port", null, listOf("Crypto"))), bySubject.items)
        assertEquals(SearchEmptyState("No results for \"zzz\""), vm.buildViewState(state.copy(searchTerm = "zzz")).items[0])
        val noFlags = state.copy(questions = questions.drop(1), filter = ReviewFilter.FLAGGED)
        assertEquals(listOf(ReviewFilter.FLAGGED.emptyItem), vm.buildViewState(noFlags).items)
        assertEquals(ReviewHeader("", null, emptyList()), vm.buildViewState(state).items.last())
    }

    @Test
    fun effects() {
        val sheet = vm.buildEffect(state.copy(request = FilterRequest, selectedSubjects = setOf("Crypto"))) as OpenFilterSheet
        assertEquals(FilterBottomSheetFragment.Params(setOf("Crypto"), mapOf("Networks" to 2, "Crypto" to 1), false), sheet.params)
        assertNull((vm.buildEffect(state.copy(request = ReviewRequests.quickQuiz)) as StartQuiz).params.fetchRequest)
        datastore.setQuestions(questions.map { it.question })
        val exam = ExamData("Security+", CompositeKey("abc-1", ExamVersion(3)))
        val quick = (vm.buildEffect(state.copy(exam = exam, request = ReviewRequests.quickQuiz)) as StartQuiz).params
        assertEquals(FetchQuizQuestionsRequest("ABC-1", "3", 10, listOf("1", "2", "3")), quick.fetchRequest)
        assertEquals(QuizType.QUICK_10, quick.quiz.type)
        val entries = (1..10).map { ReviewEntry(q("$it", "Q$it", "Networks"), Answer("$it", it <= 7)) }
        val summary = Quiz("x", ParseDate(LocalDateTime.of(2024, 1, 1, 0, 0)), Platform.ANDROID, null, QuizType.QUICK_10, 7, 3, 0L, emptyList(), null, emptyList(), examVersion = "3")
        val group = OpenGroupRequest(ReviewSection(ReviewFilter.INCORRECT, ReviewGroup(entries, summary)))
        val open = (vm.buildEffect(state.copy(request = group)) as OpenReviewQuiz).params
        assertEquals(listOf(7, 3, 10), listOf(open.quiz.correctCount, open.quiz.incorrectCount, open.quiz.questionIds.size))
        assertEquals("Incorrect", open.title)
        assertTrue(open.isReview)
        assertEquals("3", open.quiz.examVersion)
    }
}
