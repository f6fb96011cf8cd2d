/*
 * Runs one level of a grid-based shooting game. onEvent receives ticks (type 0), key presses (type
 * 1) and key releases (type 3), and each tick calls updateState for the scene number copied from
 * cache.sceneState; onTransition then picks the next scene from the session's flags. Scene 0
 * rebuilds the LevelState and copies its tables and sprites into fields that every later method
 * reads; the resume path in onEvent fetches them again without rebuilding. In play (scene 1) each
 * tick moves shots, balls, items, reels and effects, resolves hits through hitReels, hitItems,
 * collideBalls, hitWanderer and hitPlayer, then steps the player, meter and beam state machines.
 * The wanderer's movement and attacks come from updateWanderer, rollSpawn and rollEvent, and its
 * drops come from spawnItem and placeItem.
 */
package unnamed;

import com.obtario.zenith.core.ZenithMIDlet;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

public final class GameController extends EventHandler {
    /**
     * Shot states read and written by updateState. A shot found in GONE on a later pass is removed
     * from shots.
     */
    private static final int SHOT_STATE_FLY = 1;
    private static final int SHOT_STATE_GONE = 2;
    private static final int SHOT_STATE_BLOWUP = 3;

    /**
     * A ball is removed in the same pass that pops it in the ball loop, and on the next pass if
     * collideBalls popped it.
     */
    private static final int BALL_STATE_POP = 4;

    /**
     * hitReels sets a destroyed reel to 2. The reel is removed from reels only when updateState
     * finds it in this state after its update.
     */
    private static final int REEL_STATE_DONE = 3;

    /**
     * States 2, 5 and 6 are the standing states. Charging, walking, the pause pickup and the
     * visible and active flags act only from them. Other player numbers (10 to 18) appear bare in
     * the code.
     */
    private static final int PLAYER_STATE_IDLE = 2;
    private static final int PLAYER_STATE_WALK_LEFT = 3;
    private static final int PLAYER_STATE_WALK_RIGHT = 4;
    private static final int PLAYER_STATE_STOP_LEFT = 5;
    private static final int PLAYER_STATE_STOP_RIGHT = 6;
    private static final int PLAYER_STATE_CHARGE = 8;
    private static final int PLAYER_STATE_FIRE = 9;

    /**
     * Key codes for the two scene actions. Either one saves the scene state and leaves for scene
     * 11, and it is never latched as a move.
     */
    private static final int SCENE_ACTION_A = -1000;
    private static final int SCENE_ACTION_B = -2000;

    /**
     * Shared by rollEvent, spawnItem and placeItem. Each roll draws a fresh nextInt.
     */
    private Random random = new Random();

    /**
     * These five fields alias the session's own tables and are set only in scene 0 or on resume.
     * Removing an entry here removes it from the LevelState.
     */
    private Hashtable shots;
    private Hashtable reels;
    private Hashtable items;
    private Hashtable effects;
    private Hashtable balls;

    private Character2 player;
    private WalkerSprite wanderer;
    private SegmentBar beam;
    private TimerSprite meter;
    private CurtainSprite curtain;
    private LevelState session;
    private PlayerData playerData;

    /**
     * actionPending and pendingCode latch the first key pressed and clear only when that same key
     * is released. While set, every tick re-applies the held key through processPendingKey.
     */
    private boolean actionPending;
    private int pendingCode;
    /**
     * Mirrors cache.sceneState at the top of each onEvent. Scene 0 loads the level and scene 4
     * runs runPhase until ready is 1. Scene 1 is play. Scene 5 follows a wanderer in state 12, and
     * scene 6 follows lives at 0 or below. Scene 7 waits for ready 8, scene 8 runs the curtain,
     * and scene 3 writes the results.
     */
    private int state;

    /**
     * Runs on key release. A charging player fires when the meter is in state 1, 2, 4 or 5.
     */
    private void handleAction(int key) {
        // Releases act only in play. Meter states 0 and 3 leave a charging player charging.
        if (this.state == 1) {
            if (key == Canvas.FIRE || key == Canvas.KEY_NUM5) {
                if (this.player.state == PLAYER_STATE_CHARGE && (this.meter.state == 1 || this.meter.state == 2)) {
                    this.player.setState(PLAYER_STATE_FIRE);
                } else if (this.player.state == PLAYER_STATE_CHARGE && (this.meter.state == 4 || this.meter.state == 5)) {
                    this.player.setState(PLAYER_STATE_FIRE);
                }
            } else if (key == Canvas.KEY_NUM0 && this.playerData.cheatsEnabled) {
                // With cheats on, releasing 0 adds an item of kind 4 at cell (5, 4). This is the
                // same addItem call that placeItem makes.
                this.session.addItem(5, 4, 4);
            }
        }
    }

    /**
     * State 4 is never entered at col 5, and state 3 never at col 0.
     */
    private void applyKeyMove() {
        // Reads pendingCode, the latched key, and not the key just pressed. Fire starts a charge
        // only from a standing state.
        if (this.pendingCode == Canvas.FIRE || this.pendingCode == Canvas.KEY_NUM5) {
            if (this.meter.state == 0 && (this.player.state == PLAYER_STATE_IDLE || this.player.state == PLAYER_STATE_STOP_RIGHT || this.player.state == PLAYER_STATE_STOP_LEFT)) {
                // From meter state 0 the meter is started as well. From meter state 4, charging
                // is allowed only while the beam is idle.
                this.player.setState(PLAYER_STATE_CHARGE);
                this.meter.setState(1);
            } else if (this.meter.state == 4 && (this.player.state == PLAYER_STATE_IDLE || this.player.state == PLAYER_STATE_STOP_RIGHT || this.player.state == PLAYER_STATE_STOP_LEFT) && this.beam.state == 0) {
                this.player.setState(PLAYER_STATE_CHARGE);
            }
        } else if ((this.pendingCode == Canvas.RIGHT || this.pendingCode == Canvas.KEY_NUM6) && ((this.player.state == PLAYER_STATE_IDLE || this.player.state == PLAYER_STATE_STOP_RIGHT) && this.player.col != 5)) {
            this.player.setState(PLAYER_STATE_WALK_RIGHT);
        } else if ((this.pendingCode == Canvas.LEFT || this.pendingCode == Canvas.KEY_NUM4)) {
            if ((this.player.state == PLAYER_STATE_IDLE || this.player.state == PLAYER_STATE_STOP_LEFT) && this.player.col != 0) {
                this.player.setState(PLAYER_STATE_WALK_LEFT);
            }
        }
    }

