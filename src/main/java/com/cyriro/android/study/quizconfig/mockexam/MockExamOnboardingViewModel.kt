/*
 * Drives the mock exam onboarding flow. The init block loads the active mock exams, past mock-exam
 * quizzes and premium status from the datastore into one MockExamOnboardingState. The two
 * overrides map that state to an effect and to the screen model. computeEffect decides, from the
 * current step, whether to dismiss, ask for a subscription, start a shuffled exam session, show
 * loading, exit or stay. buildUiState assembles the pages, the page indicator and the button
 * states, and both overrides find the chosen exam by matching selectedExamId against the exam
 * list.
 */
package com.cyriro.android.study.quizconfig.mockexam

import com.cyriro.android.itcybersecurity.R
import com.cyriro.android.util.AccessibleText

import mockexamsession.MockExamSession

import mockexamonboarding.Dismiss
import mockexamonboarding.ExamOption
import mockexamonboarding.ExamSelectionStep
import mockexamonboarding.Exit
import mockexamonboarding.FixedStep
import mockexamonboarding.MockExamOnboardingState
import mockexamonboarding.MockExamOnboardingUiState
import mockexamonboarding.OnboardingEffect
import mockexamonboarding.OnboardingPage
import mockexamonboarding.ShowLoading
import mockexamonboarding.ShowSubscribe
import mockexamonboarding.StartExam
import mockexamonboarding.Stay

import analyticsservice.Analytics

import userdatastore.UserDatastore

import util.CurrentDateTimeWrapper

import quiz.QuizMode as QuizType

import kotlinx.collections.immutable.toImmutableList

import examorder.ExamOrder

import ui.ResourceProvider

import effectviewmodel.ComputeEffectBaseViewModel as BaseViewModel

