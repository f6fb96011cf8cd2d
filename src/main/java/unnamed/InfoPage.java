/*
 * Panel for the story scene. load fetches the dialog model and its two sprites, paintBack scrolls
 * a tiled background, paintMain draws the sprites, and paintFront draws the current line. It holds
 * references only. load must run after GameFlow's state 0, because that state removes and rebuilds
 * slot 3; an earlier load would keep the discarded dialog.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws the DialogController of cache slot 3: the speaker and effect box above the talk box, and
 * the text rows of the current line in the box.
 */
public final class InfoPage extends Panel {

    private int width;
    private int height;
    private int offset;

    private DialogController dialog;
    private WalkerSprite speaker;
    private BlinkSprite effect;

    private int scroll;

    public InfoPage() {
        this.width = GameConfig.viewWidth;
        this.height = GameConfig.viewHeight;
        // offset is the top of the play area, used both for the background and for the text clip.
        this.offset = super.originY(this.height);
    }

    public final void load(ObjectCache cache) {
        dialog = (DialogController) cache.getOrCreate(3);
        speaker = dialog.getSpeaker();
        effect = dialog.getEffectBox();
    }

    public final void paintBack(Graphics g) {
        super.applyClip(g);
        clearBackground(g);
        // scroll runs from -1 to -28 and then wraps back to -1, as on the title.
        scroll = scroll > -28 ? scroll - 1 : -1;
        assets.drawRepeated(g, 3, scroll, offset);
        // Image 39 is the talk box: its top is at y 112, and the text rows start 12 px lower.
        assets.drawRepeated(g, 39, 4, 112);
    }

    public final void paintMain(Graphics g) {
        speaker.paint(g);
        effect.paint(g);
    }

    public final void paintFront(Graphics g) {
        // Drawing an image leaves the clip on it, so the text gets the play area back.
        g.setClip(super.originX(this.width), this.offset, this.width, this.height);
        g.setColor(255, 255, 255);
        // currentLine is null until GameFlow has set the script, when a key comes before the
        // first tick. Each string is a row, 25 px apart from y 124; three fit the box.
        String[] lines = dialog.currentLine;
        for (int i = 0; lines != null && i < lines.length; i++) {
            // x 88 with HCENTER centres each row horizontally.
            g.drawString(lines[i], 88, 124 + i * 25, Graphics.TOP | Graphics.HCENTER);
        }
    }

    public final void update() {
        assets.clear();
    }
}
