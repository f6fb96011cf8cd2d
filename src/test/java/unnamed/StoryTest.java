/*
 * Tests scene 3, the story dialog, and what entering it does to the player's progress for each
 * player.mode. Mode 0 pages through the level's script and then its effect script, and the
 * progress is reset once scene 4 is reached. Mode 1 moves levelIndex one level ahead and saves the
 * progress to record 1 of "playerInfo" right away. Mode 2 restores that record, or starts from
 * level 0 with score 0 and 3 lives when the store is cleared. Each level's script is looked up
 * through Data.LEVEL_TABLE.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class StoryTest {

    @Test
    public void aNewGameShowsTheStoryPageByPageAndStartsTheFirstLevel() {
        Emulator.start();
        PlayerData player = Emulator.player();
        // These values differ from the new-game values, so the final asserts show that they were
        // reset.
        player.levelIndex = 2;
        player.score = 900;
        player.lives = 1;
        player.mode = 0;
        Emulator.goTo(3);
        DialogController dialog = (DialogController) Emulator.session().getOrCreate(3);
        String[][] script = Data.scripts[Data.LEVEL_TABLE[0][0]];
        String[][] effects = Data.effectScripts[Data.LEVEL_TABLE[0][0]];
        assertArrayEquals(script[0], dialog.currentLine);
        Emulator.key(8);
        assertArrayEquals(script[1], dialog.currentLine);
        // A press on the script's last line switches the dialog to mode 5 and its first effect
        // line.
        Emulator.digit(5);
        assertEquals(5, dialog.mode);
        assertArrayEquals(effects[0], dialog.currentLine);
        // Ticks alone turn no page.
        Emulator.tick(30);
        Emulator.digit(5);
        assertArrayEquals(effects[1], dialog.currentLine);
        // The dialog is still on scene 3 after the second effect page, and only the next press
        // moves on.
        assertEquals(3, Emulator.session().currentScene);
        Emulator.digit(5);
        // The reset values are checked only after scene 4 has been reached, at most three ticks
        // later.
        Emulator.ticksUntil(4, 3);
        assertEquals(0, player.levelIndex);
        assertEquals(0, player.score);
        assertEquals(3, player.lives);
    }

    @Test
    public void theNextLevelCountsUpAndSavesTheProgress() throws Exception {
        Emulator.start();
        // Clearing the store means saved() can only read what entering scene 3 wrote.
        Emulator.clear("playerInfo");
        PlayerData player = Emulator.player();
        player.levelIndex = 0;
        player.score = 1234;
        player.lives = 2;
        player.mode = 1;
        Emulator.goTo(3);
        // Entering with mode 1 moves levelIndex from 0 to 1 at once, and the saved record holds 1,
        // 1234 and 2.
        assertEquals(1, player.levelIndex);
        DialogController dialog = (DialogController) Emulator.session().getOrCreate(3);
        assertArrayEquals(Data.scripts[Data.LEVEL_TABLE[1][0]][0], dialog.currentLine);
        PlayerData saved = saved();
        assertEquals(1, saved.levelIndex);
        assertEquals(1234, saved.score);
        assertEquals(2, saved.lives);
    }

    @Test
    public void continueRestoresTheSavedProgressOrStartsLevelZero() throws Exception {
        Emulator.start();
        Emulator.clear("playerInfo");
        PlayerData player = Emulator.player();
        PlayerData progress = new PlayerData();
        progress.levelIndex = 2;
        progress.score = 4321;
        progress.lives = 1;
        // The progress is written as record 1, the same record saved() reads.
        RecordStoreUtils.setRecord("playerInfo", 1, progress.toByteArray());
        player.levelIndex = 0;
        player.score = 0;
        player.lives = 3;
        player.mode = 2;
        Emulator.goTo(3);
        // The stored values replace the player's 0, 0 and 3, and the dialog opens on level 2's
        // script.
        assertEquals(2, player.levelIndex);
        assertEquals(4321, player.score);
        assertEquals(1, player.lives);
        DialogController dialog = (DialogController) Emulator.session().getOrCreate(3);
        assertArrayEquals(Data.scripts[Data.LEVEL_TABLE[2][0]][0], dialog.currentLine);

        // With the store cleared, mode 2 has no record to restore and falls back to the new-game
        // values.
        Emulator.clear("playerInfo");
        player.mode = 2;
        Emulator.goTo(3);
        assertEquals(0, player.levelIndex);
        assertEquals(0, player.score);
        assertEquals(3, player.lives);
    }

    /**
     * Opens without create, so it throws when no progress was ever saved.
     */
    private static PlayerData saved() throws Exception {
        RecordStore store = RecordStore.openRecordStore("playerInfo", false);
        PlayerData data = new PlayerData();
        data.fromByteArray(store.getRecord(1));
        store.closeRecordStore();
        return data;
    }
}
