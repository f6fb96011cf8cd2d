/*
 * Runs one level of play as a state machine keyed by objectCache.sceneState, which onEvent copies
 * into phase at the start of every event. Type 0 events advance the current phase through
 * updateFrame, and onTransition reads flags on the GameWorld to pick the next sceneState. The
 * usual chain is 0 → 4 → 1, then 5 (cleared) or 6 (lost), then 7 → 8 → 3, where phase 3 writes
 * score and lives back to PlayerData and picks the next scene. In phase 1 every live object is
 * moved and collisions are resolved through the affect methods, which change target states and
 * award points. A key press latches one pendingAction, which handlePending turns into player and
 * meter states on each frame while busy. The release clears it and is then passed to handleKey.
 */
package unnamed;

import com.obtario.zenith.core.ZenithMIDlet;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

public final class GameLevel extends EventHandler {

	/**
	 * Fetched from objectCache slot 4. It owns every collection and sprite that the fields below
	 * alias, so those aliases are taken again whenever this reference is replaced.
	 */
	private GameWorld world;
	/**
	 * Each of these tables is the world's own Hashtable, keyed by the decimal string of an
	 * object's id (reels use seed). Loops in this class remove entries while still enumerating
	 * elements().
	 */
	private Hashtable cockroaches;
	private Hashtable shots;
	private Hashtable headmen;
	private Hashtable reels;
	private Hashtable balls;
	private Hashtable items;
	private Hashtable effects;
	private TimerSprite meter;
	private Character2 player;
	private SegmentBar beam;
	private CurtainSprite curtain;
	/**
	 * The PlayerData kept from phase 0 or from a resume. It supplies hardMode, vibrationOn and
	 * cheatsEnabled, and receives score and lives in phase 3.
	 */
	private PlayerData progress;
	/**
	 * True while a key is latched in pendingAction. Each frame then calls refresh before
	 * updateFrame, so a held key repeats its action.
	 */
	private boolean busy;
	/**
	 * Key code of the latched press, or 0 when none. 0 matches no branch in handlePending.
	 */
	private int pendingAction;
	/**
	 * Copy of objectCache.sceneState that selects the branch in every method here.
	 */
	private int phase;
	/**
	 * Used only by dropLoot.
	 */
	private Random random = new Random();

