/*
 * Draws the world screen in three layers from the GameWorld that load() takes from cache slot 4.
 * paintBack lays the background and theme strips, and paintMain draws the contents of the world's
 * seven tables, then the beam and the hero. paintFront draws the HUD (a two-digit counter, the
 * meter, life icons, the seven-digit score and an optional overlay) and then the curtain. load()
 * has to run before painting, since the paint methods read only the references it copies.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public final class ResultScreen extends Panel {
    private int screenX;
    private int screenY;
    private int viewWidth;
    private int viewHeight;
    private GameWorld world;
    private Hashtable cockroaches;
    private Hashtable shots;
    private Hashtable reels;
    private Hashtable headmen;
    private Hashtable balls;
    private Hashtable items;
    private Hashtable effects;

    private TimerSprite meter;
    private Character2 player;
    private SegmentBar beam;
    private CurtainSprite curtain;

    public ResultScreen() {
        this.viewWidth = GameConfig.viewWidth;
        this.viewHeight = GameConfig.viewHeight;
        // originX and originY place the view-sized background that paintBack draws with image 2.
        this.screenX = originX(this.viewWidth);
        this.screenY = originY(this.viewHeight);
    }

    public final void load(ObjectCache owner) {
        // References are copied once here. If the world later swaps a table or sprite, this screen
        // keeps drawing the old one until load runs again.
        world = (GameWorld) owner.getOrCreate(4);
        cockroaches = world.cockroaches;
        shots = world.shots;
        reels = world.reels;
        headmen = world.headmen;
        balls = world.balls;
        items = world.items;
        effects = world.effects;

        meter = world.getMeter();
        // The hero is a Character2, so it follows that class's state machine, and paintMain draws
        // it last.
        player = world.getHero();
        beam = world.getBeam();
        curtain = world.getCurtain();
    }

    public final void paintBack(Graphics g) {
        applyClip(g);
        clearBackground(g);
        // The background image comes first, then the theme strips at x 4 on y 0 and on y 168.
        assets.drawRepeated(g, 2, screenX, screenY);
        int[] theme = world.theme;
        assets.drawRepeated(g, theme[0], 4, 0);
        assets.drawRepeated(g, theme[1], 4, 168);
        // theme[1] and theme[2] land on the same spot, so theme[2] covers theme[1].
        assets.drawRepeated(g, theme[2], 4, 168);
    }

    public final void paintMain(Graphics g) {
        Enumeration en;

        // Pass order is stacking order: reels at the bottom, then cockroaches, headmen, balls,
        // items, effects and shots, with the beam and the hero on top. Within one Hashtable the
        // enumeration order does not follow insertion.
        en = reels.elements();
        while (en.hasMoreElements()) {
            SlotReel s = (SlotReel) en.nextElement();
            s.paint(g);
        }

        en = cockroaches.elements();
        while (en.hasMoreElements()) {
            Character ch = (Character) en.nextElement();
            ch.draw(g);
        }

        en = headmen.elements();
        while (en.hasMoreElements()) {
            CharacterAnimation ca = (CharacterAnimation) en.nextElement();
            ca.drawFrame(g);
        }

        en = balls.elements();
        while (en.hasMoreElements()) {
            FrameAnimation f = (FrameAnimation) en.nextElement();
            f.render(g);
        }

        en = items.elements();
        while (en.hasMoreElements()) {
            WheelAnimation w = (WheelAnimation) en.nextElement();
            w.drawFrame(g);
        }

        en = effects.elements();
        while (en.hasMoreElements()) {
            CellAnimator c = (CellAnimator) en.nextElement();
            c.draw(g);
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
        assets.drawRepeated(g, 55,  4, 182);
        assets.drawImageClipped(g, 60, 6, 8);

        // Image 59 is a strip of ten digit frames; digitWidth and digitHeight are reused for the
        // seven-digit row below.
        int digitWidth = assets.getImage(59).getWidth() / 10;
        int digitHeight = assets.getImage(59).getHeight();
        int[] countDigits = world.countDigits;
        for (int i = 0; i < 2; i++) {
            // Two digits drawn right to left, countDigits[0] at x 19 and countDigits[1] at x 9;
            // each must be 0-9.
            assets.drawFrame(g, 59, 19 - i * 10, 12, digitWidth, digitHeight, countDigits[i]);
        }

        meter.render(g);

        // One icon per life, 14 px apart starting at x 11.
        for (int i = 0; i < world.lives; i++) {
            assets.drawImageClipped(g, 58, 11+i*14, 185);
        }


        int[] pointDigits = world.pointDigits;
        for (int i = 0; i < 7; i++) {
            // pointDigits[0] is the rightmost digit at x 71 and pointDigits[6] is at x 11; each must be
            // 0-9.
            assets.drawFrame(g, 59, 71 - i * 10, 199, digitWidth, digitHeight, pointDigits[i]);
        }
        int[] overlay = world.getOverlay();
        // overlay[0] == 1 shows the overlay; overlay[1] picks one of the four frames of image 66.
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
