// Stand-in for Leanplum, the outside marketing service: it records the user attributes it is given
// and each state the app advances to, so that runs and tests can read them.
package com.leanplum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Leanplum {
    public static final List<Map<String, ?>> userAttributes = new ArrayList<>();
    public static final List<String> states = new ArrayList<>();

    public static void setUserAttributes(Map<String, ?> attributes) {
        userAttributes.add(attributes);
    }

    public static void advanceTo(String state) {
        states.add(state);
    }
}
