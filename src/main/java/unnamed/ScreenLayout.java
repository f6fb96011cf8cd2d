package unnamed;

/**
 * Anchors the scrolling menu at origin and scrolls it at speed 10. The three figures start at
 * their default position.
 */
public final class ScreenLayout {
    private static final int[] origin = {23, 167};
    public static final int[][] positionTable = {{97, 35}, {97, 0}, {45, 25}, {9, 25}, {125, 215}, {125, 182}, {156, 112}, {55, 112}, {-19, 112}, {136, 19}};
    public ScrollingSprite menu = new ScrollingSprite();
    public BlinkSprite player;
    public BlinkSprite headman;
    public BlinkSprite cockroach;
    public ScreenLayout() {
        this.menu.setOriginX(origin[0]);
        this.menu.setOriginY(origin[1]);
        this.menu.scrollSpeed = 10;
        this.player = new BlinkSprite();
        this.headman = new BlinkSprite();
        this.cockroach = new BlinkSprite();
    }
}
