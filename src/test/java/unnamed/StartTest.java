/*
 * Checks the logo scene, scene 1, on emulator ticks and the host's pause and resume path. Two
 * tests count the ticks it takes to reach the title, scene 2, with and without a key press. The
 * third runs the canvas's own loop and watches player.clock, which stops while the MIDlet is
 * paused and moves again after startApp.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obtario.zenith.core.ZenithMIDlet;

import org.junit.Test;

public class StartTest {

    @Test
    public void theLogosLeadToTheTitleOnTicksAlone() {
        Emulator.start();
        Emulator.goTo(1);
        int ticks = Emulator.ticksUntil(2, 200);
        // Two logos of 1500 ms at 50 ms a tick.
        assertTrue("took " + ticks, ticks >= 55 && ticks <= 70);
    }

    @Test
    public void aKeyOnTheLogoSkipsIt() {
        Emulator.start();
        Emulator.goTo(1);
        Emulator.tick(2);
        Emulator.digit(5);
        // One press during the first logo reaches the title within two ticks, so it passes both
        // logos, not only the current one.
        assertTrue(Emulator.ticksUntil(2, 3) <= 2);
    }

    @Test
    public void theHostsPauseStopsAndResumesTheLoop() throws InterruptedException {
        Emulator.start();
        Emulator.goTo(1);
        GameCanvas canvas = Emulator.canvas();
        // Unlike tick, start runs the loop on its own, so the clock moves without the test driving
        // it.
        canvas.start();
        ZenithMIDlet.getInstance().pauseApp();
        assertEquals(2, canvas.getState());
        // The first wait lets a pass already under way finish before the clock is sampled.
        Thread.sleep(100);
        int clock = Emulator.player().clock;
        Thread.sleep(300);
        assertEquals(clock, Emulator.player().clock);
        ZenithMIDlet.getInstance().startApp();
        assertEquals(1, canvas.getState());
        // Polls for up to 100 waits of 20 ms for the resumed loop to move the clock.
        for (int i = 0; i < 100 && Emulator.player().clock == clock; i++) {
            Thread.sleep(20);
        }
        assertTrue(Emulator.player().clock > clock);
        // Stops the loop so it does not keep running into later tests.
        canvas.stop();
    }
}
