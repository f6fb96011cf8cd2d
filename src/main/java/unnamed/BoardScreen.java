/*
 * Draws one level's screen in three layers from the LevelState that load() fetches. paintBack lays
 * the background and theme strips, and paintMain draws the contents of each of the session's
 * tables, then the beam and the player. paintFront draws the HUD: bars, meter, life icons, a
 * seven-digit score and an optional overlay, with the curtain last. load() must run before any
 * paint call, because the paint methods read only the references it copies from the session.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public final class BoardScreen extends Panel {
    private int screenX;
    private int screenY;
    private int viewWidth;
    private int viewHeight;
    private LevelState session;
    private Hashtable shots;
    private Hashtable reels;
    private Hashtable items;
    private Hashtable effects;
    private Hashtable balls;

    private Character2 player;
    private WalkerSprite wanderer;
    private SegmentBar beam;
    private TimerSprite meter;
    private CurtainSprite curtain;
    public BoardScreen() {
        this.viewWidth = GameConfig.viewWidth;
        this.viewHeight = GameConfig.viewHeight;
        // originX and originY place the view-sized background that paintBack draws with image 4.
        this.screenX = originX(this.viewWidth);
        this.screenY = originY(this.viewHeight);
    }

    public final void load(ObjectCache owner) {
        // Slot 5 of the cache holds the LevelState. The references below are copied once, so a
        // table or sprite the session replaces later is not seen until load runs again.
        session = (LevelState) owner.getOrCreate(5);
        shots = session.shots;
        reels = session.reels;
        items = session.items;
        effects = session.effects;
        balls = session.balls;

        player = session.getPlayer();
        wanderer = session.getWanderer();
        beam = session.getBeam();
        meter = session.getMeter();
        curtain = session.getCurtain();
    }

    public final void paintBack(Graphics g) {
        applyClip(g);
        clearBackground(g);
        assets.drawRepeated(g, 4, screenX, screenY);
        int[] theme = session.theme;
        // Theme strips are drawn after the background, at x 4 on y 0 and on y 168.
        assets.drawRepeated(g, theme[0], 4, 0);
        // theme[1] and theme[2] go to the same spot, so theme[2] covers theme[1].
        assets.drawRepeated(g, theme[1], 4, 168);
        assets.drawRepeated(g, theme[2], 4, 168);
    }

    public final void paintMain(Graphics g) {
        Enumeration en;

        // Later draws cover earlier ones, so the order of these passes is the stacking order, with
        // the player on top. Within one Hashtable the enumeration order does not follow the order
        // in which entries were added.
        en = reels.elements();
        while (en.hasMoreElements()) {
            SlotReel reel = (SlotReel) en.nextElement();
            reel.paint(g);
        }

        en = items.elements();
        while (en.hasMoreElements()) {
            WheelAnimation e = (WheelAnimation) en.nextElement();
            e.drawFrame(g);
        }

        wanderer.paint(g);

        en = effects.elements();
        while (en.hasMoreElements()) {
            CellAnimator c = (CellAnimator) en.nextElement();
            c.draw(g);
        }

        en = balls.elements();
        while (en.hasMoreElements()) {
            BallSprite ball = (BallSprite) en.nextElement();
            ball.draw(g);
        }

        en = shots.elements();
        while (en.hasMoreElements()) {
            WalkerSprite2 obj = (WalkerSprite2) en.nextElement();
            obj.paint(g);
        }

        beam.paint(g);
        player.paint(g);
    }

    public final void paintFront(Graphics g) {
        assets.drawRepeated(g, 55, 4, 182);
        assets.drawImageClipped(g, 96, 6, 8);

        // Image 61 is cut into two halves and frame 0, the left half, is drawn once per bar,
        // stacked down from y 27 in 16 px steps. For example, three bars land at y 27, 43 and 59.
        int frameWidth = assets.getImage(61).getWidth() / 2;
        int frameHeight = assets.getImage(61).getHeight();
        for (int i = 0; i < session.bars; i++) {
            assets.drawFrame(g, 61, 11, 27 + i * 16, frameWidth, frameHeight, 0);
        }
        meter.render(g);

        for (int i = 0; i < session.lives; i++) {
            // One icon per life, 14 px apart starting at x 11.
            assets.drawImageClipped(g, 58, 11 + i * 14, 185);
        }

        int[] pointDigits = session.pointDigits;
        // Image 59 is a strip of ten digit frames, so each pointDigits[i] must be 0-9.
        int digitWidth = assets.getImage(59).getWidth() / 10;
        int digitHeight = assets.getImage(59).getHeight();
        for (int i = 0; i < 7; i++) {
            // Digits go right to left from x 71 in 10 px steps: pointDigits[0] is the rightmost and
            // pointDigits[6] sits at x 11.
            assets.drawFrame(g, 59, 71 - i * 10, 199, digitWidth, digitHeight, pointDigits[i]);
        }

        int[] overlay = session.getOverlay();
        // overlay[0] == 1 turns the overlay on; overlay[1] picks one of the four frames of image 66.
        if (overlay[0] == 1) {
            int height = assets.getImage(66).getHeight();
            int width = assets.getImage(66).getWidth() / 4;
            assets.drawFrameVertical(g,66,32,56,height,width,overlay[1]);
        }

        // Drawn last so the curtain covers both the HUD and the board.
        curtain.paint(g);
    }

    public final void update() {
        assets.clear();
    }


}
