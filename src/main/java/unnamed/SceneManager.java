/*
 * Holds the game session and player data and sends every event to the handler of the current
 * scene. After the handler runs, it draws that scene's Panel with the Graphics the scene's screen
 * hands out and asks for a repaint. A handler that sets nextScene gets a screen switch instead of
 * a draw. The single instance is built on first use and kept in a static until clearInstance drops
 * it.
 */
package unnamed;

import com.obtario.zenith.core.ZenithMIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * Runs the current scene: its handler on every event, its Panel into the screen after it.
 */
public final class SceneManager {

    private static SceneManager instance;
    public ObjectCache session;
    public PlayerData playerData;
    private SceneFactory scenes;
    private StateFactory states;

    public SceneManager() {
        this.session = new ObjectCache();
        this.playerData = new PlayerData();
        // Player data is restored from record 1 of the playerInfo store once, when the manager is
        // built.
        this.playerData.fromByteArray(RecordStoreUtils.getRecord("playerInfo", 1));
        this.scenes = new SceneFactory();
        this.states = new StateFactory();
    }

    public static SceneManager getInstance() {
        if (instance == null) {
            instance = new SceneManager();
        }
        return instance;
    }

    public final void clearInstance() {
        instance = null;
    }

    /**
     * Type 0 is a tick, which also runs the transition and advances the clock by one tick length.
     * Ticks and keys come from different threads, so one event runs at a time.
     */
    public final synchronized void enterScene(int type, int code) {
        int sceneId = this.session.currentScene;
        EventHandler handler = this.states.getState(sceneId);
        handler.onEvent(type, code, this.session, this.playerData);
        // The handler sees the event before the transition runs, so the transition and the clock
        // see the state this tick's event left.
        if (type == 0) {
            handler.onTransition(this.session, this.playerData);
            this.playerData.clock += GameConfig.tickLength;
        }
        // Once a handler asks for another scene, nothing is drawn for this event and the switch
        // takes over. Without a MIDlet instance the current scene is drawn as usual.
        if (this.session.nextScene != 0 && ZenithMIDlet.getInstance() != null) {
            ZenithMIDlet.switchScreen(false);
            return;
        }
        Displayable screen = ScreenManager.getInstance().getScreen(this.session.currentScene);
        Graphics g = ((Drawable) screen).getGraphics();
        if (g != null) {
            // Translation and clip go back to the full screen so the Panel always draws from the
            // screen's origin, whatever the last draw left on the Graphics.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, screen.getWidth(), screen.getHeight());
            Panel panel = this.scenes.getScene(this.session.currentScene);
            // The Panel loads from the session on every event, so it always shows the state the
            // handler just left.
            panel.load(this.session);
            panel.render(g);
            ((Canvas) screen).repaint();
        }
    }

    /**
     * The outgoing Panel frees its images, and both factories build new objects for the next scene.
     */
    public final void exitScene() {
        // update runs on the outgoing Panel before the factories are cleared, because after clear
        // getScene would return a new Panel instead of the one holding the images.
        this.scenes.getScene(this.session.currentScene).update();
        this.scenes.clear();
        this.states.clearCache();
    }
}