class MockExamOnboardingViewModel(
    private val resourceProvider: ResourceProvider,
    private val analytics: Analytics,
    datastore: UserDatastore,
    currentDateTimeWrapper: CurrentDateTimeWrapper
) : BaseViewModel<MockExamOnboardingState, MockExamOnboardingUiState, OnboardingEffect>() {

    init {
        // Onboarding cannot proceed without metadata, so a missing record fails construction
        // instead of producing an empty screen.
        val examMetadata = datastore.examMetadata()
            ?: throw IllegalStateException("No ExamMetadata when starting mock exam onboarding")
        val title = examMetadata.name
        // Inactive exams are dropped and the rest are ordered by ExamOrder.MockExamPrice. A null
        // list becomes empty, which leaves no selection and no exam list page.
        val mockExams = examMetadata.mockExams
            ?.filter { it.isActive }
            ?.sortedWith(ExamOrder.MockExamPrice)
            ?: emptyList()
        // Only mock-exam quizzes are kept, and buildUiState matches them to exams to show when
        // each was last taken.
        val quizzes = datastore.quizzes.filter { it.mode == QuizType.MOCK_EXAM }
        val isSubscribed = datastore.isPremium
        // An exam is preselected only when exactly one is active. With zero or several,
        // selectedExamId is null and the user must pick from the list.
        val selectedExamId = mockExams.singleOrNull()?.id
        // The clock is read once here, so the year comparison for the taken badges uses the time
        // the screen was opened.
        setState(
            MockExamOnboardingState(
                title,
                mockExams,
                quizzes,
                currentDateTimeWrapper.now(),
                isSubscribed,
                pageIndex = 0,
                selectedExamId = selectedExamId,
                showTimer = false,
                step = FixedStep.Exams
            )
        )
    }

    override fun computeEffect(state: MockExamOnboardingState): OnboardingEffect = when (val step = state.step) {
        is ExamSelectionStep -> {
            when {
                // Only an allowed step with a premium user reaches the exam start. A step that is
                // not allowed gives Dismiss whatever the subscription, and an allowed step without
                // premium gives ShowSubscribe.
                !step.allowed || !state.isPremium -> {
                    if (step.allowed && !state.isPremium) ShowSubscribe else Dismiss
                }

                else -> {
                    val selectedExamId = state.selectedExamId
                    val exam = state.exams.firstOrNull { exam -> exam.id == selectedExamId }
                    // Both checks are needed: an id with no matching exam yields Stay instead of
                    // starting a session.
                    if (selectedExamId != null && exam != null) {
                        // The shuffle works on a fresh copy, so the exam's own question order is
                        // left untouched and each start gets a new order.
                        val randomizedQuestions = exam.questions.toMutableList().apply { shuffle() }
                        // The time limit truncates to whole minutes: 5430 seconds is 90.5 minutes
                        // and becomes 90.
                        StartExam(
                            MockExamSession(
                                isTimerEnabled = state.showTimer,
                                questions = randomizedQuestions,
                                name = selectedExamId,
                                timeLimitInMinutes = (exam.durationSeconds / 60f).toInt()
                            )
                        )
                    } else {
                        Stay
                    }
                }
            }
        }

        // Unlike ExamSelectionStep, the fixed steps ignore the selection and subscription and map
        // straight to one effect each.
        FixedStep.Intro -> Exit
        FixedStep.Loading -> ShowLoading
        FixedStep.Exams -> Stay
    }

    override fun buildUiState(state: MockExamOnboardingState): MockExamOnboardingUiState {
        val resources = resourceProvider.resources
        // With no selection, the details page gets an empty description, question count and
        // duration rather than failing.
        val exam = when (val selectedExamId = state.selectedExamId) {
            null -> null
            else -> state.exams.firstOrNull { exam -> exam.id == selectedExamId }
        }
        val examDetailsHeader = resources.getString(
            R.string.mock_exam_onboarding_exam_details_header,
            state.title
        )
        val examDescription = exam?.description ?: ""
        // The count is passed twice: once to pick the plural form and once as the format argument.
        val questions = when (exam) {
            null -> ""
            else -> resources.getQuantityString(
                R.plurals.questions_capped,
                exam.questions.size,
                exam.questions.size
            ) ?: ""
        }
        // Shown text abbreviates each unit to its first letter; the spoken text keeps the full words
        val durationText = when (exam) {
            null -> AccessibleText("", "")
            else -> exam.durationSeconds.let { seconds ->
                val hours = (seconds / 3600).toInt()
                // Seconds below a whole minute are dropped: 5400 seconds gives 1 hour and 30
                // minutes, while 1800 gives 0 hours and uses only the minutes branch.
                val minutes = (seconds % 3600 / 60).toInt()
                when (hours) {
                    0 -> {
                        val minutesText = resources.getQuantityString(R.plurals.minutes, minutes)
                        AccessibleText(
                            displayText = "$minutes${minutesText.first()}",
                            accessibilityText = "$minutes $minutesText"
                        )
                    }

                    else -> {
                        // The separator from resourceProvider joins hours and minutes only in the
                        // spoken text; the shown text uses a space.
                        val hoursText = resources.getQuantityString(R.plurals.hours, hours)
                        val minutesText = resources.getQuantityString(R.plurals.minutes, minutes)
                        AccessibleText(
                            displayText = "$hours${hoursText.first()} $minutes${minutesText.first()}",
                            accessibilityText =
                                "$hours $hoursText ${resourceProvider.separator} $minutes $minutesText"
                        )
                    }
                }
            }
        }
        // The details and Start pages always exist, and the exam list is inserted ahead of them
        // only when there is a choice to make.
        val pages = mutableListOf<OnboardingPage>(
            OnboardingPage.ExamDetails(
                header = examDetailsHeader,
                description = examDescription,
                questions = questions,
                time = durationText,
                showTimer = state.showTimer
            ),
            OnboardingPage.Start
        )
        // With more than one exam the order is ExamList, ExamDetails, Start, so pageIndex 0 is the
        // list. With one exam or none, index 0 is the details page.
        if (state.exams.size > 1) {
            pages.add(
                0,
                OnboardingPage.ExamList(
                    header = resources.getString(
                        R.string.mock_exam_onboarding_select_exam_header,
                        state.title
                    ),
                    entries = state.exams.map { exam ->
                        val mostRecentQuiz = state.quizzes.filter { quiz ->
                            quiz.parsePointer?.objectId == exam.id
                        }.maxByOrNull { finishedQuiz ->
                            finishedQuiz.createdAt.dateTime
                        }
                        // The badge uses the newest quiz whose parsePointer objectId equals the
                        // exam id, and exams never taken get an empty badge.
                        val takenBadge = when (mostRecentQuiz) {
                            null -> ""
                            else -> resources.getString(
                                R.string.mock_exam_onboarding_taken,
                                with(mostRecentQuiz.createdAt.dateTime) {
                                    // Dates in the same year as the opening time use
                                    // sameYearFormatter; all other dates use otherYearFormatter.
                                    when (state.time.year) {
                                        year -> resourceProvider.sameYearFormatter.format(this)
                                        else -> resourceProvider.otherYearFormatter.format(this)
                                    }
                                }
                            ) ?: ""
                        }
                        ExamOption(
                            id = exam.id,
                            examTitle = exam.name,
                            takenDateBadge = takenBadge,
                            selected = state.selectedExamId == exam.id
                        )
                    }
                )
            )
        }
        val pageList = pages.toImmutableList()
        val pageCount = pageList.size
        // Indices are zero-based in state but shown one-based: pageIndex 0 of 3 pages reads 1/3.
        val pageIndicator = AccessibleText(
            displayText = "${state.pageIndex + 1}/$pageCount",
            accessibilityText =
                resources.getString(R.string.announcement_page_of, state.pageIndex + 1, pageCount)
        )
        // getOrNull keeps an out-of-range index from throwing. Such an index falls to the else
        // branch and gets the exam-info label.
        val currentPage = pageList.getOrNull(state.pageIndex)
        val nextButtonTextRes = when (currentPage) {
            is OnboardingPage.ExamDetails -> R.string.mock_exam_onboarding_next_what_to_expect
            is OnboardingPage.ExamList -> R.string.mock_exam_onboarding_next_exam_info
            is OnboardingPage.Start -> {
                // Non-premium users on the Start page see a subscribe label, which matches the
                // ShowSubscribe effect for that case.
                when (state.isPremium) {
                    true -> R.string.mock_exam_onboarding_next_start_exam
                    else -> R.string.configure_quiz_subscribe_to_use
                }
            }

            else -> R.string.mock_exam_onboarding_next_exam_info
        }

        // Next is disabled only on the exam list while nothing is selected, and back is disabled
        // on the first page.
        return MockExamOnboardingUiState(
            pages = pageList,
            currentPageIndex = state.pageIndex,
            pageIndicator = pageIndicator,
            backButtonEnabled = state.pageIndex > 0,
            nextButtonEnabled = currentPage !is OnboardingPage.ExamList ||
                state.selectedExamId != null,
            nextButtonText = nextButtonTextRes
        )
    }
}
