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
        player.score = 2;
        player.rank = 900;
        player.coins = 1;
        player.mode = 0;
        Emulator.goTo(3);
        DialogController dialog = (DialogController) Emulator.session().getOrCreate(3);
        String[][] script = Data.scripts[Data.LEVEL_TABLE[0][0]];
        String[][] effects = Data.effectScripts[Data.LEVEL_TABLE[0][0]];
        assertArrayEquals(script[0], dialog.currentLine);
        Emulator.key(8);
        assertArrayEquals(script[1], dialog.currentLine);
        Emulator.digit(5);
        assertEquals(5, dialog.mode);
        assertArrayEquals(effects[0], dialog.currentLine);
        // Ticks alone turn no page.
        Emulator.tick(30);
        Emulator.digit(5);
        assertArrayEquals(effects[1], dialog.currentLine);
        assertEquals(3, Emulator.session().currentScene);
        Emulator.digit(5);
        Emulator.ticksUntil(4, 3);
        assertEquals(0, player.score);
        assertEquals(0, player.rank);
        assertEquals(3, player.coins);
    }

    @Test
    public void theNextLevelCountsUpAndSavesTheProgress() throws Exception {
        Emulator.start();
        Emulator.clear("playerInfo");
        PlayerData player = Emulator.player();
        player.score = 0;
        player.rank = 1234;
        player.coins = 2;
        player.mode = 1;
        Emulator.goTo(3);
        assertEquals(1, player.score);
        DialogController dialog = (DialogController) Emulator.session().getOrCreate(3);
        assertArrayEquals(Data.scripts[Data.LEVEL_TABLE[1][0]][0], dialog.currentLine);
        PlayerData saved = saved();
        assertEquals(1, saved.score);
        assertEquals(1234, saved.rank);
        assertEquals(2, saved.coins);
    }

    @Test
    public void continueRestoresTheSavedProgressOrStartsLevelZero() throws Exception {
        Emulator.start();
        Emulator.clear("playerInfo");
        PlayerData player = Emulator.player();
        PlayerData progress = new PlayerData();
        progress.score = 2;
        progress.rank = 4321;
        progress.coins = 1;
        RecordStoreUtils.setRecord("playerInfo", 1, progress.toByteArray());
        player.score = 0;
        player.rank = 0;
        player.coins = 3;
        player.mode = 2;
        Emulator.goTo(3);
        assertEquals(2, player.score);
        assertEquals(4321, player.rank);
        assertEquals(1, player.coins);
        DialogController dialog = (DialogController) Emulator.session().getOrCreate(3);
        assertArrayEquals(Data.scripts[Data.LEVEL_TABLE[2][0]][0], dialog.currentLine);

        Emulator.clear("playerInfo");
        player.mode = 2;
        Emulator.goTo(3);
        assertEquals(0, player.score);
        assertEquals(0, player.rank);
        assertEquals(3, player.coins);
    }

    private static PlayerData saved() throws Exception {
        RecordStore store = RecordStore.openRecordStore("playerInfo", false);
        PlayerData data = new PlayerData();
        data.fromByteArray(store.getRecord(1));
        store.closeRecordStore();
        return data;
    }
}
