package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CenteredImage extends Panel {
  private Config data;
  private int imageWidth;
  private int imageHeight;
  private int drawX;
  private int drawY;

  /**
   * Size is measured here, so the image must be reloaded after index changes. It is centred in
   * the play area, whose corner applyClip() makes the origin.
   */
  public final void load(ObjectCache context) {
    this.data = (Config) context.getOrCreate(1);
    int index = this.data.index;
    this.imageWidth = this.assets.getImage(Config.images[index]).getWidth();
    this.imageHeight = this.assets.getImage(Config.images[index]).getHeight();
    this.drawX = super.originX(this.imageWidth);
    this.drawY = super.originY(this.imageHeight);
 }

 public final void paintBack(Graphics g) {
    super.applyClip(g);
    clearBackground(g);
 }

 public final void paintMain(Graphics g) {
    this.assets.drawFrame(g, Config.images[this.data.index], this.drawX, this.drawY, this.imageWidth, this.imageHeight, 0);
 }

 public final void paintFront(Graphics g) {
 }

 public final void update() {
    this.assets.clear();
 }
}
