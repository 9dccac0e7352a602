/*
 * Connects the mock-exam setup screen to its view model and returns the subscriptions it creates.
 * Clicks on the close and next buttons, adapter page events, pager page selections, exam choices,
 * extra-time toggles and dialog dismissals are each turned into intents and merged into one
 * stream. That stream is subscribed together with the view model's initial state. View states and
 * view effects are observed separately. MultiRouter kind 0 draws each view state onto the
 * fragment.
 */
package app.exam

import android.content.res.Resources
import androidx.lifecycle.m0_2
import androidx.viewpager2.widget.ViewPager2
import binder.ViewModelBinder
import callbacks.MultiCallback
import databinding.FragmentMockExamSetupBinding
import effects.EffectHandler
import mvi.MviViewModel
import pagerwidget.PagerCallbacks
import util.SimpleDialogUtil
import util.SourceAdapter

class ExamSetupBinder(val view: MockExamFragment, val dialogUtil: SimpleDialogUtil, val resources: Resources) : ViewModelBinder() {

    /**
     * The cast below throws ClassCastException unless a MockExamViewModel is passed. Every binding
     * access uses !!, so this must run only while the fragment's binding is set.
     */
    override fun bindViewModel(viewModel: m0_2): Zb.a_2 {
        val viewModel: MviViewModel = viewModel as MockExamViewModel
        val result = Zb.a_2(0)

        val close_button_clicks: jc.A_2 = com.bumptech.glide.c_2.i((view.binding!! as FragmentMockExamSetupBinding).closeButton)
            .j(MockExamIntentMappers.toCloseIntent)
        val next_button_clicks: jc.A_2 = com.bumptech.glide.c_2.i((view.binding!! as FragmentMockExamSetupBinding).nextButton)
            .j(MultiCallback(28, view))
        val adapter: MockExamAdapter = view.examAdapter()
        val adapter_events: jc.A_2 = adapter.pageEvents.j(MockExamIntentMappers.toAdapterIntent)

        val pager: ViewPager2 = (view.binding!! as FragmentMockExamSetupBinding).pager
        val pagerCallbacks = PagerCallbacks(2, pager)
        val pageSource = SourceAdapter(1, pagerCallbacks)
        val emptyAction: Y6.z_2 = dc.b_2.a
        val emptyConsumer: Y6.z_2 = dc.b_2.f
        // Page selections come from a source built on the pager's callbacks. They are handed
        // through ExamSetupCallback with the fragment before being mapped to page intents.
        val page_selections: Yb.e_2 = jc.m(pageSource, emptyAction, emptyConsumer, 0).j(ExamSetupCallback(0, view))

        val selectionAdapter: MockExamAdapter = view.examAdapter()
        val extraTimeAdapter: MockExamAdapter = view.examAdapter()
        val onDialogDismissed: Yb.e_2 = dialogUtil.onDialogDismissed
        val onMockExamSelected: Yb.e_2 = selectionAdapter.onMockExamSelected
        val onExtraTimeCheckedChanged: Yb.e_2 = extraTimeAdapter.onExtraTimeCheckedChanged

        // Close, next, adapter and dialog-dismiss intents are merged first, filtered by
        // MockExamIntentPredicate and then wrapped. Page, exam-selection and extra-time intents
        // skip that filter and join at the outer merge.
        val intents: Yb.e_2 = Yb.e_2.m(
            page_selections.j(MockExamIntentMappers.toPageIntent),
            onMockExamSelected.j(MockExamIntentMappers.toExamSelectedIntent),
            onExtraTimeCheckedChanged.j(MockExamIntentMappers.toExtraTimeIntent),
            Yb.e_2.m(
                close_button_clicks,
                next_button_clicks,
                adapter_events,
                onDialogDismissed.j(MockExamIntentMappers.toDialogDismissedIntent)
            ).q(MockExamIntentPredicate.INSTANCE).j(MockExamIntentMappers.toWrappedIntent)
        )
        val states: Yb.e_2 = intents.v(viewModel.initialState, MultiCallback(29, viewModel))
        val state_observer = fc.f_2(ExamSetupCallback(1, viewModel))
        // Subscribe, rethrowing failures in the form the stream library expects.
        try {
            states.r(jc.l(state_observer, emptyAction, emptyConsumer))
        } catch (e1: NullPointerException) {
            throw e1
        } catch (e1: Throwable) {
            throw kotlin.jvm.internal.j_2.h(e1, e1, "Actually not, but can't throw other exceptions due to RS", e1)
        }
        // Each of the three observers is passed to result, and result is returned, so the caller
        // holds every subscription made here.
        result.a(state_observer)

        val stateScheduler: Yb.j_2 = Xb.c_2.a()
        val view_states: Yb.e_2 = viewModel.viewStates.n(stateScheduler)
        // MultiRouter kind 0 pushes each MockExamViewState into the fragment's adapter, pager,
        // title, close button and next button.
        val view_state_observer = fc.f_2(MultiRouter(0, view))
        view_states.r(view_state_observer)
        result.a(view_state_observer)

        val effectScheduler: Yb.j_2 = Xb.c_2.a()
        val view_effects: Yb.e_2 = viewModel.viewEffects.n(effectScheduler)
        val effect_observer = fc.f_2(EffectHandler(3, this))
        view_effects.r(effect_observer)
        result.a(effect_observer)
        return result
    }
}
