/*
 * Moves a falling projectile straight down. It cycles a three-frame spin and tracks the grid row
 * under its centre, so col and row can be compared with grid cells. setCell places it, setState(1)
 * starts the fall, and render draws only while falling.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Ball thrown down by a headman, drawn from image 73. State 1 falls FALL px per update, keeps
 * row on the grid row under its centre and goes to 2 once it reaches the floor line at y 168.
 * State 2 is terminal and draws nothing.
 */
public final class FrameAnimation extends Sprite {
    private static final int FALL = 4;
    private static final int[] spinFrames = {0, 1, 2};

    public int id;
    public int damage;
    public int col;
    public int row;
    private int frameWidth;
    private int frameHeight;
    private int tick;
    private int period;
    private int frame;
    /**
     * Assigned to super.bounds by reference, so any change to this array also changes the sprite's
     * bounds.
     */
    private int[] area = new int[]{6, 6, 22, 22};

    public FrameAnimation() {
        // Image 73 holds three frames side by side, matching spinFrames 0 to 2, so one frame is a
        // third of its width.
        this.frameWidth = ImageCache.getInstance().getImage(73).getWidth() / 3;
        this.frameHeight = ImageCache.getInstance().getImage(73).getHeight();
        super.bounds = this.area;
        this.period = 2;
    }

    public final void update() {
        if (state == 1) {
            if (tick == 0) {
                frame = 0;
            } else if (tick % period == 0) {
                frame = frame < spinFrames.length - 1 ? frame + 1 : 0;
            }
            tick++;
            posY += FALL;
            // Adding 14, half of a 28 px cell, rounds to the nearest row. For example, posY 42
            // gives 56 / 28, which is row 2.
            row = (posY + 14) / 28;
            // 168 is 6 × 28, the top of row 6. A ball set on row 0 takes 42 updates of 4 px to get
            // there.
            if (posY >= 168) {
                setState(2);
            }
        }
    }

    public final void render(Graphics g) {
        if (state == 1) {
            ImageCache.getInstance().drawFrame(g, 73, posX, posY, frameWidth, frameHeight, spinFrames[frame]);
        }
    }

    /**
     * Places the ball on grid cell (col, row); row may be 6, just below the board.
     */
    public final void setCell(int col, int row) {
        this.col = col;
        this.row = row;
        posX = 4 + 28 * col;
        posY = 28 * row;
    }

    public final void setState(int state) {
        this.tick = 0;
        this.frame = 0;
        super.setState(state);
    }
}
