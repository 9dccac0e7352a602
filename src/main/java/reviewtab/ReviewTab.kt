/*
 * Model of the review tab. ReviewQuestion pairs an answered question with its last answer and
 * flag, and answers taken from one quiz are grouped with that quiz. The file also holds the tab
 * state, the view state that is rendered and the effects for the screen. A ReviewRequest records
 * what the user asked for: opening a group, the filter sheet, or one of two marker requests.
 * ReviewEffect ranges from no effect to opening the filter sheet, a review quiz or a new quiz.
 */
package reviewtab

import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.review.filtersheet.FilterBottomSheetFragment
import com.cyriro.android.takequiz.TakeQuizParams
import reviewitems.ReviewFilter
import reviewitems.ReviewItem
import reviewitems.ReviewLists

/** An answered question as the review tab lists it. */
data class ReviewQuestion(val question: Question, val lastAnswer: Answer, val isFlagged: Boolean)

/** A listed question, its text marked where it matches the search. */
data class ReviewQuestionItem(val reviewQuestion: ReviewQuestion, val text: CharSequence) : ReviewItem

/** One answer of a review group. */
data class ReviewEntry(val question: Question, val answer: Answer)

/** Answers taken from one quiz ([summary]). */
data class ReviewGroup(val entries: List<ReviewEntry>, val summary: Quiz)

/** A group of the review list under one filter. */
data class ReviewSection(val category: ReviewFilter, val content: ReviewGroup)

/** What the user asked the review tab for. */
interface ReviewRequest

data class OpenGroupRequest(val section: ReviewSection) : ReviewRequest

object FilterRequest : ReviewRequest

object ReviewRequests {
    /**
     * These are anonymous objects without data, so each equals only itself; to test for one,
     * compare against these fields.
     */
    val none: ReviewRequest = object : ReviewRequest {}
    val quickQuiz: ReviewRequest = object : ReviewRequest {}
}

/**
 * One count per filter, kept in the tab state beside the question list.
 */
data class ReviewCounts(val all: Int, val flagged: Int, val incorrect: Int, val correct: Int)

data class ReviewTabState(
    val exam: ExamData?,
    val questions: List<ReviewQuestion>,
    val request: ReviewRequest,
    val searchTerm: String,
    val selectedSubjects: Set<String>,
    val filter: ReviewFilter,
    val counts: ReviewCounts,
)

data class ReviewTabViewState(
    val examName: String,
    val lists: ReviewLists,
    val items: List<ReviewItem>,
    val filter: ReviewFilter,
)

sealed interface ReviewEffect

object NoEffect : ReviewEffect

data class OpenFilterSheet(val params: FilterBottomSheetFragment.Params) : ReviewEffect

data class OpenReviewQuiz(val params: TakeQuizParams) : ReviewEffect

data class StartQuiz(val params: TakeQuizParams) : ReviewEffect
