package unnamed;

import com.obtario.zenith.core.ZenithMIDlet;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Display;

/**
 * Runs the play scenes. It handles tick and key events, updates the session's sprites and tables,
 * and picks the next scene.
 */
public final class GameController extends EventHandler {
    private static final int CELL_NONE = 0;

    private static final int WALKER_STATE_WALK = 1;
    private static final int WALKER_STATE_HIT = 2;
    private static final int WALKER_STATE_DODGE = 3;

    private static final int SPELL_STATE_POP = 4;

    private static final int ENEMY_STATE_TICK = 3;

    private static final int COIN_STATE_GET = 6;
    private static final int COIN_STATE_LEFT = 2;
    private static final int COIN_STATE_BOTTOM_RIGHT = 3;
    private static final int COIN_STATE_RIGHT = 4;
    private static final int COIN_STATE_TOP_RIGHT = 5;

    private static final int VILLAIN_STATE_FLIP = 4;
    private static final int VILLAIN_STATE_BURST = 5;

    private static final int PLAYER_STATE_RUN = 2;
    private static final int PLAYER_STATE_JUMP_UP = 3;
    private static final int PLAYER_STATE_JUMP_DOWN = 4;
    private static final int PLAYER_STATE_FALL = 5;
    private static final int PLAYER_STATE_STAND = 6;
    private static final int PLAYER_STATE_SHIELD = 8;
    private static final int PLAYER_STATE_ATTACK = 9;

    private static final int RANGER_STATE_IDLE = 0;
    private static final int RANGER_STATE_TRACK = 1;
    private static final int RANGER_STATE_BLOCKED = 4;
    private static final int SHIELD_STATE_LOCKED = 5;

    private static final int SCENE_ACTION_A = -1000;
    private static final int SCENE_ACTION_B = -2000;

    private Random random = new Random();

    private Hashtable units;
    private Hashtable enemies;
    private Hashtable traps;
    private Hashtable items;
    private Hashtable projectiles;

    private Character2 player;
    private WalkerSprite wanderer;
    private SegmentBar gate;
    private TimerSprite guard;
    private CurtainSprite marker;
    private LevelState session;
    private PlayerData playerData;

    private boolean actionPending;
    private int pendingCode;
    private int state;

    /**
     * Runs on key release. A shielding player attacks when the guard is in state 1, 2, 4 or 5.
     */
    private void handleAction(int key) {
        if (this.state == 1) {
            // 8 and 53 equal MIDP's FIRE game action and KEY_NUM5, and 48 equals KEY_NUM0.
            if (key == 8 || key == 53) {
                if (this.player.state == PLAYER_STATE_SHIELD && (this.guard.state == WALKER_STATE_WALK || this.guard.state == WALKER_STATE_HIT)) {
                    this.player.setState(PLAYER_STATE_ATTACK);
                } else if (this.player.state == PLAYER_STATE_SHIELD && (this.guard.state == RANGER_STATE_BLOCKED || this.guard.state == SHIELD_STATE_LOCKED)) {
                    this.player.setState(PLAYER_STATE_ATTACK);
                }
            } else if (key == 48 && this.playerData.vibrateOn) {
                this.session.addEnemy(5, 4, 4);
            }
        }
    }

    /**
     * 2/52 equal LEFT and KEY_NUM4, and 5/54 equal RIGHT and KEY_NUM6. State 4 is never entered at
     * levelIndex 5, and state 3 never at levelIndex 0.
     */
    private void applyKeyMove() {
        if (this.pendingCode == 8 || this.pendingCode == 53) {
            if (this.guard.state == RANGER_STATE_IDLE && (this.player.state == PLAYER_STATE_RUN || this.player.state == PLAYER_STATE_STAND || this.player.state == PLAYER_STATE_FALL)) {
                // From guard state 0 the guard is started as well. From guard state 4, shielding
                // is allowed only while the gate is idle.
                this.player.setState(PLAYER_STATE_SHIELD);
                this.guard.setState(WALKER_STATE_WALK);
            } else if (this.guard.state == RANGER_STATE_BLOCKED && (this.player.state == PLAYER_STATE_RUN || this.player.state == PLAYER_STATE_STAND || this.player.state == PLAYER_STATE_FALL) && this.gate.state == RANGER_STATE_IDLE) {
                this.player.setState(PLAYER_STATE_SHIELD);
            }
        } else if ((this.pendingCode == 5 || this.pendingCode == 54) && ((this.player.state == PLAYER_STATE_RUN || this.player.state == PLAYER_STATE_STAND) && this.player.levelIndex != 5)) {
            this.player.setState(4);
        } else if ((this.pendingCode == 2 || this.pendingCode == 52)) {
            if ((this.player.state == PLAYER_STATE_RUN || this.player.state == PLAYER_STATE_FALL) && this.player.levelIndex != 0) {
                this.player.setState(3);
            }
        }
    }

    private void processPendingKey() {
        // Once the wanderer is in state 11, a held key no longer moves the player.
        if (this.state == 1 && this.wanderer.state != 11) {
            this.applyKeyMove();
        }
    }

