/*
 * State and navigation of the onboarding pager: the page count and index, the origin it was opened
 * from, and the last button action. Both button navigations carry that origin.
 */
package onboardingstate

/** One onboarding page. */
class OnboardingPage

data class OnboardingState(
    @JvmField val pageCount: Int,
    @JvmField val pageIndex: Int,
    @JvmField val origin: Int,
    @JvmField val action: OnboardingAction
)

interface OnboardingAction

enum class OnboardingActions : OnboardingAction { NONE, PRIMARY, SECONDARY }

sealed interface OnboardingNavigation

object OnboardingNoNavigation : OnboardingNavigation

data class OnboardingPrimaryNavigation(@JvmField val origin: Int) : OnboardingNavigation

data class OnboardingSecondaryNavigation(@JvmField val origin: Int) : OnboardingNavigation

data class OnboardingViewState(@JvmField val canGoBack: Boolean, @JvmField val canGoForward: Boolean)
