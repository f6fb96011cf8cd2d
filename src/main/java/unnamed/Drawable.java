package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Contract for objects that expose a Graphics and are reset, started, stopped, paused and
 * resumed.
 */
public interface Drawable {
    Graphics getGraphics();
    void reset();
    void start();
    void stop();
    int getState();
    void pause();
    void resume();
}
