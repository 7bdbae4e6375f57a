package com.statistics.sdk;

/**
 * Stand-in for the statistics SDK's agent. Statistics are not collected here: the call does
 * nothing.
 */
public class StatAgent {

    /** Names the signed-in user account. */
    public static void setUserAccount(String account) {
    }
}