    private void processPendingKey() {
        // Wanderer state 11 is the state a fatal hit sets in hitWanderer. From then on, held keys
        // no longer move or charge the player.
        if (this.state == 1 && this.wanderer.state != 11) {
            this.applyKeyMove();
        }
    }

    private void rollEvent(int[] weights) {
        // The % is taken before Math.abs, so the roll is always 0 to 99, even for
        // Integer.MIN_VALUE. The weights are cumulative bounds. With {20, 50, 70}, 0-19 gives shot
        // 0, 20-49 gives shot 1, 50-69 drops an item, and 70-99 does nothing.
        int roll = Math.abs(this.random.nextInt() % 100);
        if (roll < weights[0]) {
            this.session.shotType = 0;
            // Shot types 0 and 1 only set state 7. The balls are added later in updateWanderer's
            // state-8 branch, which reads shotType.
            this.wanderer.setState(7);
        } else if (roll < weights[1]) {
            this.session.shotType = 1;
            this.wanderer.setState(7);
        } else if (roll < weights[2]) {
            this.session.shotType = 2;
            // Shot type 2 fires no balls; it drops an item and goes straight to state 9.
            this.spawnItem(this.wanderer.stageIndex);
            this.wanderer.setState(9);
        }
    }

    private void spawnItem(int stageIndex) {
        // Columns 3 and 4 of the wanderer's stage row are the two group chances for placeItem.
        // Hard mode swaps in the second loot table.
        int chanceA = Data.STAGE_TABLE[stageIndex][3];
        int chanceB = Data.STAGE_TABLE[stageIndex][4];
        int[] mix = Data.lootTables[0];
        if (this.playerData.hardMode) {
            mix = Data.lootTables[1];
        }

        // The loop below ends only once it draws a cell that is not 1 in the grid, so at least one
        // cell listed in Data.spawnCells must be free. The grid is indexed [x][y].
        int spawnIndex = Math.abs(this.random.nextInt() % Data.spawnCells.length);
        int col = Data.spawnCells[spawnIndex][0];
        int row = Data.spawnCells[spawnIndex][1];
        int[][] grid = this.session.grid;
        // Pick random cells until a free one turns up
        while (grid[col][row] == 1) {
            spawnIndex = Math.abs(this.random.nextInt() % Data.spawnCells.length);
            col = Data.spawnCells[spawnIndex][0];
            row = Data.spawnCells[spawnIndex][1];
        }
        // An offset of 0 leaves placeItem's rolls unshifted.
        this.placeItem(mix, chanceA, chanceB, 0, col, row);
    }

    /**
     * Empties the shot, ball, item and effect tables but not reels, then disarms the beam.
     * onTransition calls this on leaving play for scene 5.
     */
    private void clearAll() {
        Enumeration enumeration = this.shots.elements();
        while (enumeration.hasMoreElements()) {
            WalkerSprite2 shot = (WalkerSprite2) enumeration.nextElement();
            this.shots.remove("" + shot.id);
        }

        enumeration = this.balls.elements();
        while (enumeration.hasMoreElements()) {
            BallSprite ball = (BallSprite) enumeration.nextElement();
            this.balls.remove("" + ball.id);
        }

        enumeration = this.items.elements();
        while (enumeration.hasMoreElements()) {
            WheelAnimation animation = (WheelAnimation) enumeration.nextElement();
            this.items.remove("" + animation.id);
        }

        enumeration = this.effects.elements();
        while (enumeration.hasMoreElements()) {
            CellAnimator animator = (CellAnimator) enumeration.nextElement();
            this.effects.remove("" + animator.id);
        }

        // Beam state 0 is the idle state that applyKeyMove checks before allowing a charge from
        // meter 4.
        this.beam.setState(0);
    }

    /**
     * This makes two independent rolls. The first picks a group. With chanceA = 30 and chanceB = 20,
     * 0-29 picks kinds 0-4, 30-49 picks kinds 5-9, and 50-99 places nothing. The second roll then
     * walks mix's cumulative bounds inside that group. offset is added before the %, and a wrap on
     * overflow still leaves the roll at 0 to 99.
     */
    private void placeItem(int[] mix, int chanceA, int chanceB, int offset, int col, int row) {
        int roll = Math.abs((this.random.nextInt() + offset) % 100);
        if (roll < chanceA) {
            // Kinds are not in bound order. mix[2] gives kind 4 before mix[3] gives 2. With mix
            // starting {10, 20, 30, 40, 50}, a second roll of 25 adds kind 4 and 35 adds kind 2.
            roll = Math.abs((this.random.nextInt() + offset) % 100);
            if (roll < mix[0]) {
                this.session.addItem(col, row, 0);
            } else if (roll < mix[1]) {
                this.session.addItem(col, row, 1);
            } else if (roll < mix[2]) {
                this.session.addItem(col, row, 4);
            } else if (roll < mix[3]) {
                this.session.addItem(col, row, 2);
            } else if (roll < mix[4]) {
                this.session.addItem(col, row, 3);
            }
        } else if (roll < chanceB + chanceA) {
            roll = Math.abs((this.random.nextInt() + offset) % 100);
            if (roll < mix[5]) {
                this.session.addItem(col, row, 5);
            } else if (roll < mix[6]) {
                this.session.addItem(col, row, 6);
            } else if (roll < mix[7]) {
                this.session.addItem(col, row, 7);
            } else if (roll < mix[8]) {
                this.session.addItem(col, row, 8);
            } else if (roll < mix[9]) {
                this.session.addItem(col, row, 9);
            }
        }
    }

