/*
 * Test harness shared by every test. It starts the MIDlet in MicroEmulator once per JVM, then
 * stops the canvas loop so each test delivers ticks and keys itself through
 * SceneManager.enterScene. Every entry point holds the SceneManager lock, the same one enterScene
 * synchronizes on, and stops any newly started loop before letting go. As a result, no tick from
 * another thread falls between a test's steps. The helpers build on each other: event, then tick
 * and key, then goTo, play and step.
 */
package unnamed;

import com.obtario.zenith.core.ZenithMIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Assert;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet once in MicroEmulator's headless mode; tests then drive the scenes by events
 * themselves, with the game loop's thread stopped.
 */
final class Emulator {

    static SceneManager start() {
        // A MIDlet instance means an earlier test already started it, so later calls only stop the
        // loop again.
        if (ZenithMIDlet.getInstance() == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--appclassloader", "system", ZenithMIDlet.class.getName()});
        }
        hold();
        return SceneManager.getInstance();
    }

    static GameCanvas canvas() {
        // Screen 1 is the game canvas whose loop hold stops.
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
            // State 3 is the stopped state here; stop is called only when the canvas is in any
            // other state.
            if (canvas().getState() != 3) {
                canvas().stop();
            }
        }
    }

    static void event(int type, int code) {
        SceneManager manager = SceneManager.getInstance();
        synchronized (manager) {
            // Goes through the same method as a device event, while the lock keeps the loop thread
            // out.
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
        // Press (type 1) and release (type 3) with no tick between; step is used where the press
        // must be held across a tick.
        event(3, code);
    }

    static void digit(int digit) {
        // Canvas number-key codes are consecutive from KEY_NUM0, so digit 5 sends 48 + 5 = 53.
        key(Canvas.KEY_NUM0 + digit);
    }

    /** Enters a scene the way a handler leaves one, then ticks once. */
    static void goTo(int scene) {
        synchronized (SceneManager.getInstance()) {
            // Mimics a handler leaving a scene: set nextScene, then switch the screen as
            // enterScene does.
            session().nextScene = scene;
            ZenithMIDlet.switchScreen(false);
            hold();
        }
        // The new scene takes its first tick here, so its model exists when goTo returns.
        tick(1);
    }

    /** Ticks until the scene is reached and returns the ticks it took, or fails past max. */
    static int ticksUntil(int scene, int max) {
        for (int i = 0; i < max; i++) {
            // The check comes before the tick, so an already reached scene returns 0, and max 3
            // allows at most three ticks.
            if (session().currentScene == scene) {
                return i;
            }
            tick(1);
        }
        throw new AssertionError("scene " + scene + " not reached in " + max + " ticks; at " + session().currentScene);
    }

    /** Starts a level's normal part (4) or boss part (5), ticks through its opening and returns its model. */
    static Object play(int level, int scene) {
        // play sets level, score, lives and pausedState on the shared player before entering the
        // scene, so earlier tests leave none of these behind.
        start();
        PlayerData player = player();
        player.levelIndex = level;
        player.score = 0;
        player.lives = 3;
        player.pausedState = 0;
        goTo(scene);
        // Up to 200 ticks for the opening to finish and the scene to reach sceneState 1.
        for (int i = 0; i < 200 && session().sceneState != 1; i++) {
            tick(1);
        }
        Assert.assertEquals(1, session().sceneState);
        return session().getOrCreate(scene);
    }

    /** A level acts on a held key at the next tick; then the hero is left to settle. */
    static void step(Character2 hero, int key) {
        event(1, key);
        tick(1);
        event(3, key);
        // Ticks until the hero is back in state 2, or 20 ticks, so its col can be asserted at
        // once.
        for (int i = 0; i < 20 && hero.state != 2; i++) {
            tick(1);
        }
    }

    // The store is made first, since deleting a missing store throws.
    static void clear(String name) throws Exception {
        RecordStore.openRecordStore(name, true).closeRecordStore();
        RecordStore.deleteRecordStore(name);
    }
}
