/*
 * Base sprite with a position, an integer state and a bounds box of offsets {left, top, right,
 * bottom} relative to posX/posY, used by collidesWith().
 */
package unnamed;

public class Sprite {
  public int posY;
  public int posX;
  public int state;
  public int[] bounds = new int[0];

  public void setState(int state) {
    this.state = state;
  }

  public final boolean collidesWith(Sprite target) {
    int[] bounds = target.bounds;
    int left1 = this.bounds[0] + this.posX;
    int top1 = this.bounds[1] + this.posY;
    int right1 = this.bounds[2] + this.posX;
    int bottom1 = this.bounds[3] + this.posY;
    int left2 = bounds[0] + target.posX;
    int top2 = bounds[1] + target.posY;
    int right2 = bounds[2] + target.posX;
    int bottom2 = bounds[3] + target.posY;

    // Strict comparisons: boxes that only share an edge do not collide. Both sprites need four
    // bounds values.
    return left2 < right1 && left1 < right2 && top2 < bottom1 && top1 < bottom2;
  }
}
