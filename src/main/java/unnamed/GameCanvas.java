/*
 * Holds an off-screen image: scene code draws into it through getGraphics, and paint only copies
 * it to the screen. The GameLoop made by start owns the thread and the command listener, and it
 * receives key presses and releases through dispatch. stop only clears the loop's running flag, so
 * the thread finishes by itself. start calls stop first, so the earlier loop is told to end before
 * a new one is made.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game screen: scenes are drawn into an off-screen image, and a GameLoop thread ticks them.
 * getState gives 1 running, 2 paused, 3 stopped.
 */
public final class GameCanvas extends Canvas implements Drawable {

    private Image buffer;
    private GameLoop loop;
    private int state = 3;

    public GameCanvas(boolean keyEvents, boolean fullScreen) {
    }

    public final Graphics getGraphics() {
        // The buffer is rebuilt whenever the canvas size no longer matches, so a size change drops
        // whatever was drawn before.
        if (this.buffer == null || this.buffer.getWidth() != this.getWidth() || this.buffer.getHeight() != this.getHeight()) {
            this.buffer = Image.createImage(this.getWidth(), this.getHeight());
        }
        return this.buffer.getGraphics();
    }

    /**
     * reset, pause and resume use loop, so start must have run first, because loop is null until
     * then.
     */
    public final void reset() {
        this.loop.reset();
    }

    public final void start() {
        this.stop();
        this.loop = new GameLoop(this);
        this.setCommandListener(this.loop);
        this.loop.running = true;
        this.state = 1;
        new Thread(this.loop).start();
    }

    public final void stop() {
        if (this.loop != null) {
            this.loop.running = false;
        }
        this.state = 3;
    }

    public final int getState() {
        return this.state;
    }

    public final void pause() {
        this.loop.paused = true;
        this.state = 2;
    }

    public final void resume() {
        this.loop.paused = false;
        this.state = 1;
    }

    protected final void paint(Graphics g) {
        if (this.buffer != null) {
            g.drawImage(this.buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    protected final void keyPressed(int keyCode) {
        // Dispatch type 1 is a press and 3 is a release.
        this.loop.dispatch(1, this.codeOf(keyCode));
    }

    protected final void keyReleased(int keyCode) {
        this.loop.dispatch(3, this.codeOf(keyCode));
    }

    // Digits keep their key code, the two soft keys become -1000 and -2000, the rest game actions.
    private int codeOf(int keyCode) {
        // Digits are checked first, so KEY_NUM5 stays 53 and is never turned into FIRE. That is
        // why scenes test both FIRE and KEY_NUM5.
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            return keyCode;
        } else if (keyCode == -6) {
            return -1000;
        } else if (keyCode == -7) {
            return -2000;
        }
        return this.getGameAction(keyCode);
    }
}
