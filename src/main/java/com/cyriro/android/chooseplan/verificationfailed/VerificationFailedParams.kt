package com.cyriro.android.chooseplan.verificationfailed

import com.cyriro.android.api.ParcelablePurchase
import com.cyriro.android.api.SelectedExamData
import java.io.Serializable

/** What the verification-failed screen is opened with: the purchase that failed to verify. */
data class VerificationFailedParams(
    @JvmField val examData: SelectedExamData.ExamData?,
    @JvmField val showPremium: Boolean,
    @JvmField val purchase: ParcelablePurchase
) : Serializable
