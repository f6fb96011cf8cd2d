/*
 * Draws an upright bar of image 90 tiles on the board grid, with two animated modes. State 1
 * cycles a single tile through stripFrames. State 2 steps through segmentTable, moving the bar to
 * each entry's row in the current column and resizing its collision height to match. It then
 * passes through state 3 into state 0, where nothing is drawn.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SegmentBar extends Sprite {
    private int tileWidth;      // ширина одного сегмента иконки (px)
    private int tileHeight;     // высота сегмента (px)
    private int tick;           // счётчик тиков для покадровой логики
    private int period;         // период обновления в тиках
    private int index;          // текущий индекс кадра/сегмента
    private int[][][]cellMap;
    private static final int[] stripFrames;  // фреймы для полосы (ленты)
    private static final int[][] segmentTable; // {ряд, число сегментов, 1 — верхний сегмент другим кадром}
    private int[] hitBox;   // границы спрайта
    public int power;
    public int column;            // текущий столбец
    public int row;              // текущий ряд

    static {
        stripFrames = new int[]{0, 1, 2, 3, 4};
        // Each entry is {row, segments, top flag}. The bar starts at row 5 with one tile, climbs
        // to row 0 with five, then stays at row 0 while shrinking back to one. In the last four
        // entries the top tile uses the body frame.
        segmentTable = new int[][]{{5, 1, 1}, {4, 2, 1}, {2, 4, 1}, {0, 5, 1}, {0, 4, 0}, {0, 3, 0}, {0, 2, 0}, {0, 1, 0}};
    }

    public SegmentBar() {
        hitBox = new int[]{8, 0, 18, 28};
        // Image 90 holds seven frames side by side: 0-4 for the strip animation, 5 for a body
        // segment and 6 for the top segment.
        this.tileWidth = ImageCache.getInstance().getImage(90).getWidth() / 7;
        this.tileHeight = ImageCache.getInstance().getImage(90).getHeight();
        this.cellMap = LayoutTables.GRID_POSITIONS;
        super.bounds = this.hitBox;
        this.period = 1;
        this.power = Data.powers[2];
    }

    public final void update() {
        if (state == 1) {
            if (this.tick == 0) {
                this.index = 0;
            } else if (this.tick % this.period == 0) {
                if (this.index < (stripFrames.length - 1)) {
                    this.index = this.index + 1;
                } else {
                    this.index = 0;
                }
            }
            this.tick++;
        } else {
            if (state == 2) {
                // On the first tick the bar is placed at row segmentTable[0][0] in the current
                // column.
                if (this.tick == 0) {
                    this.index = 0;
                    setCell(this.column, segmentTable[this.index][0]);
                    updateSegments();
                } else if (this.tick % this.period == 0) {
                    this.index++;
                    if (this.index < segmentTable.length) {
                        setCell(this.column, segmentTable[this.index][0]);
                        updateSegments();
                    }
                }
                this.tick++;
                // index reaches segmentTable.length one update after the last entry and is reset
                // before paint runs, so paint never reads past the table. With period 1 the bar
                // shows its eight entries over eight updates and enters state 3 on the ninth.
                if (this.index == segmentTable.length) {
                    this.index = 0;
                    setState(3);
                }
            } else {
                // State 3 lasts a single update before the bar goes idle in state 0, which paint
                // does not draw.
                if (state == 3) {
                    setState(0);
                }
            }
        }
    }

    public final void paint(Graphics g) {
        int segment;
        if (state != 1) {
            if (state == 2) {
                segment = 0;
                // Tiles stack downward from posY, one tileHeight apart. Segment 0 uses frame 6
                // when the entry's top flag is 1; every other tile uses frame 5.
                while (segment < segmentTable[this.index][1]) {
                    if (segmentTable[this.index][2] == 1 && segment == 0) {
                        ImageCache.getInstance().drawFrame(g, 90, posX, posY + (this.tileHeight * segment), this.tileWidth, this.tileHeight, 6);
                    } else if (segmentTable[this.index][2] == 0 || segment != 0) {
                        ImageCache.getInstance().drawFrame(g, 90, posX, posY + (this.tileHeight * segment), this.tileWidth, this.tileHeight, 5);
                    }
                    segment++;
                }
            }
        } else {
            ImageCache.getInstance().drawFrame(g, 90, posX, posY, this.tileWidth, this.tileHeight, stripFrames[this.index]);
        }
    }

    public final void setCell(int column, int row) {
        this.column = column;
        this.row = row;
        // cellMap is indexed [row][column], so row comes first.
        posX = this.cellMap[row][column][0];
        posY = this.cellMap[row][column][1];
    }

    public final void setState(int state) {
        this.tick = 0;
        this.index = 0;
        super.setState(state);
    }

    private void updateSegments() {
        // Collision height is 28 px per segment; for example, 4 segments give 112.
        hitBox[3] = 28 * segmentTable[this.index][1];
        super.bounds = this.hitBox;
    }
}
