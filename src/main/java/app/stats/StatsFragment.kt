/*
 * Hosts the stats screen. It inflates the layout into a StatsBinding, fits the motion layout to
 * window insets, attaches the list adapter, and pushes saved card-collapse states into a subject
 * that the presenter reads. The presenter is created elsewhere and handed back through
 * createPresenter. collapsibleCardStateUtil holds a key list for each fragment, which
 * setupRecyclerView adds and onDestroyView removes. Screen analytics are recorded on every resume.
 */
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

import analytics.ScreenAnalytics
import com.google.android.material.button.MaterialButton
import com.cyriro.android.R
import com.cyriro.android.widget.GaugeView
import com.cyriro.android.widget.StateSavingMotionLayout

import databinding.StatsBinding
import mvp.BasePresenter
import util.CollapsibleCardStateUtil
import io.reactivex.rxjava3.subjects.PublishSubject
import viewlookup.ViewLookup

class StatsFragment : BaseFragment<StatsViewModel, StatsBinding>() {
    lateinit var presenter: StatsPresenter
    lateinit var adapter: StatsAdapter
    lateinit var collapsibleCardStateUtil: CollapsibleCardStateUtil
    /**
     * A PublishSubject keeps no values, so a collapse state emitted before the presenter
     * subscribes never reaches it.
     */
    val collapseRelay: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Same instance as collapseRelay, exposed under the name the presenter reads.
     */
    val studyActivityCollapsedEvent: PublishSubject<Boolean> = collapseRelay

    override fun onDestroyView() {
        // Drops the entry that setupRecyclerView stored under this fragment instance.
        collapsibleCardStateUtil.registeredKeys.remove(this)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        ScreenAnalytics.recordScreen(this)
    }

    override fun createPresenter(): BasePresenter<StatsViewModel> = presenter

    override fun getViewModelClass(): Class<*> = StatsViewModel::class.java