	/**
	 * Advances one frame of the current phase. Only one branch runs per call, and phase 1 holds
	 * all gameplay and collision handling.
	 */
	private void updateFrame(ObjectCache objectCache, PlayerData playerData) {
		if (this.phase == 0) {
			objectCache.remove(4);
			this.world = (GameWorld) objectCache.getOrCreate(4);
			// The aliases must be taken from the world just obtained. onEvent repeats this binding
			// when play resumes.
			this.cockroaches = this.world.cockroaches;
			this.shots = this.world.shots;
			reels = this.world.reels;
			balls = this.world.balls;
			headmen = this.world.headmen;
			items = this.world.items;
			effects = this.world.effects;
			this.player = this.world.getHero();
			meter = this.world.getMeter();
			beam = this.world.getBeam();
			this.curtain = this.world.getCurtain();
			// levelIndex selects a row of Data.LEVEL_TABLE. Column 6 is read here and column 7 in
			// phase 3.
			int level = playerData.levelIndex;
			this.world.loadLevel(level);
			this.world.initSprites();
			if (Data.LEVEL_TABLE[level][6] == 1) {
				this.player.alerted = 1;
				this.player.paused = true;
				playerData.hardMode = true;
			}
			// Score and lives carry in from the previous level through PlayerData.
			this.world.setPoints(playerData.score);
			this.world.lives = playerData.lives;
			progress = playerData;
		} else if (this.phase == 4) {
			this.world.updateHero();
			this.player.update();
			Enumeration enumeration = this.cockroaches.elements();
			while (enumeration.hasMoreElements()) {
				((Character) enumeration.nextElement()).update();
			}
			enumeration = headmen.elements();
			while (enumeration.hasMoreElements()) {
				((CharacterAnimation) enumeration.nextElement()).advanceAnimation();
			}
		} else if (this.phase == 1) {
			Enumeration enumeration = this.shots.elements();
			while (enumeration.hasMoreElements()) {
				WalkerSprite2 shot;
				// Only shots in state 1 are collision-tested. A shot set to state 2 here is
				// removed on a later frame by the branch below.
				if ((shot = (WalkerSprite2) enumeration.nextElement()).state == 1) {
					int col = shot.col;
					int row = shot.row;
					int strength = shot.damage;
					int hitReel;
					// Reels are checked first, and any hit skips every other check for this
					// shot. A hit on the last grid row (2) also moves it down 10 before state 3.
					if ((hitReel = this.affectReels(shot, col, row, strength, true)) != 0) {
						if (hitReel == 2) {
							shot.posY += 10;
						}
						shot.setState(3);
					} else {
						if (this.affectItems(shot, col, row) == 2) {
							shot.setState(2);
						}
						if (this.affectCockroaches(shot, col, strength, true, 0) == 2) {
							shot.setState(2);
						}
						// These checks run in sequence and later ones overwrite earlier ones: a
						// ball hit turns an earlier state 2 into 3, and the headman result is
						// applied last.
						if (this.affectBalls(shot, col, true) == 1) {
							shot.setState(3);
						}
						int hitHeadman;
						if ((hitHeadman = this.affectHeadmen(shot, row, strength, true, 0)) == 1) {
							shot.setState(3);
						} else if (hitHeadman == 2) {
							shot.setState(2);
						}
					}
				} else if (shot.state == 2) {
					// Keys are the decimal string of an id field, so removal must build the key
					// the same way. The removed shot still gets this frame's update.
					this.shots.remove("" + shot.id);
				}
				shot.update();
			}
			// applyItem runs while a wheel is in state 6 and before advance. A wheel that reaches
			// state 5 after advance is removed in the same pass.
			enumeration = items.elements();
			while (enumeration.hasMoreElements()) {
				WheelAnimation wheel;
				if ((wheel = (WheelAnimation) enumeration.nextElement()).state == 6) {
					this.applyItem(wheel);
				}
				wheel.advance();
				if (wheel.state == 5) {
					items.remove("" + wheel.id);
				}
			}
			enumeration = this.balls.elements();
			while (enumeration.hasMoreElements()) {
				FrameAnimation ball;
				(ball = (FrameAnimation) enumeration.nextElement()).update();
				// isDamage is true, so a ball hurts the player only while its row is above 4.
				this.affectPlayer(ball, ball.row, ball.damage, true);
				if (ball.state == 2) {
					this.balls.remove("" + ball.id);
				}
			}
			enumeration = this.reels.elements();
			while (enumeration.hasMoreElements()) {
				SlotReel reel;
				(reel = (SlotReel) enumeration.nextElement()).update();
				// Reels are removed by seed, the same key they are stored under, once they reach
				// state 3.
				if (reel.state == 3) {
					this.reels.remove("" + reel.seed);
				}
			}
			enumeration = this.cockroaches.elements();
			while (enumeration.hasMoreElements()) {
				Character cockroach;
				if ((cockroach = (Character) enumeration.nextElement()).state == 2 || cockroach.state == 20) {
					// This countdown runs the AI once every aiPeriod frames. With aiPeriod 3,
					// updateCockroach runs on every third frame.
					cockroach.aiCountdown -= 1;
					if (cockroach.aiCountdown == 0) {
						cockroach.aiCountdown = cockroach.aiPeriod;
						this.world.updateCockroach(cockroach);
					}
				} else if (cockroach.state == 30) {
					this.world.finishStatus = 6;
				}
				cockroach.update();
				// A cockroach in state 9 drops loot and leaves the table. Its id is passed as
				// dropLoot's offset to the random rolls.
				if (cockroach.state == 9) {
					int kind = cockroach.kind;
					int dropChance = Data.spawnTable[kind][3];
					int bonusChance = Data.spawnTable[kind][4];
					int[] lootTable = Data.lootTables[0];
					// hardMode picks loot table 1 instead of table 0. Phase 0 sets it for levels
					// whose flag 6 is 1.
					if (this.progress.hardMode) {
						lootTable = Data.lootTables[1];
					}
					this.dropLoot(lootTable, dropChance, bonusChance, cockroach.id, cockroach.col, cockroach.row);
					this.cockroaches.remove("" + cockroach.id);
				}
			}
			enumeration = this.headmen.elements();
			while (enumeration.hasMoreElements()) {
				CharacterAnimation headman;
				// Headmen in states 2 and 18 run their AI on the same countdown scheme as
				// cockroaches.
				if ((headman = (CharacterAnimation) enumeration.nextElement()).state == 2 || headman.state == 18) {
					headman.aiCountdown -= 1;
					if (headman.aiCountdown == 0) {
						headman.aiCountdown = headman.aiPeriod;
						this.world.updateHeadman(headman);
					}
				} else if (headman.state == 7) {
					this.world.addBall(headman.col, headman.row + 1, headman.ballDamage);
				}
				headman.advanceAnimation();
				if (headman.state == 12) {
					int kind = headman.kind;
					int dropChance = Data.spawnTable[kind][3];
					int bonusChance = Data.spawnTable[kind][4];
					int[] lootTable = Data.lootTables[0];
					if (this.progress.hardMode) {
						lootTable = Data.lootTables[1];
					}
					this.dropLoot(lootTable, dropChance, bonusChance, headman.id, headman.col, headman.row);
					this.headmen.remove("" + headman.id);
				}
			}
			// Effects call the affect methods with exclusive false, so the column and row
			// arguments of 0 are ignored. States 1 and 3 deal amounts[5] and amounts[6] damage.
			// States 5, 2 and 4 pass the matching mode, which only changes target states.
			enumeration = this.effects.elements();
			while (enumeration.hasMoreElements()) {
				CellAnimator effect;
				(effect = (CellAnimator) enumeration.nextElement()).advance();
				if (effect.state == 6) {
					this.effects.remove("" + effect.id);
				} else if (effect.state == 1) {
					this.affectHeadmen(effect, 0, Data.amounts[5], false, 0);
					this.affectCockroaches(effect, 0, Data.amounts[5], false, 0);
				} else if (effect.state == 3) {
					this.affectHeadmen(effect, 0, Data.amounts[6], false, 0);
					this.affectCockroaches(effect, 0, Data.amounts[6], false, 0);
				} else if (effect.state == 5) {
					this.affectHeadmen(effect, 0, 0, false, 5);
					this.affectCockroaches(effect, 0, 0, false, 5);
				} else if (effect.state == 2) {
					this.affectHeadmen(effect, 0, 0, false, 2);
					this.affectCockroaches(effect, 0, 0, false, 2);
				} else if (effect.state == 4) {
					this.affectHeadmen(effect, 0, 0, false, 4);
					this.affectCockroaches(effect, 0, 0, false, 4);
				}
			}
			// Player state 10 is resolved by the meter state. In meter state 2 with the beam in
			// state 1, the beam fires (state 2). Meter state 1 adds a shot at the player's column,
			// row 5, with meter.count.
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
						this.beam.setCell(this.player.col, 5);
						this.beam.setState(1);
					}
				} else if (this.meter.state == 1) {
					this.world.addShot(this.player.col, 5, this.player.alerted, this.meter.count);
					this.meter.setState(3);
					this.player.setState(11);
				}
			}
			// These checks run after the state 10 handling whatever the player's state. They place
			// the beam at the player's column in row 5, retract it, or return the player to state
			// 2.
			if (this.meter.state == 2) {
				if (this.beam.state == 0) {
					this.beam.setCell(this.player.col, 5);
					this.beam.setState(1);
				}
			} else if (this.meter.state == 4) {
				if (this.player.state == 8) {
					this.beam.setCell(this.player.col, 5);
					this.beam.setState(1);
				} else if (this.beam.state == 3) {
					if (this.player.state == 11) {
						this.player.setState(2);
					}
				}
			} else if (this.meter.state == 3) {
				if (this.beam.state == 1) {
					this.beam.setState(3);
				}
			} else if (this.meter.state == 6) {
				if (this.player.state == 11) {
					this.player.setState(2);
				}
			} else if (this.meter.state == 5) {
				// On the first frame with the meter in state 5, only world.finished is set. The
				// finished branch below then resets the meter to state 3 once the player is in
				// state 2, 5 or 6.
				if (!this.world.finished) {
					this.world.finished = true;
				} else if (this.beam.state == 0
					&& (this.player.state == 11 || this.player.state == 8)) {
					this.player.setState(2);
				}
			}
			// With the filter flag false, the column and row arguments are ignored and every
			// reel, cockroach, ball and headman is tested for collision.
			if (this.beam.state == 2) {
				int column = this.beam.column;
				int row = this.beam.row;
				int power = this.beam.power;
				this.affectReels(this.beam, column, row, power, false);
				this.affectCockroaches(this.beam, column, power, false, 0);
				this.affectBalls(this.beam, column, false);
				this.affectHeadmen(this.beam, row, power, false, 0);
			}
			this.beam.update();
			this.meter.update();
			this.player.update();
			// The paused, finished and ready flags are set by applyItem and meter state 5. Each
			// waits until the player is in state 2, 5 or 6. The else-if chain resolves at most one
			// of them per frame, with paused first.
			if (this.world.paused) {
				if (this.player.state == 2 || this.player.state == 6 || this.player.state == 5) {
					this.player.alertDelay = 0;
					this.world.paused = false;
					// alertDelay is cleared before the add, so it ends equal to amounts[4].
					this.player.alertDelay += Data.amounts[4];
					this.player.setState(14);
				}
			} else if (this.world.finished) {
				if (this.player.state == 2 || this.player.state == 6 || this.player.state == 5) {
					this.world.finished = false;
					this.meter.setState(3);
				}
			} else if (this.world.ready) {
				if (this.player.state == 2 || this.player.state == 6 || this.player.state == 5) {
					this.world.ready = false;
					this.player.setState(12);
					this.meter.targetTicks += Data.amounts[3];
					this.meter.setState(4);
				}
			}
			// The timer advances only while totalCount is nonzero. totalCount 0 with no
			// cockroaches or headmen left is the clear condition in onTransition.
			if (this.world.totalCount != 0) {
				this.world.advanceTimer();
			}
		} else if (this.phase == 5) {
			this.world.updatePhase();
			this.player.update();
		} else if (this.phase == 6) {
			if (!this.player.active) {
				this.player.active = true;
			}
			this.world.updateTimerScene();
			this.curtain.update();
			this.player.update();
		} else if (this.phase == 7) {
			this.player.update();
		} else if (this.phase == 8) {
			// The curtain is started, targeted at the player's position offset by 19 and 24, while
			// it is in state 0. When it reaches state 3, finishStatus 3 ends the level.
			this.curtain.update();
			if (this.curtain.state == 3) {
				this.world.finishStatus = 3;
			} else if (this.curtain.state == 0) {
				this.curtain.targetX = this.player.posX + 19;
				this.curtain.targetY = this.player.posY + 24;
				this.curtain.setState(1);
			}
		} else if (this.phase == 3) {
			// Points and lives are copied back so the next level starts from them. outcome
			// was set to 1 or 2 by onTransition in phase 5 or 6.
			this.progress.score = this.world.points;
			this.progress.lives = this.world.lives;
			// After a clear, LEVEL_TABLE column 7 chooses the scene: 1 gives scene 5, and 0 gives
			// mode 1 and scene 3. Any other value sets no next scene. A loss always gives mode 4
			// and scene 6.
			if (this.world.outcome == 1) {
				int level = this.progress.levelIndex;
				if (Data.LEVEL_TABLE[level][7] == 1) {
					objectCache.nextScene = 5;
				} else if (Data.LEVEL_TABLE[level][7] == 0) {
					this.progress.mode = 1;
					objectCache.nextScene = 3;
				}
			} else if (this.world.outcome == 2) {
				this.progress.mode = 4;
				objectCache.nextScene = 6;
			}
		}
	}

	/**
	 * Runs on a key press before the new code is latched. In phase 1 it therefore acts on the key
	 * already held, if any. In phase 7 any key press ends the phase.
	 */
	private void checkPending() {
		if (this.phase == 1) {
			this.handlePending();
		} else if (this.phase == 7) {
			this.world.finishStatus = 8;
		}
	}

	/**
	 * The action key starts a charge: player state 8 and meter state 1 when the meter is in state
	 * 0, or player state 8 alone when the meter is in state 4 and the beam in state 0. Right and
	 * left request states 4 and 3 only from the listed idle states.
	 */
	private void handlePending() {
		if (this.pendingAction == Canvas.FIRE || this.pendingAction == Canvas.KEY_NUM5) {
			if (this.meter.state == 0) {
				if (this.player.state == 2 || this.player.state == 6 || this.player.state == 5) {
					this.player.setState(8);
					this.meter.setState(1);
				}
			} else if (this.meter.state == 4) {
				if (this.player.state == 2 || this.player.state == 6 || this.player.state == 5) {
					if (this.beam.state == 0) {
						this.player.setState(8);
					}
				}
			}
		} else if (this.pendingAction == Canvas.RIGHT || this.pendingAction == Canvas.KEY_NUM6) {
			if (this.player.state == 2 || this.player.state == 6) {
				// State 4 is refused at col 5 and state 3 at col 0, so these moves
				// cannot take col past 0 or 5.
				if (this.player.col != 5) {
					this.player.setState(4);
				}
			}
		} else if (this.pendingAction == Canvas.LEFT || this.pendingAction == Canvas.KEY_NUM4) {
			if (this.player.state == 2 || this.player.state == 5) {
				if (this.player.col != 0) {
					this.player.setState(3);
				}
			}
		}
	}

	/**
	 * Called for every key release, after pendingAction has been cleared if it matched.
	 */
	private void handleKey(int key) {
		if (this.phase == 1) {
			// Runs on key release. Releasing the action key while the player is in state 8 with
			// the meter in state 1, 2, 4 or 5 moves the player to 9.
			if (key != Canvas.FIRE && key != Canvas.KEY_NUM5) {
				if (key == Canvas.KEY_NUM0) {
					if (this.progress.cheatsEnabled) {
						// With progress.cheatsEnabled set, releasing key 0 adds an item of kind 4
						// at column 5, row 4.
						this.world.addItem(5, 4, 4);
					}
				}
			} else {
				if (this.player.state == 8 && (
					this.meter.state == 1 || this.meter.state == 2)) {
					this.player.setState(9);
				} else if (this.player.state == 8 && (
					this.meter.state == 4 || this.meter.state == 5)) {
					this.player.setState(9);
				}
			}
		}
	}

	/**
	 * Turns a collected item into its effect by kind. Kind 0 adds lives while they are below 5, 1
	 * sets the meter speed, and 2 extends targetTicks or sets world.ready. Kind 4 pauses or
	 * extends alertDelay, 3 adds points, and 5 through 9 add an effect of the same number at the
	 * item's cell.
	 */
	private void applyItem(WheelAnimation wheel) {
		if (wheel.kind == 0) {
			if (this.world.lives < 5) {
				this.world.lives += Data.amounts[1];
			}
		} else if (wheel.kind == 1) {
			this.meter.speed = Data.amounts[2];
		} else if (wheel.kind == 2) {
			// When the player is already in state 12, the extra ticks are added at once. Otherwise
			// world.ready makes the play loop enter state 12 once the player is idle.
			if (this.player.state == 12) {
				this.meter.targetTicks += Data.amounts[3];
			} else {
				this.world.ready = true;
			}
		} else if (wheel.kind == 4) {
			// An unalerted player pauses the world. An alerted one only gains alertDelay.
			if (this.player.alerted == 0) {
				this.world.paused = true;
			} else if (this.player.alerted == 1) {
				this.player.alertDelay += Data.amounts[4];
			}
		} else if (wheel.kind == 3) {
			this.world.setPoints(this.world.points + Data.amounts[0]);
		} else if (wheel.kind == 7) {
			this.world.addEffect(wheel.column, wheel.row, 7);
		} else if (wheel.kind == 6) {
			this.world.addEffect(wheel.column, wheel.row, 6);
		} else if (wheel.kind == 8) {
			this.world.addEffect(wheel.column, wheel.row, 8);
		} else if (wheel.kind == 5) {
			this.world.addEffect(wheel.column, wheel.row, 5);
		} else if (wheel.kind == 9) {
			this.world.addEffect(wheel.column, wheel.row, 9);
		}
	}

	/**
	 * Cockroaches, headmen and reels are left in place; this is called only once cockroaches and
	 * headmen are already empty.
	 */
	private void clearAll() {
		// Every collection is emptied by key during its own enumeration. The beam is reset to
		// state 0 so that no beam collision runs after the level is cleared.
		Enumeration enumeration = this.shots.elements();
		while (enumeration.hasMoreElements()) {
			WalkerSprite2 shot = (WalkerSprite2) enumeration.nextElement();
			this.shots.remove("" + shot.id);
		}
		enumeration = items.elements();
		while (enumeration.hasMoreElements()) {
			WheelAnimation wheel = (WheelAnimation) enumeration.nextElement();
			items.remove("" + wheel.id);
		}
		enumeration = this.balls.elements();
		while (enumeration.hasMoreElements()) {
			FrameAnimation ball = (FrameAnimation) enumeration.nextElement();
			this.balls.remove("" + ball.id);
		}
		enumeration = this.effects.elements();
		while (enumeration.hasMoreElements()) {
			CellAnimator effect = (CellAnimator) enumeration.nextElement();
			this.effects.remove("" + effect.id);
		}
		this.beam.setState(0);
	}

	// Rolls twice: first which group drops, then which item, against cumulative thresholds in the table.
	private void dropLoot(int[] table, int chanceA, int chanceB, int offset, int col, int row) {
		// The sum may overflow, but Java's % keeps the sign of the dividend, so the remainder is
		// in -99..99 and abs gives 0..99. With chanceA = 20 and chanceB = 10, rolls 0..19 pick the
		// first group, 20..29 the second, and 30..99 drop nothing.
		int roll = Math.abs((this.random.nextInt() + offset) % 100);
		// The first group maps table[0..4] to item kinds 0, 1, 4, 2 and 3, and the second maps
		// table[5..9] to kinds 5 through 9. The thresholds must ascend. With table[0] 30 and
		// table[1] 50, a second roll of 40 gives kind 1, and any roll at or above the group's last
		// threshold drops nothing.
		if (roll < chanceA) {
			roll = Math.abs((this.random.nextInt() + offset) % 100);
			if (roll < table[0]) {
				this.world.addItem(col, row, 0);
			} else if (roll < table[1]) {
				this.world.addItem(col, row, 1);
			} else if (roll < table[2]) {
				this.world.addItem(col, row, 4);
			} else if (roll < table[3]) {
				this.world.addItem(col, row, 2);
			} else if (roll < table[4]) {
				this.world.addItem(col, row, 3);
			}
		} else if (roll < chanceA + chanceB) {
			roll = Math.abs((this.random.nextInt() + offset) % 100);
			if (roll < table[5]) {
				this.world.addItem(col, row, 5);
			} else if (roll < table[6]) {
				this.world.addItem(col, row, 6);
			} else if (roll < table[7]) {
				this.world.addItem(col, row, 7);
			} else if (roll < table[8]) {
				this.world.addItem(col, row, 8);
			} else if (roll < table[9]) {
				this.world.addItem(col, row, 9);
			}
		}
	}

	/**
	 * Balls pass their row and their damage. A damaging hit needs row
	 * above 4, an active player in a listed state, and alerted == 0.
	 */
	private int affectPlayer(Sprite target, int row, int damage, boolean isDamage) {
		// Returns 1 only when the player was hit.
		int result = 0;
		// With isDamage false the row test is skipped. The player must also be active and in a
		// listed state.
		if ((row > 4 || !isDamage) && (
			this.player.state == 2 ||
			this.player.state == 3 ||
			this.player.state == 4 ||
			this.player.state == 6 ||
			this.player.state == 5 ||
			this.player.state == 8) && this.player.active) {
			// An alerted player, meaning alerted not 0, takes no hits at all.
			if (this.player.alerted == 0) {
				if (target.collidesWith(this.player)) {
					if (this.player.state == 2 || this.player.state == 6 || this.player.state == 5) {
						this.player.setState(16);
					} else if (this.player.state == 3) {
						this.player.setState(18);
					} else if (this.player.state == 4) {
						this.player.setState(17);
					} else if (this.player.state == 8) {
						// A hit while charging also retracts a beam in state 1 and sends a meter
						// in state 1 or 2 to state 3.
						this.player.setState(16);
						if (this.beam.state == 1) {
							this.beam.setState(0);
						}
						if (this.meter.state == 1 || this.meter.state == 2) {
							this.meter.setState(3);
						}
					}
					if (this.progress.vibrationOn) {
						// Display.vibrate takes a duration in milliseconds.
						Display.getDisplay(ZenithMIDlet.getInstance()).vibrate(300);
					}
					// Damage is subtracted only while lives are positive, so lives 1 with damage 2
					// gives -1. onTransition tests lives <= 0.
					if (this.world.lives > 0) {
						this.world.lives -= damage;
					}
					result = 1;
				}
			}
		}
		return result;
	}

	/**
	 * Only wheels in exactly this cell and in state 2 or 4 can be hit. A hit sets state 3 and
	 * returns 2, which in phase 1 sends the shot to state 2 unless a later check overwrites it.
	 */
	private int affectItems(Sprite target, int column, int row) {
		int result = 0;
		Enumeration enumeration = items.elements();
		while (enumeration.hasMoreElements()) {
			WheelAnimation wheel;
			if ((wheel = (WheelAnimation) enumeration.nextElement()).column == column &&
				wheel.row == row &&
				(wheel.state == 2 || wheel.state == 4)) {
				if (target.collidesWith(wheel)) {
					wheel.setState(3);
					result = 2;
				}
			}
		}
		return result;
	}

	/**
	 * With force set, only balls in the given column are tested. Returns 1 if any ball was hit.
	 */
	private int affectBalls(Sprite target, int column, boolean force) {
		int result = 0;
		Enumeration enumeration = this.balls.elements();
		while (enumeration.hasMoreElements()) {
			FrameAnimation ball;
			if ((ball = (FrameAnimation) enumeration.nextElement()).col == column ||
				!force) {
				// Only balls in state 1 can be hit. A hit ball is set to state 2, which the ball
				// loop in phase 1 removes.
				if (ball.state == 1) {
					if (target.collidesWith(ball)) {
						ball.setState(2);
						result = 1;
					}
				}
			}
		}
		return result;
	}

	/**
	 * With exclusive set, only cockroaches in the given column are tested. Modes 5, 2 and 4 only
	 * change the cockroach's state and continue, so they never award points or set result. Mode 0
	 * deals strength damage. The result is 2 if any damaging hit happened and 0 otherwise.
	 */
	private int affectCockroaches(Sprite target, int column, int strength, boolean exclusive, int mode) {
		int result = 0;
		Enumeration enumeration = this.cockroaches.elements();
		while (enumeration.hasMoreElements()) {
			Character cockroach;
			if ((cockroach = (Character) enumeration.nextElement()).col == column ||
				!exclusive) {
				if ((cockroach.state == 2 ||
					cockroach.state == 5 ||
					cockroach.state == 4 ||
					cockroach.state == 3 ||
					cockroach.state == 17 ||
					cockroach.state == 14 ||
					cockroach.state == 16 ||
					cockroach.state == 15 ||
					cockroach.state == 18 ||
					cockroach.state == 20 ||
					cockroach.state == 21 ||
					cockroach.state == 22 ||
					cockroach.state == 23) &&
					target.collidesWith(cockroach)) {
					if (mode == 5) {
						if (cockroach.state == 2) {
							cockroach.setState(14);
						} else if (cockroach.state == 5) {
							cockroach.setState(17);
						} else if (cockroach.state == 4) {
							cockroach.setState(16);
						} else if (cockroach.state == 3) {
							cockroach.setState(15);
						}
						continue;
					}
					if (mode == 2) {
						if (cockroach.state == 2 || cockroach.state == 5 || cockroach.state == 4 || cockroach.state == 3) {
							cockroach.setState(18);
						}
						continue;
					}
					if (mode == 4) {
						if (cockroach.state == 2) {
							cockroach.setState(20);
						} else if (cockroach.state == 5) {
							cockroach.setState(21);
							cockroach.tick = 1;
						} else if (cockroach.state == 4) {
							cockroach.setState(22);
							cockroach.tick = 1;
						} else if (cockroach.state == 3) {
							cockroach.setState(23);
							cockroach.tick = 1;
						}
						continue;
					}
					// A cockroach in state 18, which mode 2 sets, goes to state 19 and gives its
					// reward on any damaging hit, whatever its hp.
					if (cockroach.state == 18) {
						cockroach.setState(19);
						this.world.setPoints(this.world.points + cockroach.reward);
						result = 2;
					} else {
						// With hp 3 and strength 1, the cockroach keeps 2 and moves to a hit
						// state. With strength 3 or more it moves to a defeat state and points
						// rise by reward.
						int diff = cockroach.hp - strength;
						if (diff > 0) {
							if (cockroach.state == 2 || cockroach.state == 14) {
								cockroach.setState(10);
							} else if (cockroach.state == 5 || cockroach.state == 17) {
								cockroach.setState(13);
							} else if (cockroach.state == 4 || cockroach.state == 16) {
								cockroach.setState(12);
							} else if (cockroach.state == 3 || cockroach.state == 15) {
								cockroach.setState(11);
							} else if (cockroach.state == 20) {
								cockroach.setState(24);
							} else if (cockroach.state == 21) {
								cockroach.setState(25);
							} else if (cockroach.state == 23) {
								cockroach.setState(27);
							} else if (cockroach.state == 22) {
								cockroach.setState(26);
							}
							cockroach.hp = diff;
						} else if (diff <= 0) {
							if (cockroach.state == 2 || cockroach.state == 5 || cockroach.state == 14 || cockroach.state == 17) {
								cockroach.setState(6);
							} else if (cockroach.state == 4 || cockroach.state == 16) {
								cockroach.setState(8);
							} else if (cockroach.state == 3 || cockroach.state == 15) {
								cockroach.setState(7);
							} else if (cockroach.state == 20 ||
								cockroach.state == 21 ||
								cockroach.state == 22 ||
								cockroach.state == 23) {
								cockroach.setState(28);
							}
							this.world.setPoints(this.world.points + cockroach.reward);
						}
						result = 2;
					}
				}
			}
		}
		return result;
	}

	/**
	 * The result is the value from the last headman hit in enumeration order: 1 for a state-5
	 * headman, 2 for a damaging hit.
	 */
	private int affectHeadmen(Sprite target, int row, int strength, boolean exclusive, int mode) {
		int result = 0;
		Enumeration enumeration = this.headmen.elements();
		while (enumeration.hasMoreElements()) {
			CharacterAnimation headman;
			if ((headman = (CharacterAnimation) enumeration.nextElement()).row == row ||
				!exclusive) {
				if ((headman.state == 2 ||
					headman.state == 5 ||
					headman.state == 3 ||
					headman.state == 4 ||
					headman.state == 6 ||
					headman.state == 14 ||
					headman.state == 15 ||
					headman.state == 13 ||
					headman.state == 16 ||
					headman.state == 18 ||
					headman.state == 19 ||
					headman.state == 20) &&
					target.collidesWith(headman)) {
					// Headmen follow the same pattern as cockroaches. Mode 5 gives states 13 to
					// 15, mode 2 gives 16, and mode 4 gives 18 to 20, each without damage.
					if (mode == 5) {
						if (headman.state == 2 || headman.state == 6) {
							headman.setState(13);
						} else if (headman.state == 3) {
							headman.setState(14);
						} else if (headman.state == 4) {
							headman.setState(15);
						}
						continue;
					}
					if (mode == 2) {
						if (headman.state == 2 || headman.state == 6 || headman.state == 3 || headman.state == 4) {
							headman.setState(16);
						}
						continue;
					}
					if (mode == 4) {
						if (headman.state == 2 || headman.state == 6) {
							headman.setState(18);
						} else if (headman.state == 3) {
							headman.setState(19);
							headman.tick = 1;
						} else if (headman.state == 4) {
							headman.setState(20);
							headman.tick = 1;
						}
						continue;
					}
					// A headman in state 16, which mode 2 sets, goes to state 17 and gives its
					// reward on any damaging hit.
					if (headman.state == 16) {
						headman.setState(17);
						this.world.setPoints(this.world.points + headman.reward);
						result = 2;
					} else {
						// A headman in state 5 takes no damage and reports 1, which in phase 1
						// sends the shot to state 3.
						if (headman.state == 5) {
							result = 1;
						} else {
							// With hp 2 and strength 1, the headman keeps 1. With strength
							// 2 or more it moves to state 11 or 24 and points rise by
							// reward.
							int diff = headman.hp - strength;
							if (diff > 0) {
								if (headman.state == 2 || headman.state == 6 || headman.state == 13) {
									headman.setState(8);
								} else if (headman.state == 3 || headman.state == 14) {
									headman.setState(9);
								} else if (headman.state == 4 || headman.state == 15) {
									headman.setState(10);
								} else if (headman.state == 18) {
									headman.setState(21);
								} else if (headman.state == 20) {
									headman.setState(23);
								} else if (headman.state == 19) {
									headman.setState(22);
								}
								headman.hp = diff;
							} else if (diff <= 0) {
								if (headman.state == 2 || headman.state == 6 || headman.state == 3 ||
									headman.state == 4 || headman.state == 14 || headman.state == 15 ||
									headman.state == 13) {
									headman.setState(11);
								} else if (headman.state == 18 || headman.state == 20 || headman.state == 19) {
									headman.setState(24);
								}
								this.world.setPoints(this.world.points + headman.reward);
							}
							result = 2;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Strength is taken from the reel's hp. With hp 3 and strength 2 the reel keeps 1
	 * and stays in state 1; with strength 3 or more its cell is cleared.
	 */
	private int affectReels(Sprite target, int col, int row, int strength, boolean exclusive) {
		int result = 0;
		Enumeration enumeration = this.reels.elements();
		while (enumeration.hasMoreElements()) {
			SlotReel reel;
			// Only reels in state 1 are tested. With exclusive set, the reel must sit in the same
			// column and row.
			if ((reel = (SlotReel) enumeration.nextElement()).state == 1 &&
				(reel.col == col && reel.row == row || !exclusive)) {
				if (target.collidesWith(reel)) {
					int diff;
					if ((diff = reel.hp - strength) <= 0) {
						// A destroyed reel has its grid cell cleared and is set to state 2. The
						// reel loop in phase 1 removes it after it reaches state 3.
						this.world.clearCell(reel.col, reel.row);
						reel.setState(2);
					} else {
						reel.hp = diff;
					}
					// A hit on the last grid row reports 2, any other hit 1; only the first hit counts.
					if (reel.row == this.world.grid[0].length - 1) {
						result = 2;
					} else {
						result = 1;
					}
					// The loop stops at the first hit, so each call damages at most one reel, even
					// for the beam's call with exclusive false.
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Called at the start of each frame while busy, so in phase 1 a held key keeps requesting its
	 * move or charge.
	 */
	private void refresh() {
		if (this.phase == 1) {
			this.handlePending();
		}
	}

	/**
	 * Chooses the next sceneState from world flags set during the last frame. Each phase checks
	 * only its own exit condition and otherwise leaves the state unchanged.
	 */
	public final void onTransition(ObjectCache objectCache, PlayerData playerData) {
		if (this.phase == 0) {
			MusicPlayer.selectTrack(1);
			// A loop count of -1 keeps the level track repeating.
			MusicPlayer.setLoopCount(-1);
			MusicPlayer.getInstance().startPlayback();
			objectCache.sceneState = 4;
		} else if (this.phase == 4) {
			if (this.world.finishStatus == 1) {
				objectCache.sceneState = 1;
			}
		} else if (this.phase == 1) {
			// The loss test comes first, so a loss wins over a clear reached on the same frame.
			if (this.world.finishStatus == 6 || this.world.lives <= 0) {
				MusicPlayer.stopPlayback();
				MusicPlayer.selectTrack(4);
				MusicPlayer.setLoopCount(1);
				MusicPlayer.getInstance().startPlayback();
				objectCache.sceneState = 6;
			} else if (this.world.totalCount == 0 &&
				this.headmen.isEmpty() &&
				this.cockroaches.isEmpty()) {
				MusicPlayer.stopPlayback();
				MusicPlayer.selectTrack(3);
				MusicPlayer.setLoopCount(1);
				MusicPlayer.getInstance().startPlayback();
				// Shots, items, balls and effects are cleared before the cleared sequence starts.
				this.clearAll();
				objectCache.sceneState = 5;
			}
		} else if (this.phase == 5) {
			// outcome records the result for phase 3, with 1 for cleared and 2 for lost.
			if (this.world.finishStatus == 7) {
				this.world.outcome = 1;
				objectCache.sceneState = 7;
			}
		} else if (this.phase == 6) {
			if (this.world.finishStatus == 7) {
				this.world.outcome = 2;
				objectCache.sceneState = 7;
			}
		} else if (this.phase == 7) {
			if (this.world.finishStatus == 8) {
				// Music stops before the curtain phase begins.
				MusicPlayer.stopPlayback();
				objectCache.sceneState = 8;
			}
		} else if (this.phase == 8) {
			if (this.world.finishStatus == 3) {
				objectCache.sceneState = 3;
			}
		}
	}

	/**
	 * Type 0 advances a frame, type 1 is a key press and type 3 is a key release. Press codes
	 * -1000 and -2000 pause the game instead of being latched.
	 */
	public final void onEvent(int type, int code, ObjectCache objectCache, PlayerData playerData) {
		// The phase is reloaded from sceneState at the start of every event, so a scene change set
		// during the last event takes effect here.
		this.phase = objectCache.sceneState;
		if (0 == type) {
			// Resuming: restore the saved scene and re-bind the world's collections.
			if (playerData.pausedState != 0) {
				objectCache.sceneState = playerData.pausedState;
				playerData.pausedState = 0;
				this.world = (GameWorld) objectCache.getOrCreate(4);
				this.cockroaches = this.world.cockroaches;
				this.shots = this.world.shots;
				reels = this.world.reels;
				balls = this.world.balls;
				headmen = this.world.headmen;
				items = this.world.items;
				effects = this.world.effects;
				this.player = this.world.getHero();
				meter = this.world.getMeter();
				beam = this.world.getBeam();
				this.curtain = this.world.getCurtain();
				this.phase = objectCache.sceneState;
				this.progress = playerData;
				if (this.phase == 4 || this.phase == 1) {
					MusicPlayer.selectTrack(1);
					MusicPlayer.setLoopCount(-1);
					MusicPlayer.getInstance().startPlayback();
				}
			}
			// refresh runs before updateFrame, so a held key's request applies in the same frame.
			if (this.busy) {
				this.refresh();
			}
			// Runs after any resume binding, because updateFrame uses the re-bound fields.
			this.updateFrame(objectCache, playerData);
		} else if (1 == type) {
			if (-1000 != code && -2000 != code) {
				this.checkPending();
				// Only the first key pressed is latched. A second press is ignored until the
				// matching release at type 3 clears it.
				if (this.pendingAction == 0) {
					this.pendingAction = code;
					this.busy = true;
				}
			} else if (-1000 == code || -2000 == code) {
				MusicPlayer.stopPlayback();
				// The current scene and state are saved so that a later type 0 event can restore
				// sceneState and re-bind the world.
				playerData.pausedScene = objectCache.currentScene;
				playerData.pausedState = objectCache.sceneState;
				objectCache.nextScene = 11;
				ZenithMIDlet.switchScreen(false);
			}
		} else if (3 == type) {
			// Only the release of the latched key clears it. Releases of other keys still reach
			// handleKey.
			if (this.pendingAction == code) {
				this.pendingAction = 0;
				this.busy = false;
			}
			this.handleKey(code);
		}
	}
}
