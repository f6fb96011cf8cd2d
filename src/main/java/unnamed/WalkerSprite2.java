/*
 * Moves and draws the player's shot on a grid of 28 px cells whose columns start 4 px in. Callers
 * place it with setCell, call setPose before setSpeed because damage reads pose, then start it
 * with setState(1). update advances the state machine and paint draws the current state. col stays
 * as set, and only row follows the flight.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The player's shot. State 1 flies up speed px per update, keeps row on the grid row under its
 * centre and goes to 2 above the top edge. State 3 plays the blowup of image 78 in place and goes
 * to 2. State 2 draws nothing and waits to be removed.
 */
public final class WalkerSprite2 extends Sprite {
    // [pose][1 for a charged shot]: 74/75 normal, 76/77 after the player's switch
    private static final int[][] ballImages = {{74, 75}, {76, 77}};
    /**
     * Alternates the two flight frames, one per update with period 1.
     */
    private static final int[] flyFrames = {0, 1};
    private static final int[] impactFrames = {0, 1, 2, 3, 4};

    public int id;
    public int col;
    public int row;
    /**
     * Damage dealt to barriers, enemies and headmen; at least 1.
     */
    public int damage;
    private int pose;
    private int charged;
    private int speed;
    private int cellWidth = 28;
    private int cellHeight = 28;
    private int tick;
    private int period;
    private int frame;
    /**
     * Hit area within the 28 px cell, handed to the base class as bounds.
     */
    private int[] area = new int[]{6, 6, 22, 22};

    public WalkerSprite2() {
        super.bounds = this.area;
        this.period = 1;
    }

    public final void update() {
        if (state == 1) {
            if (tick == 0) {
                frame = 0;
            } else if (tick % period == 0) {
                frame = frame == 0 ? 1 : 0;
            }
            tick++;
            posY -= speed;
            // Row follows the shot's vertical centre, 14 px below posY. For example, posY 50 gives
            // 64 / 28 = 2.
            row = (posY + 14) / 28;
            // The shot leaves once the whole 28 px cell is above y 0.
            if (posY + cellHeight <= 0) {
                setState(2);
            }
        } else if (state == 3) {
            if (tick == 0) {
                frame = 0;
            } else if (tick % period == 0) {
                frame++;
            }
            tick++;
            // Five impact frames at period 1: frame reaches 5 on the sixth update, and the shot
            // goes to state 2.
            if (frame == impactFrames.length) {
                frame = 0;
                setState(2);
            }
        }
    }

    public final void paint(Graphics g) {
        if (state == 1) {
            // The image comes from pose and charge, and flyFrames picks the half of that image to
            // show.
            ImageCache.getInstance().drawFrame(g, ballImages[pose][charged], posX, posY, cellWidth, cellHeight, flyFrames[frame]);
        } else if (state == 3) {
            ImageCache.getInstance().drawFrame(g, 78, posX, posY, cellWidth, cellHeight, impactFrames[frame]);
        }
    }

    public final void setCell(int col, int row) {
        this.col = col;
        this.row = row;
        // Columns are offset 4 px and rows start at 0, both 28 px apart. For example, cell (2, 3)
        // is at (60, 84).
        posX = 4 + 28 * col;
        posY = 28 * row;
    }

    /**
     * 0 or 1, the player's alerted value.
     */
    public final void setPose(int pose) {
        this.pose = pose;
    }

    /**
     * Takes the meter's count (0 to 19): 12 to 21 px per update, never more than a grid row, and
     * a count of 10 or more makes a charged shot with one more damage. Call after setPose.
     */
    public final void setSpeed(int count) {
        // Count 0 gives 12 px and 19 gives 21 px. Pose 0 with count 5 gives damage 1, and pose 1
        // with count 15 gives 1 + 1 + 1 = 3.
        this.speed = 12 + count / 2;
        this.charged = count < 10 ? 0 : 1;
        this.damage = 1 + this.pose + this.charged;
    }

    public final void setState(int state) {
        this.tick = 0;
        this.frame = 0;
        super.setState(state);
    }
}
