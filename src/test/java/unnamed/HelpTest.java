/*
 * Walks the title menu's help entry. From the title, scene 2, with menuEntry 4, key 8 opens help,
 * scene 10. Each help row from row 1 on shows in lines[0] for thirty ticks. A second key 8 returns
 * to the title within three ticks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HelpTest {

    @Test
    public void theHelpEntryShowsTheRowsOneByOneAndAKeyReturnsToTheTitle() {
        Emulator.start();
        // The title menu opens on the entry saved in menuEntry; 4 is help.
        Emulator.player().menuEntry = 4;
        Emulator.goTo(2);
        Emulator.tick(1);
        Emulator.key(8);
        Emulator.ticksUntil(10, 100);
        // One tick inside the help scene before its model is read.
        Emulator.tick(1);
        ScrollText help = (ScrollText) Emulator.session().getOrCreate(10);
        // The loop thread may add a tick at the scene switch, so the count starts at row 1.
        for (int i = 0; i < 40 && !Data.scrollLines[1][1].equals(help.lines[0]); i++) {
            Emulator.tick(1);
        }
        for (int row = 1; row < Data.scrollLines.length; row++) {
            assertEquals("row " + row, Data.scrollLines[row][1], help.lines[0]);
            if (row + 1 < Data.scrollLines.length) {
                // Each row must stay for 29 ticks and change on the 30th.
                Emulator.tick(29);
                assertEquals("row " + row + " stays", Data.scrollLines[row][1], help.lines[0]);
                Emulator.tick(1);
            }
        }
        Emulator.key(8);
        Emulator.ticksUntil(2, 3);
    }
}
