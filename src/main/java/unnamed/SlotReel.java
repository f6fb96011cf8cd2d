/*
 * A 28x28 grid-cell sprite that, in state 1, shows one tile from one of four images (62-65),
 * optionally with a flash layer. State 2 plays five frames of image 78 over it, keeping the tile
 * only for the first two steps, then enters state 3, which update and paint both ignore.
 * chooseFrame and randomizeFlash pick the tile, hit points and flash from a Random mixed with
 * seed.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class SlotReel extends Sprite {

    private int[] frames = new int[]{62, 63, 64, 65};
    private final static int[] stepTable = new int[]{0, 1, 2, 3, 4};
    public int frameIndex;
    public int tileIndex;
    private int cellWidth = 28;
    private int cellHeight = 28;
    private int tick;
    private int period;
    private int stepIndex;
    public int col;
    public int row;
    public int seed;
    public int hp = 0;
    private boolean flashOn;
    private Random rng;
    private int[] cellBounds = new int[]{0, 0, 28, 28};

    // === Конструктор ===
    public SlotReel() {
        this.rng = new Random();
        super.bounds = this.cellBounds;
        this.period = 1;
    }

    // === Обновление логики ===
    public final void update() {
        if (state == 1) {
            return;
        }
        if (state == 2) {
            if (tick == 0) {
                stepIndex = 0;
            } else if (tick % period == 0) {
                // With period 1 the steps run 0 to 4 over five updates, and the sixth update
                // enters state 3.
                if (stepIndex < stepTable.length - 1) {
                    stepIndex++;
                } else if (stepIndex == stepTable.length - 1) {
                    setState(3);
                }
            }
            tick++;
        }
    }

    // === Рисование ===
    public final void paint(Graphics g) {
        if (state == 1) {
            ImageCache.getInstance().drawFrame(g, frames[frameIndex], posX, posY, cellWidth, cellHeight, tileIndex);
            if (flashOn) {
                ImageCache.getInstance().drawFrame(g, 97, posX, posY, cellWidth, cellHeight, 0);
            }
        } else if (state == 2) {
            // сначала нижний слой
            if (stepIndex < 2) {
                ImageCache.getInstance().drawFrame(g, frames[frameIndex], posX, posY, cellWidth, cellHeight, tileIndex);
                if (flashOn) {
                    ImageCache.getInstance().drawFrame(g, 97, posX, posY, cellWidth, cellHeight, 0);
                }
            }
            // анимационный оверлей
            ImageCache.getInstance().drawFrame(g, 78, posX, posY, cellWidth, cellHeight, stepTable[stepIndex]);
        }
    }

    // === Логика вспышки ===
    public final void randomizeFlash() {
        // Math.abs folds Java's negative remainders, so the value is 0 or 1 and the flash is on
        // when the sum is even.
        if (Math.abs((rng.nextInt() + seed * 7) % 2) == 0) flashOn = true; else flashOn = false;
    }

    // === Выбор кадра с рандомным смещением ===
    public final void chooseFrame(int index) {
        int w = ImageCache.getInstance().getImage(frames[index]).getWidth();
        int tileCount = w / cellWidth;
        // Taking abs after % keeps tileIndex between 0 and tileCount - 1 even when the sum wraps
        // around; a 112 px image, for example, gives four tiles and indices 0-3. An image narrower
        // than 28 px gives tileCount 0, and the modulo then throws ArithmeticException. index must
        // be 0-3 to match frames.
        tileIndex = Math.abs((rng.nextInt() + seed * 7) % tileCount);
        frameIndex = index;
        hp = Data.barrierHp[index];
    }

    public final void setState(int state) {
        this.tick = 0;
        this.stepIndex = 0;
        super.setState(state);
    }

    // === Позиция в сетке ===
    public final void setCell(int col, int row) {
        this.col = col;
        this.row = row;
        posX = LayoutTables.GRID_POSITIONS[row][col][0];
        posY = LayoutTables.GRID_POSITIONS[row][col][1];
    }
}
