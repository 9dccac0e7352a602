/*
 * An RxJava mapping function that wraps a user's referral info in the loaded state, for use in map
 * operators.
 */
package transforms

import com.cyriro.android.api.common.ParseUser
import io.reactivex.rxjava3.functions.Function
import referralstate.ReferralsInfoLoaded
import referralstate.ReferralsLinkInfo

/** The user's referral info as loaded link info. */
object ReferralsTransform : Function<ParseUser, ReferralsLinkInfo> {
    override fun apply(user: ParseUser): ReferralsLinkInfo = ReferralsInfoLoaded(user.referralInfo)
}