    /**
     * Runs one tick of the scene held in state. Scene 2 and any number not tested here do nothing.
     */
    private void updateState(ObjectCache cache, PlayerData gameData) {
        if (this.state == 0) {
            // Entry 5 is removed before getOrCreate here. The resume path in onEvent calls only
            // getOrCreate.
            cache.remove(5);
            this.session = (LevelState) cache.getOrCreate(5);

            this.shots = this.session.shots;
            this.reels = this.session.reels;
            this.items = this.session.items;
            this.effects = this.session.effects;
            this.balls = this.session.balls;
            this.player = this.session.getPlayer();
            this.wanderer = this.session.getWanderer();
            this.beam = this.session.getBeam();
            this.meter = this.session.getMeter();
            this.curtain = this.session.getCurtain();

            // spawnFromGrid follows loadLevel, and playerData is assigned last, so nothing above
            // this point may read it.
            this.session.loadLevel(gameData.levelIndex);
            this.session.spawnFromGrid();
            this.session.setPoints(gameData.score);
            this.session.lives = gameData.lives;
            this.playerData = gameData;
            return;
        }

        // Scene 4 only steps the session phase and the two characters. onTransition moves on to
        // play once ready is 1.
        if (this.state == 4) {
            this.session.runPhase();
            this.wanderer.update();
            this.player.update();
            return;
        }

        // The play tick runs in a fixed order: shots, balls, items, reels and effects, then the
        // player, meter and beam machines, the wanderer and finally the session flags.
        if (this.state == 1) {
            Enumeration enumeration = this.shots.elements();
            while (enumeration.hasMoreElements()) {
                WalkerSprite2 shot = (WalkerSprite2) enumeration.nextElement();
                if (shot.state == SHOT_STATE_FLY) {
                    // Shots carry their grid cell, so reels and items are matched by cell before
                    // the sprite overlap test.
                    int col = shot.col;
                    int row = shot.row;
                    int damage = shot.damage;

                    // The shot mostly decides its next state here
                    int hitReel = this.hitReels(shot, col, row, damage, true);
                    if (hitReel != 0) {
                        // Result 2 means the reel that was struck sits in the last grid row.
                        if (hitReel == 2) {
                            // posY grows by 10 before the blow-up when the reel sits in the last
                            // row. A wanderer result of 2 takes 10 off instead.
                            shot.posY += 10;
                        }
                        shot.setState(SHOT_STATE_BLOWUP);
                    } else {
                        // Items and balls are tested only when no reel was hit. An item trigger
                        // sets GONE, but a ball hit tested after it overrides that with BLOWUP.
                        if (this.hitItems(shot, col, row) == 2) {
                            shot.setState(SHOT_STATE_GONE);
                        }
                        if (this.collideBalls(shot) == 1) {
                            shot.setState(SHOT_STATE_BLOWUP);
                        }
                    }

                    // This runs after the reel, item and ball checks, so a wanderer hit
                    // replaces their BLOWUP with GONE.
                    int hitResult = this.hitWanderer(shot, damage, 0);
                    if (hitResult == 1) {
                        shot.setState(SHOT_STATE_GONE);
                    } else if (hitResult == 2) {
                        // Result 2 comes from a wanderer already in state 10 after a hit. The shot
                        // blows up without dealing more damage.
                        shot.posY -= 10;
                        shot.setState(SHOT_STATE_BLOWUP);
                    }
                } else if (shot.state == SHOT_STATE_GONE) {
                    // A shot already in GONE is dropped from the table here, but it is still
                    // updated once in this pass.
                    // Each table is keyed by the decimal string of an id field (seed for reels).
                    // Removal must build the same key, or
                    // the entry stays.
                    this.shots.remove("" + shot.id);
                }
                // Every shot is updated, including one just removed in the GONE branch.
                shot.update();
            }

            Enumeration ballList = this.balls.elements();
            while (ballList.hasMoreElements()) {
                BallSprite ball = (BallSprite) ballList.nextElement();
                ball.update();
                // hitboxOf returns null outside ball states 1 to 3, so such balls skip the player
                // test.
                Sprite part = hitboxOf(ball);
                if (part != null) {
                    // The ball's damage goes to hitPlayer, which subtracts it from lives.
                    if (this.hitPlayer(part, 0, ball.damage, false) == 1) {
                        ball.setState(BALL_STATE_POP);
                    }
                }
                // Tested after update and the player check, so a ball popped by collideBalls
                // earlier in the tick is also removed here.
                if (ball.state == BALL_STATE_POP) {
                    this.balls.remove("" + ball.id);
                }
            }

            Enumeration itemList = this.items.elements();
            while (itemList.hasMoreElements()) {
                WheelAnimation wheel = (WheelAnimation) itemList.nextElement();
                // An item in state 6 has its pickup applied before advance. It is removed once
                // advance leaves it in state 5.
                if (wheel.state == 6) {
                    this.applyPickup(wheel);
                }
                wheel.advance();
                if (wheel.state == 5) {
                    this.items.remove("" + wheel.id);
                }
            }

            Enumeration reelList = this.reels.elements();
            while (reelList.hasMoreElements()) {
                SlotReel reel = (SlotReel) reelList.nextElement();
                reel.update();
                if (reel.state == REEL_STATE_DONE) {
                    // Reels are keyed by seed, not by id.
                    this.reels.remove("" + reel.seed);
                }
            }

            Enumeration effectsList = this.effects.elements();
            while (effectsList.hasMoreElements()) {
                CellAnimator animator = (CellAnimator) effectsList.nextElement();
                animator.advance();
                // The animator's state number doubles as the hitWanderer kind. States 1 and 3 deal
                // amounts[5] and amounts[6]. States 2, 4 and 5 deal no damage and only change the
                // wanderer's state or speed.
                if (animator.state == 6) {
                    this.effects.remove("" + animator.id);
                } else if (animator.state == 1) {
                    this.hitWanderer(animator, Data.amounts[5], 1);
                } else if (animator.state == 3) {
                    this.hitWanderer(animator, Data.amounts[6], 3);
                } else if (animator.state == 5) {
                    this.hitWanderer(animator, 0, 5);
                } else if (animator.state == 2) {
                    this.hitWanderer(animator, 0, 2);
                } else if (animator.state == 4) {
                    this.hitWanderer(animator, 0, 4);
                }
            }

            // State 10 is resolved against the meter. With meter 1, a shot is fired and the
            // player goes to 11. With meter 2, 4 or 5, an armed beam (1) fires (2) and the player
            // goes to 13.
            if (this.player.state == 10) {
                if (this.meter.state == 2) {
                    if (this.beam.state == 1) {
                        this.beam.setState(2);
                        this.meter.setState(3);
                        this.player.setState(13);
                    }
                } else if (this.meter.state == 4 || this.meter.state == 5) {
                    if (this.beam.state == 1) {
                        this.beam.setState(2);
                        this.player.setState(13);
                    } else if (this.beam.state == 0) {
                        // With meter 4 or 5 and an idle beam, this pass only places the beam on
                        // the player's column at row 5 and arms it. It fires on a later pass that
                        // finds the player still in state 10.
                        this.beam.setCell(this.player.col, 5);
                        this.beam.setState(1);
                    }
                } else if (this.meter.state == 1) {
                    // The shot starts at the player's column, row 5, and carries alerted and the
                    // meter's count.
                    this.session.addShot(this.player.col, 5, this.player.alerted, this.meter.count);
                    this.meter.setState(3);
                    this.player.setState(11);
                }
            }

            // This second meter pass follows the state-10 check. Meter 2 arms an idle beam, and
            // meter 4 arms the beam while the player charges. Meter 3 turns an armed beam into 3,
            // and meters 6 and 5 return the player to idle.
            if (this.meter.state == 2) {
                if (this.beam.state == 0) {
                    this.beam.setCell(this.player.col, 5);
                    this.beam.setState(1);
                }
            } else if (this.meter.state == 4) {
                if (this.player.state == PLAYER_STATE_CHARGE) {
                    this.beam.setCell(this.player.col, 5);
                    this.beam.setState(1);
                } else if (this.beam.state == 3 && this.player.state == 11) {
                    this.player.setState(PLAYER_STATE_IDLE);
                }
            } else if (this.meter.state == 3) {
                if (this.beam.state == 1) {
                    this.beam.setState(3);
                }
            } else if (this.meter.state == 6) {
                if (this.player.state == 11) {
                    this.player.setState(PLAYER_STATE_IDLE);
                }
            } else if (this.meter.state == 5) {
                // Meter 5 first raises session.visible. Once it is visible, an idle beam returns a
                // player in 11 or charging to idle.
                if (!this.session.visible) {
                    this.session.visible = true;
                } else if (this.beam.state == 0 && (this.player.state == 11 || this.player.state == PLAYER_STATE_CHARGE)) {
                    this.player.setState(PLAYER_STATE_IDLE);
                }
            }

            // A firing beam acts like a shot that deals beam.power damage. It is tested against
            // reels on any cell.
            if (this.beam.state == 2) {
                int col = this.beam.column;
                int row = this.beam.row;
                int damage = this.beam.power;

                // sameCell is false, so any live reel overlapping the beam counts. hitReels stops
                // at the first one, so only one reel takes beam damage per tick.
                this.hitReels(this.beam, col, row, damage, false);
                this.hitWanderer(this.beam, damage, 0);
                // The beam pops every overlapping ball. None of these results changes the beam's
                // own state.
                this.collideBalls(this.beam);
            }
            this.beam.update();

            this.meter.update();

            this.updateWanderer();

            this.wanderer.update();
            this.player.update();

            // Only one of paused, visible and active is handled per tick, in that order, and only
            // while the player stands. The others wait for a later tick.
            if (this.session.paused) {
                if (this.player.state == PLAYER_STATE_IDLE || this.player.state == PLAYER_STATE_STOP_RIGHT || this.player.state == PLAYER_STATE_STOP_LEFT) {
                    // alertDelay is zeroed first, so it ends equal to amounts[4].
                    this.player.alertDelay = 0;
                    this.session.paused = false;
                    this.player.alertDelay += Data.amounts[4];
                    this.player.setState(14);
                }
            } else if (this.session.visible) {
                if (this.player.state == PLAYER_STATE_IDLE || this.player.state == PLAYER_STATE_STOP_RIGHT || this.player.state == PLAYER_STATE_STOP_LEFT) {
                    this.session.visible = false;
                    this.meter.setState(3);
                }
            } else if (this.session.active) {
                if (this.player.state == PLAYER_STATE_IDLE || this.player.state == PLAYER_STATE_STOP_RIGHT || this.player.state == PLAYER_STATE_STOP_LEFT) {
                    // active comes from item kind 2. It adds amounts[3] to the meter's target and
                    // puts the meter in 4 and the player in 12. Another kind-2 pickup while the
                    // player is in 12 extends targetTicks instead.
                    this.session.active = false;
                    this.player.setState(12);
                    this.meter.targetTicks += Data.amounts[3];
                    this.meter.setState(4);
                }
            }
        } else if (this.state == 5) {
            // Scenes 5 and 6 step the session phase. onTransition waits for ready to reach 7.
            this.session.runAltPhase();
            this.player.update();
        } else if (this.state == 6) {
            this.session.runFinalPhase();
            this.player.update();
        } else if (this.state == 7) {
            // Scene 7 only animates the player. A key press then sets ready to 8 in advanceStage.
            this.player.update();
        } else if (this.state == 8) {
            this.curtain.update();

            // Setting ready to 3 is what onTransition waits for in scene 8.
            if (this.curtain.state == 3) {
                this.session.ready = 3;
            } else if (this.curtain.state == 0) {
                // The curtain closes on the player's position plus (19, 24) once it starts.
                // When it reaches state 3, ready becomes 3, and onTransition turns that into scene
                // 3.
                this.curtain.targetX = this.player.posX + 19;
                this.curtain.targetY = this.player.posY + 24;

                this.curtain.setState(1);
            }
        } else if (this.state == 3) {
            // Score and lives are copied back to gameData before the next scene is chosen, so both
            // carry into the following level.
            gameData.score = this.session.points;
            gameData.lives = this.session.lives;

            // outcome is 1 or 2, set by onTransition on leaving scene 5 or scene 6.
            if (this.session.outcome == 1) {
                int level = gameData.levelIndex;

                // levelIndex is the index of the current level, so this holds on the last entry of
                // Data.LEVEL_TABLE.
                if (Data.LEVEL_TABLE.length == level + 1) {
                    // Winning the last level gives mode 3 and scene 6, and other wins give mode 1
                    // and scene 3. With ten levels, a win at levelIndex 9 ends the run. A loss
                    // gives mode 4 and scene 6.
                    gameData.mode = 3;
                    cache.nextScene = 6;
                } else {
                    gameData.mode = 1;
                    cache.nextScene = 3;
                }
            } else if (this.session.outcome == 2) {
                gameData.mode = 4;
                cache.nextScene = 6;
            }
        }
    }

