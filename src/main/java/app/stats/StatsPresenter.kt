/*
 * Wires the stats screen's reactive streams. bindViewModel merges nine intent sources from
 * purchases, user data, dialogs and the fragment into one stream and folds them into StatsState
 * with StatsReducer. It stores each distinct result in the view model, then routes the feedback,
 * rendering, dialog, navigation and exam-date streams to their consumers on the main thread.
 * bindSideEffects derives time-of-day and days-until-exam state from one clock reading and handles
 * link-span clicks. Each bind method returns a disposable that owns all of its subscriptions, and
 * onTabShown records the tab for analytics.
 */
package app.stats

import android.content.res.Resources

import analytics.SessionHolder
import com.jakewharton.rxbinding4.view.clicks
import com.cyriro.android.R
import mvp.BasePresenter
import upgrade.ChoosePlanSheetUtil
import util.BrowserUtil
import util.DatePickerDialogUtil
import util.SimpleDialogUtil
import util.TimeOfDay
import statsmodel.fromLocalDateTime

import java.time.LocalDateTime
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

class StatsPresenter(
    val view: StatsFragment,
    val navigator: StatsNavigator,
    val analytics: SessionHolder,
    val resources: Resources,
    val datePickerDialogUtil: DatePickerDialogUtil,
    val simpleDialogUtil: SimpleDialogUtil,
    val choosePlanSheetUtil: ChoosePlanSheetUtil,
    val browserUtil: BrowserUtil
) : BasePresenter<StatsViewModel>() {

    override fun bindViewModel(vm: StatsViewModel): CompositeDisposable {
        val disposables = CompositeDisposable()
        val dialogDismissed = simpleDialogUtil.dialogDismissed
        val dateSelected = datePickerDialogUtil.selectedDates
        val studyActivityCollapsed = view.studyActivityCollapsedEvent
        val purchaseIntents = vm.purchaseManager.purchases.map(StatsIntents.purchasesChanged)
        val manager = vm.userDataManager
        val quizIntents = manager.quizzes.map(StatsIntents.quizzesChanged)
        val examMetadata = manager.examMetadataUpdates
        val examMetadataIntents = examMetadata.map(StatsIntents.examMetadataChanged)
        val questions = manager.questionUpdates
        val questionIntents = questions.map(StatsIntents.questionsChanged)
        // combineLatest first emits once both exam metadata and questions have emitted, then again
        // on each later emission of either.
        val examAndQuestions = Observable.combineLatest(examMetadata, questions, StatsIntents.examQuestions)
        val examAndQuestionIntents = examAndQuestions.map(StatsIntents.examQuestionsChanged)
        val intentSources = listOf(
            purchaseIntents,
            quizIntents,
            examMetadataIntents,
            examAndQuestionIntents,
            questionIntents,
            Observable.combineLatest(examAndQuestions, manager.subscriptionUpdates, StatsIntents.subscriptionChanged),
            dateSelected.flatMap(ExamDateSaver(vm), Int.MAX_VALUE).map(StatsIntents.dialogChanged),
            dialogDismissed.map(StatsIntents.dialogDismissed),
            studyActivityCollapsed.map(StatsIntents.studyActivityCollapsed)
        )
        // flatMap with Int.MAX_VALUE subscribes to all nine sources at once, so their intents are
        // interleaved in arrival order.
        val intents = Observable.fromIterable(intentSources)
        // States start from vm.initialState, and each merged intent is folded in through StatsReducer(vm).
        val states = intents.flatMap({ it }, Int.MAX_VALUE).scan(vm.initialState, StatsReducer(vm)).skip(1)
        // skip(1) drops the seed that scan emits first, and distinctUntilChanged keeps an equal
        // consecutive state from being stored again; StatsMapper acts here only through accept.
        disposables.add(states.distinctUntilChanged().subscribe(StatsMapper(vm, 1)))

        val isntRightClicks = simpleDialogUtil.buttonClicks(R.id.tipViewIsntRight)
        val whatIsThisClicks = simpleDialogUtil.buttonClicks(R.id.tipViewWhatIsThis)
        val howThisWorksClicks = simpleDialogUtil.buttonClicks(R.id.tipViewHowThisWorks)
        // Each of the three tip buttons maps to its own feedback value, which StatsMapper(vm, 2)
        // turns into a submission; results move to the main thread before the thanks dialog is
        // shown.
        val feedbackSent = Observable.mergeArray(
            isntRightClicks.map(StatsIntents.isntRightFeedback),
            whatIsThisClicks.map(StatsIntents.whatIsThisFeedback),
            howThisWorksClicks.map(StatsIntents.howThisWorksFeedback)
        )
            .flatMap(StatsMapper(vm, 2))
            .observeOn(AndroidSchedulers.mainThread())
        disposables.add(feedbackSent.subscribe(StatsEventConsumer(this, 0)))

        // Rendering follows the view model's state stream, not the local states chain above.
        val renderedStates = vm.states.observeOn(AndroidSchedulers.mainThread())
        disposables.add(renderedStates.subscribe(StatsRenderer(view)))

        val dialogActions = vm.dialogActions.observeOn(AndroidSchedulers.mainThread())
        disposables.add(dialogActions.subscribe(StatsActionConsumer(this, 0)))

        val navigationEvents = view.adapter.navigationEvents.observeOn(AndroidSchedulers.mainThread())
        // Adapter quiz taps use the kind 0 navigation branch, while span clicks in bindSideEffects
        // use the other branch.
        disposables.add(navigationEvents.subscribe(StatsNavigationConsumer(this, 0)))

        val dialogEvents = view.adapter.dialogEvents.observeOn(AndroidSchedulers.mainThread())
        disposables.add(dialogEvents.subscribe(StatsEventConsumer(this, 1)))

        // Each click reads the view model's current state at that moment to choose between the
        // picker and the exam-passed prompt.
        val examDateActions = view.binding.examDateButton.clicks()
            .map(StatsMapper(vm, 0))
            .observeOn(AndroidSchedulers.mainThread())
        disposables.add(examDateActions.subscribe(StatsActionConsumer(this, 1)))
        return disposables
    }

    override fun bindSideEffects(vm: StatsViewModel): Disposable {
        val disposables = CompositeDisposable()
        // The clock is read once at bind time, so time of day and every later days-until-exam
        // value are computed against this same instant.
        val time: LocalDateTime = vm.clock.now()
        val timeOfDay = TimeOfDay.fromLocalDateTime(time)
        // The time-of-day update is emitted immediately, ahead of any exam-date update.
        val updates = Observable.merge(
            Observable.just(TimeOfDayChanged(timeOfDay)),
            vm.userDataManager.examDateUpdates.map(DaysUntilExamMapper(vm, time))
        )
        // Starts from vm.initialState, and each resulting state is pushed into the view model
        // through StatsReducer(vm).
        val states = updates.scan(vm.initialState, StatsReducer(vm)).skip(1)
        disposables.add(states.distinctUntilChanged().subscribe(StatsReducer(vm)))

        val spanClicks = vm.spanClickHandler.clicks.observeOn(AndroidSchedulers.mainThread())
        disposables.add(spanClicks.subscribe(StatsNavigationConsumer(this, 1)))
        return disposables
    }

    override fun onTabShown(vm: StatsViewModel) {
        super.onTabShown(vm)
        analytics.trackScreen("Stats Tab")
    }
}