    private void rollEvent(int[] weights) {
        // The % is taken before Math.abs, so the roll is always 0 to 99, even for
        // Integer.MIN_VALUE. The weights are cumulative bounds. With {20, 50, 70}, 0-19 gives shot
        // 0, 20-49 gives shot 1, 50-69 spawns an enemy, and 70-99 does nothing.
        int roll = Math.abs(this.random.nextInt() % 100);
        if (roll < weights[0]) {
            this.session.shotType = 0;
            this.wanderer.setState(7);
        } else if (roll < weights[1]) {
            this.session.shotType = 1;
            this.wanderer.setState(7);
        } else if (roll < weights[2]) {
            this.session.shotType = 2;
            // Shot type 2 fires no tokens; it spawns an enemy and goes straight to state 9.
            this.spawnEnemy(this.wanderer.direction);
            this.wanderer.setState(9);
        }
    }

    private void spawnEnemy(int spot) {
        int chanceA = Data.STAGE_TABLE[spot][3];
        int chanceB = Data.STAGE_TABLE[spot][4];
        // The second row of cumulative bounds is used in hard mode.
        int[] mix = Data.lootTables[0];
        if (this.playerData.soundOn) {
            mix = Data.lootTables[1];
        }

        // The loop below ends only once it draws a cell that is not 1 in the grid, so at least one
        // cell listed in Data.spawnCells must be free. The grid is indexed [x][y].
        int r = Math.abs(this.random.nextInt() % Data.spawnCells.length);
        int cellX = Data.spawnCells[r][0];
        int cellY = Data.spawnCells[r][1];
        int[][] grid = this.session.grid;
        // Pick random cells until a free one turns up
        while (grid[cellX][cellY] == 1) {
            r = Math.abs(this.random.nextInt() % Data.spawnCells.length);
            cellX = Data.spawnCells[r][0];
            cellY = Data.spawnCells[r][1];
        }
        this.placeUnit(mix, chanceA, chanceB, 0, cellX, cellY);
    }

    private void clearAll() {
        Enumeration enumeration = this.units.elements();
        while (enumeration.hasMoreElements()) {
            WalkerSprite2 sprite = (WalkerSprite2) enumeration.nextElement();
            StringBuffer stringbuffer = new StringBuffer();
            this.units.remove(stringbuffer.append(sprite.step).toString());
        }

        enumeration = this.projectiles.elements();
        while (enumeration.hasMoreElements()) {
            BallSprite sprite1 = (BallSprite) enumeration.nextElement();
            StringBuffer stringbuffer1 = new StringBuffer();
            this.projectiles.remove(stringbuffer1.append(sprite1.frameOffset).toString());
        }

        enumeration = this.traps.elements();
        while (enumeration.hasMoreElements()) {
            WheelAnimation animation = (WheelAnimation) enumeration.nextElement();
            StringBuffer stringbuffer2 = new StringBuffer();
            this.traps.remove(stringbuffer2.append(animation.id).toString());
        }

        enumeration = this.items.elements();
        while (enumeration.hasMoreElements()) {
            CellAnimator animator = (CellAnimator) enumeration.nextElement();
            StringBuffer stringbuffer3 = new StringBuffer();
            this.items.remove(stringbuffer3.append(animator.id).toString());
        }

        this.gate.setState(0);
    }

    /**
     * This makes two independent rolls. The first picks a group. With a = 30 and b = 20, 0-29
     * picks kinds 0-4, 30-49 picks kinds 5-9, and 50-99 places nothing. The second roll then walks
     * mix's cumulative bounds inside that group. breed is added before the %, and a wrap on
     * overflow still leaves the roll at 0 to 99.
     */
    private void placeUnit(int[] mix, int a, int b, int breed, int cellX, int cellY) {
        int j = Math.abs((this.random.nextInt() + breed) % 100);
        if (j < a) {
            j = Math.abs((this.random.nextInt() + breed) % 100);
            if (j < mix[0]) {
                this.session.addEnemy(cellX, cellY, 0);
            } else if (j < mix[1]) {
                this.session.addEnemy(cellX, cellY, 1);
            } else if (j < mix[2]) {
                this.session.addEnemy(cellX, cellY, 4);
            } else if (j < mix[3]) {
                this.session.addEnemy(cellX, cellY, 2);
            } else if (j < mix[4]) {
                this.session.addEnemy(cellX, cellY, 3);
            }
        } else if (j < b + a) {
            j = Math.abs((this.random.nextInt() + breed) % 100);
            if (j < mix[5]) {
                this.session.addEnemy(cellX, cellY, 5);
            } else if (j < mix[6]) {
                this.session.addEnemy(cellX, cellY, 6);
            } else if (j < mix[7]) {
                this.session.addEnemy(cellX, cellY, 7);
            } else if (j < mix[8]) {
                this.session.addEnemy(cellX, cellY, 8);
            } else if (j < mix[9]) {
                this.session.addEnemy(cellX, cellY, 9);
            }
        }
    }

