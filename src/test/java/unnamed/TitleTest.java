/*
 * Drives the title scene's six-entry menu, a ScrollingSprite whose state is 0 once a move has
 * settled. openTitle restarts the emulator, sets menuEntry to 0, enters scene 2 and returns the
 * layout's menu. move sends one key and then ticks until the move settles, so the asserts and the
 * next key see the final entry. The tests check wrapping in both directions, the scene and mode
 * each entry selects, and that quitting clears the MIDlet instance.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obtario.zenith.core.ZenithMIDlet;

import org.junit.Test;

public class TitleTest {

    @Test
    public void upAndDownMoveThroughTheSixEntriesWrapping() {
        ScrollingSprite menu = openTitle();
        // Arrows and 2/8 in turn: up from the first entry wraps to the last, down from it back.
        for (int i = 1; i <= 6; i++) {
            // Going up from entry 0 gives 5, 4, 3, 2, 1, 0 over the six moves.
            move(menu, i % 2 == 0 ? 1 : 50);
            assertEquals(6 - i, menu.entry);
        }
        for (int i = 1; i <= 6; i++) {
            move(menu, i % 2 == 0 ? 6 : 56);
            // Going down gives 1 to 5, and the sixth move wraps from 5 back to 0, which is 6 % 6.
            assertEquals(i % 6, menu.entry);
        }
    }

    @Test
    public void selectOnEachEntryLeadsToItsScene() {
        // New game, continue, ranking, settings, help.
        int[] scenes = {3, 3, 8, 9, 10};
        for (int entry = 0; entry < scenes.length; entry++) {
            ScrollingSprite menu = openTitle();
            for (int i = 0; i < entry; i++) {
                move(menu, 6);
            }
            // -1 is a mode that neither selection sets, so the assert below shows the value the
            // selection wrote.
            Emulator.player().mode = -1;
            Emulator.key(entry % 2 == 0 ? 8 : 53);
            Emulator.ticksUntil(scenes[entry], 40);
            if (entry < 2) {
                // New game sets mode 0 and continue sets mode 2, which is entry times 2.
                assertEquals("entry " + entry, entry * 2, Emulator.player().mode);
            }
        }
    }

    @Test
    public void quitClosesTheMidlet() {
        ScrollingSprite menu = openTitle();
        // One move up from entry 0 reaches the last entry.
        move(menu, 1);
        Emulator.key(8);
        // Ticks up to 40 times until the instance is gone.
        for (int i = 0; i < 40 && ZenithMIDlet.getInstance() != null; i++) {
            Emulator.tick(1);
        }
        assertNull(ZenithMIDlet.getInstance());
        // A new MIDlet for the tests after this one.
        Emulator.start();
    }

    private static ScrollingSprite openTitle() {
        Emulator.start();
        Emulator.player().menuEntry = 0;
        Emulator.goTo(2);
        Emulator.tick(1);
        return ((ScreenLayout) Emulator.session().getOrCreate(2)).menu;
    }

    private static void move(ScrollingSprite menu, int key) {
        Emulator.key(key);
        // Gives up after 20 ticks, so a move that never settles fails on the assert instead of
        // hanging.
        for (int i = 0; i < 20 && menu.state != 0; i++) {
            Emulator.tick(1);
        }
    }
}
