/*
 * Turns review-tab state into the rows the screen shows and into one-shot effects. The init block
 * sets an empty starting state. buildViewState filters the questions by selected subjects and
 * search text, builds four lists from them, picks one by the active filter, and adds a header or
 * an empty-state row. buildEffect maps the pending request to an effect: a stored group opened as
 * a quiz, the subject filter sheet, or a new quick quiz.
 */
package com.cyriro.android.review

import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import com.cyriro.android.itcybersecurity.R
import com.cyriro.android.review.filtersheet.FilterBottomSheetFragment
import com.cyriro.android.takequiz.TakeQuizParams
import flow.FlowConfig
import lists.ImmutableLists
import qotd.QotdSource
import quiz.Platform
import quiz.QuizFactory
import quiz.QuizMode
import reviewitems.FilterEmptyState
import reviewitems.ReviewFilter
import reviewitems.ReviewHeader
import reviewitems.ReviewLists
import reviewitems.SearchEmptyState
import reviewtab.FilterRequest
import reviewtab.NoEffect
import reviewtab.OpenFilterSheet
import reviewtab.OpenGroupRequest
import reviewtab.OpenReviewQuiz
import reviewtab.ReviewCounts
import reviewtab.ReviewEffect
import reviewtab.ReviewQuestionItem
import reviewtab.ReviewRequests
import reviewtab.ReviewTabHelper
import reviewtab.ReviewTabState
import reviewtab.ReviewTabViewState
import reviewtab.StartQuiz
import scheduling.Scheduler
import state.StateStream
import userdatastore.UserDatastore as Datastore
import userdatastore.SelectedExamStore
import viewmodel.EffectStateViewModel as StateViewModel
import java.time.LocalDateTime
import java.time.Month

