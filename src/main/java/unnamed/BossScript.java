package unnamed;

import com.obtario.zenith.core.ZenithMIDlet;

import javax.microedition.lcdui.Canvas;

/**
 * Title screen handler. mode is read from cache.sceneState on every event, so changing sceneState
 * switches the branch on the next event.
 */
public final class BossScript extends EventHandler {

    private ScreenLayout layout;
    private ScrollingSprite menu;
    private BlinkSprite player;
    private BlinkSprite headman;
    private BlinkSprite cockroach;
    private int phase;
    private int step;
    private int subPhase;
    private int mode;
    private boolean pressed;
    private int lastKey;

    private void updateState(ObjectCache cache, PlayerData playerData) {
        if (mode == 0) {
            // The cached layout is removed before it is fetched, so each entry into mode 0 builds
            // a fresh ScreenLayout instead of reusing the old one.
            cache.remove(2);

            layout = (ScreenLayout) cache.getOrCreate(2);
            menu = layout.menu;
            player = layout.player;
            headman = layout.headman;
            cockroach = layout.cockroach;
            // The menu resumes on the entry stored in playerData.menuEntry, the same field that mode 3
            // writes back.
            menu.setEntry(playerData.menuEntry);
        } else if (mode == 1) {
            menu.update();
            animateIntro();
            player.update();
            headman.update();
            cockroach.update();
        }
    }

    private void handleKeyPress(int key) {
        if (mode == 1) {
            // Each action accepts a MIDP game action and a keypad code.
            if (key == Canvas.UP || key == Canvas.KEY_NUM2) {
                if (menu.state == 0) {
                    menu.setState(1);
                }
            } else if (key == Canvas.DOWN || key == Canvas.KEY_NUM8) {
                if (menu.state == 0) {
                    menu.setState(2);
                }
            } else if ((key == Canvas.FIRE || key == Canvas.KEY_NUM5) && menu.state == 0) {
                // Confirming stops the music and plays track 5 once, then puts the menu into state
                // 3.
                MusicPlayer.stopPlayback();
                MusicPlayer.selectTrack(5);
                MusicPlayer.setLoopCount(1);
                MusicPlayer.getInstance().startPlayback();
                menu.setState(3);
            }
        }
    }

    /**
     * This runs every tick while a key is held. It repeats the up and down moves but not confirm,
     * so holding confirm fires only once.
     */
    private void handleKeyHeld(int key) {
        if (mode == 1) {
            if (key == Canvas.UP || key == Canvas.KEY_NUM2) {
                if (menu.state == 0) {
                    menu.setState(1);
                }
            } else if ((key == Canvas.DOWN || key == Canvas.KEY_NUM8) && menu.state == 0) {
                menu.setState(2);
            }
        }
    }

    public final void onTransition(ObjectCache cache, PlayerData playerData) {
        if (mode == 0) {
            MusicPlayer.selectTrack(0);
            MusicPlayer.setLoopCount(-1);
            MusicPlayer.getInstance().startPlayback();
            // Moving sceneState to 1 makes the next event run mode 1, so the music setup happens
            // once.
            cache.sceneState = 1;
        } else if (mode == 1) {
            if (menu.state == 4) {
                cache.sceneState = 3;
            }
        } else if (mode == 3) {
            // Saving entry lets the menu reopen on the same entry.
            playerData.menuEntry = menu.entry;
            if (menu.entry == 0) {
                playerData.mode = 0;
                cache.nextScene = 3;
            } else if (menu.entry == 1) {
                playerData.mode = 2;
                cache.nextScene = 3;
            } else if (menu.entry == 2) {
                cache.nextScene = 8;
            } else if (menu.entry == 3) {
                cache.nextScene = 9;
            } else if (menu.entry == 4) {
                cache.nextScene = 10;
            } else if (menu.entry == 5) {
                cache.nextScene = 1;
                // Entry 5 sets nextScene and then exits the application.
                ZenithMIDlet.quit();
            }
        }
    }

