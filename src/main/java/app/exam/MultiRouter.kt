/*
 * Serves many callback interfaces from one class: the kind given at construction, together with
 * the untyped target, decides what each method does. accept renders mock-exam and quiz-setup
 * states, passes quiz-setup and exam-version events to their view models, updates an exam-version
 * adapter, calls a function target or handles a dialog result. Other methods cast target to f9.y_2
 * and draw on the Canvas it returns. The rest cast target to a settings view model, a coordinator
 * layout, an event gate or a metadata holder. A method called while target holds another type
 * fails on its cast.
 */
package app.exam

import N1.S
import N1.r0_2
import N1.u0_2
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.compose.ui.graphics.Canvas
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.slider.Slider
import com.cyriro.android.authentication.selectexamversion.SelectExamVersionFragment
import com.cyriro.android.stats.subjectscores.SubjectScore
import com.cyriro.android.widget.PPProgressBar
import databinding.FragmentMockExamSetupBinding
import databinding.FragmentQuizSetupBinding
import databinding.SubjectScoreItemBinding
import dialog.DialogController
import dialog.DialogResult
import dialog.DialogResults
import examversion.SelectExamVersionEvent
import examversion.SelectExamVersionViewModel
import examversion.SelectExamVersionViewState
import gate.EventGate
import java.util.Objects
import java.util.WeakHashMap
import kotlin.NoWhenBranchMatchedException
import quizsetup.QuizSetupEvent
import quizsetup.QuizSetupFragment
import quizsetup.QuizSetupViewModel
import quizsetup.QuizSetupViewState
import settings.SettingsAction
import settings.SettingsFilterChanged
import settings.SettingsOptionChanged
import settings.SettingsState
import settings.SettingsValueChanged
import settings.SettingsViewModel
import textutil.TextSetter
import util.MessageUtil
import x.P_2
import x.Z_2

/**
 * target is a var because secondary constructors replace it after delegating. No method checks its
 * type before casting.
 */
class MultiRouter(val kind: Int, var target: Any?) : bc.e_2<Any?>, bc.c_2<Any?, Any?, Any?>, u0.h_2, bc.h_2<Any?>, ud.l, y.t_2, y2.b_2, N1.t_2 {

    /**
     * Kind 16 stores a freshly filled Z1.e_2 as target. One field comes from Z_2.a and the other
     * is derived from the density below.
     */
    constructor(density: f1.b_2) : this(16, null) {
        val friction: Float = Z_2.a
        val calculator = Z1.e_2(0)
        calculator.a = friction
        val densityValue: Float = density.getDensity()
        val decelerationRate = P_2.a
        // Gravity in inches per second squared, converted to pixels for this density.
        calculator.b = densityValue * 386.0878f * 160.0f * 0.84f
        target = calculator
    }

    /**
     * Kind 9 keeps the group's overlay as target, not the group itself.
     */
    constructor(group: ViewGroup) : this(9, group.getOverlay())

    /**
     * Only kinds 11, 12 and 19 assign a target here, and others leave it null. Kind 11 hands this
     * instance to e4.n_2, so that target refers back to this router.
     */
    constructor(kind: Int) : this(kind, null) {
        when (kind) {
            11 -> target = e4.n_2(this)
            12 -> target = He.l.q(v5.b_2.B)
            19 -> target = v2.c_2(22)
        }
    }

    override fun a(matrix: FloatArray) {
        (this.target as f9.y_2).h().concat_58bKbWc(matrix)
    }

