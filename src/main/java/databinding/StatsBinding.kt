package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyriro.android.widget.GaugeView
import com.cyriro.android.widget.StateSavingMotionLayout
import com.google.android.material.button.MaterialButton

/** The stats layout's views, looked up by StatsFragment. */
class StatsBinding(
    val rootLayout: StateSavingMotionLayout,
    val imageView: ImageView,
    val textView: TextView,
    val examDateButton: MaterialButton,
    val secondImageView: ImageView,
    val firstView: View,
    val secondView: View,
    val recyclerView: RecyclerView,
    val secondTextView: TextView,
    val thirdView: View,
    val thirdTextView: TextView,
    val fourthView: View,
    val fourthTextView: TextView,
    val fifthTextView: TextView,
    val gaugeView: GaugeView,
    val sixthTextView: TextView
)
