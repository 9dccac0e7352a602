package com.google.firebase.messaging;

import app.lanvolor.SubjectInfo;

import com.cyriro.android.stats.subjectscores.SubjectScore;

/** The subject repository: keeps the user's weakest subject as last picked (none, with no questions, until then). */
public final class r {
    private SubjectInfo subjectInfo = new SubjectInfo(new SubjectScore(""), 0);

    /** The weakest subject and its question count. */
    public SubjectInfo Q() {
        return subjectInfo;
    }

    public void setSubjectInfo(SubjectInfo subjectInfo) {
        this.subjectInfo = subjectInfo;
    }
}
