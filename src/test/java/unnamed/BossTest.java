/*
 * Checks that beating a boss gives the stage's score and moves the player on: after level 1 to the
 * next level, after level 3 to the ending. Each pass starts the boss part through Emulator.play,
 * cuts the energy to one hit, and lets the hero follow the boss and fire until it reaches state
 * 11. It then presses 5 on the end screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BossTest {

    @Test
    public void beatingTheBossLeadsToTheNextLevelOrAfterTheLastToTheEnding() {
        // Level 1 is followed by level 2; level 3 is the last.
        for (int level = 1; level <= 3; level += 2) {
            LevelState fight = (LevelState) Emulator.play(level, 5);
            // The level's column 5 picks the stage row. Its column 5 holds the starting energy,
            // and column 6 the score the win is expected to leave.
            int[] stage = Data.STAGE_TABLE[Data.LEVEL_TABLE[level][5]];
            assertEquals(stage[5], fight.energy);
            // One hit left; the hero follows the boss and shoots.
            fight.setEnergy(1);
            WalkerSprite boss = fight.getWanderer();
            Character2 hero = fight.getPlayer();
            for (int i = 0; i < 150 && boss.state != 11; i++) {
                // The boss centre less the 4 px grid offset, over 28 px lanes, clamped to lanes 0
                // to 5. For example, a centre of 90 gives 86 / 28 = 3.
                int lane = Math.min(5, Math.max(0, (boss.getCenterX() - 4) / 28));
                // 2 moves left and 5 right, and 8 is pressed once lined up. Each key is held
                // across a tick and released before the next one.
                int key = lane < hero.col ? 2 : lane > hero.col ? 5 : 8;
                Emulator.event(1, key);
                Emulator.tick(1);
                Emulator.event(3, key);
                Emulator.tick(1);
            }
            // After the hit, the scene needs up to 200 ticks to reach its end screen, sceneState
            // 7.
            for (int i = 0; i < 200 && Emulator.session().sceneState != 7; i++) {
                Emulator.tick(1);
            }
            assertEquals(7, Emulator.session().sceneState);
            Emulator.digit(5);
            // Level 3 must reach scene 6 with mode 3; level 1 must reach scene 3 with mode 1.
            Emulator.ticksUntil(level == 3 ? 6 : 3, 60);
            assertEquals(level == 3 ? 3 : 1, Emulator.player().mode);
            assertEquals(stage[6], Emulator.player().score);
        }
    }
}
