package kotlin.jvm.internal;

import com.cyriro.android.api.common.Quiz;

import java.time.LocalDate;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Study helpers. */
public final class j_2 {
    private j_2() {
    }

    /**
     * The study streak: consecutive days with a quiz, ending today, or yesterday while today has
     * none yet.
     */
    public static int e0(LocalDate today, List<Quiz> quizzes) {
        Set<LocalDate> days = new HashSet<>();
        for (Quiz quiz : quizzes) {
            days.add(quiz.getCreatedAt().value.toLocalDate());
        }
        LocalDate day = days.contains(today) ? today : today.minusDays(1);
        int streak = 0;
        while (days.contains(day)) {
            streak++;
            day = day.minusDays(1);
        }
        return streak;
    }

    /** A list of one element. */
    public static <T> List<T> m0(T element) {
        return Collections.singletonList(element);
    }
}