    /**
     * State 1 counts down to an attack roll, state 8 spawns balls and state 9 waits. States 3 to 6
     * are four diagonal moves. On a wall or a reel the wanderer drops to state 1 and stores the
     * next direction, which is applied when state 9 ends.
     */
    private void updateWanderer() {
        // frameBounds[2] and [3] are added to posX and posY to reach the right and bottom edges.
        // walls is read as left, top, right, bottom.
        int[] hitBox = this.wanderer.frameBounds;
        int[] walls = LayoutTables.PLAY_AREA;

        // rollCountdown counts down once per tick and reloads from rollInterval at zero. It must
        // start above zero, or it passes 0 and never rolls.
        if (this.wanderer.state == 1) {
            this.wanderer.rollCountdown -= 1;
            if (this.wanderer.rollCountdown == 0) {
                this.wanderer.rollCountdown = this.wanderer.rollInterval;
                this.rollSpawn();
            }
        } else if (this.wanderer.state == 8) {
            if (this.session.shotType == 0) {
                // The third addBall argument is 1 for a single ball, and 1, 3 and 2 for the
                // triple. Type 2 adds none, because rollEvent sends it straight to state 9.
                this.session.addBall(this.wanderer.posX, this.wanderer.posY, 1, this.wanderer.ballDamage);
            } else if (this.session.shotType == 1) {
                this.session.addBall(this.wanderer.posX, this.wanderer.posY, 1, this.wanderer.ballDamage);
                this.session.addBall(this.wanderer.posX, this.wanderer.posY, 3, this.wanderer.ballDamage);
                this.session.addBall(this.wanderer.posX, this.wanderer.posY, 2, this.wanderer.ballDamage);
            }
            this.wanderer.setState(9);
        } else if (this.wanderer.state == 9) {
            // State 9 is held for five ticks, counted in session.holdTicks, before moving to
            // nextState.
            this.session.holdTicks += 1;
            if (this.session.holdTicks == 5) {
                this.session.holdTicks = 0;
                this.wanderer.setState(this.wanderer.nextState);
            }
        } else if (this.wanderer.state == 4) {
            // State 4 moves right and down. Reaching the right wall picks 6 (left and down), and
            // reaching the bottom picks 3 (right and up). Walls are checked before reels.
            if (this.wanderer.posX + hitBox[2] >= walls[2]) {
                this.wanderer.setState(1);
                this.wanderer.nextState = 6;
            } else if (this.wanderer.posY + hitBox[3] >= walls[3]) {
                this.wanderer.setState(1);
                this.wanderer.nextState = 3;
            } else if (this.hitReels(this.wanderer.getRightEdge(), 0, 0, 0, false) != 0) {
                this.wanderer.setState(1);
                this.wanderer.nextState = 6;
            } else if (this.hitReels(this.wanderer.getBottomEdge(), 0, 0, 0, false) != 0) {
                this.wanderer.setState(1);
                this.wanderer.nextState = 3;
            }
        } else if (this.wanderer.state == 3) {
            // State 3 moves right and up, so it checks the right wall and the top.
            if (this.wanderer.posX + hitBox[2] >= walls[2]) {
                this.wanderer.setState(1);
                this.wanderer.nextState = 5;
            } else if (this.wanderer.posY <= walls[1]) {
                this.wanderer.setState(1);
                this.wanderer.nextState = 4;
            } else if (this.hitReels(this.wanderer.getTopEdge(), 0, 0, 0, false) != 0) {
                this.wanderer.setState(1);
                this.wanderer.nextState = 4;
            } else if (this.hitReels(this.wanderer.getRightEdge(), 0, 0, 0, false) != 0) {
                this.wanderer.setState(1);
                this.wanderer.nextState = 5;
            }
        } else if (this.wanderer.state == 5) {
            // State 5 moves left and up. The left wall turns it to 3 and the top turns it to 6.
            if (this.wanderer.posX <= walls[0]) {
                this.wanderer.setState(1);
                this.wanderer.nextState = 3;
            } else if (this.wanderer.posY <= walls[1]) {
                this.wanderer.setState(1);
                this.wanderer.nextState = 6;
            } else if (this.hitReels(this.wanderer.getTopEdge(), 0, 0, 0, false) != 0) {
                this.wanderer.setState(1);
                this.wanderer.nextState = 6;
            } else if (this.hitReels(this.wanderer.getLeftEdge(), 0, 0, 0, false) != 0) {
                this.wanderer.setState(1);
                this.wanderer.nextState = 3;
            }
        } else if (this.wanderer.state == 6) {
            // State 6 moves left and down. The left wall turns it to 4 and the bottom turns it to
            // 5.
            if (this.wanderer.posX <= walls[0]) {
                this.wanderer.setState(1);
                this.wanderer.nextState = 4;
            } else if (this.wanderer.posY + hitBox[3] >= walls[3]) {
                this.wanderer.setState(1);
                this.wanderer.nextState = 5;
            } else if (this.hitReels(this.wanderer.getLeftEdge(), 0, 0, 0, false) != 0) {
                this.wanderer.setState(1);
                this.wanderer.nextState = 4;
            } else if (this.hitReels(this.wanderer.getBottomEdge(), 0, 0, 0, false) != 0) {
                this.wanderer.setState(1);
                this.wanderer.nextState = 5;
            }
        }

        // Touching the player while moving, paused or in state 7 sets lives to 0, which
        // onTransition treats as a loss. hitPlayer itself deducts 0 here.
        if (this.wanderer.state == 6 || this.wanderer.state == 5 || this.wanderer.state == 4 || this.wanderer.state == 3 || this.wanderer.state == 1 || this.wanderer.state == 7) {
            if (this.hitPlayer(this.wanderer, 0, 0, false) == 1) {
                this.session.lives = 0;
            }
        }
    }