    private void updateState(ObjectCache cache, PlayerData gameData) {
        if (this.state == 0) {
            // Dropping the cached entry first makes getOrCreate build a new LevelState, so a new
            // game never inherits the old session.
            cache.remove(5);
            this.session = (LevelState) cache.getOrCreate(5);

            // These fields alias the session's tables and sprites. They must be reassigned
            // whenever session changes, as the resume path in onEvent does.
            this.units = this.session.moves;
            this.enemies = this.session.bullets;
            this.traps = this.session.enemies;
            this.items = this.session.effects;
            this.projectiles = this.session.tokens;
            this.player = this.session.getCtrl();
            this.wanderer = this.session.getPanel();
            this.gate = this.session.getHud();
            this.guard = this.session.getMainSprite();
            this.marker = this.session.getFx();

            this.session.loadLevel(gameData.score);
            this.session.spawnFromGrid();
            this.session.setStage(gameData.rank);
            this.session.level = gameData.coins;
            this.playerData = gameData;
            return;
        }

        if (this.state == 4) {
            this.session.runPhase();
            this.wanderer.update();
            this.player.update();
            return;
        }

        if (this.state == 1) {
            Enumeration enumeration = this.units.elements();
            while (enumeration.hasMoreElements()) {
                WalkerSprite2 walker = (WalkerSprite2) enumeration.nextElement();
                if (walker.state == WALKER_STATE_WALK) {
                    int col = walker.col;
                    int row = walker.row;
                    int id = walker.iconId;

                    // Walker mostly decides its next state here
                    int hitEnemy = this.hitEnemies(walker, col, row, id, true);
                    if (hitEnemy != 0) {
                        // Result 2 means the enemy that was struck sits in the last grid row.
                        if (hitEnemy == 2) {
                            walker.posY += 10;
                        }
                        walker.setState(WALKER_STATE_DODGE);
                    } else {
                        int hitMap = this.hitTraps(walker, col, row);
                        if (hitMap == 2) {
                            walker.setState(WALKER_STATE_HIT);
                        }
                        if (this.collideProjectiles(walker) == 1) {
                            walker.setState(WALKER_STATE_DODGE);
                        }
                    }

                    // This runs after the enemy, trap and projectile checks, so a wanderer hit
                    // replaces their DODGE with HIT.
                    int hitResult = this.hitWanderer(walker, id, 0);
                    if (hitResult == 1) {
                        walker.setState(WALKER_STATE_HIT);
                    } else if (hitResult == 2) {
                        walker.posY -= 10;
                        walker.setState(WALKER_STATE_DODGE);
                    }
                } else if (walker.state == WALKER_STATE_HIT) {
                    // A walker already in HIT is dropped from the table here, but it is still
                    // updated once in this pass.
                    StringBuffer stringbuffer = new StringBuffer();
                    // Each table is keyed by the decimal string of one id field: step,
                    // frameOffset, id or seed. Removal must build the same key, or
                    // the entry stays.
                    this.units.remove(stringbuffer.append(walker.step).toString());
                }
                walker.update();
            }

            Enumeration projectilesList = this.projectiles.elements();
            while (projectilesList.hasMoreElements()) {
                BallSprite ball = (BallSprite) projectilesList.nextElement();
                ball.update();
                // A ball can hit only in states 1 to 3, where hitboxOf returns a part. A hit pops
                // it, and it is removed in the same pass.
                Sprite hit2 = hitboxOf(ball);
                if (hit2 != null) {
                    if (this.hitPlayer(hit2, 0, ball.damage, false) == 1) {
                        ball.setState(SPELL_STATE_POP);
                    }
                }
                if (ball.state == SPELL_STATE_POP) {
                    StringBuffer stringbuffer1 = new StringBuffer();
                    this.projectiles.remove(stringbuffer1.append(ball.frameOffset).toString());
                }
            }

            Enumeration trapList = this.traps.elements();
            while (trapList.hasMoreElements()) {
                WheelAnimation wheel = (WheelAnimation) trapList.nextElement();
                // A pickup in state 6 is applied before advance. The wheel is dropped once advance
                // leaves it in state 5.
                if (wheel.state == COIN_STATE_GET) {
                    this.applyPickup(wheel);
                }
                wheel.advance();
                if (wheel.state == 5) {
                    StringBuffer stringbuffer2 = new StringBuffer();
                    this.traps.remove(stringbuffer2.append(wheel.id).toString());
                }
            }

            Enumeration enemyList = this.enemies.elements();
            while (enemyList.hasMoreElements()) {
                SlotReel slot = (SlotReel) enemyList.nextElement();
                slot.update();
                if (slot.state == ENEMY_STATE_TICK) {
                    StringBuffer stringbuffer3 = new StringBuffer();
                    this.enemies.remove(stringbuffer3.append(slot.seed).toString());
                }
            }

            Enumeration effectsList = this.items.elements();
            while (effectsList.hasMoreElements()) {
                CellAnimator animator = (CellAnimator) effectsList.nextElement();
                animator.advance();
                // The animator's state number doubles as the hitWanderer kind. States 1 and 3 deal
                // amounts[5] and amounts[6]. States 2, 4 and 5 deal no damage and only change the
                // wanderer's state or speed.
                if (animator.state == COIN_STATE_GET) {
                    StringBuffer stringbuffer4 = new StringBuffer();
                    this.items.remove(stringbuffer4.append(animator.id).toString());
                } else if (animator.state == 1) {
                    this.hitWanderer(animator, Data.amounts[5], 1);
                } else if (animator.state == COIN_STATE_BOTTOM_RIGHT) {
                    this.hitWanderer(animator, Data.amounts[6], COIN_STATE_BOTTOM_RIGHT);
                } else if (animator.state == COIN_STATE_TOP_RIGHT) {
                    this.hitWanderer(animator, 0, COIN_STATE_TOP_RIGHT);
                } else if (animator.state == COIN_STATE_LEFT) {
                    this.hitWanderer(animator, 0, COIN_STATE_LEFT);
                } else if (animator.state == COIN_STATE_RIGHT) {
                    this.hitWanderer(animator, 0, COIN_STATE_RIGHT);
                }
            }

            // State 10 is resolved against the guard. With guard 1, a move is recorded and the
            // player goes to 11. With guard 2, 4 or 5, an armed gate (1) fires (2) and the player
            // goes to 13.
            if (this.player.state == 10) {
                if (this.guard.state == 2) {
                    if (this.gate.state == 1) {
                        this.gate.setState(2);
                        this.guard.setState(3);
                        this.player.setState(13);
                    }
                } else if (this.guard.state == 4 || this.guard.state == 5) {
                    if (this.gate.state == 1) {
                        this.gate.setState(2);
                        this.player.setState(13);
                    } else if (this.gate.state == 0) {
                        this.gate.setCell(this.player.levelIndex, 5);
                        this.gate.setState(1);
                    }
                } else if (this.guard.state == 1) {
                    this.session.addMove(this.player.levelIndex, 5, this.player.alerted, this.guard.count);
                    this.guard.setState(3);
                    this.player.setState(11);
                }
            }

            if (this.guard.state == 2) {
                if (this.gate.state == 0) {
                    this.gate.setCell(this.player.levelIndex, 5);
                    this.gate.setState(1);
                }
            } else if (this.guard.state == 4) {
                if (this.player.state == 8) {
                    this.gate.setCell(this.player.levelIndex, 5);
                    this.gate.setState(1);
                } else if (this.gate.state == 3 && this.player.state == 11) {
                    this.player.setState(2);
                }
            } else if (this.guard.state == 3) {
                if (this.gate.state == 1) {
                    this.gate.setState(3);
                }
            } else if (this.guard.state == 6) {
                if (this.player.state == 11) {
                    this.player.setState(2);
                }
            } else if (this.guard.state == 5) {
                if (!this.session.visible) {
                    this.session.visible = true;
                } else if (this.gate.state == 0 && (this.player.state == 11 || this.player.state == 8)) {
                    this.player.setState(2);
                }
            }

            // A firing gate acts like a walker that deals gate.power damage. It is tested against
            // enemies on any cell.
            if (this.gate.state == 2) {
                int col = this.gate.column;
                int row = this.gate.row;
                int id = this.gate.power;

                this.hitEnemies(this.gate, col, row, id, false);
                this.hitWanderer(this.gate, id, 0);
                this.collideProjectiles(this.gate);
            }
            this.gate.update();

            this.guard.update();

            this.updateWanderer();

            this.wanderer.update();
            this.player.update();

            // Only one of paused, visible and active is consumed per tick, in that order, and only
            // while the player is in state 2, 6 or 5.
            if (this.session.paused) {
                if (this.player.state == 2 || this.player.state == 6 || this.player.state == 5) {
                    // alertDelay is zeroed first, so it ends equal to amounts[4].
                    this.player.alertDelay = 0;
                    this.session.paused = false;
                    this.player.alertDelay += Data.amounts[4];
                    this.player.setState(14);
                }
            } else if (this.session.visible) {
                if (this.player.state == 2 || this.player.state == 6 || this.player.state == 5) {
                    this.session.visible = false;
                    this.guard.setState(3);
                }
            } else if (this.session.active) {
                if (this.player.state == 2 || this.player.state == 6 || this.player.state == 5) {
                    this.session.active = false;
                    this.player.setState(12);
                    this.guard.targetTicks += Data.amounts[3];
                    this.guard.setState(4);
                }
            }
        } else if (this.state == 5) {
            this.session.runAltPhase();
            this.player.update();
        } else if (this.state == 6) {
            this.session.runFinalPhase();
            this.player.update();
        } else if (this.state == 7) {
            this.player.update();
        } else if (this.state == 8) {
            this.marker.update();

            if (this.marker.state == 3) {
                this.session.ready = 3;
            } else if (this.marker.state == 0) {
                // The marker closes on the player's position plus (19, 24) once it starts.
                // When it reaches state 3, ready becomes 3, and onTransition turns that into scene
                // 3.
                this.marker.targetX = this.player.posX + 19;
                this.marker.targetY = this.player.posY + 24;

                this.marker.setState(1);
            }
        } else if (this.state == 3) {
            gameData.rank = this.session.stage;
            gameData.coins = this.session.level;

            // hits is 1 or 2, set by onTransition on leaving scene 5 or scene 6.
            if (this.session.hits == 1) {
                int nextIndex = gameData.score;

                // score is the index of the current level, so this holds on the last entry of
                // Data.LEVEL_TABLE.
                if (Data.LEVEL_TABLE.length == nextIndex + 1) {
                    gameData.mode = 3;
                    cache.sceneParam = 6;
                } else {
                    gameData.mode = 1;
                    cache.sceneParam = 3;
                }
            } else if (this.session.hits == 2) {
                gameData.mode = 4;
                cache.sceneParam = 6;
            }
        }
    }

