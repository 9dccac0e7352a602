package app.lanvolor

import android.os.Looper
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.stats.subjectscores.SubjectScore
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.slider.Slider
import components.ComponentHolder
import di.SingletonComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ConfigureLanvoLorFragmentTest {
    private val component = (RuntimeEnvironment.getApplication() as ComponentHolder).component() as SingletonComponent

    private fun subject(questionCount: Int) = SubjectInfo(SubjectScore("Cryptography"), questionCount)

    private fun open(questionCount: Int): ConfigureLanvoLorFragment {
        component.selectedExamStore.examMetadata = ExamMetadata(CompositeKey("SEC-PLUS"))
        component.preferences.edit().putString("examId", "SEC-PLUS").commit()
        component.userDatastore.updateExams(com.cyriro.android.api.common.AppBundle(listOf(ExamMetadata(CompositeKey("SEC-PLUS")))))
        component.subjectRepository.setSubjectInfo(subject(questionCount))
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        val fragment = ConfigureLanvoLorFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    private fun ConfigureLanvoLorFragment.startButton() = requireView().findViewById<Button>(2131363009)!!

    @Test
    fun sliderSetsTheCountAndStartOpensThePlanSheetUntilPaidThenTheQuiz() {
        val fragment = open(12)
        val viewModel = ViewModelProvider(fragment).get(ConfigureLanvoLorViewModel::class.java)
        assertEquals(5, viewModel.currentState().selectedQuestionCount)

        fragment.requireView().findViewById<Slider>(2131362978)!!.value = 8f
        fragment.startButton().performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(8, viewModel.currentState().selectedQuestionCount)
        assertEquals("Unlock with Premium", fragment.startButton().text.toString())
        assertTrue(ShadowDialog.getLatestDialog() is BottomSheetDialog)

        component.appStore.purchase("premium")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(viewModel.currentState().hasPremiumAccess)
        assertEquals("Start quiz", fragment.startButton().text.toString())
        fragment.startButton().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2131361883, (fragment.requireActivity() as LaunchActivity).navController.currentDestination!!.id)
    }

    @Test
    fun startWithNoQuestionsShowsAMessageInsteadOfThePaywall() {
        val fragment = open(0)
        fragment.startButton().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("This subject has no questions to quiz on yet.", ShadowToast.getTextOfLatestToast())
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    @Test
    fun sliderMaxStaysWithin2To100AndButtonTextFollowsPriority() {
        component.selectedExamStore.examMetadata = ExamMetadata(CompositeKey("SEC-PLUS"))
        val viewModel = ConfigureLanvoLorViewModel(component.subjectRepository, component.userDatastore, component.selectedExamStore)
        val state = viewModel.currentState()
        fun viewState(count: Int, premium: Boolean) =
            viewModel.toViewState(state.copy(subjectInfo = subject(count), hasPremiumAccess = premium))

        assertEquals(listOf(2, 2, 40, 100), listOf(0, 1, 40, 250).map { viewState(it, true).sliderMaxValue })
        // unpaid wins over an empty subject; then empty; then start
        assertEquals(2132017412, viewState(0, false).startQuizButtonTextRes)
        assertEquals(2132017393, viewState(0, true).startQuizButtonTextRes)
        assertEquals(2132017410, viewState(12, true).startQuizButtonTextRes)
    }
}