    /**
     * Picks a chance row. Row 0 is used when the wanderer's center zone equals player.col.
     * Otherwise session.ready decides: 0 or 1 gives row 3, 2 or 3 gives row 2, and 4 or 5 gives
     * row 1. A ready above 5 rolls nothing.
     */
    private void rollSpawn() {
        int[][] weights = Data.ATTACK_CHANCES;
        if (zoneIndex(this.wanderer.getCenterX()) == this.player.col) {
            this.rollEvent(weights[0]);
            return;
        }
        int ready = this.session.ready;
        if (ready <= 1) {
            this.rollEvent(weights[3]);
            return;
        }
        if (ready <= 3) {
            this.rollEvent(weights[2]);
            return;
        }
        if (ready <= 5) {
            this.rollEvent(weights[1]);
        }
    }

    /**
     * Runs on every key press before the key is latched, so in play it applies the key already
     * held. On a first press pendingCode is still 0 and nothing moves.
     */
    private void advanceStage() {
        if (this.state == 1) {
            if (this.wanderer.state != 11) {
                this.applyKeyMove();
            }
        } else if (this.state == 7) {
            this.session.ready = 8;
        }
    }

    private void applyPickup(WheelAnimation item) {
        if (item.kind == 0) {
            // Lives grow by amounts[1] only while below 5, so with amounts[1] of 2, four lives
            // become six.
            if (this.session.lives < 5) {
                this.session.lives += Data.amounts[1];
            }
        } else if (item.kind == 1) {
            // Speed is overwritten, not added, so repeated pickups don't stack.
            this.meter.speed = Data.amounts[2];
        } else if (item.kind == 2) {
            // In player state 12 the running bonus is extended. Otherwise active is raised, and
            // updateState starts the bonus once the player stands.
            if (this.player.state == 12) {
                this.meter.targetTicks += Data.amounts[3];
            } else {
                this.session.active = true;
            }
        } else if (item.kind == 4) {
            // With alerted at 0, paused is raised so updateState starts the alert. When already
            // alerted, the delay grows by the same amounts[4].
            if (this.player.alerted == 0) {
                this.session.paused = true;
            } else if (this.player.alerted == 1) {
                this.player.alertDelay += Data.amounts[4];
            }
        } else if (item.kind == 3) {
            this.session.setPoints(this.session.points + Data.amounts[0]);
        } else if (item.kind == 7) {
            // Kinds 5 to 9 each start an effect of the same kind at the item's cell.
            this.session.addEffect(item.column, item.row, 7);
        } else if (item.kind == 6) {
            this.session.addEffect(item.column, item.row, 6);
        } else if (item.kind == 8) {
            this.session.addEffect(item.column, item.row, 8);
        } else if (item.kind == 5) {
            this.session.addEffect(item.column, item.row, 5);
        } else if (item.kind == 9) {
            this.session.addEffect(item.column, item.row, 9);
        }
    }

