/*
 * Static pixel coordinate tables for the play field. GRID_POSITIONS is a 6 by 6 grid of x,y cells
 * 28 pixels apart, starting at (4,0). LANE_POSITIONS and FLOOR_POSITIONS use the same 28-pixel
 * column spacing along one row.
 */
package unnamed;

/**
 * 布局表 坐标数据集中定义
 */
public final class LayoutTables
{

    /**
     * A single x,y pair. Its x of 88 matches column 3 of GRID_POSITIONS.
     */
    public static final int[] START_POSITION =
    { 88, 188 };

    // 格子绘图坐标 [行][列] = x,y
    public static final int[][][] GRID_POSITIONS =
    { { 
        { 4, 0}, { 32, 0}, { 60, 0}, { 88, 0}, { 116, 0}, { 144, 0 }
        }, 
        { 
        { 4, 28}, { 32, 28}, { 60, 28}, { 88, 28}, { 116, 28}, { 144, 28 }
        }, 
        { 
        { 4, 56}, { 32, 56}, { 60, 56}, { 88, 56}, { 116, 56}, { 144, 56 }
        }, 
        { 
        { 4, 84}, { 32, 84}, { 60, 84}, { 88, 84}, { 116, 84}, { 144, 84 }
        }, 
        { 
        { 4, 112}, { 32, 112}, { 60, 112}, { 88, 112}, { 116, 112}, { 144, 112 }
        }, 
        { 
        { 4, 140}, { 32, 140}, { 60, 140}, { 88, 140}, { 116, 140}, { 144, 140 }
        } };

    // x, y
    public static final int[][] LANE_POSITIONS =
    { { 0, 140}, { 28, 140}, { 56, 140}, { 84, 140}, { 112, 140}, { 140, 140 } };

    /**
     * Six values rising in steps of 27, from 27 to 162.
     */
    public static final int[] ZONE_LIMITS =
    { 27, 54, 81, 108, 135, 162 };

    public static final int[] PLAY_AREA =
    { 4, 0, 172, 180 };

    /**
     * Same as PLAY_AREA except for the last value, 186 instead of 180.
     */
    public static final int[] ENEMY_AREA =
    { 4, 0, 172, 186 };

    // x, y
    public static final int[][] FLOOR_POSITIONS =
    { { 4, 158}, { 32, 158}, { 60, 158}, { 88, 158}, { 116, 158}, { 144, 158 }
    };
}
