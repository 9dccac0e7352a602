/*
 * Routes many unrelated callbacks through one class: each instance keeps an integer tag chosen by
 * its constructor and a target object, and each overridden single-method function casts target to
 * the type its case expects. The one-argument apply and accept branch on tag. They save profile
 * and reminder-time forms, share, read subscription status, render the exam-selection, feedback,
 * profile and score screens, and forward exam-selection actions. Other members reduce feedback
 * actions, check for exam updates, copy a stream into a file, hash an Int into a digest, and
 * register measurement listeners or log events. Because every use casts target, an instance must
 * only get the calls that fit the tag and target it was built with; any other pairing fails at the
 * cast.
 */
package app.cyriro.actions

import Q.M_2
import Y6.F1_2
import Y6.m0_2
import N1.b0_2
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.BadParcelableException
import android.os.Build
import android.os.Bundle
import android.os.NetworkOnMainThreadException
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.util.SparseArray
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.datastore.core.CorruptionException
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.measurement.h0
import com.google.android.gms.internal.measurement.k0_2
import com.google.android.gms.measurement.AppMeasurementReceiver
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.ExamVersion
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.settings.studyreminders.StudyRemindersFragment
import data.UserPreferences
import databinding.FragmentExamSelectBinding
import databinding.FragmentScoreBinding
import examselect.ExamSelectAction
import examselect.ExamSelectAnimatorListener
import examselect.ExamSelectFragment
import examselect.ExamSelectState
import examselect.ExamSelectViewModel
import examselect.LoadingAnimatorListener
import examupdate.ExamUpdateChecker
import feedback.FeedbackAction
import feedback.FeedbackEffect
import feedback.FeedbackFragment
import feedback.FeedbackState
import profile.ProfileDialogFragment
import profile.ProfileEffect
import profile.ProfileErrorHandler
import profile.ProfileResultMapper
import profile.ProfileSaveResult
import profile.ProfileState
import profile.ProfileViewModel
import reminders.ReminderPermissionsViewModel
import reminders.ReminderTimeResult
import reminders.ReminderTimeState
import reminders.ReminderTimeViewModel
import share.ShareButtonViewModel
import share.ShareSource
import share.ShareViewModel
import stats.ScoreFragment
import stats.ScoreState
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest

