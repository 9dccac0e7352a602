package app.stats

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Guideline
import androidx.core.graphics.Insets
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.internal.measurement.Z1_2
import com.google.android.material.button.MaterialButton
import com.cyriro.android.R
import com.cyriro.android.widget.GaugeView
import com.cyriro.android.widget.StateSavingMotionLayout

import databinding.StatsBinding
import mvp.BasePresenter
import util.CollapsibleCardStateUtil
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Stats tab screen. It builds its binding by hand, shifts the layout for window insets, and
 * replays each card's saved collapse state into collapseRelay.
 */
class StatsFragment : BaseFragment<StatsViewModel, StatsBinding>() {
    lateinit var presenter: StatsPresenter
    lateinit var adapter: StatsAdapter
    lateinit var collapsibleCardStateUtil: CollapsibleCardStateUtil
    val collapseRelay: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * This is the same relay object as collapseRelay, so values pushed in setupRecyclerView reach
     * whatever the presenter subscribed to here.
     */
    val studyActivityCollapsedEvent: PublishSubject<Boolean> = collapseRelay

    override fun onDestroyView() {
        // Drop this fragment's key entry when its view goes away, so the util stops holding a map
        // entry keyed by this fragment.
        collapsibleCardStateUtil.registeredKeys.remove(this)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        Z1_2.B(this)
    }

    override fun createPresenter(): BasePresenter<StatsViewModel> = presenter

    override fun getViewModelClass(): Class<*> = StatsViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): StatsBinding {
        val view: View = inflater.inflate(2131558502, container, false)
        // missingId always holds the ID of the lookup about to run. When a required view is
        // absent, the block exits early and the error below names that ID.
        var missingId = 2131361994
        run lookup@{
            val imageView = P6.e_2.r(2131361994, view) as ImageView? ?: return@lookup
            missingId = 2131362239
            val textView = P6.e_2.r(2131362239, view) as TextView? ?: return@lookup
            missingId = 2131362241
            val examDateButton = P6.e_2.r(2131362241, view) as MaterialButton? ?: return@lookup
            missingId = 2131362245
            val secondImageView = P6.e_2.r(2131362245, view) as ImageView? ?: return@lookup
            missingId = 2131362381
            val firstView = P6.e_2.r(2131362381, view) ?: return@lookup
            missingId = 2131362389
            val secondView = P6.e_2.r(2131362389, view) ?: return@lookup
            missingId = 2131362492
            // Some views, such as this Guideline, are looked up only to require them. They are not
            // passed to the binding.
            P6.e_2.r(2131362492, view) as Guideline? ?: return@lookup
            missingId = 2131362825
            val recyclerView = P6.e_2.r(2131362825, view) as RecyclerView? ?: return@lookup
            missingId = 2131362860
            P6.e_2.r(2131362860, view) as Guideline? ?: return@lookup
            missingId = 2131363014
            val secondTextView = P6.e_2.r(2131363014, view) as TextView? ?: return@lookup
            missingId = 2131363015
            P6.e_2.r(2131363015, view) as TextView? ?: return@lookup
            missingId = 2131363016
            P6.e_2.r(2131363016, view) as ImageView? ?: return@lookup
            missingId = 2131363017
            val thirdView = P6.e_2.r(2131363017, view) ?: return@lookup
            missingId = 2131363018
            P6.e_2.r(2131363018, view) as TextView? ?: return@lookup
            missingId = 2131363019
            val thirdTextView = P6.e_2.r(2131363019, view) as TextView? ?: return@lookup
            missingId = 2131363020
            val fourthView = P6.e_2.r(2131363020, view) ?: return@lookup
            missingId = 2131363021
            val fourthTextView = P6.e_2.r(2131363021, view) as TextView? ?: return@lookup
            missingId = 2131363022
            P6.e_2.r(2131363022, view) as TextView? ?: return@lookup
            missingId = 2131363023
            val fifthTextView = P6.e_2.r(2131363023, view) as TextView? ?: return@lookup
            missingId = 2131363024
            val gaugeView = P6.e_2.r(2131363024, view) as GaugeView? ?: return@lookup
            missingId = 2131363025
            P6.e_2.r(2131363025, view) as TextView? ?: return@lookup
            // The inflated root itself is the layout, so it needs no lookup.
            val layout = view as StateSavingMotionLayout
            missingId = 2131363147
            val sixthTextView = P6.e_2.r(2131363147, view) as TextView? ?: return@lookup
            missingId = 2131363148
            P6.e_2.r(2131363148, view) as TextView? ?: return@lookup
            return StatsBinding(
                layout, imageView, textView, examDateButton, secondImageView, firstView, secondView,
                recyclerView, secondTextView, thirdView, thirdTextView, fourthView, fourthTextView,
                fifthTextView, gaugeView, sixthTextView
            )
        }
        // Reached only when one of the lookups above returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun applyInsets(insets: Insets) {
        val layout = binding.rootLayout
        // If w() returns null for graphAnchor, only the padding at the end is applied.
        layout.getConstraintSet(R.id.graphAnchor)?.let { cs ->
            val tv = TypedValue()
            // With resolveRefs false, tv.data holds the referenced resource ID rather than a
            // resolved value. That is why it is passed to getDimensionPixelSize.
            layout.context.theme.resolveAttribute(R.attr.actionBarSize, tv, false)
            val actionBarHeight = resources.getDimensionPixelSize(tv.data)

            // Keeps the graph below the status bar and the action bar. For example, a 24 px top
            // inset plus a 56 px bar puts the guideline at 80 px.
            cs.getConstraint(R.id.graphGuideline).layout.guideBegin = insets.top + actionBarHeight

            cs.constrainMinHeight(R.id.statsHeader, insets.top)
        }

        binding.fifthTextView.setPadding(0, insets.top, 0, 0)
    }

    override fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@StatsFragment.adapter
        }

        // Register the card keys and replay their saved collapse state.
        val keys = listOf("StudyActivity")
        // Registered under this fragment and removed again in onDestroyView.
        collapsibleCardStateUtil.registeredKeys[this] = keys
        for (key in keys) {
            // A key that was never saved reads as not collapsed.
            val isCollapsed = collapsibleCardStateUtil.preferences.getBoolean(key, false)
            // Emits one value per key, so subscribers receive the initial collapse state without
            // any user action.
            collapseRelay.onNext(isCollapsed)
        }
    }
}