    /**
     * Looks up each required view in layout order and sets missingId just before each lookup. A
     * null result leaves the block early, so the throw below names the first absent view. For
     * example, if examDateButton is absent, missingId stays R.id.examDateButton and the message
     * carries that resource name. Some views are only checked for presence and are not kept. A
     * view found with the wrong type fails its cast with ClassCastException instead.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): StatsBinding {
        val view: View = inflater.inflate(R.layout.stats, container, false)
        var missingId = R.id.statsBackgroundImage
        run lookup@{
            val imageView = ViewLookup.findViewById(view, R.id.statsBackgroundImage) as ImageView? ?: return@lookup
            missingId = R.id.examDateLabel
            val textView = ViewLookup.findViewById(view, R.id.examDateLabel) as TextView? ?: return@lookup
            missingId = R.id.examDateButton
            val examDateButton = ViewLookup.findViewById(view, R.id.examDateButton) as MaterialButton? ?: return@lookup
            missingId = R.id.examIcon
            val secondImageView = ViewLookup.findViewById(view, R.id.examIcon) as ImageView? ?: return@lookup
            missingId = R.id.gaugeBackground
            val firstView = ViewLookup.findViewById(view, R.id.gaugeBackground) ?: return@lookup
            missingId = R.id.gaugeFrame
            val secondView = ViewLookup.findViewById(view, R.id.gaugeFrame) ?: return@lookup
            missingId = R.id.graphGuideline
            ViewLookup.findViewById(view, R.id.graphGuideline) as Guideline? ?: return@lookup
            missingId = R.id.recyclerView
            val recyclerView = ViewLookup.findViewById(view, R.id.recyclerView) as RecyclerView? ?: return@lookup
            missingId = R.id.scoreGuideline
            ViewLookup.findViewById(view, R.id.scoreGuideline) as Guideline? ?: return@lookup
            missingId = R.id.statsExamName
            val secondTextView = ViewLookup.findViewById(view, R.id.statsExamName) as TextView? ?: return@lookup
            missingId = R.id.statsExamNameLabel
            ViewLookup.findViewById(view, R.id.statsExamNameLabel) as TextView? ?: return@lookup
            missingId = R.id.statsScoreIcon
            ViewLookup.findViewById(view, R.id.statsScoreIcon) as ImageView? ?: return@lookup
            missingId = R.id.statsScoreBar
            val thirdView = ViewLookup.findViewById(view, R.id.statsScoreBar) ?: return@lookup
            missingId = R.id.statsScoreLabel
            ViewLookup.findViewById(view, R.id.statsScoreLabel) as TextView? ?: return@lookup
            missingId = R.id.statsScoreValue
            val thirdTextView = ViewLookup.findViewById(view, R.id.statsScoreValue) as TextView? ?: return@lookup
            missingId = R.id.statsAnsweredBar
            val fourthView = ViewLookup.findViewById(view, R.id.statsAnsweredBar) ?: return@lookup
            missingId = R.id.statsAnsweredValue
            val fourthTextView = ViewLookup.findViewById(view, R.id.statsAnsweredValue) as TextView? ?: return@lookup
            missingId = R.id.statsAnsweredLabel
            ViewLookup.findViewById(view, R.id.statsAnsweredLabel) as TextView? ?: return@lookup
            missingId = R.id.statsHeader
            val fifthTextView = ViewLookup.findViewById(view, R.id.statsHeader) as TextView? ?: return@lookup
            missingId = R.id.statsScoreGauge
            val gaugeView = ViewLookup.findViewById(view, R.id.statsScoreGauge) as GaugeView? ?: return@lookup
            missingId = R.id.statsGaugeCaption
            ViewLookup.findViewById(view, R.id.statsGaugeCaption) as TextView? ?: return@lookup
            // The root view itself must be a StateSavingMotionLayout; it needs no lookup, so
            // missingId is not updated for it.
            val layout = view as StateSavingMotionLayout
            missingId = R.id.trendText
            val sixthTextView = ViewLookup.findViewById(view, R.id.trendText) as TextView? ?: return@lookup
            missingId = R.id.trendTitle
            ViewLookup.findViewById(view, R.id.trendTitle) as TextView? ?: return@lookup
            // Returning here skips the throw below; the views that were only checked for presence
            // are not part of the binding.
            return StatsBinding(
                layout, imageView, textView, examDateButton, secondImageView, firstView, secondView,
                recyclerView, secondTextView, thirdView, thirdTextView, fourthView, fourthTextView,
                fifthTextView, gaugeView, sixthTextView
            )
        }
        // Reached only when a lookup returned null; getResourceName turns the id into its resource
        // name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun applyInsets(insets: Insets) {
        val layout = binding.rootLayout
        // Only the graphAnchor constraint set is changed. If it is absent, the guideline and
        // header height stay as laid out, but the header padding below still applies.
        layout.getConstraintSet(R.id.graphAnchor)?.let { cs ->
            val tv = TypedValue()
            layout.context.theme.resolveAttribute(R.attr.actionBarSize, tv, false)
            val actionBarHeight = resources.getDimensionPixelSize(tv.data)

            // The guideline starts below both the top inset and the action-bar height; for
            // example, 24 px plus 56 px places it at 80 px.
            cs.getConstraint(R.id.graphGuideline).layout.guideBegin = insets.top + actionBarHeight

            // Keeps the header at least as tall as the top inset in that constraint set.
            cs.constrainMinHeight(R.id.statsHeader, insets.top)
        }

        // fifthTextView is the statsHeader view, so padding its top by the inset keeps its text
        // out of the inset area.
        binding.fifthTextView.setPadding(0, insets.top, 0, 0)
    }

    override fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@StatsFragment.adapter
        }

        // Register the card keys and replay their saved collapse state.
        val keys = listOf("StudyActivity")
        // Stored under this fragment so that onDestroyView removes exactly this entry.
        collapsibleCardStateUtil.registeredKeys[this] = keys
        for (key in keys) {
            // A key that was never saved reads as false, which means not collapsed.
            val isCollapsed = collapsibleCardStateUtil.preferences.getBoolean(key, false)
            // Delivered synchronously to whoever is subscribed to studyActivityCollapsedEvent at
            // this moment.
            collapseRelay.onNext(isCollapsed)
        }
    }
}
