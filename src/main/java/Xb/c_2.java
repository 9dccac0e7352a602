package Xb;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;

/** Schedulers of the app. */
public final class c_2 {
    private c_2() {
    }

    /** The main thread's scheduler. */
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
