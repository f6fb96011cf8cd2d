/*
 * Checks Data's level tables in two ways. One test loads every level in the emulator and asks for
 * enemies or boss energy, plus at least one spawn cell whose grid value is not 1. The other tests
 * read the arrays directly and assert the ranges and orderings listed in the comments above them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DataTest {

    @Test
    public void everyLevelLoadsItsNormalAndBossPartWithAFreeSpawnCell() {
        Emulator.start();
        // Each level starts fresh: the level index is set, and score and lives are reset before
        // scene 4 is entered.
        for (int level = 0; level < Data.LEVEL_TABLE.length; level++) {
            PlayerData player = Emulator.player();
            player.levelIndex = level;
            player.score = 0;
            player.lives = 3;
            Emulator.goTo(4);
            // After goTo, getOrCreate returns the model the scene has just built and ticked once.
            GameWorld world = (GameWorld) Emulator.session().getOrCreate(4);
            assertTrue("level " + level, world.totalCount > 0 && hasFreeSpawnCell(world.grid));
            // Column 7 says a boss follows the normal part.
            if (Data.LEVEL_TABLE[level][7] == 1) {
                Emulator.goTo(5);
                LevelState boss = (LevelState) Emulator.session().getOrCreate(5);
                assertTrue("boss of level " + level, boss.energy > 0 && hasFreeSpawnCell(boss.grid));
            }
        }
    }

    // A wrong value here throws or stalls only in play: a flag other than 0/1 leaves the win screen
    // up, a last level without a boss never reaches the ending, an empty enemy pool divides by zero,
    // an interval or period below 1 never spawns or never acts.
    @Test
    public void theLevelTablesKeepTheRulesPlayRestsOn() {
        int[][] levels = Data.LEVEL_TABLE;
        // Only the last row needs the boss flag; earlier levels may go straight on.
        assertEquals(1, levels[levels.length - 1][7]);
        for (int level = 0; level < levels.length; level++) {
            for (int flag = 6; flag <= 7; flag++) {
                assertTrue("flag " + flag + " of level " + level, levels[level][flag] == 0 || levels[level][flag] == 1);
            }
            assertTrue("interval of level " + level, Data.intervals[level] >= 1);
            // The level's column 4 picks the count template. counts[0] may not exceed the sum of
            // counts 1 to 6. For example, {4, 1, 1, 0, 0, 0, 2} has a pool of 4 and passes.
            int[] counts = Data.countTemplates[levels[level][4]];
            int pool = counts[1] + counts[2] + counts[3] + counts[4] + counts[5] + counts[6];
            assertTrue("pool of level " + level, pool >= 1 && counts[0] <= pool);
            int[] stage = Data.STAGE_TABLE[levels[level][5]];
            // stage[5] must be at least 4, and it is the value BossTest compares with the boss
            // fight's starting energy.
            assertTrue("boss of level " + level, stage[1] >= 1 && stage[2] >= 1 && stage[5] >= 4);
        }
        for (int kind = 0; kind < Data.spawnTable.length; kind++) {
            assertTrue("kind " + kind, Data.spawnTable[kind][1] >= 1);
        }
    }

    // Cumulative % bounds: a falling bound hides the outcomes after it.
    @Test
    public void theChanceTablesRiseToAtMost100() {
        // All three tables hold rows of cumulative bounds. A row {20, 50, 50, 100} passes, while
        // {20, 10} fails at column 1.
        int[][][] tables = {Data.moveChances, Data.ATTACK_CHANCES, Data.lootTables};
        for (int t = 0; t < tables.length; t++) {
            for (int row = 0; row < tables[t].length; row++) {
                int[] bounds = tables[t][row];
                for (int i = 0; i < bounds.length; i++) {
                    // The loot rows hold two runs, items 0..4 then effects 5..9.
                    int previous = i == 0 || i == 5 ? 0 : bounds[i - 1];
                    assertTrue("table " + t + " row " + row + " col " + i, previous <= bounds[i] && bounds[i] <= 100);
                }
            }
        }
    }

    /**
     * Returns true on the first spawn cell whose grid value is not 1. The cell's two entries index
     * grid in order.
     */
    private static boolean hasFreeSpawnCell(int[][] grid) {
        for (int i = 0; i < Data.spawnCells.length; i++) {
            if (grid[Data.spawnCells[i][0]][Data.spawnCells[i][1]] != 1) {
                return true;
            }
        }
        return false;
    }
}
