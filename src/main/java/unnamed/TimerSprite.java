/*
 * Drives and draws the HUD charge meter as a state machine advanced once per update: charging,
 * holding full, draining, a short rest, and a countdown on targetTicks. render only reads count,
 * targetTicks and frame, so the bar shows what the last update left. Because setState resets only
 * tick and frame, callers can set counters before or after changing state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Charge meter in the HUD: image 56 is the empty bar and image 57 its fill. State 1 charges count
 * by speed per update and goes to 2 when full; 3 drains count and goes to 6, which returns to 0
 * after two updates. State 4 counts targetTicks down to 0 and goes to 5. States 2 and 5 hold.
 */
public final class TimerSprite extends Sprite {
    // count at which state 1 turns into state 2
    private static final int FULL = 20;
    // count taken off per update in state 3
    private static final int DRAIN = 5;

    /**
     * Runs from 0 to FULL while charging and draining.
     */
    public int count;
    public int targetTicks;
    public int speed;
    private int barWidth;
    private int barHeight;
    private int tick;
    private int period;
    private int frame;

    public TimerSprite() {
        this.barWidth = ImageCache.getInstance().getImage(56).getWidth();
        this.barHeight = ImageCache.getInstance().getImage(56).getHeight();
        // The speed item raises this to Data.amounts[2].
        this.speed = 1;
        // With period 2, the blinking fill changes every second update.
        this.period = 2;
    }

    public final void update() {
        if (state == 1) {
            // count starts over here, not in setState, because callers read it after a shot.
            if (tick == 0) {
                // With speed 1, count equals the update number and reaches 20 on the 21st update.
                // With speed 3 it goes 0, 3, …, 18, 21 and is clamped to 20 on the eighth.
                count = 0;
            } else {
                count += speed;
            }
            tick++;
            // The clamp keeps barWidth * count / FULL at or below barWidth.
            if (count >= FULL) {
                count = FULL;
                setState(2);
            }
        } else if (state == 2 || state == 5) {
            // Holds until a caller sets 3; the fill blinks.
            if (tick % period == 0) {
                // The first hold update sets frame to 1, so the fill is hidden at once and comes
                // back two updates later.
                frame = frame == 0 ? 1 : 0;
            }
            tick++;
        } else if (state == 3) {
            // From full, the drain takes four updates: 15, 10, 5, then 0, which moves to state 6.
            count -= DRAIN;
            if (count <= 0) {
                count = 0;
                setState(6);
            }
        } else if (state == 6) {
            tick++;
            // tick goes up before the test, so state 6 lasts exactly two updates.
            if (tick == 2) {
                setState(0);
            }
        } else if (state == 4) {
            // targetTicks is set before setState(4) and items may add to it, so setState keeps it.
            targetTicks--;
            if (targetTicks <= 0) {
                targetTicks = 0;
                setState(5);
            }
        }
    }

    public final void render(Graphics g) {
        ImageCache.getInstance().drawFrame(g, 56, posX, posY, barWidth, barHeight, 0);
        if (state == 1 || state == 3) {
            // The multiply comes before the divide so that integer division does not drop the
            // fraction. With barWidth 40 and count 10, the fill is 20 px.
            ImageCache.getInstance().drawFrame(g, 57, posX, posY, barWidth * count / FULL, barHeight, 0);
        } else if (state == 2 || state == 5) {
            if (frame == 0) {
                ImageCache.getInstance().drawFrame(g, 57, posX, posY, barWidth, barHeight, 0);
            }
        } else if (state == 4) {
            // One pixel per tick left; the image itself cuts the fill at its width.
            ImageCache.getInstance().drawFrame(g, 57, posX, posY, targetTicks, barHeight, 0);
        }
    }

    /**
     * Resets the counters only; count, targetTicks and speed are kept.
     */
    public final void setState(int state) {
        this.tick = 0;
        this.frame = 0;
        super.setState(state);
    }
}