    // Drives the looping title animation of the three decorative sprites
    private void animateIntro() {
        // Movement phases shift player by 12 px per tick. step counts ticks spent at the target,
        // because the clamped position keeps meeting the test. It is shared between phases and
        // reset to 0 on every exit.
        int[][] positions = ScreenLayout.positionTable;

        if (phase == 0) {
            player.setState(1);
            headman.setState(0);
            player.posX = positions[0][0];
            player.posY = positions[0][1];
            phase = 1;
        } else if (phase == 1) {
            player.posY = player.posY - 12;
            if (player.posY <= positions[1][1]) {
                player.posX = positions[1][0];
                player.posY = positions[1][1];
                step = step + 1;
                if (step == 1) {
                    step = 0;
                    phase = 2;
                }
            }
        } else if (phase == 2) {
            player.posY = player.posY + 12;
            if (player.posY >= positions[0][1]) {
                player.posX = positions[0][0];
                player.posY = positions[0][1];
                phase = 3;
            }
        } else if (phase == 3) {
            player.posX = positions[2][0];
            player.posY = positions[2][1];
            phase = 4;
        } else if (phase == 4) {
            player.posX = player.posX - 12;
            if (player.posX <= positions[3][0]) {
                player.posX = positions[3][0];
                player.posY = positions[3][1];
                step = step + 1;
                // Phase 4 therefore holds at positions[3] for three ticks before moving back.
                if (step == 3) {
                    step = 0;
                    phase = 5;
                }
            }
        } else if (phase == 5) {
            player.posX = player.posX + 12;
            if (player.posX >= positions[2][0]) {
                player.posX = positions[4][0];
                player.posY = positions[4][1];
                phase = 6;
            }
        } else if (phase == 6) {
            player.posY = player.posY - 12;
            if (player.posY <= positions[5][1]) {
                player.posX = positions[5][0];
                player.posY = positions[5][1];
                step = step + 1;
                if (step == 1) {
                    player.setState(2);
                    step = 0;
                    phase = 7;
                    subPhase = 1;
                }
            }
        } else if (phase == 7) {
            // Phase 7 pauses for five ticks with player in state 2.
            step = step + 1;
            if (step == 5) {
                player.setState(1);
                step = 0;
                phase = 8;
            }
        } else if (phase == 8) {
            player.posY = player.posY + 12;
            if (player.posY >= positions[4][1]) {
                player.setState(0);
                headman.setState(3);
                headman.posX = positions[9][0];
                headman.posY = positions[9][1];
                phase = 9;
            }
        } else if (phase == 9) {
            // Waits for headman to reach state 4 on its own, then three more ticks.
            if (headman.state == 4) {
                step = step + 1;
                if (step == 3) {
                    headman.setState(5);
                    step = 0;
                    phase = 10;
                }
            }
        } else if (phase == 10) {
            step = step + 1;
            if (step == 5) {
                step = 0;
                headman.setState(6);
                phase = 11;
            }
        } else if (phase == 11 && headman.state == 0) {
            phase = 0;
        }

        // cockroach runs on subPhase alongside the main cycle. Phase 6 starts it, and it stops once
        // it passes positions[8].
        if (subPhase == 1) {
            cockroach.setState(7);
            cockroach.posX = positions[6][0];
            cockroach.posY = positions[6][1];
            subPhase = 2;
        } else if (subPhase == 2) {
            cockroach.posX = cockroach.posX - 12;
            if (cockroach.posX <= positions[8][0]) {
                cockroach.setState(0);
                subPhase = 0;
            }
        }
    }

    /**
     * Type 0 is a tick, 1 a key press and 3 a key release. Only the first held key is tracked, and
     * only its release clears it.
     */
    public final void onEvent(int type, int code, ObjectCache cache, PlayerData playerData) {
        mode = cache.sceneState;
        if (0 == type) {
            if (pressed) {
                handleKeyHeld(lastKey);
            }
            updateState(cache, playerData);
        } else if (1 == type) {
            handleKeyPress(code);
            if (lastKey == 0) {
                lastKey = code;
                pressed = true;
            }
        } else if (3 == type && lastKey == code) {
            lastKey = 0;
            pressed = false;
        }
    }
}
