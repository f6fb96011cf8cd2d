/*
 * A help panel. load fetches the cached ScrollText object 10. paintBack clears the panel and draws
 * a scrolling tiled backdrop plus a second tiled image. paintMain draws the text's lines in white,
 * 25 pixels apart from its topY and centred at x 88, clipped to the view rectangle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 游戏帮助面板
 */
public final class HelpScreen extends Panel
{
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;

    private ScrollText content;
    private int scrollOffset;
    private int anchor;

    public HelpScreen()
    {
        // Text is centred on x and hangs from y.
        this.anchor = Graphics.HCENTER | Graphics.TOP;
        this.clipWidth = GameConfig.viewWidth;
        this.clipHeight = GameConfig.viewHeight;
        this.clipX = super.originX(this.clipWidth);
        this.clipY = super.originY(this.clipHeight);
    }

    @Override
    public final void load(ObjectCache objCache)
    {
        this.content = (ScrollText)objCache.getOrCreate(10);
    }

    @Override
    public final void paintBack(Graphics graphics)
    {
        super.applyClip(graphics);
        super.clearBackground(graphics);

        // 滚动背景
        this.scrollOffset = (this.scrollOffset > -28) ? this.scrollOffset - 1 : -1;
        this.assets.drawRepeated(graphics, 2, this.scrollOffset, this.clipY);
        this.assets.drawRepeated(graphics, 99, 4, 28);
    }

    // 文本居中绘制
    @Override
    public final void paintMain(Graphics graphics)
    {
        graphics.setClip(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
        graphics.setColor(255, 255, 255);

        String[] lines = this.content.lines;
        for (int i = 0; i < lines.length; ++i)
        {
            // Null lines are skipped but keep their slot, so line i always sits at topY + 25 * i.
            if (lines[i] != null)
            {
                graphics.drawString(lines[i], 88, this.content.topY + (25 * i), this.anchor);
            }
        }
    }

    @Override
    public final void paintFront(Graphics graphics)
    {
    }

    @Override
    public final void update()
    {
        this.assets.clear();
    }
}
