/*
 * Carries the choose-plan screen's arguments as Serializable final fields. They are built either
 * from a defaults mask or for one exam together with a source object.
 */
package com.cyriro.android.chooseplan.common;

import com.cyriro.android.api.SelectedExamData;

import java.io.Serializable;

/** What the choose-plan screen is opened with. */
public final class ChoosePlanParams implements Serializable {
    public final Boolean renewsAnnually;
    public final SelectedExamData.ExamData examData;
    public final boolean showPremium;
    public final boolean fromOnboarding;
    public final Object source;

    /** The last argument is a defaults mask: bit n set means argument n takes its default. */
    public ChoosePlanParams(Boolean renewsAnnually, SelectedExamData.ExamData examData, boolean showPremium, boolean fromOnboarding,
            int defaults) {
        // Each set bit overrides its argument. With defaults 12 (bits 4 and 8), showPremium
        // becomes true and fromOnboarding false whatever was passed, while renewsAnnually and
        // examData are kept.
        this.renewsAnnually = (defaults & 1) != 0 ? null : renewsAnnually;
        this.examData = (defaults & 2) != 0 ? null : examData;
        this.showPremium = (defaults & 4) != 0 || showPremium;
        this.fromOnboarding = (defaults & 8) == 0 && fromOnboarding;
        // This constructor never records a source.
        this.source = null;
    }

    /** Opened for an exam from the screen that offers the plans; the rest at their defaults. */
    public ChoosePlanParams(SelectedExamData.ExamData examData, Object source) {
        this.renewsAnnually = null;
        this.examData = examData;
        this.showPremium = true;
        this.fromOnboarding = false;
        this.source = source;
    }
}