class MultiActionHandler : bc.e_2<Any?, Any?, Any?>, bc.g_2<Any?, Any?>, o6.a_2<Any?>, O1.n_2<Any?>, bc.h_2<Any?>,
    U1.b_2, X5.v_2<Any?, Any?>, R5.b_2<Any?>, bc.c_2<Any?>, R5.f_2<Any?>, bc.f_2<Any?, Any?, Any?, Any?> {
    /**
     * The object that the tagged behaviour works on. It is set once by a constructor and cast at
     * each use, so its runtime type must match what the tag's branch expects.
     */
    var target: Any? = null
    /**
     * Chooses the branch taken by the one-argument apply, accept and logEvent. Members that do not
     * branch on it still depend on target having their expected type.
     */
    val tag: Int

    /**
     * Pairs any tag with a target the caller has already built. The caller must pick a target
     * whose type fits every branch that tag will reach.
     */
    constructor(tag: Int, target: Any?) {
        this.tag = tag
        this.target = target
    }

    /**
     * Fixes tag 21 and passes the receiver to Preconditions.checkNotNull before storing it.
     */
    constructor(receiver: AppMeasurementReceiver) {
        tag = 21
        Preconditions.checkNotNull(receiver)
        target = receiver
    }

    /**
     * Derives target from the tag alone. Tags 15, 20, 25 and 26 each get their own object, 28
     * leaves target null, and every other tag gets an empty HashSet.
     */
    constructor(tag: Int) {
        this.tag = tag
        when (tag) {
            15 -> target = X5.F_2(7)
            // The object stored depends on the running API level: 28 and above uses B7.e_2, lower
            // levels use gf.c_2, each built with 25.
            20 -> target = if (Build.VERSION.SDK_INT >= 28) B7.e_2(25) else gf.c_2(25)
            25 -> target = SparseArray<Any?>(10)
            // Four bytes hold exactly one Int, which g writes here before feeding it to the
            // digest.
            26 -> target = ByteBuffer.allocate(4)
            28 -> {}
            else -> target = HashSet<Any?>()
        }
    }

    /**
     * Fixes tag 12 and stores the result of V5.d_2 built from the context and 0.
     */
    constructor(context: Context) {
        tag = 12
        target = V5.d_2(context, 0)
    }

    /**
     * Fixes tag 11; a() invokes the stored function on each corruption it receives.
     */
    constructor(onCorruption: (CorruptionException) -> Any?) {
        tag = 11
        target = onCorruption
    }

    // Reduces a feedback form action into a new form state.
    override fun apply(o: Any?, o1: Any?): Any? {
        // o is the action and o1 the current state. Each case copies the state with one field
        // replaced; for example, EmailChanged carrying x returns the same state except that email
        // is x.
        val action = o as FeedbackAction
        val state = o1 as FeedbackState
        return when (action) {
            is FeedbackAction.NameChanged -> state.copy(name = action.value)
            is FeedbackAction.EmailChanged -> state.copy(email = action.value)
            is FeedbackAction.SubjectChanged -> state.copy(subject = action.value)
            is FeedbackAction.MessageChanged -> state.copy(message = action.value)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * The argument is not read. Tag 2 saves the profile form, 3 shares from the share button, 4
     * reports subscription status, and every other tag saves the reminder time.
     */
    override fun apply(o: Any?): Any? {
        when (tag) {
            2 -> {
                val viewModel = target as ProfileViewModel
                // The state is read four times. The user comes from the first snapshot, and first
                // name, last name and email each come from their own snapshot.
                val userState = viewModel.currentState() as ProfileState
                val firstNameState = viewModel.currentState() as ProfileState
                val lastNameState = viewModel.currentState() as ProfileState
                val emailState = viewModel.currentState() as ProfileState
                val firstName = firstNameState.firstName
                // Saving continues only when de.i_2.S0 returns false for first name, last name and
                // email in turn. If it returns true for any of them, control falls through to the
                // INVALID result.
                if (!de.i_2.S0(firstName)) {
                    val lastName = lastNameState.lastName
                    if (!de.i_2.S0(lastName)) {
                        val email = emailState.email
                        if (!de.i_2.S0(email)) {
                            val user = userState.user
                            // Only update the name when it actually changed.
                            val nameUpdate = if (user.firstName == firstName && user.lastName == lastName) {
                                // If both names equal the stored user's names, no repository call
                                // is made, and Yb.k_2.b supplies the first part of the combined
                                // save.
                                Yb.k_2.b(zc.A_2.a)
                            } else {
                                val objectId = user.objectId
                                // Only a changed first or last name reaches updateName, keyed by
                                // the user's objectId.
                                viewModel.userRepository.updateName(objectId, firstName, lastName)
                            }
                            val emailUpdate = Y6.L0_2(11, viewModel, email, false)
                            // The name and email parts are combined through kc.g_2, and the
                            // outcome is mapped with ProfileResultMapper.SAVED.
                            val saved = kc.g_2(nameUpdate, emailUpdate, 0).j().j(ProfileResultMapper.SAVED)
                            val errorHandler = ProfileErrorHandler(1, viewModel)
                            // Wraps the saved pipeline with ProfileErrorHandler, built with 1 and
                            // the view model, and passes SAVING to q.
                            return jc.A_2(saved, errorHandler, 2).q(ProfileSaveResult.SAVING)
                        }
                    }
                }
                // Reached whenever any of the three field checks fails.
                return Yb.e_2.i(ProfileSaveResult.INVALID)
            }
            3 -> {
                val source = ShareSource.SHARE_BUTTON
                return (target as ShareViewModel).shareFrom(source)
            }
            4 -> {
                val session = (target as ShareButtonViewModel).session
                // True when the session reports a subscription or holds any non-null subscription
                // object, even if isSubscribed returns false.
                return session.isSubscribed() || session.subscription != null
            }
            else -> {
                val viewModel = target as ReminderTimeViewModel
                val state = viewModel.currentState() as ReminderTimeState
                val savedTime = state.savedTime
                val selectedTime = state.selectedTime
                val result: Yb.e_2<*>
                // Only a selected time that differs from the saved one is persisted. After the
                // save, O.t_2 receives the view model and state, and SAVED and SAVING are attached
                // to the result.
                if (savedTime != selectedTime) {
                    result = viewModel.repository.saveReminderTime(selectedTime).j()
                        .j(O.t_2(16, viewModel, state))
                        .o(ReminderTimeResult.SAVED)
                        .q(ReminderTimeResult.SAVING)
                } else {
                    // Equal times skip the repository: the view model is finished with the current
                    // state and UNCHANGED is returned at once.
                    ReminderTimeViewModel.finish(viewModel, state)
                    result = Yb.e_2.i(ReminderTimeResult.UNCHANGED)
                }
                return result
            }
        }
    }

    /**
     * The argument is not read. It wraps target, cast to X5.F_2, with 1 in X5.c_2; tag 15's
     * constructor is the one that builds such a target.
     */
    override fun S(b: X5.B_2): X5.u_2<Any?, Any?> {
        return X5.c_2(1, target as X5.F_2)
    }

    @Suppress("UNCHECKED_CAST")
    override fun a(e: CorruptionException): Any? {
        // Hands the exception to the function stored by the tag 11 constructor and returns
        // whatever it returns.
        return (target as (CorruptionException) -> Any?).invoke(e)
    }

    /**
     * Tag 1 reacts to profile effects, 9 opens permission settings, 13 renders exam selection, 14
     * forwards an action, 18 reacts to feedback effects, and every other tag renders the score
     * screen.
     */
    override fun accept(o: Any?) {
        when (tag) {
            1 -> {
                val effect = o as ProfileEffect
                // Saved shows a message and dismisses the dialog. Idle does nothing. Any other
                // effect throws.
                if (effect == ProfileEffect.Saved) {
                    val fragment = target as ProfileDialogFragment
                    Ja.Y_2.b(fragment.activity, 2132018079)
                    fragment.dialog.dismiss()
                } else if (effect != ProfileEffect.Idle) {
                    throw NoWhenBranchMatchedException()
                }
            }
            9 -> {
                val viewModel = target as ReminderPermissionsViewModel
                val notificationsEnabled = viewModel.notificationPermission.isGranted()
                val navigator = viewModel.navigator
                // Notification permission is checked first. The exact-alarm settings open only
                // when notifications are granted but exact alarms are not. With both granted,
                // nothing happens.
                if (!notificationsEnabled) {
                    // Casts the navigator to LaunchActivity so it can serve as the Context for
                    // startActivity.
                    val context: Context = navigator as LaunchActivity
                    val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                    // Passes this app's package name so the notification settings screen opens for
                    // this app.
                    intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                    context.startActivity(intent)
                } else if (!viewModel.exactAlarmPermission.isGranted()) {
                    val context: Context = navigator as LaunchActivity
                    context.startActivity(Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM"))
                }
            }
            13 -> {
                val state = o as ExamSelectState
                val fragment = target as ExamSelectFragment
                // Pushes the exam and version lists into their adapters before the views
                // themselves are updated.
                fragment.examAdapter.b(state.exams.items)
                fragment.versionAdapter.b(state.versions.items)
                // The !! throws a NullPointerException if the fragment's binding is null when the
                // state arrives.
                val binding = fragment.binding!! as FragmentExamSelectBinding
                binding.title.text = state.title
                binding.icon.setImageResource(state.iconRes)
                val button = binding.continueButton
                button.visibility = if (state.continueVisible) View.VISIBLE else View.GONE
                button.isEnabled = state.continueEnabled
                button.text = state.continueText
                button.setLoading(state.continueLoading)
                val examList = binding.examList
                val versionList = binding.versionList
                // Switch without animation when neither list is shown yet.
                val bothHidden = examList.visibility == View.GONE && versionList.visibility == View.GONE
                // Page ordinal 0 shows the exam list and 1 shows the version list; any other
                // ordinal throws.
                val ordinal = state.page.ordinal
                val rootLayout = binding.rootLayout
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw NoWhenBranchMatchedException()
                    }
                    // Acts only when the version list is not already visible, so repeated renders
                    // of the same page do not restart the slide.
                    if (versionList.visibility == View.GONE) {
                        if (bothHidden) {
                            examList.visibility = View.GONE
                            versionList.visibility = View.VISIBLE
                        } else {
                            // Slides the exam list out to the left while the version list comes in
                            // from the right, both by the root width over 250 ms. With a width of
                            // 1080, the exam list moves from 0 to -1080 and the version list from
                            // 1080 to 0.
                            val examOut = ObjectAnimator.ofFloat(examList, "translationX",
                                0.0f, -rootLayout.width.toFloat())
                            val versionIn = ObjectAnimator.ofFloat(versionList, "translationX",
                                rootLayout.width.toFloat(), 0.0f)
                            val set = AnimatorSet()
                            set.duration = 250L
                            set.interpolator = g2.a_2(1)
                            set.addListener(ExamSelectAnimatorListener(binding, 1))
                            set.addListener(ExamSelectAnimatorListener(binding, 0))
                            set.playTogether(examOut, versionIn)
                            set.start()
                        }
                    }
                } else if (examList.visibility == View.GONE) {
                    // When neither list was visible before, the exam list appears directly without
                    // a slide.
                    if (bothHidden) {
                        versionList.visibility = View.GONE
                        examList.visibility = View.VISIBLE
                    } else {
                        // Mirrors the forward slide: the exam list moves from -width to 0 and the
                        // version list from 0 to width.
                        val examIn = ObjectAnimator.ofFloat(examList, "translationX",
                            -rootLayout.width.toFloat(), 0.0f)
                        val versionOut = ObjectAnimator.ofFloat(versionList, "translationX",
                            0.0f, rootLayout.width.toFloat())
                        val set = AnimatorSet()
                        set.duration = 250L
                        set.interpolator = g2.a_2(1)
                        set.addListener(ExamSelectAnimatorListener(binding, 5))
                        set.addListener(ExamSelectAnimatorListener(binding, 4))
                        set.playTogether(examIn, versionOut)
                        set.start()
                    }
                }
                val loadingBinding = binding.loading
                val loadingLayout: View = loadingBinding.C as LinearLayout
                val loadingShown = loadingLayout.visibility == View.VISIBLE
                val loading = state.loading
                // Fades only when the overlay's current visibility disagrees with state.loading.
                // Alpha goes 0 to 1 to show it and 1 to 0 to hide it, linearly over 250 ms.
                if (loadingShown != loading) {
                    val animator: ObjectAnimator
                    if (loading) {
                        animator = ObjectAnimator.ofFloat(loadingLayout, "alpha", 0.0f, 1.0f)
                        animator.addListener(ExamSelectAnimatorListener(binding, 2))
                        animator.addListener(LoadingAnimatorListener(state, binding, 0))
                    } else {
                        animator = ObjectAnimator.ofFloat(loadingLayout, "alpha", 1.0f, 0.0f)
                        animator.addListener(LoadingAnimatorListener(state, binding, 1))
                        animator.addListener(ExamSelectAnimatorListener(binding, 3))
                    }
                    animator.duration = 250L
                    animator.interpolator = LinearInterpolator()
                    animator.start()
                }
                // The main content stays hidden for as long as loading is true.
                binding.content.visibility = if (loading) View.GONE else View.VISIBLE
                if (loading) {
                    // While loading, uses Glide to load the address held in a string resource into
                    // the loading ImageView.
                    val url = rootLayout.context.resources.getString(2132018760)
                    val image = loadingBinding.D as ImageView
                    val requestManager = com.bumptech.glide.b_2.c(image)
                    val context = requestManager.C
                    val glide = requestManager.B
                    val request: j6.a_2<*> = com.bumptech.glide.i_2<Drawable>(glide, requestManager,
                        Drawable::class.java, context).y(url)
                    (request.j(a6.l.b, a6.s_2(), true) as com.bumptech.glide.i_2<*>).w(image)
                }
                val nextButton = binding.nextButton
                nextButton.visibility = if (state.nextVisible) View.VISIBLE else View.GONE
                nextButton.isEnabled = state.nextEnabled
                val backButton = binding.backButton
                backButton.visibility = if (!state.backVisible) View.GONE else View.VISIBLE
                backButton.isEnabled = state.backEnabled
                // Copies the back-navigation flag from the state onto the fragment.
                fragment.canNavigateBack = state.canNavigateBack
            }
            14 -> {
                val action = o as ExamSelectAction
                (target as ExamSelectViewModel).onAction(action)
            }
            18 -> {
                val effect = o as FeedbackEffect
                // Idle does nothing. Sent and Cancelled each show their own message and then call
                // q on the nav controller. ShowError opens a dialog with the error message and one
                // button. Any other effect throws.
                if (effect != FeedbackEffect.Idle) {
                    val fragment = target as FeedbackFragment
                    if (effect == FeedbackEffect.Sent) {
                        Ja.Y_2.a(fragment.host, 2132018818)
                        (fragment.navigator as LaunchActivity).navController.q()
                    } else if (effect == FeedbackEffect.Cancelled) {
                        Ja.Y_2.a(fragment.host, 2132018808)
                        (fragment.navigator as LaunchActivity).navController.q()
                    } else {
                        if (effect !is FeedbackEffect.ShowError) {
                            throw NoWhenBranchMatchedException()
                        }
                        val configs = arrayOf(
                            SimpleDialogFragment.ButtonConfig(2131362194, 2132017435, 2132083121, 2131099782)
                        )
                        // Shows a dialog with a title resource, the effect's message, the single
                        // button config and true.
                        fragment.dialogs.showDialog(2132017212, effect.message, configs, true)
                    }
                }
            }
            else -> {
                val state = o as ScoreState
                val fragment = target as ScoreFragment
                val binding = fragment.binding!! as FragmentScoreBinding
                val layout = binding.motionLayout
                // Both sets come from layout.w and later receive the same icon size and
                // visibility, so the collapsed icon gets identical values in each.
                val startSet = layout.w(2131362319)
                val endSet = layout.w(2131362106)
                val summary = state.summary
                val color = P6.e_2.s(summary.colorRes, layout)
                val percentText = summary.percentText
                // Appends a percent sign; for example, percentText 85 becomes 85%. The gauge label
                // shows the bare 85 but uses 85% as its content description.
                val percent = "$percentText%"
                val headerIcon = binding.headerIcon
                val iconRes = summary.iconRes
                df.g_2.C(headerIcon, iconRes)
                binding.headerBackground.setBackgroundColor(color)
                binding.toolbarBackground.setBackgroundColor(color)
                binding.titleText.text = summary.title
                binding.percentText.text = percent
                val subtitleText = binding.subtitleText
                val subtitle = summary.subtitle
                subtitleText.text = subtitle
                subtitleText.setTextColor(P6.e_2.s(summary.subtitleColorRes, layout))
                val collapsedIcon = binding.collapsedIcon
                df.g_2.C(collapsedIcon, iconRes)
                // The icon size comes from a dimension resource, converted to whole pixels.
                val iconSize = collapsedIcon.resources.getDimensionPixelSize(summary.iconSizeRes)
                endSet.i(collapsedIcon.id).e.c = iconSize
                startSet.i(collapsedIcon.id).e.c = iconSize
                val id = collapsedIcon.id
                val iconVisibility = summary.iconVisibility
                endSet.r(id, iconVisibility)
                startSet.r(collapsedIcon.id, iconVisibility)
                binding.subtitleContainer.contentDescription = subtitle
                val gauge = binding.gauge
                val progress = summary.progress
                // Sets minimum, progress and maximum together, then the dot position and both
                // paint colours.
                gauge.setValues(summary.minValue, progress, summary.maxValue)
                gauge.setDotPercentage(summary.dotPercentage)
                gauge.progressPaint.color = P6.e_2.s(summary.gaugeColorRes, gauge)
                gauge.trackPaint.color = P6.e_2.s(summary.trackColorRes, gauge)
                // Requests a redraw because the paint colours were changed directly on the gauge.
                gauge.invalidate()
                val gaugeLabel = binding.gaugeLabel
                gaugeLabel.text = percentText
                gaugeLabel.contentDescription = percent
                val answered = summary.answered
                binding.answeredText.text = answered.text
                binding.answeredContainer.contentDescription = answered.contentDescription
                val correct = summary.correct
                binding.correctText.text = correct.text
                binding.correctContainer.contentDescription = correct.contentDescription
                // Finally hands the score items to the fragment's adapter.
                fragment.adapter.b(state.items)
            }
        }
    }

    // Tells whether a newer version of the current exam exists than the highest one seen.
    override fun b(o: Any?, o1: Any?, o2: Any?): Any? {
        // o is the app bundle and o1 the current exam's metadata; the result starts false.
        var updateAvailable = false
        val bundle = o as AppBundle
        val metadata = o1 as ExamMetadata
        val key = metadata.compositeKey
        // Keeps the exams whose guid matches the current key under de.p_2.w0 with true, and picks
        // the one with the highest major version. If none match, latest is null and the answer
        // stays false.
        val latest = bundle.exams
            .filter { de.p_2.w0(it.compositeKey.guid, key.guid, true) }
            .maxByOrNull { it.compositeKey.version.major }
        if (latest != null) {
            val preferences: UserPreferences = (target as ExamUpdateChecker).preferences
            val guid = key.guid
            var seenVersion: ExamVersion? = null
            val currentExam = preferences.currentExam
            if (currentExam != null) {
                // Reads the highest version seen, stored under the guid plus
                // -HighestExamVersionSeen and defaulting to the current exam's version string. It
                // is split on dots into three integers, so 3.1.0 gives 3, 1 and 0.
                val stored = preferences.prefs.getString(guid + "-HighestExamVersionSeen",
                    currentExam.compositeKey.version.toString())!!
                val parts = de.i_2.e1(stored, charArrayOf('.'))
                seenVersion = ExamVersion(parts[0].toInt(), parts[1].toInt(), parts[2].toInt())
            }
            val latestKey = latest.compositeKey
            // No update is reported when the current key already equals the latest one. Otherwise
            // an update counts if no seen version exists or the seen major is below the latest
            // major: seen 2 with latest 3 gives true, seen 3 with latest 3 gives false.
            if (key != latestKey) {
                if (seenVersion != null) {
                    if (seenVersion.major < latestKey.version.major) {
                        updateAvailable = true
                    }
                } else {
                    updateAvailable = true
                }
            }
        }
        return updateAvailable
    }

    /**
     * When b() on a2.j_2.a() returns 1, returns b1.j_2(true) at once. Otherwise it returns a new
     * state starting at false and registers, through g, a b1.f_2 built from that state and this
     * instance.
     */
    fun loadedState(): Y.S0_2<*> {
        val emojiCompat = a2.j_2.a()
        if (emojiCompat.b() == 1) {
            return b1.j_2(true)
        }
        val state = Y.d_2.L(false, Y.Q_2.G)
        emojiCompat.g(b1.f_2(state, this))
        return state
    }

    /**
     * Copies the input stream into the file through a 65536-byte array taken from the pool in
     * target. Returns true only when the copy loop and the explicit close finish without an
     * IOException.
     */
    override fun d(o: Any?, file: File, h: R5.h_2): Boolean {
        val stream = o as InputStream
        val arrayPool = target as F0.c_2
        val buffer = arrayPool.e(65536, ByteArray::class.java) as ByteArray
        var success = false
        var output: OutputStream? = null
        try {
            output = FileOutputStream(file)
            while (true) {
                val read = stream.read(buffer)
                if (read == -1) {
                    break
                }
                output.write(buffer, 0, read)
            }
            // Closed inside the try so that a failing close counts as failure. Closing it again in
            // finally does nothing to an already closed FileOutputStream.
            output.close()
            success = true
        } catch (e: IOException) {
            // Level 3 is Log.DEBUG, so the failure is logged only when debug logging is enabled
            // for this tag.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (output != null) {
                try {
                    output.close()
                } catch (e: IOException) {
                }
            }
            // The borrowed array goes back to the pool on every path, whether the copy succeeded
            // or failed.
            arrayPool.i(buffer)
        }
        return success
    }

    override fun e(view: View): Boolean {
        // Moves the pager held in target to the page before the view's current item; for example,
        // item 3 gives item 2. The move is animated and happens only when S_2 on that pager is
        // true. The method always returns true.
        val item = (view as ViewPager2).currentItem - 1
        val pager = (target as e4.n_2).F as ViewPager2
        if (pager.S_2) {
            pager.c(item, true)
        }
        return true
    }

    fun noOp() {}

    override fun g(bs: ByteArray, o: Any?, digest: MessageDigest) {
        // A null value returns before anything is written, so not even bs reaches the digest.
        val value = o as Int? ?: return
        digest.update(bs)
        val buffer = target as ByteBuffer
        // The lock keeps concurrent calls from interleaving writes on the one shared buffer.
        // Resetting position to 0 lets putInt overwrite the last value. The default big-endian
        // order hashes 1 as the bytes 00 00 00 01.
        synchronized(buffer) {
            (buffer as Buffer).position(0)
            digest.update(buffer.putInt(value).array())
        }
    }

    /**
     * The same listener is never stored twice: a duplicate only logs a warning and returns. A new
     * one is paired with an h0 built from it, and the check and add run under the list's lock.
     */
    fun registerOnEventListener(listener: U7.b_2) {
        val sdk = target as k0_2
        Preconditions.checkNotNull(listener)
        val listeners = sdk.e
        val wrapper = synchronized(listeners) {
            for (i in 0 until listeners.size) {
                if (listener == (listeners[i] as Pair<*, *>).first) {
                    Log.w(sdk.a, "OnEventListener already registered.")
                    return
                }
            }
            val created = h0(listener)
            listeners.add(Pair(listener, created))
            created
        }
        // With sdk.h present, registration is tried directly. The listed exception types are only
        // logged and fall through to the queued attempt; any other exception is rethrown.
        if (sdk.h != null) {
            try {
                sdk.h!!.registerOnMeasurementEventListener(wrapper)
                return
            } catch (e: Exception) {
                when (e) {
                    is RemoteException, is BadParcelableException, is IllegalArgumentException,
                    is IllegalStateException, is NetworkOnMainThreadException, is NullPointerException,
                    is SecurityException, is UnsupportedOperationException -> Log.w(sdk.a,
                        "Failed to register event listener on calling thread. Trying again on the dynamite thread.")
                    else -> throw e
                }
            }
        }
        // Reached when sdk.h is null or the direct attempt failed, and hands the wrapper to sdk.b
        // inside an X_2 built with 3.
        sdk.b(com.google.android.gms.internal.measurement.X_2(sdk, wrapper, 3))
    }

    fun updateHandleState(value: Z0.y_2, position: Long, isStartHandle: Boolean, adjustment: N8.g_2) {
        // Picks Cursor when T0.L_2.b accepts the result of M_2.a for this value and position,
        // otherwise Selection, and passes the choice to the target's n.
        val handleState = if (T0.L_2.b(M_2.a(target as M_2, value, position, isStartHandle, false, adjustment, false)))
            M.T.Cursor else M.T.Selection
        (target as M_2).n(handleState)
    }

    fun logEvent(appId: String?, eventName: String?, params: Bundle?) {
        // Tag 22 accepts only an empty appId and throws otherwise; it records an _err event with
        // origin auto, stamped with the current time. Other tags drop events whose appId is empty,
        // warning only if measurement exists, and otherwise queue a b0_2 built from this instance.
        when (tag) {
            22 -> {
                val empty = TextUtils.isEmpty(appId)
                val scion = target as Y6.S0_2
                if (!empty) {
                    throw IllegalStateException("Unexpected call on client side")
                }
                scion.h1("auto", "_err", params, true, true, (scion.C as m0_2).O.currentTimeMillis())
            }
            else -> {
                val empty = TextUtils.isEmpty(appId)
                val service = target as F1_2
                if (empty) {
                    val measurement = service.M
                    if (measurement != null) {
                        val log = measurement.J
                        m0_2.f(log)
                        log.H.c(eventName, "AppId not known when logging event")
                    }
                } else {
                    service.b0().h1(b0_2(this, appId, eventName, params, 9, false))
                }
            }
        }
    }

    /**
     * Reads seven fields from the holder in target and passes them to T5.r in a different order
     * from their letters: C, D, E, F first, then G, H and finally I.
     */
    override fun l(): Any? {
        val holder = target as i8.b_2
        val firstProvider = holder.C as W5.d_2
        val firstModule = holder.G as T5.n_2
        val secondModule = holder.H as T5.n_2
        val secondProvider = holder.D as W5.d_2
        val thirdProvider = holder.E as W5.d_2
        val fourthProvider = holder.F as W5.d_2
        val config = holder.I as f9.y_2
        return T5.r(firstProvider, secondProvider, thirdProvider, fourthProvider, firstModule, secondModule, config)
    }

    /**
     * The argument is not read; the result is the fragment's hasUserInteracted flag.
     */
    override fun test(o: Any?): Boolean {
        return (target as StudyRemindersFragment).hasUserInteracted
    }
}
