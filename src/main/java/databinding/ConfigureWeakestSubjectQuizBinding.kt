package databinding

import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.slider.Slider

/** The weakest-subject quiz layout's views, looked up by ConfigureLanvoLorFragment. */
class ConfigureWeakestSubjectQuizBinding(
    val root: FrameLayout,
    val backButton: MaterialButton,
    val emptyStateMessage: TextView,
    val emptyStateTitle: TextView,
    val questionCountLabel: TextView,
    val questionCountValue: TextView,
    val slider: Slider,
    val sliderMaxLabel: TextView,
    val sliderMinLabel: TextView,
    val btnStartQuiz: Button,
    val header: HeaderBinding
)
