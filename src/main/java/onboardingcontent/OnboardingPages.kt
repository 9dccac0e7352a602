package onboardingcontent

import onboardingstate.OnboardingPage

/** The onboarding pages, in order. */
class OnboardingPages(@JvmField val pages: Array<OnboardingPage>)
