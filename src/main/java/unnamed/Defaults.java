/*
 * Static helpers returning constant results: zero and false.
 */
package unnamed;

public final class Defaults {

    public static int alwaysZero() {
        return 0;
    }

    public static boolean alwaysFalse() {
        return false;
    }
}
