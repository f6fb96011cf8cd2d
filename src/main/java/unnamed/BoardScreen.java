package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * Draws the level scene from the LevelState in cache slot 5 in three layers: background, sprites,
 * then HUD.
 */
public final class BoardScreen extends Panel {
    private int screenX;
    private int screenY;
    private int layoutX;
    private int layoutY;
    private LevelState session;
    private Hashtable sprites;
    private Hashtable effects;
    private Hashtable tiles;
    private Hashtable labels;
    private Hashtable markers;

    private Character2 player;
    private WalkerSprite banner;
    private SegmentBar counter;
    private TimerSprite meter;
    private CurtainSprite scorePanel;
    public BoardScreen() {
        this.layoutX = GameConfig.viewWidth;
        this.layoutY = GameConfig.viewHeight;
        this.screenX = originX(this.layoutX);
        this.screenY = originY(this.layoutY);
    }

    /**
     * Must run before any paint method; until then every field here is null.
     */
    public final void load(ObjectCache owner) {
        session = (LevelState) owner.getOrCreate(5);
        sprites = session.shots;
        effects = session.reels;
        tiles = session.items;
        labels = session.effects;
        markers = session.balls;

        player = session.getPlayer();
        banner = session.getWanderer();
        counter = session.getHud();
        meter = session.getMeter();
        scorePanel = session.getFx();
    }

    public final void paintBack(Graphics g) {
        applyClip(g);
        clearBackground(g);
        assets.drawRepeated(g, 4, screenX, screenY);
        int[] pos = session.pos;
        assets.drawRepeated(g, pos[0], 4, 0);
        // pos[1] and pos[2] go to the same spot, so pos[2] covers pos[1].
        assets.drawRepeated(g, pos[1], 4, 168);
        assets.drawRepeated(g, pos[2], 4, 168);
    }

    public final void paintMain(Graphics g) {
        Enumeration en;

        // Groups are drawn in this order, each over the ones before, with the player last and on
        // top. Hashtable enumeration order is unspecified, so order within one group is not fixed.
        en = effects.elements();
        while (en.hasMoreElements()) {
            // Each table must hold only the type cast here, or painting throws ClassCastException.
            SlotReel reel = (SlotReel) en.nextElement();
            reel.paint(g);
        }

        en = tiles.elements();
        while (en.hasMoreElements()) {
            WheelAnimation e = (WheelAnimation) en.nextElement();
            e.drawFrame(g);
        }

        banner.paint(g);

        en = labels.elements();
        while (en.hasMoreElements()) {
            CellAnimator c = (CellAnimator) en.nextElement();
            c.draw(g);
        }

        en = markers.elements();
        while (en.hasMoreElements()) {
            BallSprite h = (BallSprite) en.nextElement();
            h.draw(g);
        }

        en = sprites.elements();
        while (en.hasMoreElements()) {
            WalkerSprite2 obj = (WalkerSprite2) en.nextElement();
            obj.paint(g);
        }

        counter.paint(g);
        player.paint(g);
    }

    public final void paintFront(Graphics g) {
        assets.drawRepeated(g, 55, 4, 182);
        assets.drawImageClipped(g, 96, 6, 8);

        // Image 61 holds two frames. Only frame 0 is drawn, once per bar, 16 px apart starting at
        // y 27.
        int g2 = assets.getImage(61).getWidth() / 2;
        int h = assets.getImage(61).getHeight();
        for (int i = 0; i < session.bars; i++) {
            assets.drawFrame(g, 61, 11, 27 + i * 16, g2, h, 0);
        }
        meter.render(g);

        for (int i = 0; i < session.lives; i++) {
            // One icon per life, 14 px apart starting at x 11.
            assets.drawImageClipped(g, 58, 11 + i * 14, 185);
        }

        int[] counters = session.counters;
        // Image 59 is a strip of ten digit frames, so each counters[i] must be 0-9.
        int a = assets.getImage(59).getWidth() / 10;
        int b = assets.getImage(59).getHeight();
        for (int i = 0; i < 7; i++) {
            // Digits go right to left from x 71 in 10 px steps: counters[0] is the rightmost and
            // counters[6] sits at x 11.
            assets.drawFrame(g, 59, 71 - i * 10, 199, a, b, counters[i]);
        }

        int[] arr = session.getShape();
        // arr[0] == 1 turns the overlay on; arr[1] picks one of the four frames of image 66.
        if (arr[0] == 1) {
            int height = assets.getImage(66).getHeight();
            int width = assets.getImage(66).getWidth() / 4;
            assets.drawFrameVertical(g,66,32,56,height,width,arr[1]);
        }

        scorePanel.paint(g);
    }

    public final void update() {
        assets.clear();
    }


}
