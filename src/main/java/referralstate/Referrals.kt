/*
 * State types for the referrals screen. The link info is one of four values: defaults, a pending
 * button click, loaded info or the fallback. ReferralsEvent pushes each emitted value into the
 * view model as a new ReferralsState. ReferralsUiState holds the friends-joined text and the
 * sharing, copying and enabled flags.
 */
package referralstate

import com.cyriro.android.api.common.ReferralInfo
import com.cyriro.android.settings.referrals.ReferralsViewModel
import io.reactivex.rxjava3.functions.Consumer

enum class ReferralsButton { SHARE_BUTTON, COPY_LINK_BUTTON }

/** Where the referral link info stands. */
sealed interface ReferralsLinkInfo

/** Nothing loaded yet. */
object ReferralsDefaults : ReferralsLinkInfo

/** Loading the link info failed. */
object ReferralsFallback : ReferralsLinkInfo

/** A button was clicked and waits for the link info. */
data class ReferralsButtonClick(@JvmField val button: ReferralsButton) : ReferralsLinkInfo

/**
 * info is nullable, so a loaded result can still carry no referral info.
 */
data class ReferralsInfoLoaded(@JvmField val info: ReferralInfo?) : ReferralsLinkInfo

data class ReferralsState(@JvmField val linkInfo: ReferralsLinkInfo)

data class ReferralsUiState(
    @JvmField val friendsJoined: String,
    @JvmField val sharing: Boolean,
    @JvmField val copyingLink: Boolean,
    @JvmField val buttonsEnabled: Boolean
)

/** Kind 1: each link info the click stream gives becomes the view model's state. */
class ReferralsEvent(private val viewModel: ReferralsViewModel, private val kind: Int) : Consumer<Any> {
    /**
     * The cast throws ClassCastException if the stream emits anything that is not a
     * ReferralsLinkInfo.
     */
    override fun accept(linkInfo: Any) = viewModel.setState(ReferralsState(linkInfo as ReferralsLinkInfo))
}
