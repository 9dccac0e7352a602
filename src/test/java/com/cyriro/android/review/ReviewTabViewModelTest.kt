package com.cyriro.android.review

import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.*
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import com.cyriro.android.review.filtersheet.FilterBottomSheetFragment
import io.reactivex.rxjava3.schedulers.Schedulers
import jg.SelectedExamStore
import jg.UserDatastore
import kg.QuizType
import ki.CurrentDateTimeWrapper
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import qotd.QotdSource
import quiz.Platform
import reviewitems.*
import reviewtab.*
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class ReviewTabViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val datastore = UserDatastore(app.getSharedPreferences("review", 0))
    private val exams = SelectedExamStore(app.getSharedPreferences("review", 0))
    private val vm = ReviewTabViewModel(ReviewTabHelper(app.resources, datastore, exams, CurrentDateTimeWrapper()), exams, datastore, QotdSource(), Schedulers.trampoline())
    private fun q(id: String, text: String, subject: String) = Question(id, text, Subject(subject))
    private val questions = listOf(
        ReviewQuestion(q("1", "Port scans", "Networks"), Answer("1", true), true),
        ReviewQuestion(q("2", "Open port risks", "Networks"), Answer("2", false), false),
        ReviewQuestion(q("3", "Hashing", "Crypto"), Answer("3", true), false))
    private val state = vm.currentState().copy(questions = questions)

    @Test
    fun searchAndFilters() {
        val view = vm.buildViewState(state.copy(searchTerm = "PORT"))
        assertEquals(ReviewHeader("PORT", "2 results for \"PORT\"", emptyList()), view.items[2])
        assertEquals(listOf(1, 1), listOf(view.lists.correct.size, view.lists.flagged.size))
        assertEquals(listOf(FilterEmptyState.item, ReviewHeader("port", null, listOf("Crypto"))),
            vm.buildViewState(state.copy(searchTerm = "port", selectedSubjects = setOf("Crypto"))).items)
        assertEquals(SearchEmptyState("No results for \"zzz\""), vm.buildViewState(state.copy(searchTerm = "zzz")).items[0])
        val noFlags = state.copy(questions = questions.drop(1), filter = ReviewFilter.FLAGGED)
        assertEquals(listOf(ReviewFilter.FLAGGED.emptyItem), vm.buildViewState(noFlags).items)
    }

    @Test
    fun effects() {
        val sheet = vm.buildEffect(state.copy(request = FilterRequest)) as OpenFilterSheet
        assertEquals(FilterBottomSheetFragment.Params(emptySet(), mapOf("Networks" to 2, "Crypto" to 1), false), sheet.params)
        assertNull((vm.buildEffect(state.copy(request = ReviewRequests.quickQuiz)) as StartQuiz).params.fetchRequest)
        datastore.setQuestions(questions.map { it.question })
        val exam = ExamData("Sec", CompositeKey("abc-1", ExamVersion(3)))
        val quick = (vm.buildEffect(state.copy(exam = exam, request = ReviewRequests.quickQuiz)) as StartQuiz).params
        assertEquals(FetchQuizQuestionsRequest("ABC-1", "3", 10, listOf("1", "2", "3")), quick.fetchRequest)
        val entries = (1..10).map { ReviewEntry(q("$it", "Q", "Networks"), Answer("$it", it <= 7)) }
        val summary = Quiz("x", ParseDate(LocalDateTime.MIN), Platform.ANDROID, null, QuizType.QUICK_10, 0, 0, 0L, emptyList(), null, emptyList())
        val group = OpenGroupRequest(ReviewSection(ReviewFilter.INCORRECT, ReviewGroup(entries, summary)))
        val open = (vm.buildEffect(state.copy(request = group)) as OpenReviewQuiz).params
        assertEquals(listOf(7, 3, "Incorrect", true), listOf(open.quiz.correctCount, open.quiz.incorrectCount, open.title, open.isReview))
    }
}
