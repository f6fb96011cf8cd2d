package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class PauseTest {

    @Test
    public void aSoftKeyPausesTheLevelAndContinueResumesItWhereItStood() {
        // A normal level and a boss part, each paused by one of the two soft keys.
        for (int scene = 4; scene <= 5; scene++) {
            ObjectCache session = play(scene);
            Object model = session.getOrCreate(scene);
            Character2 hero = scene == 4 ? ((GameWorld) model).getHero() : ((LevelState) model).getCtrl();
            step(hero, 5);
            Emulator.event(1, scene == 4 ? -1000 : -2000);
            assertEquals(11, session.currentScene);
            choose(0);
            assertEquals(scene, session.currentScene);
            Emulator.tick(1);
            assertSame(model, session.getOrCreate(scene));
            assertEquals(1, session.nextScene);
            assertEquals(3, hero.levelIndex);
            step(hero, 2);
            assertEquals(2, hero.levelIndex);
        }
    }

    @Test
    public void backToTheTitleLeavesTheLevel() {
        ObjectCache session = play(4);
        Emulator.event(1, -1000);
        choose(1);
        assertEquals(2, session.currentScene);
        Emulator.tick(1);
        assertEquals(2, session.currentScene);
        // The next level starts with its opening, not where this one was left.
        Emulator.goTo(4);
        assertEquals(4, session.nextScene);
    }

    private static ObjectCache play(int scene) {
        Emulator.start();
        PlayerData player = Emulator.player();
        player.score = 1;
        player.rank = 0;
        player.coins = 3;
        player.gold = 0;
        Emulator.goTo(scene);
        for (int i = 0; i < 200 && Emulator.session().nextScene != 1; i++) {
            Emulator.tick(1);
        }
        assertEquals(1, Emulator.session().nextScene);
        return Emulator.session();
    }

    private static void step(Character2 hero, int key) {
        Emulator.event(1, key);
        Emulator.tick(1);
        Emulator.event(3, key);
        for (int i = 0; i < 20 && hero.state != 2; i++) {
            Emulator.tick(1);
        }
    }

    // Picks an item of the pause menu as the device does; the loop that starts is stopped again.
    private static void choose(int item) {
        PauseMenu menu = (PauseMenu) ScreenManager.getInstance().getScreen(11);
        synchronized (SceneManager.getInstance()) {
            menu.setSelectedIndex(item, true);
            menu.commandAction(List.SELECT_COMMAND, menu);
            Emulator.canvas().stop();
        }
    }
}
