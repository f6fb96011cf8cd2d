/*
 * Animates a sprite by state: update steps tick and a frame index, and paint uses that index to
 * pick an entry from the current state's array. Position is left to callers. In the one-shot
 * states 3 and 6, update calls setState to leave, and setState resets tick and frame so the next
 * state starts at its first entry. update and paint must see the same state, because frame is only
 * valid for that state's array.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Title figure (and dialog effect box). Callers move it; update only animates. States 1, 2, 4, 5
 * and 7 loop, state 3 plays appearFrames and goes to 4, state 6 plays them backwards and goes to
 * 0, which draws nothing.
 */
public final class BlinkSprite extends Sprite {
    // states 1 and 2: player images, frame 0 of each
    private static final int[] peekImages = {18, 19};
    private static final int[] waveImages = {11, 12};
    // states 3 and 6: frames of image 70
    private static final int[] appearFrames = {0, 1, 2};
    /**
     * Must keep the length of appearFrames, because update ends state 6 when frame reaches
     * appearFrames.length.
     */
    private static final int[] leaveFrames = {2, 1, 0};
    // state 4: frames of image 71; state 5: frames of image 73
    private static final int[] standFrames = {0, 1};
    /**
     * State 5 wraps through all three entries instead of toggling, so this is the one loop longer
     * than two.
     */
    private static final int[] holdFrames = {0, 1, 2};
    // state 7: frames of image 69
    private static final int[] runFrames = {3, 4};

    private int spriteWidth;
    private int spriteHeight;
    /**
     * The frame cells of images 69, 70, 71 and 73 are drawn 28 by 28.
     */
    private int cellWidth = 28;
    private int cellHeight = 28;
    private int tick;
    private int period;
    private int frame;

    public BlinkSprite() {
        // Player images are drawn at the size of image 10, as Character2 does.
        this.spriteWidth = ImageCache.getInstance().getImage(10).getWidth();
        this.spriteHeight = ImageCache.getInstance().getImage(10).getHeight();
        // The frame changes on every second update.
        this.period = 2;
    }

    public final void update() {
        // The toggle fits these states only because their arrays have exactly two entries. Frame
        // flips at ticks 0, 2, 4 and so on, so it reads 1, 1, 0, 0, 1 after successive updates.
        if (state == 1 || state == 2 || state == 4 || state == 7) {
            // Two-frame loops.
            if (tick % period == 0) {
                frame = frame == 0 ? 1 : 0;
            }
            tick++;
        } else if (state == 5) {
            // The trace is frame 0 at tick 0, 1 at tick 2, 2 at tick 4, and back to 0 at tick 6.
            if (tick == 0) {
                frame = 0;
            } else if (tick % period == 0) {
                frame = frame < holdFrames.length - 1 ? frame + 1 : 0;
            }
            tick++;
        } else if (state == 3 || state == 6) {
            // Frames 0, 1 and 2 last two updates each. At tick 6 frame becomes 3, and the state
            // switches in that same update, so paint never indexes past the array.
            if (tick == 0) {
                frame = 0;
            } else if (tick % period == 0) {
                frame++;
            }
            tick++;
            if (frame == appearFrames.length) {
                frame = 0;
                // In state 6, going to 0 ends the animation, because neither update nor paint
                // handles state 0.
                setState(state == 3 ? 4 : 0);
            }
        }
    }

    public final void paint(Graphics g) {
        if (state == 1) {
            ImageCache.getInstance().drawFrame(g, peekImages[frame], posX, posY, spriteWidth, spriteHeight, 0);
        } else if (state == 2) {
            ImageCache.getInstance().drawFrame(g, waveImages[frame], posX, posY, spriteWidth, spriteHeight, 0);
        } else if (state == 3) {
            ImageCache.getInstance().drawFrame(g, 70, posX, posY, cellWidth, cellHeight, appearFrames[frame]);
        } else if (state == 4) {
            ImageCache.getInstance().drawFrame(g, 71, posX, posY, cellWidth, cellHeight, standFrames[frame]);
        } else if (state == 5) {
            ImageCache.getInstance().drawFrame(g, 73, posX, posY, cellWidth, cellHeight, holdFrames[frame]);
        } else if (state == 6) {
            ImageCache.getInstance().drawFrame(g, 70, posX, posY, cellWidth, cellHeight, leaveFrames[frame]);
        } else if (state == 7) {
            ImageCache.getInstance().drawFrame(g, 69, posX, posY, cellWidth, cellHeight, runFrames[frame]);
        }
    }

    public final void setState(int state) {
        // The reset must come before the switch. A frame left at 2 from holdFrames would overrun
        // the two-entry arrays of the loop states.
        this.tick = 0;
        this.frame = 0;
        super.setState(state);
    }
}
