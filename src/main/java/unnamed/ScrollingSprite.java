/*
 * Animates and draws the title menu's selector: a label window cut from a vertical strip, with a
 * spinning button to its right. update moves the state machine one step per call, and render draws
 * what update left. setState zeroes tick, frame and offset, so each state starts fresh. Callers
 * place the window with setOriginX and setOriginY, pick the start with setEntry, and drive it
 * through scrollSpeed and setState.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Title menu: a window at origin shows one of the six labels stacked in image 8. States 1 (up) and
 * 2 (down) scroll by scrollSpeed per update, then step entry with wrap-around and return to 0.
 * State 3 turns the button of image 9 through rotateFrames and goes to 4, which holds.
 */
public final class ScrollingSprite extends Sprite {
    private static final int ENTRIES = 6;
    /**
     * Two full turns of the four button frames; frame indexes this array, not the image directly.
     */
    private static final int[] rotateFrames = {0, 1, 2, 3, 0, 1, 2, 3};

    public int entry;
    public int scrollSpeed;
    private int originX;
    private int originY;
    private int offset;
    private int labelWidth;
    private int labelHeight;
    private int buttonWidth;
    private int buttonHeight;
    private int tick;
    private int period;
    private int frame;

    public ScrollingSprite() {
        this.labelWidth = ImageCache.getInstance().getImage(8).getWidth();
        // The strip holds one label per entry, stacked, so a label is a sixth of the image's
        // height.
        this.labelHeight = ImageCache.getInstance().getImage(8).getHeight() / ENTRIES;
        // Image 9 holds four button frames side by side.
        this.buttonWidth = ImageCache.getInstance().getImage(9).getWidth() / 4;
        this.buttonHeight = ImageCache.getInstance().getImage(9).getHeight();
        this.period = 1;
    }

    public final void update() {
        if (state == 1 || state == 2) {
            offset += scrollSpeed;
            // scrollSpeed must be above 0 for a scroll to end. With labelHeight 20 and scrollSpeed
            // 5, offset reaches 20 on the fourth update and the entry changes.
            if (offset >= labelHeight) {
                // ENTRIES is added before subtracting because Java's % keeps the sign. Scrolling
                // up from entry 0 gives (0 + 6 - 1) % 6 = 5, and scrolling down from 5 gives 0.
                entry = state == 1 ? (entry + ENTRIES - 1) % ENTRIES : (entry + 1) % ENTRIES;
                setState(0);
            }
        } else if (state == 3) {
            if (tick == 0) {
                frame = 0;
            } else if (tick % period == 0) {
                frame++;
            }
            tick++;
            // frame is checked after it steps, so index 8 never reaches render. With period 1,
            // frame equals the update count, and the turn ends on the ninth update, when
            // setState(4) puts frame back to 0.
            if (frame == rotateFrames.length) {
                frame = 0;
                setState(4);
            }
        }
    }

    public final void render(Graphics g) {
        // The whole strip is drawn at a label's place and clipped to the window, so the incoming
        // label can slide in beside the current one.
        Image strip = ImageCache.getInstance().getImage(8);
        g.setClip(originX, originY, labelWidth, labelHeight);
        if (state == 1) {
            // Scrolling up, the current label slides down by offset and the previous entry is
            // drawn one label higher, sliding in from above. For example, with entry 2, height 20
            // and offset 5, label 2's top is at originY + 5 and label 1's top is at originY - 15.
            g.drawImage(strip, originX, originY + offset - labelHeight * entry, 0);
            g.drawImage(strip, originX, originY + offset - labelHeight - labelHeight * ((entry + ENTRIES - 1) % ENTRIES), 0);
        } else if (state == 2) {
            // Scrolling down mirrors this: the current label moves up and the next entry is drawn
            // one label lower, coming in from below.
            g.drawImage(strip, originX, originY - offset - labelHeight * entry, 0);
            g.drawImage(strip, originX, originY - offset + labelHeight - labelHeight * ((entry + 1) % ENTRIES), 0);
        } else {
            g.drawImage(strip, originX, originY - labelHeight * entry, 0);
        }
        // The button is centred on the label's height. Outside state 3, frame is 0 after any
        // setState, so the button rests on its first frame.
        ImageCache.getInstance().drawFrame(g, 9, originX + labelWidth, originY + (labelHeight - buttonHeight) / 2, buttonWidth, buttonHeight, rotateFrames[frame]);
    }

    public final void setOriginX(int x) {
        this.originX = x;
    }

    public final void setOriginY(int y) {
        this.originY = y;
    }

    /**
     * Shows entry i at rest; the state is left as it is.
     */
    public final void setEntry(int i) {
        this.entry = i;
        this.offset = 0;
    }

    public final void setState(int state) {
        this.tick = 0;
        this.frame = 0;
        this.offset = 0;
        super.setState(state);
    }
}
