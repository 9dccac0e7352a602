package kotlin.jvm.internal;

import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Helpers: what a subscribe that failed throws, and study helpers. */
public final class j_2 {
    private j_2() {
    }

    /** Rethrows a fatal error, reports the error to RxJava's handler and gives a NullPointerException with the message, caused by it. */
    public static NullPointerException h(Throwable fatalCheck, Throwable reported, String message, Throwable cause) {
        Exceptions.throwIfFatal(fatalCheck);
        RxJavaPlugins.onError(reported);
        NullPointerException npe = new NullPointerException(message);
        npe.initCause(cause);
        return npe;
    }

    /**
     * The study streak: consecutive days with a quiz, ending today, or yesterday while today has
     * none yet.
     */
    public static int e0(LocalDate today, List<?> quizzes) {
        Set<LocalDate> days = new HashSet<>();
        for (Object quiz : quizzes) {
            days.add(day(quiz));
        }
        LocalDate day = days.contains(today) ? today : today.minusDays(1);
        int streak = 0;
        while (days.contains(day)) {
            streak++;
            day = day.minusDays(1);
        }
        return streak;
    }

    // Robolectric never loads kotlin.* classes into its sandbox, so the quiz's date is read by
    // name rather than through the sandbox's Quiz class.
    private static LocalDate day(Object quiz) {
        try {
            Object createdAt = quiz.getClass().getField("createdAt").get(quiz);
            return ((LocalDateTime) createdAt.getClass().getField("dateTime").get(createdAt)).toLocalDate();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Not a quiz: " + quiz, e);
        }
    }

    /** A list of one element. */
    public static <T> List<T> m0(T element) {
        return Collections.singletonList(element);
    }
}
