package unnamed;

public final class Config {

    /**
     * final fixes only the array references; their elements stay writable.
     */
    public static final int[] axes = {0, 1};
    public static final int[] limits = {1500, 1500};
    public int counter = 0;
}
