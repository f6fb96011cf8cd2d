/*
 * Two parallel tables, image ids and their durations, plus an index.
 */
package unnamed;

public final class Config {

    public static final int[] images = {0, 1};
    public static final int[] durations = {1500, 1500};
    public int index = 0;
}
