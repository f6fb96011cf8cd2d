/*
 * Drives the settings scene, scene 9, through the emulator's key and digit presses. The first test
 * flips the vibration and music toggles, checks the menu labels, and checks that the "playerInfo"
 * record store holds both toggles after leaving for scene 2. The second test steps through every
 * page of MENU_TEXTS and checks that the menu returns to page 4 without leaving the scene. Each
 * test restarts the emulator and reaches the scene with goTo, then inspects the scene object it
 * gets from the session.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SettingsTest {

    @Test
    public void theTogglesAreSavedWhenLeavingTheSettings() throws Exception {
        Emulator.start();
        // Creating the store first makes the delete succeed even when no store existed, so any
        // record read at the end can only come from the save made on leaving.
        RecordStore.openRecordStore("playerInfo", true).closeRecordStore();
        RecordStore.deleteRecordStore("playerInfo");
        Emulator.player().vibrationOn = true;
        Emulator.player().musicOn = false;
        Emulator.goTo(9);
        SettingsMenu menu = (SettingsMenu) Emulator.session().getOrCreate(9);
        assertEquals(4, menu.pageIndex);
        assertTrue(menu.musicLabel().endsWith("OFF"));
        // Starting from vibration on and music off, this press flips vibration to OFF, and digit 5
        // below flips music to ON.
        Emulator.key(8);
        assertTrue(menu.vibrationLabel().endsWith("OFF"));
        Emulator.digit(8);
        Emulator.digit(5);
        assertTrue(menu.musicLabel().endsWith(" ON"));
        // Up from the first entry wraps to "back".
        Emulator.key(1);
        Emulator.digit(2);
        // The two up presses move the highlight from music over the first entry to index 3.
        assertEquals(3, menu.highlightIndex);
        Emulator.key(8);
        assertEquals(2, Emulator.session().currentScene);

        // Opened without create, so the read throws unless leaving the menu wrote the store.
        RecordStore store = RecordStore.openRecordStore("playerInfo", false);
        PlayerData saved = new PlayerData();
        saved.fromByteArray(store.getRecord(1));
        store.closeRecordStore();
        assertFalse(saved.vibrationOn);
        assertTrue(saved.musicOn);
    }

    @Test
    public void theInstructionPagesRunThroughAndReturnToTheMenu() {
        Emulator.start();
        Emulator.goTo(9);
        SettingsMenu menu = (SettingsMenu) Emulator.session().getOrCreate(9);
        Emulator.key(6);
        Emulator.key(6);
        Emulator.key(8);
        for (int page = 0; page < SettingsMenu.MENU_TEXTS.length; page++) {
            assertEquals(5, menu.pageIndex);
            // The page text is copied into an array as long as visibleLabels, so label slots past
            // a page's last row must be null.
            String[] rows = new String[menu.visibleLabels.length];
            System.arraycopy(SettingsMenu.MENU_TEXTS[page], 0, rows, 0, SettingsMenu.MENU_TEXTS[page].length);
            assertArrayEquals(rows, menu.visibleLabels);
            // Each press turns one page, and the press on the last page leaves the instruction
            // view.
            Emulator.digit(5);
        }
        assertEquals(4, menu.pageIndex);
        assertEquals(9, Emulator.session().currentScene);
    }
}
