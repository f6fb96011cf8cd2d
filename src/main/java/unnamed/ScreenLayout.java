package unnamed;

/**
 * Anchors the scrolling view at origin and scrolls it at speed 10. The three slots start at their
 * default position.
 */
public final class ScreenLayout {
    private static final int[] origin = {23, 167};
    public static final int[][] positionTable = {{97, 35}, {97, 0}, {45, 25}, {9, 25}, {125, 215}, {125, 182}, {156, 112}, {55, 112}, {-19, 112}, {136, 19}};
    public ScrollingSprite view = new ScrollingSprite();
    public BlinkSprite slotA;
    public BlinkSprite slotB;
    public BlinkSprite slotC;
    public ScreenLayout() {
        this.view.setOriginX(origin[0]);
        this.view.setOriginY(origin[1]);
        this.view.scrollSpeed = 10;
        this.slotA = new BlinkSprite();
        this.slotB = new BlinkSprite();
        this.slotC = new BlinkSprite();
    }
}