class ReviewTabViewModel(
    val reviewHelper: ReviewTabHelper,
    val selectedExamData: SelectedExamStore,
    val datastore: Datastore,
    val qotdSource: QotdSource,
    val ioScheduler: Scheduler,
) : StateViewModel<ReviewTabState, ReviewTabViewState, ReviewEffect>() {

    val stateStream = StateStream(ReviewFlows.create(FlowConfig.initial), FlowConfig.shared, 0)

    init {
        // The starting state has no exam and no questions. Its request is none, so buildEffect
        // gives NoEffect. The search is empty, no subjects are selected, the filter is ALL and all
        // counts are zero.
        setState(
            ReviewTabState(
                null,
                emptyList(),
                ReviewRequests.none,
                "",
                emptySet(),
                ReviewFilter.ALL,
                ReviewCounts(0, 0, 0, 0)
            )
        )
    }

    /**
     * The pending request alone decides the effect. Any request type not listed here throws.
     */
    override fun buildEffect(state: ReviewTabState): ReviewEffect {
        return when (val request = state.request) {
            is OpenGroupRequest -> {
                val section = request.section
                val content = section.content
                val answers = content.entries.map { it.answer }
                // The quiz is built only from the section's stored answers, with a fixed 1970 date
                // and empty strings. For example, 7 answers with 5 correct give counts of 5 and 2.
                // Question serials follow the answer order.
                val quiz = Quiz(
                    "",
                    ParseDate(LocalDateTime.of(1970, Month.JANUARY, 1, 0, 0)),
                    Platform.ANDROID,
                    "",
                    QuizMode.QUICK_10,
                    answers.count { it.isCorrect },
                    answers.count { !it.isCorrect },
                    0L,
                    answers,
                    null,
                    answers.map { it.questionSerial },
                    examVersion = content.summary.examVersion,
                )
                // The quiz title comes from the section category's string resource.
                val title = reviewHelper.resources.getString(section.category.titleRes)
                OpenReviewQuiz(TakeQuizParams(quiz, true, title))
            }

            is FilterRequest -> {
                // Number of questions per subject
                val subjectCounts = state.questions
                    .groupBy { it.question.subject.name }
                    .mapValues { it.value.size }
                // Subject counts come from every question in state, not from the filtered list.
                // For example, 3 questions in A and 2 in B give {A=3, B=2}. Subjects with no
                // questions get no entry.
                OpenFilterSheet(
                    FilterBottomSheetFragment.Params(state.selectedSubjects, subjectCounts, false)
                )
            }

            ReviewRequests.quickQuiz -> {
                // These serials are passed into the fetch request below.
                val serials = reviewHelper.questionStore.questionSerials()
                val examSettings = reviewHelper.examSettings
                val quiz = QuizFactory.create(
                    QuizMode.QUICK_10,
                    reviewHelper.clock.now(),
                    examSettings.examGuid(),
                    examSettings.examVersion()
                )
                val exam = state.exam
                // A fetch request is built only when an exam is known. It uses the upper-cased
                // exam GUID, the version number as text and a count of 10. Without an exam,
                // StartQuiz gets a null request.
                val fetchRequest = if (exam != null) {
                    val key = exam.compositeKey
                    FetchQuizQuestionsRequest(
                        key.examGuid.uppercase(),
                        key.version.number.toString(),
                        10,
                        serials
                    )
                } else {
                    null
                }
                StartQuiz(TakeQuizParams(quiz, fetchQuizQuestionsRequest = fetchRequest))
            }

            ReviewRequests.none -> NoEffect

            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Derives every row from state, so the same state always yields the same view.
     */
    override fun buildViewState(state: ReviewTabState): ReviewTabViewState {
        val examName = state.exam?.name ?: ""
        val searchTerm = state.searchTerm
        // The search term is matched as literal text, ignoring case
        val searchRegex = Regex(Regex.escape(searchTerm), RegexOption.IGNORE_CASE)
        val selectedSubjects = state.selectedSubjects
        // Apply subject and search filters
        val questions = ImmutableLists.copyOf(
            state.questions.filter {
                (selectedSubjects.isEmpty() || it.question.subject.name in selectedSubjects) &&
                        (searchTerm.isEmpty() || searchRegex.containsMatchIn(it.question.text))
            }.map {
                // Each row keeps the question together with its text.
                ReviewQuestionItem(it, it.question.text)
            }
        )

        // All four lists are built from the already filtered questions. The correct and incorrect
        // lists split them by whether the last answer was correct.
        val allItems = ReviewTabHelper.buildItems(searchTerm, questions)
        val correctItems = ReviewTabHelper.buildItems(
            searchTerm,
            questions.filter { it.reviewQuestion.lastAnswer.isCorrect })
        val incorrectItems = ReviewTabHelper.buildItems(
            searchTerm,
            questions.filterNot { it.reviewQuestion.lastAnswer.isCorrect })
        val flaggedItems = ReviewTabHelper.buildItems(
            searchTerm,
            questions.filter { it.reviewQuestion.isFlagged })

        val lists = ReviewLists(allItems, correctItems, incorrectItems, flaggedItems)
        // Pick the list for the selected filter
        val filter = state.filter
        // Ordinals map to lists: 0 is all, 1 flagged, 2 incorrect and 3 correct. Reordering the
        // ReviewFilter constants would change which list a filter shows.
        val filteredItems = when (filter.ordinal) {
            0 -> allItems
            1 -> flaggedItems
            2 -> incorrectItems
            3 -> correctItems
            else -> throw NoWhenBranchMatchedException()
        }
        val resources = reviewHelper.resources
        var showHeader = true
        var showCount = true
        // An empty result picks one empty-state row. A subject filter wins over a search. Only
        // when there is neither a subject filter nor a search is the header hidden and the
        // filter's own empty item shown.
        val visibleItems = if (filteredItems.isEmpty()) {
            showCount = false
            if (selectedSubjects.isNotEmpty()) {
                listOf(FilterEmptyState.item)
            } else if (searchTerm.isEmpty()) {
                showHeader = false
                listOf(filter.emptyItem)
            } else {
                listOf(
                    SearchEmptyState(
                        resources.getString(R.string.review_tab_empty_state_search_title, searchTerm)
                    )
                )
            }
        } else {
            // The result count shows only when the list is non-empty and a search term is present.
            if (searchTerm.isEmpty()) showCount = false
            filteredItems
        }
        // Put the header with the search term and the selected subjects above the items
        val viewItems = if (showHeader) {
            // For example, 3 rows found for "port" put "3" plus the plural form into the
            // results-for string along with the term.
            val resultCountStr = if (showCount) {
                val size = visibleItems.size
                val quantityString = resources.getQuantityString(R.plurals.review_tab_results, size)
                resources.getString(R.string.review_tab_results_for, "$size $quantityString", searchTerm)
            } else {
                null
            }
            // The header goes before the items or empty-state item, so it is always the first
            // element of the list.
            listOf(
                ReviewHeader(searchTerm, resultCountStr, selectedSubjects.toList())
            ) + visibleItems
        } else {
            visibleItems
        }

        // The exam name is empty when no exam is set. All four lists are passed along for counts,
        // beside the rows actually displayed.
        return ReviewTabViewState(examName, lists, viewItems, state.filter)
    }
}
