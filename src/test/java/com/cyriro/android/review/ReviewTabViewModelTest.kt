/*
 * Checks ReviewTabViewModel's two pure mappings over a fixed list of three answered questions.
 * buildViewState filters by search term, subject and review filter. buildEffect turns a pending
 * request into a filter sheet, a quiz start or a review. The trampoline scheduler runs any Rx work
 * on the calling thread, so results are ready when the call returns. The helper and the model
 * share one datastore, so storing questions changes what a quick quiz fetches.
 */
package com.cyriro.android.review

import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.*
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import com.cyriro.android.review.filtersheet.FilterBottomSheetFragment
import io.reactivex.rxjava3.schedulers.Schedulers
import userdatastore.SelectedExamStore
import userdatastore.UserDatastore
import quiz.QuizMode
import util.CurrentDateTimeWrapper
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import qotd.QotdSource
import reviewitems.*
import reviewtab.*
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class ReviewTabViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val datastore = UserDatastore(app.getSharedPreferences("review", 0))
    private val exams = SelectedExamStore(datastore)
    private val vm = ReviewTabViewModel(ReviewTabHelper(app.resources, datastore, exams, CurrentDateTimeWrapper()), exams, datastore, QotdSource(), Schedulers.trampoline())
    private fun q(id: String, text: String, subject: String) = Question(id, subject = Subject(subject), text = text)
    /**
     * Only the first entry's third argument is true, and that entry is the one the flagged list
     * counts.
     */
    private val questions = listOf(
        ReviewQuestion(q("1", "Port scans", "Networks"), Answer(true, questionSerial = "1"), true),
        ReviewQuestion(q("2", "Open port risks", "Networks"), Answer(false, questionSerial = "2"), false),
        ReviewQuestion(q("3", "Hashing", "Crypto"), Answer(true, questionSerial = "3"), false))
    private val state = vm.currentState().copy(questions = questions)

    @Test
    fun searchAndFilters() {
        // Search ignores case: "PORT" matches "Port scans" and "Open port risks". The first is
        // correct and flagged, the second incorrect.
        val view = vm.buildViewState(state.copy(searchTerm = "PORT"))
        assertEquals(ReviewHeader("PORT", "2 results for \"PORT\"", emptyList()), view.items[0])
        assertEquals(listOf(1, 1), listOf(view.lists.correct.size, view.lists.flagged.size))
        // Here the search matches, but the subject filter excludes both matches. The header keeps
        // the term and the subjects but shows no count, and the filter's empty item follows it.
        assertEquals(listOf(ReviewHeader("port", null, listOf("Crypto")), FilterEmptyState.item),
            vm.buildViewState(state.copy(searchTerm = "port", selectedSubjects = setOf("Crypto"))).items)
        assertEquals(SearchEmptyState("No results for \"zzz\""), vm.buildViewState(state.copy(searchTerm = "zzz")).items[1])
        // Without the flagged question, the flagged filter shows only its own empty item, with no
        // header.
        val noFlags = state.copy(questions = questions.drop(1), filter = ReviewFilter.FLAGGED)
        assertEquals(listOf(ReviewFilter.FLAGGED.emptyItem), vm.buildViewState(noFlags).items)
    }

    @Test
    fun effects() {
        val sheet = vm.buildEffect(state.copy(request = FilterRequest)) as OpenFilterSheet
        // Subject counts are taken from the questions: two in Networks and one in Crypto. No
        // subject is preselected.
        assertEquals(FilterBottomSheetFragment.Params(emptySet(), mapOf("Networks" to 2, "Crypto" to 1), false), sheet.params)
        // With no exam and no stored questions, the quick quiz starts with no fetch request.
        assertNull((vm.buildEffect(state.copy(request = ReviewRequests.quickQuiz)) as StartQuiz).params.fetchQuizQuestionsRequest)
        datastore.setQuestions(questions.map { it.question })
        val exam = ExamData("Sec", CompositeKey("abc-1", ExamVersion(number = 3)))
        val quick = (vm.buildEffect(state.copy(exam = exam, request = ReviewRequests.quickQuiz)) as StartQuiz).params
        // The exam id is upper-cased, the version number becomes the string "3", the size is 10,
        // and the serials are those of the stored questions.
        assertEquals(FetchQuizQuestionsRequest("ABC-1", "3", 10, listOf("1", "2", "3")), quick.fetchQuizQuestionsRequest)
        // Seven of the ten entries are correct, so the opened quiz counts 7 correct and 3
        // incorrect and takes the filter's title.
        val entries = (1..10).map { ReviewEntry(q("$it", "Q", "Networks"), Answer(it <= 7, questionSerial = "$it")) }
        val summary = Quiz("x", ParseDate(LocalDateTime.MIN))
        val group = OpenGroupRequest(ReviewSection(ReviewFilter.INCORRECT, ReviewGroup(entries, summary)))
        val open = (vm.buildEffect(state.copy(request = group)) as OpenReviewQuiz).params
        assertEquals(listOf(7, 3, "Incorrect", true), listOf(open.quiz.numCorrect, open.quiz.numIncorrect, open.title, open.isReview))
    }
}
