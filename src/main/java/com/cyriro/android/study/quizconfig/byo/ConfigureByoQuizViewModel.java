/*
 * Sets up a build-your-own quiz configuration from the user's categories, a question-bank snapshot
 * of them and the saved answer-reveal and progression preferences, then derives effects and the
 * screen's view state from each state. toEffect turns a start request into either starting the
 * quiz or subscribing, depending on subscription. toViewState clamps the question count against
 * QuizConfigRepository.maxQuestions for the slider and labels, and fetches paged quizzes through
 * the repository's quizApi on every call.
 */
package com.cyriro.android.study.quizconfig.byo;

import com.cyriro.android.api.request.FetchQuizQuestionsRequest;
import com.cyriro.android.itcybersecurity.R;

import quizstart.QuizStartParams;

import byoquiz.ConfigureByoQuizUiState;
import byoquiz.ConfigureByoQuizEffect;
import byoquiz.ConfigureByoQuizViewState;
import byoquiz.NoEffect;
import byoquiz.QuizConfigRepository;
import byoquiz.StartQuizEffect;
import byoquiz.SubscribeEffect;

import java.util.List;
import java.util.Set;

import userdatastore.AppPreferences;
import data.QuestionBankSnapshot;
import data.QuizQuestionBank;
import userdatastore.UserDatastore;

import quizmodel.ProgressionMode;
import model.AnswerRevealMode;

import quizlist.PagedQuizzes;

import base.BaseViewModel;

import collections.IterableExtensions;

