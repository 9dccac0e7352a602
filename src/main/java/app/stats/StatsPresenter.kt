package app.stats

import android.content.res.Resources

import analytics.SessionHolder
import com.cyriro.android.R
import mvp.BasePresenter
import upgrade.ChoosePlanSheetUtil
import util.BrowserUtil
import util.DatePickerDialogUtil
import util.SimpleDialogUtil
import util.TimeOfDay
import statsmodel.fromLocalDateTime

import java.time.LocalDateTime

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

    /**
     * Folds every intent source into one state stream and wires each UI output to its consumer.
     * The returned container holds every subscription, so they are disposed together.
     */
    override fun bindViewModel(vm: StatsViewModel): Zb.a_2 {
        val disposables = Zb.a_2(0)
        val dialogDismissed = simpleDialogUtil.dialogDismissed
        val dateSelected = datePickerDialogUtil.selectedDates
        val studyActivityCollapsed = view.studyActivityCollapsedEvent
        val purchaseIntents = vm.purchaseManager.purchases.j(b0_2.F)
        val manager = vm.userDataManager
        val quizIntents = manager.quizzes.j(b0_2.H)
        val examMetadata = manager.examMetadataUpdates
        val examMetadataIntents = examMetadata.j(b0_2.E)
        val questions = manager.questionUpdates
        val questionIntents = questions.j(b0_2.J)
        val examAndQuestions = Yb.e_2.b(examMetadata, questions, b0_2.D)
        val examAndQuestionIntents = examAndQuestions.j(b0_2.I)
        val intentSources = listOf(
            purchaseIntents,
            quizIntents,
            examMetadataIntents,
            examAndQuestionIntents,
            questionIntents,
            Yb.e_2.b(examAndQuestions, manager.subscriptionUpdates, b0_2.G),
            dateSelected.g(T0.G_2(23, vm), Int.MAX_VALUE).j(b0_2.L),
            dialogDismissed.j(b0_2.C),
            studyActivityCollapsed.j(b0_2.M)
        )
        val intents = Ja.d0_2(10, intentSources)
        val identity = dc.b_2.a
        // States start from vm.initialState, and each merged intent is folded in through a0_2(vm).
        val states = intents.g(identity, Int.MAX_VALUE).v(vm.initialState, a0_2(vm))
        // Only StatsMapper.accept is used here, and it ignores kind.
        val stateObserver = fc.f_2(StatsMapper(vm, 1))
        // Subscribes directly, reporting unexpected failures as a NullPointerException.
        try {
            states.r(jc.l(stateObserver, identity, dc.b_2.f))
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            throw kotlin.jvm.internal.j_2.h(e, e, "Actually not, but can't throw other exceptions due to RS", e)
        }
        disposables.a(stateObserver)

        // All three tip buttons feed one stream. StatsMapper kind 2 turns each click into a submit
        // request, and StatsEventConsumer kind 0 shows the message once it completes.
        val isntRightClicks = simpleDialogUtil.buttonClicks(R.id.tipViewIsntRight)
        val whatIsThisClicks = simpleDialogUtil.buttonClicks(R.id.tipViewWhatIsThis)
        val howThisWorksClicks = simpleDialogUtil.buttonClicks(R.id.tipViewHowThisWorks)
        val feedbackSent = Yb.e_2.l(
            isntRightClicks.j(b0_2.N),
            whatIsThisClicks.j(b0_2.O),
            howThisWorksClicks.j(b0_2.P)
        )
            .t(StatsMapper(vm, 2))
            .n(Xb.c_2.a())
        val feedbackObserver = fc.f_2(StatsEventConsumer(this, 0))
        feedbackSent.r(feedbackObserver)
        disposables.a(feedbackObserver)

        val renderedStates = vm.states.n(Xb.c_2.a())
        val renderObserver = fc.f_2(Q.L_2(29, view))
        renderedStates.r(renderObserver)
        disposables.a(renderObserver)

        val dialogActions = vm.dialogActions.n(Xb.c_2.a())
        val dialogObserver = fc.f_2(StatsActionConsumer(this, 0))
        dialogActions.r(dialogObserver)
        disposables.a(dialogObserver)

        val navigationEvents = view.adapter.navigationEvents.n(Xb.c_2.a())
        val navigationObserver = fc.f_2(StatsNavigationConsumer(this, 0))
        navigationEvents.r(navigationObserver)
        disposables.a(navigationObserver)

        val dialogEvents = view.adapter.dialogEvents.n(Xb.c_2.a())
        val dialogEventObserver = fc.f_2(StatsEventConsumer(this, 1))
        dialogEvents.r(dialogEventObserver)
        disposables.a(dialogEventObserver)

        // Clicks on the exam-date button become an ExamDateAction through StatsMapper kind 0, and
        // StatsActionConsumer kind 1 then shows the matching dialog.
        val examDateActions = com.bumptech.glide.c_2.i(view.binding.examDateButton)
            .j(StatsMapper(vm, 0))
            .n(Xb.c_2.a())
        val examDateObserver = fc.f_2(StatsActionConsumer(this, 1))
        examDateActions.r(examDateObserver)
        disposables.a(examDateObserver)
        return disposables
    }

    override fun bindSideEffects(vm: StatsViewModel): Zb.b_2 {
        val disposables = Zb.a_2(0)
        // The time is read once per bind and shared by the initial TimeOfDayChanged and by every
        // exam-date update. It is not re-read until the next bind.
        val time: LocalDateTime = vm.clock.now()
        val timeOfDay = TimeOfDay.fromLocalDateTime(time)
        val updates = Yb.e_2.k(
            Yb.e_2.i(TimeOfDayChanged(timeOfDay)),
            vm.userDataManager.examDateUpdates.j(e4.c_2(19, vm, time))
        )
        // Starts from vm.initialState, and each resulting state is pushed into the view model
        // through a0_2(vm).
        val states = updates.v(vm.initialState, Q9.s_2(23, vm))
        val identity = dc.b_2.a
        val stateObserver = fc.f_2(a0_2(vm))
        // Subscribes directly, reporting unexpected failures as a NullPointerException.
        try {
            states.r(jc.l(stateObserver, identity, dc.b_2.f))
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            throw kotlin.jvm.internal.j_2.h(e, e, "Actually not, but can't throw other exceptions due to RS", e)
        }
        disposables.a(stateObserver)

        val spanClicks = vm.spanClickHandler.clicks.n(Xb.c_2.a())
        // kind 1 routes span clicks, so only MISSED_QUESTIONS_LOGIC has an effect.
        val spanObserver = fc.f_2(StatsNavigationConsumer(this, 1))
        spanClicks.r(spanObserver)
        disposables.a(spanObserver)
        return disposables
    }

    override fun onTabShown(vm: StatsViewModel) {
        super.onTabShown(vm)
        // Renaming this string changes the screen name recorded in analytics.
        analytics.trackScreen("Stats Tab")
    }
}
