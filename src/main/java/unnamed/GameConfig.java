/*
 * Global mutable settings: a 176 by 220 view, the tick length in milliseconds and the sound flags.
 */
package unnamed;

public final class GameConfig {

	public static int originX = 50;
	public static int tickLength = 50;
	
	public static int viewWidth = 176;
	public static int viewHeight = 220;
	
	public static int scrollOffset = 0;
	
	public static boolean soundEnabled = true;
	public static boolean musicEnabled = true;
	
	public static boolean debugMode = false;
}
