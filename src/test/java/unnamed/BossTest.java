package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BossTest {

    @Test
    public void beatingTheBossLeadsToTheNextLevelOrAfterTheLastToTheEnding() {
        // Level 1 is followed by level 2; level 3 is the last.
        for (int level = 1; level <= 3; level += 2) {
            LevelState fight = fight(level);
            int[] stage = Data.STAGE_TABLE[Data.LEVEL_TABLE[level][5]];
            assertEquals(stage[5], fight.energy);
            // One hit left; the hero follows the boss and shoots.
            fight.setEnergy(1);
            WalkerSprite boss = fight.getPanel();
            Character2 hero = fight.getCtrl();
            for (int i = 0; i < 150 && boss.state != 11; i++) {
                int lane = Math.min(5, Math.max(0, (boss.getCenterX() - 4) / 28));
                int key = lane < hero.levelIndex ? 2 : lane > hero.levelIndex ? 5 : 8;
                Emulator.event(1, key);
                Emulator.tick(1);
                Emulator.event(3, key);
                Emulator.tick(1);
            }
            for (int i = 0; i < 200 && Emulator.session().nextScene != 7; i++) {
                Emulator.tick(1);
            }
            assertEquals(7, Emulator.session().nextScene);
            Emulator.digit(5);
            Emulator.ticksUntil(level == 3 ? 6 : 3, 60);
            assertEquals(level == 3 ? 3 : 1, Emulator.player().mode);
            assertEquals(stage[6], Emulator.player().rank);
        }
    }

    // Starts the boss part of the level and ticks through the boss's entry until play.
    private static LevelState fight(int level) {
        Emulator.start();
        PlayerData player = Emulator.player();
        player.score = level;
        player.rank = 0;
        player.coins = 3;
        player.gold = 0;
        Emulator.goTo(5);
        for (int i = 0; i < 200 && Emulator.session().nextScene != 1; i++) {
            Emulator.tick(1);
        }
        assertEquals(1, Emulator.session().nextScene);
        return (LevelState) Emulator.session().getOrCreate(5);
    }
}