    /**
     * Kinds 0, 4 and 6 render a state, 5 and 7 pass on an event, and 8 calls a function. Every
     * other kind treats the value as a DialogResult.
     */
    override fun accept(value: Any?) {
        when (this.kind) {
            0 -> {
                val next: MockExamViewState = value as MockExamViewState
                val target: MockExamFragment = this.target as MockExamFragment
                val selector: MockExamAdapter = target.examAdapter()
                selector.submit(next.items)
                val view: FragmentMockExamSetupBinding = target.binding!! as FragmentMockExamSetupBinding
                val pager: ViewPager2 = view.pager
                val page: Int = pager.getCurrentItem()
                val next_page: Int = next.page
                // The page is set only when it differs: with the current page 2, next.page 2
                // leaves the pager alone and next.page 3 moves it.
                if (page != next_page) {
                    pager.setCurrentItem(next_page)
                }
                TextSetter.setText(view.titleText, next.title)
                val is_cb: Boolean = next.closeVisible
                // 8 is View.GONE and 0 is View.VISIBLE, so exactly one of the placeholder and the
                // close button shows.
                view.closePlaceholder.setVisibility(if (is_cb) 8 else 0)
                view.closeButton.setVisibility(if (is_cb) 0 else 8)
                val next_btn: Button = view.nextButton
                next_btn.setEnabled(next.nextEnabled)
                next_btn.setText(next.nextText)
            }

            4 -> {
                val next: QuizSetupViewState = value as QuizSetupViewState
                val target2: QuizSetupFragment = this.target as QuizSetupFragment
                val binding: FragmentQuizSetupBinding = target2.binding!! as FragmentQuizSetupBinding
                val header: SubjectScoreItemBinding = binding.subjectScoreItem
                val text_view: TextView = header.subjectName as TextView
                val subjectScore: SubjectScore = next.subjectScore
                text_view.setText(subjectScore.subject.name)
                val correctCount: TextView = header.correctCount as TextView
                TextSetter.setText(correctCount, subjectScore.correctCount)
                val score: TextView = header.score as TextView
                TextSetter.setText(score, subjectScore.score)
                val progress: Int = subjectScore.progress
                val progressBar: PPProgressBar = header.progressBar as PPProgressBar
                progressBar.setProgress(progress)
                progressBar.setIndicatorColor(subjectScore.indicatorColor)
                progressBar.setIndicatorBorderColor(subjectScore.indicatorBorderColor)
                val divider: View = header.divider as View
                divider.setVisibility(8)
                val is_empty: Boolean = next.isEmpty
                val emptyStateDesc: View = binding.emptyStateDesc
                val emptyStateTitle: View = binding.emptyStateTitle
                val howManyQuestionsLabel: View = binding.howManyQuestionsLabel
                val sliderMinLabel: View = binding.sliderMinLabel
                val howManyQuestionsValueLabel: TextView = binding.howManyQuestionsValueLabel
                val sliderMaxLabel: TextView = binding.sliderMaxLabel
                val seekbar: Slider = binding.slider
                // An empty state hides the question count, slider and both slider labels and shows
                // the empty-state title and description. A non-empty state does the reverse.
                if (is_empty) {
                    howManyQuestionsLabel.setVisibility(8)
                    howManyQuestionsValueLabel.setVisibility(8)
                    seekbar.setVisibility(8)
                    sliderMinLabel.setVisibility(8)
                    sliderMaxLabel.setVisibility(8)
                    emptyStateTitle.setVisibility(0)
                    emptyStateDesc.setVisibility(0)
                } else {
                    howManyQuestionsLabel.setVisibility(0)
                    howManyQuestionsValueLabel.setVisibility(0)
                    seekbar.setVisibility(0)
                    sliderMinLabel.setVisibility(0)
                    sliderMaxLabel.setVisibility(0)
                    emptyStateTitle.setVisibility(8)
                    emptyStateDesc.setVisibility(8)
                    val num_to_attempt: Int = next.questionCount
                    howManyQuestionsValueLabel.setText(num_to_attempt.toString())
                    val has_questions: Boolean = next.sliderVisible
                    // Even when not empty, a false sliderVisible hides the slider and both labels
                    // again. The count label and its value stay visible.
                    seekbar.setVisibility(if (has_questions) 0 else 8)
                    sliderMinLabel.setVisibility(if (has_questions) 0 else 8)
                    sliderMaxLabel.setVisibility(if (has_questions) 0 else 8)
                    sliderMaxLabel.setText(next.maxCount.toString())
                    seekbar.setValue(num_to_attempt.toFloat())
                    seekbar.setValueTo(next.sliderValueTo.toFloat())
                }
                binding.actionButton.setText(next.buttonText)
            }

            5 -> {
                val next: QuizSetupEvent = value as QuizSetupEvent
                val target: QuizSetupViewModel = this.target as QuizSetupViewModel
                target.onEvent(next)
            }

            6 -> {
                val event: SelectExamVersionViewState = value as SelectExamVersionViewState
                val target: SelectExamVersionFragment = this.target as SelectExamVersionFragment
                val adapter = target.adapter
                adapter.b(event.items)
            }

            7 -> {
                val event: SelectExamVersionEvent = value as SelectExamVersionEvent
                val viewModel: SelectExamVersionViewModel = this.target as SelectExamVersionViewModel
                viewModel.onEvent(event)
            }

            // Kind 8 passes the value to a function target and drops whatever it returns.
            8 -> {
                @Suppress("UNCHECKED_CAST")
                (this.target as (Any?) -> Any?).invoke(value)
            }

            else -> {
                // Only CONFIRMED acts: it shows a message on messageTarget and dismisses with
                // dismissAllowingStateLoss. CANCELLED does nothing, and any other result throws
                // NoWhenBranchMatchedException.
                val result: DialogResult = value as DialogResult
                if (result == DialogResults.CONFIRMED) {
                    val target: DialogController = this.target as DialogController
                    MessageUtil.show(target.messageTarget, 2132018825)
                    target.dialogFragment.dismissAllowingStateLoss()
                } else if (result != DialogResults.CANCELLED) {
                    throw NoWhenBranchMatchedException()
                }
            }
        }
    }

