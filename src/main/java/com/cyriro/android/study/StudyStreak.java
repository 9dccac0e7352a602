/*
 * Counts the consecutive days with a quiz back from today, reading each quiz's date by reflection.
 */
package com.cyriro.android.study;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The study streak shown on the study tab. */
public final class StudyStreak {
    private StudyStreak() {
    }

    /**
     * The study streak: consecutive days with a quiz, ending today, or yesterday while today has
     * none yet.
     */
    public static int days(LocalDate today, List<?> quizzes) {
        // A set, so several quizzes on the same day count once.
        Set<LocalDate> days = new HashSet<>();
        for (Object quiz : quizzes) {
            days.add(day(quiz));
        }
        // With today D and quizzes on D-1 and D-2 only, counting starts at D-1 and gives 2. A quiz
        // on D alone gives 1, and none on D or D-1 gives 0.
        LocalDate day = days.contains(today) ? today : today.minusDays(1);
        int streak = 0;
        while (days.contains(day)) {
            streak++;
            day = day.minusDays(1);
        }
        return streak;
    }

    // The quiz's date is read by name: its createdAt, then that date's dateTime.
    private static LocalDate day(Object quiz) {
        try {
            // Needs public fields named createdAt and dateTime, which the @JvmField fields of Quiz
            // and ParseDate provide; any other object throws IllegalArgumentException.
            Object createdAt = quiz.getClass().getField("createdAt").get(quiz);
            return ((LocalDateTime) createdAt.getClass().getField("dateTime").get(createdAt)).toLocalDate();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Not a quiz: " + quiz, e);
        }
    }
}