    private void updateWanderer() {
        int[] hitBox = this.wanderer.bounds2;
        int[] startPosition = LayoutTables.ICON_RECTS;

        // currentStep counts down once per tick and reloads from range at zero. It must start
        // above zero, or it passes 0 and never rolls.
        if (this.wanderer.state == 1) {
            this.wanderer.currentStep -= 1;
            if (this.wanderer.currentStep == 0) {
                this.wanderer.currentStep = this.wanderer.range;
                this.rollSpawn();
            }
        } else if (this.wanderer.state == 8) {
            if (this.session.shotType == 0) {
                this.session.addToken(this.wanderer.posX, this.wanderer.posY, 1, this.wanderer.maxSpeed);
            } else if (this.session.shotType == 1) {
                this.session.addToken(this.wanderer.posX, this.wanderer.posY, 1, this.wanderer.maxSpeed);
                this.session.addToken(this.wanderer.posX, this.wanderer.posY, 3, this.wanderer.maxSpeed);
                this.session.addToken(this.wanderer.posX, this.wanderer.posY, 2, this.wanderer.maxSpeed);
            }
            this.wanderer.setState(9);
        } else if (this.wanderer.state == 9) {
            // State 9 is held for five ticks, counted in session.lives, before moving to
            // nextState.
            this.session.lives += 1;
            if (this.session.lives == 5) {
                this.session.lives = CELL_NONE;
                this.wanderer.setState(this.wanderer.nextState);
            }
        } else if (this.wanderer.state == 4) {
            if (this.wanderer.posX + hitBox[2] >= startPosition[2]) {
                this.wanderer.setState(1);
                this.wanderer.nextState = 6;
            } else if (this.wanderer.posY + hitBox[3] >= startPosition[3]) {
                this.wanderer.setState(1);
                this.wanderer.nextState = 3;
            } else if (this.hitEnemies(this.wanderer.getPoseD(), CELL_NONE, CELL_NONE, CELL_NONE, false) != 0) {
                this.wanderer.setState(1);
                this.wanderer.nextState = 6;
            } else if (this.hitEnemies(this.wanderer.getPoseB(), CELL_NONE, CELL_NONE, CELL_NONE, false) != 0) {
                this.wanderer.setState(1);
                this.wanderer.nextState = 3;
            }
        } else if (this.wanderer.state == 3) {
            if (this.wanderer.posX + hitBox[2] >= startPosition[2]) {
                this.wanderer.setState(1);
                this.wanderer.nextState = 5;
            } else if (this.wanderer.posY <= startPosition[1]) {
                this.wanderer.setState(1);
                this.wanderer.nextState = 4;
            } else if (this.hitEnemies(this.wanderer.getPoseA(), CELL_NONE, CELL_NONE, CELL_NONE, false) != 0) {
                this.wanderer.setState(1);
                this.wanderer.nextState = 4;
            } else if (this.hitEnemies(this.wanderer.getPoseD(), CELL_NONE, CELL_NONE, CELL_NONE, false) != 0) {
                this.wanderer.setState(1);
                this.wanderer.nextState = 5;
            }
        } else if (this.wanderer.state == 5) {
            if (this.wanderer.posX <= startPosition[0]) {
                this.wanderer.setState(1);
                this.wanderer.nextState = 3;
            } else if (this.wanderer.posY <= startPosition[1]) {
                this.wanderer.setState(1);
                this.wanderer.nextState = 6;
            } else if (this.hitEnemies(this.wanderer.getPoseA(), CELL_NONE, CELL_NONE, CELL_NONE, false) != 0) {
                this.wanderer.setState(1);
                this.wanderer.nextState = 6;
            } else if (this.hitEnemies(this.wanderer.getPoseC(), CELL_NONE, CELL_NONE, CELL_NONE, false) != 0) {
                this.wanderer.setState(1);
                this.wanderer.nextState = 3;
            }
        } else if (this.wanderer.state == 6) {
            if (this.wanderer.posX <= startPosition[0]) {
                this.wanderer.setState(1);
                this.wanderer.nextState = 4;
            } else if (this.wanderer.posY + hitBox[3] >= startPosition[3]) {
                this.wanderer.setState(1);
                this.wanderer.nextState = 5;
            } else if (this.hitEnemies(this.wanderer.getPoseC(), CELL_NONE, CELL_NONE, CELL_NONE, false) != 0) {
                this.wanderer.setState(1);
                this.wanderer.nextState = 4;
            } else if (this.hitEnemies(this.wanderer.getPoseB(), CELL_NONE, CELL_NONE, CELL_NONE, false) != 0) {
                this.wanderer.setState(1);
                this.wanderer.nextState = 5;
            }
        }

        // Touching the player while moving, paused or in state 7 sets level to 0, which
        // onTransition treats as a loss. hitPlayer itself deducts 0 here.
        if (this.wanderer.state == 6 || this.wanderer.state == 5 || this.wanderer.state == 4 || this.wanderer.state == 3 || this.wanderer.state == 1 || this.wanderer.state == 7) {
            if (this.hitPlayer(this.wanderer, 0, 0, false) == 1) {
                this.session.level = 0;
            }
        }
    }