    /**
     * Each of the three settings action types feeds its value into one argument position of
     * SettingsState.update and leaves the others null. Any other action throws. target is cast but
     * not used.
     */
    override fun apply(action: Any?, state: Any?): Any? {
        val action: SettingsAction = action as SettingsAction
        val state: SettingsState = state as SettingsState
        this.target as SettingsViewModel
        return when (action) {
            is SettingsValueChanged -> SettingsState.update(state, null, action.value, null, null, 29)
            is SettingsFilterChanged -> SettingsState.update(state, null, null, action.value, null, 27)
            is SettingsOptionChanged -> SettingsState.update(state, null, null, null, action.value, 23)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun b() { }

    /**
     * Translates by the two values taken from pivot, scales, then translates back. If both values
     * are 10 and the scale is 2, a point at 10 stays put and one at 20 lands at 30.
     */
    override fun c(scale_x: Float, scale_y: Float, pivot: Long) {
        val node: f9.y_2 = this.target as f9.y_2
        val drawScope: Canvas = node.h()
        drawScope.translate(r0.c_2.d(pivot), r0.c_2.e(pivot))
        drawScope.scale(scale_x, scale_y)
        drawScope.translate(-r0.c_2.d(pivot), -r0.c_2.e(pivot))
    }

    override fun clipRect_N_I0leg(left: Float, top: Float, right: Float, bottom: Float, clipOp: Int) {
        (this.target as f9.y_2).h().clipRect_N_I0leg(left, top, right, bottom, clipOp)
    }

    /**
     * Width shrinks by left plus right and height by top plus bottom, then the origin moves by
     * left and top. A 100 by 80 size with left 10, top 5, right 20 and bottom 5 becomes 70 by 70,
     * shifted by 10 and 5.
     */
    override fun d(left: Float, top: Float, right: Float, bottom: Float) {
        val node: f9.y_2 = this.target as f9.y_2
        val drawScope: Canvas = node.h()
        val containerSize: Long = node.getSize_NH_jbRc()
        val boundBoxWidth: Float = r0.f_2.d(containerSize)
        val boundBoxHeight: Float = r0.f_2.b(node.getSize_NH_jbRc())
        val offsetWidth: Float = boundBoxWidth - (right + left)
        val offsetHeight: Float = boundBoxHeight - (bottom + top)
        val containerSizeOffset: Long = K4.g_2.g(offsetWidth, offsetHeight)
        // The negated >= form rejects a negative result and also NaN. The size is left unchanged
        // when it throws.
        if (!(r0.f_2.d(containerSizeOffset) >= 0.0f) || !(r0.f_2.b(containerSizeOffset) >= 0.0f)) {
            throw IllegalArgumentException("Width and height must be greater than or equal to zero")
        }
        node.l(containerSizeOffset)
        drawScope.translate(left, top)
    }

    fun e(amplitude: j5.d_2): w5.a_2 {
        return (this.target as zc.p_2).getValue() as w5.a_2
    }

    /**
     * Rotates 45 degrees around the point derived from 0L, using the same translate, act,
     * translate-back pattern as c.
     */
    override fun f() {
        val node: f9.y_2 = this.target as f9.y_2
        val drawScope: Canvas = node.h()
        drawScope.translate(r0.c_2.d(0L), r0.c_2.e(0L))
        drawScope.rotate(45.0f)
        drawScope.translate(-r0.c_2.d(0L), -r0.c_2.e(0L))
    }

    override fun g(name: Bd.f_2, enumClassId: Bd.b_2, enumEntryName: Bd.f_2) { }

    /**
     * The index is ignored, so every index yields the same target.
     */
    override fun get(index: Int): y.D_2 {
        return this.target as y.D_2
    }

    override fun getSize_NH_jbRc(): Long {
        val node: f9.y_2 = this.target as f9.y_2
        return node.getSize_NH_jbRc()
    }

    override fun h(path: s0.k_2) {
        // Clip op 1 intersects the path with the current clip.
        (this.target as f9.y_2).h().clipPath_mtrdD_E(path, 1)
    }

    /**
     * The error is always logged. The task built from the dispatcher and error is posted only when
     * the dispatcher's handler is non-null.
     */
    fun i(audioSinkError: Exception) {
        q2.a_2.n("MediaCodecAudioRenderer", "Audio sink error", audioSinkError)
        val eventDispatcher: kc.k_2 = (this.target as w2.G_2).g1
        val handler: Handler? = eventDispatcher.C as Handler?
        if (handler != null) {
            handler.post(w2.l(eventDispatcher, audioSinkError, 4))
        }
    }

    fun j(scaleFactor: Float, focusX: Float, focusY: Float) {
        val node: q6.o_2 = this.target as q6.o_2
        val current_scale: Float = node.d()
        // Scaling applies while the current scale is below node.F, or for any factor under 1. With
        // F at 3 and a current scale of 3, a factor of 1.2 is ignored and 0.8 is applied.
        if (current_scale < node.F || scaleFactor < 1.0f) {
            node.N.postScale(scaleFactor, scaleFactor, focusX, focusY)
            node.a()
        }
    }

    override fun k(classId: Bd.b_2, name: Bd.f_2): ud.l? {
        return null
    }

    /**
     * Returns f(0,0,0,0) when there is no sample MIME type or n2.A_2.h returns false for it.
     * Listed image types return f(4,0,0,0), with avif, heic and heif also needing q2.s_2.a at its
     * threshold. Anything else returns f(1,0,0,0): image/avif at 33 falls through to the last
     * line.
     */
    fun l(format: androidx.media3.common.b_2): Int {
        val sampleMimeType: String? = format.m
        if (sampleMimeType == null || !n2.A_2.h(sampleMimeType)) {
            return u2.d_2.f(0, 0, 0, 0)
        }
        val version_sdk: Int = q2.s_2.a
        val sampleMimeType2: String = format.m!!
        when (sampleMimeType2) {
            "image/avif" -> {
                if (version_sdk >= 34) {
                    return u2.d_2.f(4, 0, 0, 0)
                }
            }

            "image/heic", "image/heif" -> {
                if (version_sdk >= 26) {
                    return u2.d_2.f(4, 0, 0, 0)
                }
            }

            "image/jpeg", "image/webp", "image/bmp", "image/png" -> {
                return u2.d_2.f(4, 0, 0, 0)
            }
        }
        return u2.d_2.f(1, 0, 0, 0)
    }

    override fun m(name: Bd.f_2, value: Gd.f_2) { }

    /**
     * version is stored only when the value is an IntArray. multifileClassName becomes null when
     * the value is not a String, and other names are ignored.
     */
    override fun p(name: Bd.f_2, value: Any?) {
        val property_name: String? = name.b()
        val target: vd.d_2 = this.target as vd.d_2
        when (property_name) {
            "version" -> {
                if (value is IntArray) {
                    target.a = value
                }
            }

            "multifileClassName" -> {
                target.b = value as? String
            }
        }
    }

    /**
     * Returns a vd.c_2 on this with 0 for data and filePartClassNames, 1 for strings, and null for
     * any other name.
     */
    override fun t(name: Bd.f_2): ud.m? {
        val property_name: String? = name.b()
        when (property_name) {
            "data", "filePartClassNames" -> {
                return vd.c_2(this, 0)
            }

            "strings" -> {
                return vd.c_2(this, 1)
            }
        }
        return null
    }

    /**
     * The value is cast only to check its type. The result is the gate's isOpen at call time.
     */
    override fun test(value: Any?): Boolean {
        val it: zc.A_2 = value as zc.A_2
        return (this.target as EventGate).isOpen
    }

    override fun translate(width: Float, height: Float) {
        val node: f9.y_2 = this.target as f9.y_2
        node.h().translate(width, height)
    }

    /**
     * Nothing happens when the insets equal the stored ones. Otherwise it stores them and records
     * whether insets.d() is positive. The layout skips drawing only when there is no such inset
     * and no background, and a layout pass is requested. The insets are returned unchanged either
     * way.
     */
    override fun u(view: View, insets: u0_2): u0_2 {
        val layout: CoordinatorLayout = this.target as CoordinatorLayout
        if (!Objects.equals(layout.O, insets)) {
            layout.O = insets
            val hasTopInset: Boolean = insets.d() > 0
            layout.P = hasTopInset
            layout.setWillNotDraw(!hasTopInset && layout.getBackground() == null)
            val impl: r0_2 = insets.a
            if (!impl.n()) {
                val childCount: Int = layout.getChildCount()
                for (i in 0 until childCount) {
                    val childAt: View = layout.getChildAt(i)
                    val viewMap: WeakHashMap<*, *> = S.a
                    if (childAt.getFitsSystemWindows() && (childAt.getLayoutParams() as z1.e_2).a != null && impl.n()) {
                        break
                    }
                }
            }
            layout.requestLayout()
        }
        return insets
    }
}
