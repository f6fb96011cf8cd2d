package unnamed;

import com.obtario.zenith.core.ZenithMIDlet;

import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet once in MicroEmulator's headless mode; tests then drive the scenes by events
 * themselves, with the game loop's thread stopped.
 */
final class Emulator {

    static SceneManager start() {
        if (ZenithMIDlet.getInstance() == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--appclassloader", "system", ZenithMIDlet.class.getName()});
        }
        hold();
        return SceneManager.getInstance();
    }

    static GameCanvas canvas() {
        return (GameCanvas) ScreenManager.getInstance().getScreen(1);
    }

    static ObjectCache session() {
        return SceneManager.getInstance().session;
    }

    static PlayerData player() {
        return SceneManager.getInstance().playerData;
    }

    // A scene switch starts a new loop thread; it is stopped again after every event.
    private static void hold() {
        synchronized (SceneManager.getInstance()) {
            if (canvas().getState() != 3) {
                canvas().stop();
            }
        }
    }

    static void event(int type, int code) {
        SceneManager manager = SceneManager.getInstance();
        synchronized (manager) {
            manager.enterScene(type, code);
            hold();
        }
    }

    static void tick(int n) {
        for (int i = 0; i < n; i++) {
            event(0, 0);
        }
    }

    static void key(int code) {
        event(1, code);
        event(3, code);
    }

    static void digit(int digit) {
        key(Canvas.KEY_NUM0 + digit);
    }

    /** Enters a scene the way a handler leaves one, then ticks once. */
    static void goTo(int scene) {
        synchronized (SceneManager.getInstance()) {
            session().sceneParam = scene;
            ZenithMIDlet.switchScreen(false);
            hold();
        }
        tick(1);
    }

    /** Ticks until the scene is reached and returns the ticks it took, or fails past max. */
    static int ticksUntil(int scene, int max) {
        for (int i = 0; i < max; i++) {
            if (session().currentScene == scene) {
                return i;
            }
            tick(1);
        }
        throw new AssertionError("scene " + scene + " not reached in " + max + " ticks; at " + session().currentScene);
    }
}
