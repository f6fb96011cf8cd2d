/*
 * Checks the pause menu, scene 11, from both a normal level and a boss part. Continue, item 0,
 * must return to the same scene with the same model, sceneState 1 and the hero's lane kept. Item 1
 * must go to the title and drop the level, so entering scene 4 again starts with its opening.
 */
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
            Emulator.play(1, scene);
            ObjectCache session = Emulator.session();
            Object model = session.getOrCreate(scene);
            Character2 hero = scene == 4 ? ((GameWorld) model).getHero() : ((LevelState) model).getPlayer();
            // The hero moves to lane 3 before pausing, so the resumed lane shows the position was
            // kept.
            Emulator.step(hero, 5);
            // -1000 pauses the normal level and -2000 the boss part.
            Emulator.event(1, scene == 4 ? -1000 : -2000);
            assertEquals(11, session.currentScene);
            choose(0);
            assertEquals(scene, session.currentScene);
            Emulator.tick(1);
            // The same model object must come back, not a rebuilt one.
            assertSame(model, session.getOrCreate(scene));
            assertEquals(1, session.sceneState);
            assertEquals(3, hero.col);
            // Keys must still move the hero after the resume.
            Emulator.step(hero, 2);
            assertEquals(2, hero.col);
        }
    }

    @Test
    public void backToTheTitleLeavesTheLevel() {
        Emulator.play(1, 4);
        ObjectCache session = Emulator.session();
        Emulator.event(1, -1000);
        choose(1);
        assertEquals(2, session.currentScene);
        Emulator.tick(1);
        // After a tick the title must still be showing, with no switch back to the level.
        assertEquals(2, session.currentScene);
        // The next level starts with its opening, not where this one was left.
        Emulator.goTo(4);
        // sceneState 4 is the level's opening, where a new entry starts.
        assertEquals(4, session.sceneState);
    }

    // Picks an item of the pause menu as the device does; the loop that starts is stopped again.
    private static void choose(int item) {
        PauseMenu menu = (PauseMenu) ScreenManager.getInstance().getScreen(11);
        synchronized (SceneManager.getInstance()) {
            // Selecting the item and sending SELECT_COMMAND is what a device selection does. The
            // loop that starts afterwards is stopped before the lock is released.
            menu.setSelectedIndex(item, true);
            menu.commandAction(List.SELECT_COMMAND, menu);
            Emulator.canvas().stop();
        }
    }
}