    // Index of the first zone limit above the given position; 0 if none is
    private static int zoneIndex(int pos) {
        int zone = 0;
        int length = LayoutTables.ZONE_LIMITS.length;
        // With limits {40, 80, 120}, 50 gives 1 and 100 gives 2.
        for (int i = 0; i < length; i++) {
            if (pos < LayoutTables.ZONE_LIMITS[i]) {
                zone = i;
                break;
            }
        }
        return zone;
    }

    /**
     * Returns 1 on a damaging hit, 2 when a kind-0 hit lands on a wanderer in state 10, and 0
     * otherwise. Kind 0 (shot or beam) is tested against the wanderer sprite, and effect kinds
     * against getHitbox. Effect damage of kinds 1 and 3 also lands in state 10, where a shot only
     * returns 2.
     */
    private int hitWanderer(Sprite hit, int damage, int kind) {
        int result = 0;
        // States outside this list, such as 11 after a fatal hit, ignore every kind.
        if (this.wanderer.state == 1 || this.wanderer.state == 6 || this.wanderer.state == 5 || this.wanderer.state == 4
                || this.wanderer.state == 3 || this.wanderer.state == 8 || this.wanderer.state == 7 || this.wanderer.state == 9
                || this.wanderer.state == 13 || this.wanderer.state == 14 || this.wanderer.state == 10) {
            if (kind != 1 && kind != 3) {
                if (kind == 5) {
                    if (hit.collidesWith(this.wanderer.getHitbox())) {
                        this.wanderer.setState(13);
                    }
                } else if (kind == 2) {
                    if (hit.collidesWith(this.wanderer.getHitbox())) {
                        this.wanderer.setState(14);
                    }
                } else if (kind == 4) {
                    if (hit.collidesWith(this.wanderer.getHitbox())) {
                        this.wanderer.speed = Data.amounts[8];
                        this.wanderer.slowed = true;
                    }
                } else if (this.wanderer.state != 1 && this.wanderer.state != 6 && this.wanderer.state != 5
                        && this.wanderer.state != 4 && this.wanderer.state != 3 && this.wanderer.state != 8
                        && this.wanderer.state != 7 && this.wanderer.state != 9 && this.wanderer.state != 13
                        && this.wanderer.state != 14) {
                    if (this.wanderer.state == 10 && hit.collidesWith(this.wanderer)) {
                        result = 2;
                    }
                } else if (hit.collidesWith(this.wanderer)) {
                    // The energy pool belongs to the session. Energy 10 with damage 4 leaves 6 and
                    // state 10. Damage 12 leaves -2, adds the reward and sets 11.
                    int remaining = this.session.energy - damage;
                    // A fatal hit adds reward to points and sets state 11. A hit taken in state 14
                    // goes to 15.
                    if (remaining <= 0) {
                        this.session.setPoints(this.session.points + this.wanderer.reward);
                        this.wanderer.setState(11);
                    } else if (this.wanderer.state == 14) {
                        this.wanderer.setState(15);
                    } else {
                        this.wanderer.setState(10);
                    }
                    // A damaging hit ends a kind-4 slow, restoring the speed from the wanderer's
                    // Data.STAGE_TABLE row.
                    if (this.wanderer.slowed) {
                        this.wanderer.speed = Data.STAGE_TABLE[this.wanderer.stageIndex][1];
                        this.wanderer.slowed = false;
                    }
                    this.session.setEnergy(remaining);
                    result = 1;
                }
            } else if (hit.collidesWith(this.wanderer.getHitbox())) {
                // Same outcome as a shot hit, but a kind-4 slow is not ended, so it survives
                // effect damage.
                int remaining = this.session.energy - damage;
                if (remaining <= 0) {
                    this.session.setPoints(this.session.points + this.wanderer.reward);
                    this.wanderer.setState(11);
                } else if (this.wanderer.state == 14) {
                    this.wanderer.setState(15);
                } else {
                    this.wanderer.setState(10);
                }
                this.session.setEnergy(remaining);
                result = 1;
            }
        }
        return result;
    }

