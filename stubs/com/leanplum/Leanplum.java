// Stand-in for Leanplum, the outside marketing service: it records the user attributes it is given
// and each state the app advances to, and keeps the application context it is given, so that runs
// and tests can read them.
package com.leanplum;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Leanplum {
    public static final List<Map<String, ?>> userAttributes = new ArrayList<>();
    public static final List<String> states = new ArrayList<>();
    private static Context context;

    public static void setUserAttributes(Map<String, ?> attributes) {
        userAttributes.add(attributes);
    }

    public static void advanceTo(String state) {
        states.add(state);
    }

    public static void setApplicationContext(Context appContext) {
        context = appContext;
    }

    /** The context given by setApplicationContext, or null before. */
    public static Context getContext() {
        return context;
    }
}
