/*
 * Covers the view with solid fills whose shape depends on state. update walks an index through
 * flashFrames or closeSizes and switches state once the index runs off the end; paint reads the
 * same index. Callers set targetX and targetY before entering state 1. setState resets the
 * counters, so each run starts from the first entry.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Full-screen overlay drawn with fillRect. State 2 flashes through flashFrames and returns to 0;
 * state 1 closes black edges onto (targetX, targetY) and goes to 3, which stays fully covered.
 */
public final class CurtainSprite extends Sprite {
    // 1 = white screen, 0 = nothing
    private static final int[] flashFrames = {1, 0, 1, 0};
    // half-size of the open square in state 1, one entry per update
    private static final int[] closeSizes = {176, 150, 126, 104, 84, 66, 50, 36, 24, 14, 6, 2};

    public int targetX;
    public int targetY;
    private int tick;
    private int period;
    private int frame;

    public CurtainSprite() {
        // With a period of 1, each entry lasts one update. In state 1, frame reaches 12 on the
        // 13th update and the state becomes 3.
        this.period = 1;
    }

    public final void update() {
        if (state == 2) {
            if (tick == 0) {
                frame = 0;
            } else if (tick % period == 0) {
                frame++;
            }
            tick++;
            if (frame == flashFrames.length) {
                frame = 0;
                setState(0);
            }
        } else if (state == 1) {
            if (tick == 0) {
                frame = 0;
            } else if (tick % period == 0) {
                frame++;
            }
            tick++;
            if (frame == closeSizes.length) {
                frame = 0;
                setState(3);
            }
        }
    }

    /**
     * The clip is reset every paint, even in state 0, where nothing is drawn.
     */
    public final void paint(Graphics g) {
        // ImageCache leaves a small clip behind, so the whole view is opened first.
        int w = GameConfig.viewWidth;
        int h = GameConfig.viewHeight;
        g.setClip(0, 0, w, h);
        if (state == 2) {
            if (flashFrames[frame] == 1) {
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, w, h);
            }
        } else if (state == 1) {
            // Four black bands around the open square; a band of negative size draws nothing.
            int size = closeSizes[frame];
            g.setColor(0x000000);
            // For example, with targetX 88, targetY 100 and size 24, the left band is 64 wide and
            // the right band starts at 112. The top band spans only x 64 to 112 and is 76 high.
            g.fillRect(0, 0, targetX - size, h);
            g.fillRect(targetX + size, 0, w - targetX - size, h);
            g.fillRect(targetX - size, 0, size * 2, targetY - size);
            g.fillRect(targetX - size, targetY + size, size * 2, h - targetY - size);
        } else if (state == 3) {
            g.setColor(0x000000);
            g.fillRect(0, 0, w, h);
        }
    }

    public final void setState(int state) {
        this.tick = 0;
        this.frame = 0;
        super.setState(state);
    }
}
