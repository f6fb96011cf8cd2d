/*
 * Plays level scenes in the emulator to check the hero's lanes, winning a level and losing one.
 * Each test starts from Emulator.play, then either steps the hero with keys or trims the level's
 * model (spawn count, enemy tables, lives) so the outcome comes quickly. It then ticks to the end
 * screen, sceneState 7, where a 5 goes on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelTest {

    @Test
    public void lanesMoveAndStopAtTheEdges() {
        Character2 hero = ((GameWorld) Emulator.play(0, 4)).getHero();
        // The hero starts in lane 2 of lanes 0 to 5.
        assertEquals(2, hero.col);
        // Left as the arrow and as 4, right as the arrow and as 6.
        for (int lane = 1; lane >= 0; lane--) {
            // 52 and 54 are the key codes of 4 and 6, sent beside the raw codes 2 and 5.
            Emulator.step(hero, lane == 1 ? 2 : 52);
            assertEquals(lane, hero.col);
        }
        int x = hero.posX;
        Emulator.step(hero, 2);
        assertEquals(0, hero.col);
        // At lane 0 a further left step changes neither col nor posX.
        assertEquals(x, hero.posX);
        for (int lane = 1; lane <= 5; lane++) {
            // Odd lanes are reached with 54 and even lanes with 5, from lane 1 up to 5.
            Emulator.step(hero, lane % 2 == 0 ? 5 : 54);
            assertEquals(lane, hero.col);
        }
        x = hero.posX;
        Emulator.step(hero, 54);
        assertEquals(5, hero.col);
        assertEquals(x, hero.posX);
    }

    @Test
    public void aWonLevelGoesToTheNextLevelOrToItsBoss() {
        for (int level = 0; level <= 1; level++) {
            GameWorld world = (GameWorld) Emulator.play(level, 4);
            // No more spawns and one cockroach left, which the hero shoots down.
            world.totalCount = 0;
            world.headmen.clear();
            // Any cockroach is kept and put back alone under its id as a string.
            Character last = (Character) world.cockroaches.elements().nextElement();
            world.cockroaches.clear();
            world.cockroaches.put("" + last.id, last);
            // At most 150 aim-and-fire rounds of two ticks each.
            for (int i = 0; i < 150 && !world.cockroaches.isEmpty(); i++) {
                aimAndFire(world.getHero(), last.col);
            }
            endLevel();
            // Level 1 has a boss.
            Emulator.ticksUntil(level == 0 ? 3 : 5, 60);
            if (level == 0) {
                assertEquals(1, Emulator.player().mode);
            }
        }
    }

    @Test
    public void aCockroachAtTheBottomOrTheLastLifeLostEndsInGameOver() {
        Emulator.play(0, 4);
        // With no input the level runs until it ends, and the test expects a game over: scene 6
        // with mode 4.
        endLevel();
        Emulator.ticksUntil(6, 60);
        assertEquals(4, Emulator.player().mode);

        GameWorld world = (GameWorld) Emulator.play(0, 4);
        // A headman's ball, thrown three rows above the hero, takes the last life.
        world.lives = 1;
        world.addBall(world.getHero().col, 3, 1);
        endLevel();
        // The ball must have taken the last life before the end screen goes on.
        assertTrue(world.lives <= 0);
        Emulator.ticksUntil(6, 60);
        assertEquals(4, Emulator.player().mode);
    }

    private static void aimAndFire(Character2 hero, int lane) {
        // 2 steps left, 5 right and 8 fires. Each key is held across one tick, since the level
        // acts on it at the next tick.
        int key = lane < hero.col ? 2 : lane > hero.col ? 5 : 8;
        Emulator.event(1, key);
        Emulator.tick(1);
        Emulator.event(3, key);
        Emulator.tick(1);
    }

    // Ticks to the end screen of the level, where a key goes on.
    private static void endLevel() {
        for (int i = 0; i < 400 && Emulator.session().sceneState != 7; i++) {
            Emulator.tick(1);
        }
        assertEquals(7, Emulator.session().sceneState);
        // 53 is the 5 key that leaves the end screen.
        Emulator.digit(5);
    }
}
