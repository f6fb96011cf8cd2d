/*
 * Paints the title screen from the ScreenLayout in ObjectCache slot 2, the same layout whose
 * sprites BossScript moves. It draws a scrolling background strip, then images and sprites, then
 * the menu. load must run before paintMain, because the sprite fields stay null until it copies
 * them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class StageScene extends Panel {

    private int offset;
    private int viewWidth;
    private int viewHeight;

    private ScreenLayout layout;
    private ScrollingSprite menu;
    private BlinkSprite player;
    private BlinkSprite headman;
    private BlinkSprite cockroach;

    private int scroll;

    public StageScene() {
        this.viewWidth = GameConfig.viewWidth;
        this.viewHeight = GameConfig.viewHeight;
        this.offset = super.originY(viewHeight);
    }

    public final void load(ObjectCache cache) {
        layout = (ScreenLayout) cache.getOrCreate(2);
        menu = layout.menu;
        player = layout.player;
        headman = layout.headman;
        cockroach = layout.cockroach;
    }

    public final void paintBack(Graphics g) {
        super.applyClip(g);
        clearBackground(g);
        // scroll steps from -1 down to -28 and then wraps to -1, so the strip repeats every 28
        // paints.
        scroll = scroll > -28 ? scroll - 1 : -1;
        assets.drawRepeated(g, 2, scroll, offset);
    }

    public final void paintMain(Graphics g) {
        // Draw order sets the layering: images and sprites interleave, and the menu is drawn last,
        // on top.
        assets.drawImageClipped(g, 5, 11, -12);
        player.paint(g);
        assets.drawImageClipped(g, 6, 23, 0);
        headman.paint(g);
        assets.drawImageClipped(g, 7, 5, 147);
        cockroach.paint(g);
        menu.render(g);
    }

    public final void paintFront(Graphics g) {
    }

    public final void update() {
        assets.clear();
    }
}