    private void rollSpawn() {
        // A wanderer in the player's zone uses row 0. Otherwise ready selects row 3, 2 or 1 for
        // values up to 1, 3 or 5. Above 5, nothing is rolled.
        int[][] weights = Data.FALLBACK_SPAWN;
        if (zoneIndex(this.wanderer.getCenterX()) == this.player.levelIndex) {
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

    private void advanceStage() {
        if (this.state == 1) {
            if (this.wanderer.state != 11) {
                this.applyKeyMove();
            }
        } else if (this.state == 7) {
            // In scene 7, any key press sets ready to 8, which onTransition turns into scene 8.
            this.session.ready = 8;
        }
    }

    private void applyPickup(WheelAnimation drifter) {
        if (drifter.kind == 0) {
            if (this.session.level < 5) {
                this.session.level += Data.amounts[1];
            }
        } else if (drifter.kind == 1) {
            this.guard.speed = Data.amounts[2];
        } else if (drifter.kind == 2) {
            if (this.player.state == 12) {
                this.guard.targetTicks += Data.amounts[3];
            } else {
                this.session.active = true;
            }
        } else if (drifter.kind == 4) {
            if (this.player.alerted == 0) {
                this.session.paused = true;
            } else if (this.player.alerted == 1) {
                this.player.alertDelay += Data.amounts[4];
            }
        } else if (drifter.kind == 3) {
            this.session.setStage(this.session.stage + Data.amounts[0]);
        } else if (drifter.kind == 7) {
            this.session.addEffect(drifter.column, drifter.row, 7);
        } else if (drifter.kind == 6) {
            this.session.addEffect(drifter.column, drifter.row, 6);
        } else if (drifter.kind == 8) {
            this.session.addEffect(drifter.column, drifter.row, 8);
        } else if (drifter.kind == 5) {
            this.session.addEffect(drifter.column, drifter.row, 5);
        } else if (drifter.kind == 9) {
            this.session.addEffect(drifter.column, drifter.row, 9);
        }
    }

    // Index of the first zone limit above the given position; 0 if none is
    private static int zoneIndex(int pos) {
        int zone = 0;
        int length = LayoutTables.STEP_OFFSETS.length;
        // With limits {40, 80, 120}, 50 gives 1 and 100 gives 2.
        for (int i = 0; i < length; i++) {
            if (pos < LayoutTables.STEP_OFFSETS[i]) {
                zone = i;
                break;
            }
        }
        return zone;
    }

    /**
     * Returns 1 for a damaging hit, 2 for contact in state 10, and 0 otherwise. Kinds 1 and 3 test
     * against getHitbox and deal damage. Kind 5 sets state 13, kind 2 sets 14, and kind 4 slows
     * the wanderer. Any other kind tests the whole sprite. Nothing happens outside the listed
     * states.
     */
    private int hitWanderer(Sprite hit, int damage, int kind) {
        int result = 0;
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
                    int remaining = this.session.energy - damage;
                    // A fatal hit adds reward to stage and sets state 11. A hit taken in state 14
                    // goes to 15.
                    if (remaining <= 0) {
                        this.session.setStage(this.session.stage + this.wanderer.reward);
                        this.wanderer.setState(11);
                    } else if (this.wanderer.state == 14) {
                        this.wanderer.setState(15);
                    } else {
                        this.wanderer.setState(10);
                    }
                    // A damaging hit ends a kind-4 slow, restoring the speed from the wanderer's
                    // Data.STAGE_TABLE row.
                    if (this.wanderer.slowed) {
                        this.wanderer.speed = Data.STAGE_TABLE[this.wanderer.direction][1];
                        this.wanderer.slowed = false;
                    }
                    this.session.setEnergy(remaining);
                    result = 1;
                }
            } else if (hit.collidesWith(this.wanderer.getHitbox())) {
                int remaining = this.session.energy - damage;
                if (remaining <= 0) {
                    this.session.setStage(this.session.stage + this.wanderer.reward);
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
     * active, and has alerted at 0. Every call shown passes b as false.
     */
    private int hitPlayer(Sprite hit, int a, int damage, boolean b) {
        int i = 0;
        if ((a <= 4 && b)
                || !((this.player.state == 2)
                || (this.player.state == 3)
                || (this.player.state == 4)
                || (this.player.state == 6)
                || (this.player.state == 5)
                || (this.player.state == VILLAIN_STATE_BURST)
                || (this.player.state == PLAYER_STATE_SHIELD))
                || this.player.active != true
                || this.player.alerted != 0) {
            return i;
        }
        if (hit.collidesWith(this.player)) {
            if ((this.player.state == PLAYER_STATE_RUN) || (this.player.state == PLAYER_STATE_STAND)
                    || (this.player.state == PLAYER_STATE_FALL)) {
                this.player.setState(16);
            } else if (this.player.state == PLAYER_STATE_JUMP_UP) {
                this.player.setState(18);
            } else if (this.player.state == PLAYER_STATE_JUMP_DOWN) {
                this.player.setState(17);
            } else if (this.player.state == PLAYER_STATE_SHIELD) {
                this.player.setState(16);
                if (this.gate.state == 1) {
                    this.gate.setState(0);
                }
                if (this.guard.state == 1 || this.guard.state == 2) {
                    this.guard.setState(3);
                }
            }
            if (this.playerData.hasItem) {
                Display display = Display.getDisplay(ZenithMIDlet.getInstance());
                display.vibrate(300);
            }
            // level is reduced only while positive, but by the full damage, so it can drop below
            // zero: 1 minus 3 gives -2.
            if (this.session.level > 0) {
                this.session.level -= damage;
            }
            i = 1;
        }
        return i;
    }

    /**
     * Every overlapping ball is popped, not only the first. The result is 1 if any was.
     */
    private int collideProjectiles(Sprite hit) {
        int j = 0;
        Enumeration enumeration = this.projectiles.elements();
        while (enumeration.hasMoreElements()) {
            BallSprite sprite = (BallSprite) enumeration.nextElement();
            Sprite hit2 = hitboxOf(sprite);
            if (hit2 != null) {
                if (hit.collidesWith(hit2)) {
                    sprite.setState(SPELL_STATE_POP);
                    j = 1;
                }
            }
        }

        return j;
    }

    /**
     * Returns null outside states 1 to 3, and callers skip null.
     */
    private static Sprite hitboxOf(BallSprite ball) {
        Sprite hit = new Sprite();
        if (ball.state == WALKER_STATE_WALK
                || ball.state == WALKER_STATE_HIT
                || ball.state == WALKER_STATE_DODGE) {
            if (ball.state == WALKER_STATE_WALK) {
                hit = ball.getPartA();
            } else if (ball.state == WALKER_STATE_DODGE) {
                hit = ball.getPartC();
            } else if (ball.state == WALKER_STATE_HIT) {
                hit = ball.getPartB();
            }
        } else {
            hit = null;
        }
        return hit;
    }

    /**
     * Only traps on the same cell and in state 2 or 4 are triggered. Each one is set to 3, and the
     * result is 2 if any was.
     */
    private int hitTraps(Sprite hit, int col, int row) {
        int result = 0;
        Enumeration e = this.traps.elements();
        while (e.hasMoreElements()) {
            WheelAnimation animation = (WheelAnimation) e.nextElement();
            if (animation.column == col) {
                if (animation.row == row) {
                    if (animation.state == 2 || animation.state == VILLAIN_STATE_FLIP) {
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
     * Only enemies in state 1 count. When a is true, the enemy must also be on (col, row). iconId
     * is the damage. An enemy at 0 hp or below has its cell cleared and is set to 2.
     */
    private int hitEnemies(Sprite hit, int col, int row, int iconId, boolean a) {
        int l = 0;
        int i1 = 0;
        SlotReel slot = null;
        Enumeration enumeration = this.enemies.elements();
        while (enumeration.hasMoreElements()) {
            slot = (SlotReel) enumeration.nextElement();
            if (slot.state == RANGER_STATE_TRACK) {
                if (slot.cellX == col && slot.cellY == row || !a) {
                    if (hit.collidesWith(slot)) {
                        int j1 = slot.hp;
                        int k1 = j1 - iconId;
                        if (k1 <= 0) {
                            this.session.clearCell(slot.cellX, slot.cellY);
                            slot.setState(WALKER_STATE_HIT);
                        } else {
                            slot.hp = k1;
                        }
                        // Only the first enemy struck counts. The result is 2 when it is in the
                        // last grid row and 1 otherwise.
                        if (slot.cellY == this.session.grid[0].length - 1) {
                            i1 = 2;
                        } else {
                            i1 = 1;
                        }
                        l = i1;
                        break;
                    }
                }
            }
        }
        return l;
    }

    /**
     * Sets nextScene from the current scene; onEvent picks it up on the next call.
     */
    public final void onTransition(ObjectCache cache, PlayerData gameData) {
        int j = this.state;
        if (j == 0) {
            MusicPlayer musicplayer = MusicPlayer.getInstance();
            musicplayer.selectTrack(2);
            musicplayer = MusicPlayer.getInstance();
            musicplayer.setLoopCount(-1);
            musicplayer = MusicPlayer.getInstance();
            musicplayer.startPlayback();
            cache.nextScene = 4;
        } else if (j == 4) {
            if (this.session.ready == 1) {
                cache.nextScene = 1;
            }
        } else if (j == 1) {
            // A loss is checked before the wanderer's state 12, so if both hold, the loss path
            // wins.
            if (this.session.level <= 0) {
                MusicPlayer musicplayer1 = MusicPlayer.getInstance();
                musicplayer1.stopPlayback();
                musicplayer1 = MusicPlayer.getInstance();
                musicplayer1.selectTrack(4);
                musicplayer1 = MusicPlayer.getInstance();
                musicplayer1.setLoopCount(1);
                musicplayer1 = MusicPlayer.getInstance();
                musicplayer1.startPlayback();
                cache.nextScene = 6;
            } else if (this.wanderer.state == 12) {
                MusicPlayer musicplayer2 = MusicPlayer.getInstance();
                musicplayer2.stopPlayback();
                musicplayer2 = MusicPlayer.getInstance();
                musicplayer2.selectTrack(3);
                musicplayer2 = MusicPlayer.getInstance();
                musicplayer2.setLoopCount(1);
                musicplayer2 = MusicPlayer.getInstance();
                musicplayer2.startPlayback();
                // The tables are emptied and the gate reset before scene 5.
                clearAll();
                cache.nextScene = 5;
            }
        } else if (j == 5) {
            // Scenes 5 and 6 both lead to scene 7. hits records which one it was, for scene 3 to
            // read.
            if (this.session.ready == 7) {
                this.session.hits = 1;
                cache.nextScene = 7;
            }
        } else if (j == 6) {
            if (this.session.ready == 7) {
                this.session.hits = 2;
                cache.nextScene = 7;
            }
        } else if (j == 7) {
            if (this.session.ready == 8) {
                MusicPlayer musicplayer3 = MusicPlayer.getInstance();
                musicplayer3.stopPlayback();
                cache.nextScene = 8;
            }
        } else if (j == 8) {
            if (this.session.ready == 3) {
                cache.nextScene = 3;
            }
        }
    }

    public final void onEvent(int type, int code, ObjectCache cache, PlayerData gameData) {
        // The scene chosen by onTransition only takes effect here, at the start of the next event,
        // so every branch below sees the scene as it stood after the previous call.
        this.state = cache.nextScene;
        if (0 == type) {
            // A non-zero gold holds the scene saved when play was left through SCENE_ACTION_A or
            // SCENE_ACTION_B. It is zeroed so this resume runs once, and the session is fetched
            // without cache.remove, so the level carries on where it stopped.
            if (0 != gameData.gold) {
                cache.nextScene = gameData.gold;
                gameData.gold = 0;

                this.session = (LevelState) cache.getOrCreate(5);

                this.units = this.session.moves;
                this.enemies = this.session.bullets;
                this.traps = this.session.enemies;
                this.items = this.session.effects;
                this.projectiles = this.session.tokens;
                this.player = this.session.getCtrl();
                this.wanderer = this.session.getPanel();
                this.gate = this.session.getHud();
                this.guard = this.session.getMainSprite();
                this.marker = this.session.getFx();

                this.state = cache.nextScene;
                this.playerData = gameData;

                if (this.state == 4 || this.state == 1) {
                    MusicPlayer musicplayer = MusicPlayer.getInstance();
                    musicplayer.selectTrack(2);

                    musicplayer = MusicPlayer.getInstance();
                    musicplayer.setLoopCount(-1);

                    musicplayer = MusicPlayer.getInstance();
                    musicplayer.startPlayback();
                }
            }

            if (this.actionPending) {
                this.processPendingKey();
            }

            this.updateState(cache, gameData);
        } else if (1 == type) {
            if (SCENE_ACTION_A == code || SCENE_ACTION_B == code) {
                MusicPlayer musicplayer2 = MusicPlayer.getInstance();
                musicplayer2.stopPlayback();

                // These two values are read back by the gold check on the next tick event.
                gameData.exp = cache.currentScene;
                gameData.gold = cache.nextScene;
                cache.sceneParam = 11;
                ZenithMIDlet.switchScreen(false);
                return;
            }

            // This runs before the new code is latched, so in scene 1 it acts on the key already
            // held, or does nothing when none is held.
            this.advanceStage();
            // Only the first key pressed is latched; further presses while it is held are ignored
            // until it is released.
            if (this.pendingCode == 0) {
                this.pendingCode = code;
                this.actionPending = true;
            }
        } else if (3 == type) {
            // Releasing a key other than the latched one leaves the latch in place, but
            // handleAction still runs for that key.
            if (this.pendingCode == code) {
                this.pendingCode = CELL_NONE;
                this.actionPending = false;
            }
            this.handleAction(code);
        }
    }
}
