/*
 * Covers the high-score path. Scores are saved through NameInput.saveScore into rank table 0 and
 * read back with RankingData. The test also follows the scenes that lead there: game over (mode 4)
 * and the ending (mode 3) in scene 6, name entry in scene 7, and the ranking screen in scene 8.
 * Tests that read the table first delete rank0 with Emulator.clear, so earlier runs leave nothing
 * behind.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import org.junit.Test;

public class RankingTest {

    @Test
    public void theRankingKeepsTheBestFiveHighestFirst() throws Exception {
        Emulator.start();
        Emulator.clear("rank0");
        save("CCC", 300);
        RankingData ranking = new RankingData();
        ranking.loadRanking();
        assertArrayEquals(new String[] {"1", "CCC", "300"}, ranking.rankRows[0]);
        // Only row 0 is filled; row 1 keeps its null name.
        assertNull(ranking.rankRows[1][1]);

        save("AAA", 100);
        save("EEE", 500);
        save("BBB", 200);
        save("DDD", 400);
        // After FFF, the five kept scores are 200 to 600, because 100 was dropped.
        save("FFF", 600);
        // On a full list a higher score replaces the lowest; one below all five is not added.
        save("HHH", 350);
        // HHH pushed out 200, leaving 300 as the lowest, so GGG at 150 must leave the list as it
        // is.
        save("GGG", 150);
        ranking = new RankingData();
        ranking.loadRanking();
        String[][] expected = {
            {"1", "FFF", "600"}, {"2", "EEE", "500"}, {"3", "DDD", "400"}, {"4", "HHH", "350"}, {"5", "CCC", "300"}};
        // The list comes out highest first, with places numbered 1 to 5.
        assertArrayEquals(expected, ranking.rankRows);
    }

    @Test
    public void gameOverLeadsToNameEntryOnAKey() {
        Emulator.start();
        Emulator.player().mode = 4;
        Emulator.goTo(6);
        // The game-over tableau plays to its end by itself, then waits for a key.
        for (int i = 0; i < 200 && Emulator.session().sceneState != 6; i++) {
            Emulator.tick(1);
        }
        // Twenty ticks without a key must leave the scene where it is.
        Emulator.tick(20);
        assertEquals(6, Emulator.session().currentScene);
        Emulator.key(8);
        // Key 8 must reach name entry within three ticks.
        Emulator.ticksUntil(7, 3);
    }

    @Test
    public void theEndingPlaysItsLinesThenAKeyLeadsToNameEntry() {
        Emulator.start();
        Emulator.player().mode = 3;
        Emulator.goTo(6);
        // The ending shows its text in lineTexts[0], read before every tick.
        DialogScene ending = (DialogScene) Emulator.session().getOrCreate(6);
        Vector shown = new Vector();
        for (int i = 0; i < 400 && Emulator.session().sceneState != 6; i++) {
            String line = ending.lineTexts[0];
            // Each new text is recorded once, skipping repeats of the one recorded just before.
            if (line != null && (shown.isEmpty() || !line.equals(shown.lastElement()))) {
                shown.addElement(line);
            }
            Emulator.tick(1);
        }
        Vector expected = new Vector();
        // Expected order: every intro line, then every main line, field 1 of each.
        for (int i = 0; i < Data.introLines.length; i++) {
            expected.addElement(Data.introLines[i][1]);
        }
        for (int i = 0; i < Data.mainLines.length; i++) {
            expected.addElement(Data.mainLines[i][1]);
        }
        assertEquals(expected, shown);
        Emulator.tick(20);
        assertEquals(6, Emulator.session().currentScene);
        Emulator.digit(5);
        Emulator.ticksUntil(7, 3);
    }

    @Test
    public void keysOnTheEndingSpeedItsLines() {
        Emulator.start();
        Emulator.player().mode = 3;
        Emulator.goTo(6);
        // After three presses, the lines plus five ticks must be enough to reach state 6, far
        // fewer than the 400 ticks the unhurried pass allows.
        Emulator.key(8);
        Emulator.key(8);
        Emulator.key(8);
        int lines = Data.introLines.length + Data.mainLines.length;
        for (int i = 0; i < lines + 5 && Emulator.session().sceneState != 6; i++) {
            Emulator.tick(1);
        }
        assertEquals(6, Emulator.session().sceneState);
    }

    @Test
    public void nameEntryPicksThreeLettersSavesAndShowsTheRanking() throws Exception {
        Emulator.start();
        Emulator.clear("rank0");
        // The score set here is the one the saved entry must carry.
        Emulator.player().score = 4321;
        Emulator.goTo(7);
        NameInput input = (NameInput) Emulator.session().getOrCreate(7);
        // A, down a row I, right J, up a row B, left A, left again wraps to the last letter.
        Emulator.key(6);
        Emulator.key(5);
        assertEquals("J", input.letters[0]);
        Emulator.key(1);
        Emulator.key(2);
        assertEquals("A", input.letters[0]);
        Emulator.key(2);
        Emulator.digit(5);
        Emulator.digit(6);
        Emulator.key(8);
        Emulator.digit(8);
        // The wrapped letter is "/" and stays in slot 0 of the name.
        assertArrayEquals(new String[] {"/", "B", "I"}, input.letters);
        // Ten ticks without a key must not leave name entry.
        Emulator.tick(10);
        assertEquals(7, Emulator.session().currentScene);
        Emulator.digit(5);
        // The 5 key saves and must open the ranking within five ticks; one more tick lets scene 8
        // load.
        Emulator.ticksUntil(8, 5);
        Emulator.tick(1);
        RankingData ranking = (RankingData) Emulator.session().getOrCreate(8);
        // With rank0 cleared, the new entry is first, with the name from the three letters and the
        // score set above.
        assertArrayEquals(new String[] {"1", "/BI", "4321"}, ranking.rankRows[0]);
        Emulator.tick(10);
        assertEquals(8, Emulator.session().currentScene);
        // The 1 key leaves the ranking for the title.
        Emulator.digit(1);
        Emulator.ticksUntil(2, 3);
    }

    /**
     * Saves through a NameInput built outside the scene, using a fresh PlayerData that holds only
     * the score. name must have at least three characters, one per letter slot.
     */
    private static void save(String name, int score) {
        NameInput input = new NameInput();
        for (int i = 0; i < 3; i++) {
            input.letters[i] = name.substring(i, i + 1);
        }
        PlayerData player = new PlayerData();
        player.score = score;
        input.saveScore(player);
    }
}
