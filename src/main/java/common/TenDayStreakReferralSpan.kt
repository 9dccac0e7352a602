package common

import android.text.style.UnderlineSpan

/** Marks the ten-day-streak referral call to action, shown as a link. */
class TenDayStreakReferralSpan : UnderlineSpan()
