/*
 * Base for full-screen views that draw into a fixed play area centred in the screen. The
 * constructor takes the view size from the current scene's screen and the area size from
 * GameConfig. render() refreshes the view size from the clip, then calls paintBack, paintMain and
 * paintFront in that order. centerX/centerY centre within the view, while originX/originY centre
 * within the play area, which is the coordinate space after applyClip().
 */
package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public abstract class Panel {
    public ImageCache assets;
    public int viewWidth;
    public int viewHeight;

    private int areaWidth;
    private int areaHeight;

    public Panel() {
        this.assets = ImageCache.getInstance();
        int sceneId = SceneManager.getInstance().session.currentScene;
        Displayable screen = ScreenManager.getInstance().getScreen(sceneId);
        this.viewWidth = screen.getWidth();
        this.viewHeight = screen.getHeight();
        this.areaWidth = GameConfig.viewWidth;
        this.areaHeight = GameConfig.viewHeight;
    }

    public void load(ObjectCache context) { }

    public final void render(Graphics g) {
        // The clip is taken as the view size, so centring follows a screen that was resized after
        // construction.
        if (this.viewWidth != g.getClipWidth() || this.viewHeight != g.getClipHeight()) {
            this.viewWidth = g.getClipWidth();
            this.viewHeight = g.getClipHeight();
        }

        this.paintBack(g);
        this.paintMain(g);
        this.paintFront(g);
    }

    public void update() { }

    public final int centerX(int size) {
        return (this.viewWidth - size) / 2;
    }

    public final int centerY(int size) {
        return (this.viewHeight - size) / 2;
    }

    public final int originX(int size) {
        return (this.areaWidth - size) / 2;
    }

    public final int originY(int size) {
        return (this.areaHeight - size) / 2;
    }

    public abstract void paintBack(Graphics g);
    public abstract void paintMain(Graphics g);
    public abstract void paintFront(Graphics g);

    // Clips to the play area centred in the view and moves the origin to its corner
    public final void applyClip(Graphics g) {
        g.setClip(this.centerX(this.areaWidth), this.centerY(this.areaHeight), this.areaWidth, this.areaHeight);
        g.translate(this.centerX(this.areaWidth), this.centerY(this.areaHeight));
    }

    /**
     * Fills the current clip with white; after applyClip() that is exactly the play area, from the
     * translated origin.
     */
    public static void clearBackground(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
    }
}
