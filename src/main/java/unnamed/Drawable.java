package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Contract for objects that expose a Graphics and are reset, started, stopped, advanced and
 * released.
 */
public interface Drawable {
    Graphics getCanvas();
    void reset();
    void start();
    void stop();
    int getState();
    void advance();
    void release();
}
