// Stand-in for Audience Network (its dex code can't run on a JVM): no fill unless a test sets fill.
package com.facebook.ads;

public class AdSettings {
    /** Set only by tests: loads succeed and shown ads run their callbacks. */
    public static boolean fill;

    public static void addTestDevice(String deviceHash) {
    }
}