    /**
     * Returns 0 without any collision test unless the player is in state 2, 3, 4, 5, 6 or 8, is
     * active, and has alerted at 0. Every call shown passes isDamage as false.
     */
    private int hitPlayer(Sprite hit, int row, int damage, boolean isDamage) {
        int result = 0;
        // row matters only when isDamage is true. With isDamage false the row is ignored.
        if ((row <= 4 && isDamage)
                || !((this.player.state == PLAYER_STATE_IDLE)
                || (this.player.state == PLAYER_STATE_WALK_LEFT)
                || (this.player.state == PLAYER_STATE_WALK_RIGHT)
                || (this.player.state == PLAYER_STATE_STOP_RIGHT)
                || (this.player.state == PLAYER_STATE_STOP_LEFT)
                || (this.player.state == PLAYER_STATE_STOP_LEFT)
                || (this.player.state == PLAYER_STATE_CHARGE))
                || !this.player.active
                || this.player.alerted != 0) {
            return result;
        }
        if (hit.collidesWith(this.player)) {
            // Standing or charging gives 16, walking left 18 and walking right 17. A charging
            // player also loses an armed beam and a meter still in 1 or 2.
            if ((this.player.state == PLAYER_STATE_IDLE) || (this.player.state == PLAYER_STATE_STOP_RIGHT)
                    || (this.player.state == PLAYER_STATE_STOP_LEFT)) {
                this.player.setState(16);
            } else if (this.player.state == PLAYER_STATE_WALK_LEFT) {
                this.player.setState(18);
            } else if (this.player.state == PLAYER_STATE_WALK_RIGHT) {
                this.player.setState(17);
            } else if (this.player.state == PLAYER_STATE_CHARGE) {
                this.player.setState(16);
                if (this.beam.state == 1) {
                    this.beam.setState(0);
                }
                if (this.meter.state == 1 || this.meter.state == 2) {
                    this.meter.setState(3);
                }
            }
            if (this.playerData.vibrationOn) {
                // vibrate(300) asks the MIDP Display for 300 milliseconds of vibration.
                Display.getDisplay(ZenithMIDlet.getInstance()).vibrate(300);
            }
            // lives is reduced only while positive, but by the full damage, so it can drop below
            // zero: 1 minus 3 gives -2.
            if (this.session.lives > 0) {
                this.session.lives -= damage;
            }
            result = 1;
        }
        return result;
    }

    /**
     * Every overlapping ball is popped, not just the first, and the result is 1 if any was.
     * updateState's ball loop removes the popped balls.
     */
    private int collideBalls(Sprite hit) {
        int result = 0;
        Enumeration enumeration = this.balls.elements();
        while (enumeration.hasMoreElements()) {
            BallSprite ball = (BallSprite) enumeration.nextElement();
            Sprite part = hitboxOf(ball);
            if (part != null) {
                if (hit.collidesWith(part)) {
                    ball.setState(BALL_STATE_POP);
                    result = 1;
                }
            }
        }

        return result;
    }

    /**
     * Ball states 1, 3 and 2 use parts A, C and B. Any other state, POP included, returns null.
     */
    private static Sprite hitboxOf(BallSprite ball) {
        Sprite hit = new Sprite();
        if (ball.state == 1
                || ball.state == 2
                || ball.state == 3) {
            if (ball.state == 1) {
                hit = ball.getPartA();
            } else if (ball.state == 3) {
                hit = ball.getPartC();
            } else if (ball.state == 2) {
                hit = ball.getPartB();
            }
        } else {
            hit = null;
        }
        return hit;
    }

