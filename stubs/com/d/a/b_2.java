package com.d.a;

import android.content.Context;

/**
 * Stand-in for the obfuscated analytics agent (package com.d.a, class b_2). Analytics are not
 * collected here: every call does nothing.
 */
public class b_2 {

    /** Starts the agent for a scenario. */
    public static void a(Context context, a_2 scenario) {
    }

    /** Sets a flag of the agent. */
    public static void a(boolean flag) {
    }

    /** A screen comes to the front. */
    public static void b(Context context) {
    }

    /** A screen leaves the front. */
    public static void a(Context context) {
    }

    /** The app is about to end. */
    public static void c(Context context) {
    }

    /** Scenario types. */
    public enum a_2 {
        E_UM_NORMAL
    }
}
