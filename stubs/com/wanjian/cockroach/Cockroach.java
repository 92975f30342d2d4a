// Stand-in for Cockroach's com.wanjian.cockroach.Cockroach (crash guard, not served).
package com.wanjian.cockroach;

/**
 * Cockroach's safe-mode flag. It turns on only when Cockroach.install has caught a crash on the
 * main thread; the app never installs the guard, so it stays off.
 */
public final class Cockroach {

    private static boolean sIsSafeMode;

    private Cockroach() {
    }

    public static boolean isSafeMode() {
        return sIsSafeMode;
    }
}