    /**
     * Only items on the same cell and in state 2 or 4 are triggered. Each one is set to 3, and the
     * result is 2 if any was.
     */
    private int hitItems(Sprite hit, int col, int row) {
        int result = 0;
        Enumeration e = this.items.elements();
        while (e.hasMoreElements()) {
            WheelAnimation animation = (WheelAnimation) e.nextElement();
            // The cell is checked before the overlap test, so a sprite overlapping an item in a
            // neighbouring cell does not trigger it.
            if (animation.column == col) {
                if (animation.row == row) {
                    if (animation.state == 2 || animation.state == 4) {
                        if (hit.collidesWith(animation)) {
                            animation.setState(3);
                            result = 2;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Only reels in state 1 count. When sameCell is true, the reel must also be on (col, row).
     * damage is taken off the reel's hp; at 0 or below its cell is cleared and it is set to 2.
     */
    private int hitReels(Sprite hit, int col, int row, int damage, boolean sameCell) {
        int result = 0;
        SlotReel reel = null;
        Enumeration enumeration = this.reels.elements();
        while (enumeration.hasMoreElements()) {
            reel = (SlotReel) enumeration.nextElement();
            if (reel.state == 1) {
                // && binds tighter than ||, so with sameCell false any reel in state 1 qualifies.
                if (reel.col == col && reel.row == row || !sameCell) {
                    if (hit.collidesWith(reel)) {
                        int remaining = reel.hp - damage;
                        if (remaining <= 0) {
                            // The cell is cleared in the session at once, while the reel leaves
                            // reels only when updateState later finds it in state 3.
                            this.session.clearCell(reel.col, reel.row);
                            reel.setState(2);
                        } else {
                            reel.hp = remaining;
                        }
                        // Only the first reel struck counts. The result is 2 when it is in the
                        // last grid row and 1 otherwise.
                        if (reel.row == this.session.grid[0].length - 1) {
                            result = 2;
                        } else {
                            result = 1;
                        }
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Sets sceneState from the current scene; onEvent picks it up on the next call.
     */
    public final void onTransition(ObjectCache cache, PlayerData gameData) {
        int scene = this.state;
        if (scene == 0) {
            // Scene 0 always moves to 4 after its first tick. Track 2 starts with a loop count of
            // -1.
            MusicPlayer.selectTrack(2);
            MusicPlayer.setLoopCount(-1);
            MusicPlayer.getInstance().startPlayback();
            cache.sceneState = 4;
        } else if (scene == 4) {
            // Ready values 1 and 7 are not set in this class. Ready 3 comes from the curtain and 8
            // from advanceStage.
            if (this.session.ready == 1) {
                cache.sceneState = 1;
            }
        } else if (scene == 1) {
            // The loss is checked before wanderer state 12, so if both hold on one tick the loss
            // scene wins.
            if (this.session.lives <= 0) {
                MusicPlayer.stopPlayback();
                MusicPlayer.selectTrack(4);
                MusicPlayer.setLoopCount(1);
                MusicPlayer.getInstance().startPlayback();
                cache.sceneState = 6;
            } else if (this.wanderer.state == 12) {
                MusicPlayer.stopPlayback();
                MusicPlayer.selectTrack(3);
                MusicPlayer.setLoopCount(1);
                MusicPlayer.getInstance().startPlayback();
                // The tables are emptied and the beam reset before scene 5.
                clearAll();
                cache.sceneState = 5;
            }
        } else if (scene == 5) {
            // Scenes 5 and 6 both lead to scene 7. outcome records which one it was, for scene 3 to
            // read.
            if (this.session.ready == 7) {
                this.session.outcome = 1;
                cache.sceneState = 7;
            }
        } else if (scene == 6) {
            if (this.session.ready == 7) {
                this.session.outcome = 2;
                cache.sceneState = 7;
            }
        } else if (scene == 7) {
            // Scene 7 stops the music before the curtain runs.
            if (this.session.ready == 8) {
                MusicPlayer.stopPlayback();
                cache.sceneState = 8;
            }
        } else if (scene == 8) {
            if (this.session.ready == 3) {
                cache.sceneState = 3;
            }
        }
    }

    /**
     * Types other than 0, 1 and 3 do nothing. state is refreshed from cache.sceneState first, so a
     * scene that onTransition sets takes effect on the next event.
     */
    public final void onEvent(int type, int code, ObjectCache cache, PlayerData gameData) {
        this.state = cache.sceneState;
        if (0 == type) {
            // A non-zero pausedState holds the state saved when play was left through SCENE_ACTION_A
            // or SCENE_ACTION_B. It is zeroed so this resume runs once, and the session is fetched
            // without cache.remove, so the level carries on where it stopped.
            if (0 != gameData.pausedState) {
                cache.sceneState = gameData.pausedState;
                gameData.pausedState = 0;

                this.session = (LevelState) cache.getOrCreate(5);

                this.shots = this.session.shots;
                this.reels = this.session.reels;
                this.items = this.session.items;
                this.effects = this.session.effects;
                this.balls = this.session.balls;
                this.player = this.session.getPlayer();
                this.wanderer = this.session.getWanderer();
                this.beam = this.session.getBeam();
                this.meter = this.session.getMeter();
                this.curtain = this.session.getCurtain();

                this.state = cache.sceneState;
                this.playerData = gameData;

                // Music restarts only when resuming into scene 4 or 1, the scenes that play track
                // 2.
                if (this.state == 4 || this.state == 1) {
                    MusicPlayer.selectTrack(2);

                    MusicPlayer.setLoopCount(-1);

                    MusicPlayer.getInstance().startPlayback();
                }
            }

            // While a key is held, each tick re-applies it before the scene update.
            if (this.actionPending) {
                this.processPendingKey();
            }

            this.updateState(cache, gameData);
        } else if (1 == type) {
            if (SCENE_ACTION_A == code || SCENE_ACTION_B == code) {
                // The action key is not latched, and ZenithMIDlet.switchScreen(false) is called
                // after the next scene is set.
                MusicPlayer.stopPlayback();

                // These two values are read back by the pausedState check on the next tick event.
                gameData.pausedScene = cache.currentScene;
                gameData.pausedState = cache.sceneState;
                cache.nextScene = 11;
                ZenithMIDlet.switchScreen(false);
                return;
            }

            this.advanceStage();
            // A key pressed while another is held is not stored. Its press only re-applies the
            // held key through advanceStage.
            if (this.pendingCode == 0) {
                this.pendingCode = code;
                this.actionPending = true;
            }
        } else if (3 == type) {
            // Only releasing the latched key frees the latch, but every release reaches
            // handleAction, so releasing fire can still fire while another key is latched.
            if (this.pendingCode == code) {
                this.pendingCode = 0;
                this.actionPending = false;
            }
            this.handleAction(code);
        }
    }
}