/** ViewModel for the BYO quiz configuration screen. */
public final class ConfigureByoQuizViewModel
    extends BaseViewModel<ConfigureByoQuizUiState, ConfigureByoQuizViewState,
     ConfigureByoQuizEffect> {

  public final QuizConfigRepository repository;
  public final UserDatastore dataStore;
  public final QuizQuestionBank quizQuestionBank;

  public ConfigureByoQuizViewModel(
      QuizConfigRepository repository,
      QuizQuestionBank quizQuestionBank,
      UserDatastore dataStore,
      AppPreferences appPreferences
  ) {
    super();
    this.repository = repository;
    this.quizQuestionBank = quizQuestionBank;
    this.dataStore = dataStore;
    List allCategories =
      IterableExtensions.toList(dataStore.getCategories());
    Set selectedCategories =
        IterableExtensions.toSet(dataStore.getSelectedCategories());
    // The snapshot is taken over all categories, not only the selected ones.
    QuestionBankSnapshot questionBank =
        this.quizQuestionBank
            .snapshot(allCategories);
    AnswerRevealMode quizOrder = appPreferences.getAnswerRevealMode();
    ProgressionMode quizOptions = appPreferences.getProgressionMode();
    // The initial question count is capped at 15, e.g. 40 available questions give 15, 7 give 7
    // and 0 give 0.
    setState(new ConfigureByoQuizUiState(
        allCategories,
        questionBank,
        questionBank.questions,
        quizOrder,
        quizOptions,
        false,
        selectedCategories,
        true,
        true,
        true,
        true,
        Math.min(15, questionBank.questions.size()),
        false,
        false
    ));
  }

  @Override
  public ConfigureByoQuizEffect toEffect(
      ConfigureByoQuizUiState state) {
    // If starting the quiz was requested and the user is subscribed,
      // start the quiz
      ConfigureByoQuizEffect effect;
      // A request starts the quiz only for subscribers; an unsubscribed request gives
      // SubscribeEffect, and no request gives NoEffect. Each include flag is sent as true or null,
      // never false, so an unchecked bucket is left out of the request rather than sent as false.
      effect =
          (state.isSubscribed && state.startQuizRequested)
              ? new StartQuizEffect(
                    new QuizStartParams(
                        state.questionCount,
                        state.quizOrder,
                        state.quizOptions,
                        IterableExtensions.toMutableList(state.selectedCategories),
                        new FetchQuizQuestionsRequest.Include(
                              state.includeFresh ? Boolean.valueOf(true) : null,
                              state.includeStale ? Boolean.valueOf(true) : null,
                              state.includeChallenging ? Boolean.valueOf(true) : null,
                              state.includeReview ? Boolean.valueOf(true) : null
                          )
                  )
          )
              : (state.startQuizRequested && !state.isSubscribed)
                  ? SubscribeEffect.INSTANCE
                  // otherwise do nothing
                  : NoEffect.INSTANCE;
      return effect;
  }

  @Override
  public ConfigureByoQuizViewState toViewState(ConfigureByoQuizUiState state) {
    QuizConfigRepository quizChecks = repository;
    // This fetch runs each time a view state is computed, passing the categories, the selection
    // and the expanded flag between two fixed true arguments.
    PagedQuizzes quizzes = quizChecks.quizApi.fetchQuestions(
        state.categories,
        state.selectedCategories,
        true,
        state.expanded,
        true
    );

    // Unsubscribed users always get an enabled button; subscribers get it only when questions
    // exist.
    boolean isStartQuizButtonEnabled = !state.isSubscribed || !state.questions.isEmpty();
    // If user is not subscribed, "start quiz" becomes "subscribe to use"
    int startQuizButtonTextResId =
        state.isSubscribed
            ? R.string.configure_quiz_start_quiz
            : R.string.configure_quiz_subscribe_to_use;
    // The slider needs at least two questions to be adjustable.
    boolean isSliderEnabled = state.questions.size() > 1;
    // With one or no questions the slider sits at 1; otherwise the count is clamped to
    // maxQuestions, e.g. count 15 with max 10 gives 10, while count 8 gives 8.
    float sliderValue =
        (state.questions.size() <= 1 ||
            ((float) state.questionCount) > QuizConfigRepository.maxQuestions(state))
            ? (
                (state.questions.size() <= 1)
                    ? 1.0f
                    : QuizConfigRepository.maxQuestions(state)
            )
            : (float) state.questionCount;
    float sliderTo = QuizConfigRepository.maxQuestions(state);
    // Shows "--" with no questions, "1" with one, and otherwise maxQuestions truncated to an
    // integer.
    String startingNumQuestions = state.questions.isEmpty()
        ? "--"
        : (state.questions.size() == 1
            ? "1"
            : String.valueOf((int) QuizConfigRepository
        .maxQuestions(state)));
    // Same clamp as the slider value, except an empty list shows "0", e.g. a count of 20 with max
    // 12 shows "12".
    String primaryQuestionCount = state.questions.isEmpty()
        ? "0"
        : String.valueOf((int)
        (state.questions.size() <= 1
            ? 1.0f
            : (state.questionCount > QuizConfigRepository.maxQuestions(state)
                ? QuizConfigRepository.maxQuestions(state)
                : (float) state.questionCount)
        ));
    // The main count turns brand red when no questions match.
    int primaryCtaTextColor = state.questions.isEmpty()
        ? R.color.brandRed
        : R.color.primaryTextColorDark;
    // These counts come from the snapshot's buckets, not from the filtered question list.
    String freshCount = String.valueOf(state.questionBank.freshQuestions.size());
    String staleCount = String.valueOf(state.questionBank.staleQuestions.size());
    String challengingCount = String.valueOf(state.questionBank.challengingQuestions.size());
    String reviewCount = String.valueOf(state.questionBank.reviewQuestions.size());
    boolean hasNoQuestions = state.questions.isEmpty();
    boolean isAsIGoFabSelected = state.quizOrder == AnswerRevealMode.AS_I_GO;

    return new ConfigureByoQuizViewState(
        state.categories,
        state.selectedCategories,
        quizzes,
        isStartQuizButtonEnabled,
        startQuizButtonTextResId,
        isSliderEnabled,
        sliderValue,
        sliderTo,
        startingNumQuestions,
        primaryQuestionCount,
        primaryCtaTextColor,
        freshCount,
        staleCount,
        challengingCount,
        reviewCount,
        hasNoQuestions,
        state.quizOrder,
        state.quizOptions,
        isAsIGoFabSelected
    );
  }
}
