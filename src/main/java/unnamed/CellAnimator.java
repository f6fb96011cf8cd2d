/*
 * Plays a one-shot effect centred on one cell of a 6x6 grid of 28-pixel cells. The first advance
 * call in a drawing state grows the area outward from the cell. The amount depends on the state
 * and stops at the grid edges. Each later call moves a frame index through that state's sequence,
 * and draw tiles the grown area with the current frame. When the sequence runs out, advance
 * switches to state 6, which neither advance nor draw handles, so the effect stops drawing.
 * setCell must run before the first advance, because growth reads the cell and position it sets.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CellAnimator extends Sprite {

    /**
     * States 1 and 2 to 4 draw from these sequences: state 1 draws frames and altFrames together,
     * state 3 draws waveFrames, and states 2 and 4 draw pulseFrames. Each length sets how many
     * ticks its state lasts.
     */
    private static final int[] frames = { 0, 1, 2, 3, 4 };
    private static final int[] altFrames = { 0, 4, 3, 4, 3 };
    private static final int[] waveFrames = { 0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0 };
    private static final int[] pulseFrames = { 0, 1, 2, 3, 2, 3, 1, 0 };

    // Per-row frame sequences for the column sweep; each entry lists one frame per drawn row, -1 means empty
    private static final int[][][] routeTable = {
        { { 2 }, { 3 }, { 2 }, { 3 } },
        { { 0 }, { 1, 2 }, { 0, 3 }, { 1, 2 }, { 0, 3 }, { -1, 2 }, { -1, 3 } },
        { { 0 }, { 1, 0 }, { 0, 1, 3 }, { 1, 0, 2 }, { 0, 1, 3 }, { 1, 0, 2 }, { -1, 1, 3 }, { -1, -1, 2 }, { -1, -1, 3 } },
        { { 0 }, { 1, 0 }, { 1, 0, 1 }, { 0, 1, 0, 2 }, { 1, 0, 1, 3 }, { 0, 1, 0, 2 }, { 1, 0, 1, 3 }, { -1, 1, 0, 2 }, { -1, -1, 1, 3 }, { -1, -1, -1, 2 }, { -1, -1, -1, 3 } },
        { { 0 }, { 1, 0 }, { 1, 0, 1 }, { 0, 1, 0, 1, 2 }, { 1, 0, 1, 0, 3 }, { 0, 1, 0, 1, 2 }, { 1, 0, 1, 0, 3 }, { -1, 1, 0, 1, 2 }, { -1, -1, 1, 0, 3 }, { -1, -1, -1, 1, 2 }, { -1, -1, -1, -1, 3 }, { -1, -1, -1, -1, 2 } },
        { { 0 }, { 1, 0 }, { 1, 0, 1 }, { 0, 1, 0, 1 }, { 1, 0, 1, 0, 1 }, { 0, 1, 0, 1, 0, 2 }, { 1, 0, 1, 0, 1, 3 }, { 0, 1, 0, 1, 0, 2 }, { 1, 0, 1, 0, 1, 3 }, { -1, 1, 0, 1, 0, 2 }, { -1, -1, 1, 0, 1, 3 }, { -1, -1, -1, 1, 0, 2 }, { -1, -1, -1, -1, 1, 3 }, { -1, -1, -1, -1, -1, 2 }, { -1, -1, -1, -1, -1, 3 }
        }
    };

    /**
     * Cell set by setCell. It clips growth at the 0 and 5 edges and, in state 5, picks the
     * routeTable entry.
     */
    private int col;
    private int row;
    /**
     * Counts advance calls. Nothing in this class resets it, so tick 0 growth happens once per
     * instance.
     */
    private int tick;
    private int tickPeriod;
    /**
     * Index into the current state's sequence. The effect ends when it reaches the sequence
     * length.
     */
    private int frame;
    private int cellW;
    private int cellH;
    /**
     * Pixel size of the drawing area, one cell until the first tick grows it.
     */
    private int areaW;
    private int areaH;

    /**
     * Key under which LevelState.addEffect stores this animator in its effects table.
     */
    public int id;

    private int[][][] positions;
    private int[] hitBox;

    public CellAnimator() {
        hitBox = new int[] { 0, 0, 0, 0 };
        this.cellW = 28;
        this.cellH = 28;
        this.areaW = 28;
        this.areaH = 28;
        this.positions = LayoutTables.GRID_POSITIONS;
        // bounds refers to the same array as hitBox, so later writes to hitBox[2] and hitBox[3] show
        // through bounds.
        bounds = hitBox;
        // With a period of 1, every tick after the first advances frame.
        tickPeriod = 1;
    }

    /**
     * Example for state 1: tick 0 grows the area and ticks 1 to 5 raise frame to 5. The sixth call
     * then sees frame == frames.length and switches to state 6, so draw only ever sees frames 0 to
     * 4.
     */
    public final void advance() {
        if (state == 1) {
            // First tick: grow the area by up to two cells on each side, clamped to the 6x6 grid
            if (tick == 0) {
                frame = 0;
                // Example: col 3 adds 56 on the left and 56 on the right, giving areaW 140, five
                // cells. col 0 adds only the right 56 (84, three cells), and col 5 only the left
                // 56.
                if (col > 1) {
                    areaW = areaW + (cellW << 1);
                    posX = posX - (cellW << 1);
                } else if (col > 0) {
                    areaW = areaW + cellW;
                    posX = posX - cellW;
                }
                if (col < 4) {
                    areaW = areaW + (cellW << 1);
                } else if (col < 5) {
                    areaW = areaW + cellW;
                }
                if (row > 1) {
                    areaH = areaH + (cellH << 1);
                    posY = posY - (cellH << 1);
                } else if (row > 0) {
                    areaH = areaH + cellH;
                    posY = posY - cellH;
                }
                if (row < 4) {
                    areaH = areaH + (cellH << 1);
                } else if (row < 5) {
                    areaH = areaH + cellH;
                }
            } else if (tick % tickPeriod == 0) {
                // The hit size is written only from the second tick, so until then bounds stays 0
                // by 0.
                hitBox[2] = areaW;
                hitBox[3] = areaH;
                bounds = hitBox;
                frame++;
            }
            tick++;
            if (frame == frames.length) {
                frame = 0;
                setState(6);
                return;
            }
        } else if (state == 3) {
            // States 3, 2 and 4 grow one cell on each side, up to a 3x3 block. A corner cell such
            // as col 0, row 0 gets 2x2.
            if (tick == 0) {
                frame = 0;
                if (col > 0) {
                    areaW = areaW + cellW;
                    posX = posX - cellW;
                }
                if (col < 5) {
                    areaW = areaW + cellW;
                }
                if (row > 0) {
                    areaH = areaH + cellH;
                    posY = posY - cellH;
                }
                if (row < 5) {
                    areaH = areaH + cellH;
                }
            } else if (tick % tickPeriod == 0) {
                hitBox[2] = areaW;
                hitBox[3] = areaH;
                bounds = hitBox;
                frame++;
            }
            tick++;
            // waveFrames has 11 entries, so this state runs 12 advance calls.
            if (frame == waveFrames.length) {
                frame = 0;
                setState(6);
                return;
            }
        } else if (state == 5) {
            // Only the width grows here. areaH stays one cell, and the drawn rows come from
            // routeTable instead.
            if (tick == 0) {
                frame = 0;
                if (col > 1) {
                    areaW = areaW + (cellW << 1);
                    posX = posX - (cellW << 1);
                } else if (col > 0) {
                    areaW = areaW + cellW;
                    posX = posX - cellW;
                }
                if (col < 4) {
                    areaW = areaW + (cellW << 1);
                } else if (col < 5) {
                    areaW = areaW + cellW;
                }
            } else if (tick % tickPeriod == 0) {
                // The hit box is set on a tick whose entry has row + 1 entries, where the sweep
                // reaches this cell's row; frame is still the pre-increment index. For row 1 it
                // first fires at tick 2, on entry { 1, 2 }.
                if (row == routeTable[row][frame].length - 1) {
                    hitBox[2] = areaW;
                    hitBox[3] = areaH;
                    bounds = hitBox;
                }
                frame++;
            }
            tick++;
            // The sweep length varies by row, from 4 entries for row 0 to 15 for row 5.
            if (frame == routeTable[row].length) {
                frame = 0;
                setState(6);
                return;
            }
        } else if (state == 2 || state == 4) {
            if (tick == 0) {
                frame = 0;
                if (col > 0) {
                    areaW = areaW + cellW;
                    posX = posX - cellW;
                }
                if (col < 5) {
                    areaW = areaW + cellW;
                }
                if (row > 0) {
                    areaH = areaH + cellH;
                    posY = posY - cellH;
                }
                if (row < 5) {
                    areaH = areaH + cellH;
                }
            } else if (tick % tickPeriod == 0) {
                frame++;
                // The hit box appears on the second frame step, at tick 2.
                if (frame == 2) {
                    hitBox[2] = areaW;
                    hitBox[3] = areaH;
                    bounds = hitBox;
                }
            }
            tick++;
            // After 8 frame steps the effect ends.
            if (frame == pulseFrames.length) {
                frame = 0;
                setState(6);
            }
        }
    }

    /**
     * Each branch tiles cols × rows cells from posX, posY with the frame its index selects. States
     * without a branch draw nothing.
     */
    public final void draw(Graphics g) {
        if (state == 1) {
            // cols and rows are the cell counts of the grown area, e.g. 112 / 28 = 4 columns.
            for (int cols = areaW / cellW, rows = areaH / cellH, i = 0; i < cols; ++i) {
                for (int j = 0; j < rows; ++j) {
                    // Two layers per cell: the frames entry first, then the altFrames entry on top
                    // of it.
                    ImageCache.getInstance().drawFrame(g, 78, posX + i * cellW, posY + j * cellH, cellW, cellH, frames[frame]);
                    ImageCache.getInstance().drawFrame(g, 78, posX + i * cellW, posY + j * cellH, cellW, cellH, altFrames[frame]);
                }
            }
        } else if (state == 3) {
            for (int cols = areaW / cellW, rows = areaH / cellH, i = 0; i < cols; ++i) {
                for (int j = 0; j < rows; ++j) {
                    ImageCache.getInstance().drawFrame(g, 91, posX + i * cellW, posY + j * cellH, cellW, cellH, waveFrames[frame]);
                }
            }
        } else if (state == 5) {
            // Rows come from the current routeTable entry, and y runs from 0 rather than posY.
            // Every column of the area shows the same per-row frame.
            for (int rows = routeTable[row][frame].length, cols = areaW / cellW, j = 0; j < rows; ++j) {
                for (int i = 0; i < cols; ++i) {
                    ImageCache.getInstance().drawFrame(g, 92, posX + i * cellW, j * cellH, cellW, cellH, routeTable[row][frame][j]);
                }
            }
        } else if (state == 2 || state == 4) {
            for (int cols = areaW / cellW, rows = areaH / cellH, i = 0; i < cols; ++i) {
                for (int j = 0; j < rows; ++j) {
                    ImageCache.getInstance().drawFrame(g, 93, posX + i * cellW, posY + j * cellH, cellW, cellH, pulseFrames[frame]);
                }
            }
        }
    }

    /**
     * positions is indexed row first. col and row must lie within it and within 0..5 for the growth
     * clamps in advance to hold.
     */
    public final void setCell(int col, int row) {
        this.col = col;
        this.row = row;
        posX = positions[row][col][0];
        posY = positions[row][col][1];
    }
}
