/*
 * Keeps one shared table of screens keyed by strings and hands them out by screen number. The
 * constructor fills key "1" with a full-screen GameCanvas and key "3" with a PauseMenu. getScreen
 * turns a number into a key, and getScreenByKey rebuilds a missing entry the same way, so repeated
 * calls return the same object.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

public final class ScreenManager {
 
    
    public Hashtable screens;
      
    private static ScreenManager instance;
    /**
     * Creates a new screen manager instance.
     */
    public ScreenManager(){
        screens = new Hashtable(4);
        // Each construction replaces the shared instance, so calling the constructor directly also
        // changes what getInstance returns.
        instance = this;

        // Preloading game screen
        GameCanvas screen = new GameCanvas(false, true);
        screen.setFullScreenMode(true);
        screens.put("1", screen);
        
        PauseMenu view = new PauseMenu();
        screens.put("3", view);
    }
    
    public Displayable getScreen(final int screenNum) {
        return getScreenByKey(screenKeyFor(screenNum));

    }  
    private static String screenKeyFor(final int screenNum) {
        // Only 11 maps to "3"; every other number, listed or not (for example 8), gets "1".
        switch (screenNum) {
        case 1:
        case 2:
        
        case 3:case 4:
        case 5:case 6:case 7:
        case 9:case 10:
        	return "1";    
       
        case 11:
        	return "3";    
        	
        default:return "1";
        }           
    } 
    
    /**
     * Returns the cached screen for a key, creating it when missing.
     * 
     * @param key
     *            Screen key
     * @return the screen
     */
    private Displayable getScreenByKey(final String key) {
        Displayable screen = (Displayable) screens.get(key);

        // Reached only for a key removed from the public table, since the constructor preloads
        // both keys.
        if (screen == null) {
            if ("1".equals(key)) {
                screen = new GameCanvas(false, true);
                ((Canvas) screen).setFullScreenMode(true);
            }else if ("3".equals(key)) {
                screen = new PauseMenu();
            }

            screens.put(key, screen);
        }

        return screen;
    }

    /**
     * Get instance.
     * 
     * @return the screen manager
     */
    public static ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }

        return instance;
    }
}
