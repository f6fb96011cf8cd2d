/*
 * Holds one play board: a theme of image ids and a 6x6 grid read from the Data tables, plus
 * Hashtables of live reels, effects, shots, balls and items. It also keeps single lazily built
 * sprites and the energy, points and bar counts. The get* accessors create those sprites, and
 * loadLevel, spawnFromGrid and the run methods dereference them, so the accessors must be called
 * first. runPhase, runAltPhase and runFinalPhase advance one step per call, share phase and
 * subPhase, and report through ready and pattern. Only runPhase returns phase to 0 when done, so
 * the other two start cleanly only from phase 0.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Random;

public final class LevelState {

    /**
     * Four entries written by loadLevel: three image ids and a raw value passed to each reel's
     * chooseFrame.
     */
    public int[] theme;
    /**
     * Candidate ids for theme[0..2]. A level spec picks one of the four entries in each table.
     */
    private int[] floorImages;
    private int[] floorTiles;
    private int[] separationTiles;
    private static final int[][] overlays;
    private static final int[] startPos;
    private static final int[][] edgeSpots;
    /**
     * Live objects keyed by decimal slot strings "0", "1" and so on. Each add method takes the
     * lowest free key.
     */
    public Hashtable shots;
    public Hashtable reels;
    public Hashtable items;
    public Hashtable effects;
    public Hashtable balls;
    private WalkerSprite wanderer;
    private TimerSprite meter;
    private Character2 player;
    private SegmentBar beam;
    private CurtainSprite curtain;
    /**
     * runPhase sets this to 1 when its sequence finishes. runAltPhase and runFinalPhase set it to
     * 7 when theirs finish.
     */
    public int ready;
    /**
     * Indexed [col][row]. A cell value of 1 spawns a reel in spawnFromGrid, and clearCell sets it
     * back to 0.
     */
    public int[][] grid;
    public int lives;
    private int phase;
    private int subPhase;
    public int points;
    public int[] pointDigits;
    public int energy;
    /**
     * Index into overlays, returned through getOverlay. The run methods set it to 0..4 as their
     * sequences advance.
     */
    private int pattern;
    public boolean paused;
    public boolean visible;
    public boolean active;
    private Random rng;
    public int holdTicks;
    public int score;
    private int maxEnergy;
    /**
     * Bar count: setEnergy writes 0..4, while runPhase fills it up to 5.
     */
    public int bars;
    public int outcome;
    public int shotType;

    public LevelState() {
        this.floorImages = new int[]{43, 44, 45, 46};
        this.floorTiles = new int[]{47, 48, 49, 50};
        this.separationTiles = new int[]{51, 52, 53, 54};
        this.phase = 0;
        this.subPhase = 0;
        this.pointDigits = new int[7];
        this.rng = new Random();
        this.theme = new int[4];
        this.grid = new int[6][6];
        this.shots = new Hashtable();
        this.reels = new Hashtable();
        this.items = new Hashtable();
        this.effects = new Hashtable();
        this.balls = new Hashtable();
    }

    public final void loadLevel(int level) {
        // Columns 1, 3 and 5 of the LEVEL_TABLE row select the spec, the grid layout and the
        // stage.
        int[] spec = Data.SPEC_TABLE[Data.LEVEL_TABLE[level][1]];

        // spec[0..2] index the four-entry tables above, so each must be 0..3. spec[3] is kept as
        // is for chooseFrame.
        this.theme[0] = this.floorImages[spec[0]];
        this.theme[1] = this.floorTiles[spec[1]];
        this.theme[2] = this.separationTiles[spec[2]];
        this.theme[3] = spec[3];

        int[][] layout = Data.GRID_LAYOUTS[Data.LEVEL_TABLE[level][3]];

        // The layout table is stored transposed
        for (int i = 0; i < layout.length; i++) {
            // i runs over layout.length but also indexes layout's inner arrays, so the layout must
            // be square and at most 6 by 6 to fit grid.
            for (int j = 0; j < layout[0].length; j++) {
                this.grid[i][j] = layout[j][i];
            }
        }

        int stageIdx = Data.LEVEL_TABLE[level][5];

        // wanderer is created only by getWanderer, which must have run before this call.
        this.wanderer.setStage(stageIdx);
        this.maxEnergy = Data.STAGE_TABLE[stageIdx][5];
        // Energy starts full, at maxEnergy.
        this.energy = this.maxEnergy;
    }

    public final void spawnFromGrid() {
        // meter is created only by getMeter, which must have run first.
        this.meter.posX = startPos[0];
        this.meter.posY = startPos[1];

        // Cells are visited column by column. The first cell found gets the lowest free slot key.
        for (int i = 0; i < this.grid.length; i++) {
            for (int j = 0; j < this.grid[0].length; j++) {
                if (this.grid[i][j] == 1) {
                    spawnPiece(i, j);
                }
            }
        }
    }

    private void spawnPiece(int col, int row) {
        SlotReel reel = new SlotReel();

        // Store under the first unused numeric key
        for (int slot = 0; slot >= 0; slot++) {
            // The loop ends only by finding a free key. If an entry was removed, its key is reused
            // before any higher one, and seed takes the slot number.
            if (this.reels.get("" + slot) == null) {
                reel.seed = slot;
                reel.randomizeFlash();
                reel.chooseFrame(this.theme[3]);
                reel.setState(1);
                reel.setCell(col, row);
                this.reels.put("" + slot, reel);
                return;
            }
        }
    }

    /**
     * Intro script: drops the wanderer in, fills the bars and drives player through a fixed order
     * of states. It then picks a random wanderer state and sets ready to 1.
     */
    public final void runPhase() {
        if (this.phase == 0) {
            this.wanderer.posX = edgeSpots[0][0];
            this.wanderer.posY = edgeSpots[0][1];
            this.wanderer.setState(2);
            this.phase = 1;
        } else if (this.phase == 1) {
            // The wanderer drops 6 px per tick from y -84 to 30, which takes 114 / 6 = 19 ticks.
            this.wanderer.posY = this.wanderer.posY + 6;
            if (this.wanderer.posY >= edgeSpots[1][1]) {
                this.wanderer.posY = edgeSpots[1][1];
                this.wanderer.setState(1);
                this.phase = 2;
            }
        } else if (this.phase == 2) {
            // From bars 0 this takes 5 ticks to fill and 7 more before phase 3, 12 ticks in all.
            if (this.bars < 5) {
                this.bars = this.bars + 1;
            } else if (this.bars == 5) {
                this.subPhase = this.subPhase + 1;
                if (this.subPhase == 7) {
                    this.subPhase = 0;
                    this.pattern = 4;
                    this.phase = 3;
                }
            }
        } else if (this.phase == 3) {
            this.player.setColumn(0);
            this.player.setState(4);
            this.phase = 4;
        } else if (this.phase == 4) {
            // Phases 4 and 5 each wait for player to report state 6 before giving the next order.
            if (this.player.state == 6) {
                this.player.setState(4);
                this.phase = 5;
            }
        } else if (this.phase == 5) {
            if (this.player.state == 6) {
                this.player.setState(1);
                this.phase = 6;
            }
        } else if (this.phase == 6) {
            // Phases 6 to 10 are timed waits of 2, 10, 2, 2 and 7 ticks on subPhase, and each
            // resets it to 0 when done.
            this.subPhase = this.subPhase + 1;
            if (this.subPhase == 2) {
                this.subPhase = 0;
                this.player.setState(7);
                this.phase = 7;
            }
        } else if (this.phase == 7) {
            this.subPhase = this.subPhase + 1;
            if (this.subPhase == 10) {
                this.subPhase = 0;
                this.player.setState(6);
                this.phase = 8;
            }
        } else if (this.phase == 8) {
            this.subPhase = this.subPhase + 1;

            if (this.subPhase == 2) {
                this.subPhase = 0;
                this.player.setState(2);
                this.phase = 9;
            }
        } else if (this.phase == 9) {
            this.subPhase = this.subPhase + 1;

            if (this.subPhase == 2) {
                this.subPhase = 0;
                this.pattern = 1;
                this.phase = 10;
            }
        } else if (this.phase == 10) {
            this.subPhase = this.subPhase + 1;

            if (this.subPhase == 7) {
                this.ready = 1;
                this.phase = 0;
                this.subPhase = 0;
                this.pattern = 0;
                int random;
                // nextInt() % 4 lies in -3..3, so Math.abs maps it to 0..3 and exactly one branch
                // runs. For example, -2 and 2 both give state 5.
                if ((random = Math.abs(this.rng.nextInt() % 4)) == 0) {
                    this.wanderer.setState(6);
                } else if (random == 1) {
                    this.wanderer.setState(4);
                } else if (random == 2) {
                    this.wanderer.setState(5);
                } else if (random == 3) {
                    this.wanderer.setState(3);
                }
                // nextState is copied from the state set just above.
                this.wanderer.nextState = this.wanderer.state;
            }
        }
    }

    /**
     * Both paths end with player in state 7 and phase 2. With alerted 1, the script first waits
     * for player to reach state 2 after state 15. An alerted value other than 0 or 1 leaves phase
     * at 0, so this step repeats.
     */
    public final void runAltPhase() {
        if (this.phase == 0) {
            this.pattern = 3;

            if (this.player.alerted == 1) {
                this.player.setState(15);
                this.phase = 1;
            } else if (this.player.alerted == 0) {
                this.player.setState(7);
                this.phase = 2;
            }
        } else if (this.phase == 1) {
            if (this.player.state == 2) {
                this.player.setState(7);
                this.phase = 2;
            }
        } else if (this.phase == 2) {
            // ready is set to 7 on this call and on every later call while phase stays 2.
            this.ready = 7;
        }
    }

    public final void runFinalPhase() {
        if (this.phase == 0) {
            this.pattern = 2;
            this.player.setState(19);
            this.phase = 1;
        } else if (this.phase == 1 && this.player.state == 20) {
            this.ready = 7;
        }
    }

    public final void clearCell(int col, int row) {
        this.grid[col][row] = 0;
    }

    /**
     * Maps the caller's code to an animator state: 7 to 1, 6 to 3, 8 to 4, 5 to 2 and 9 to 5. Any
     * other code calls no setState before the animator is stored.
     */
    public final void addEffect(int col, int row, int state) {
        CellAnimator anim = new CellAnimator();

        for (int slot = 0; slot >= 0; slot++) {
            if (this.effects.get("" + slot) == null) {
                anim.id = slot;
                anim.setCell(col, row);
                if (state == 7) {
                    anim.setState(1);
                } else if (state == 6) {
                    anim.setState(3);
                } else if (state == 8) {
                    anim.setState(4);
                } else if (state == 5) {
                    anim.setState(2);
                } else if (state == 9) {
                    anim.setState(5);
                } else if (state == 5) {
                    anim.setState(2);
                }
                this.effects.put("" + slot, anim);
                return;
            }
        }
    }

    /**
     * Same lowest-free-key scheme as spawnPiece. id records the key each object is stored under.
     */
    public final void addShot(int col, int row, int pose, int speed) {
        WalkerSprite2 shot = new WalkerSprite2();

        for (int slot = 0; slot >= 0; slot++) {
            if (this.shots.get("" + slot) == null) {
                shot.id = slot;
                shot.setCell(col, row);
                shot.setPose(pose);
                shot.setSpeed(speed);
                shot.setState(1);
                this.shots.put("" + slot, shot);
                return;
            }
        }
    }

    public final void addBall(int x, int y, int state, int damage) {
        BallSprite ball = new BallSprite();

        for (int slot = 0; slot >= 0; slot++) {
            if (this.balls.get("" + slot) == null) {
                ball.id = slot;
                ball.setState(state);
                ball.damage = damage;
                ball.setPosition(x, y, state);
                this.balls.put("" + slot, ball);
                return;
            }
        }
    }

    public final void addItem(int col, int row, int kind) {
        WheelAnimation item = new WheelAnimation();

        for (int slot = 0; slot >= 0; slot++) {
            if (this.items.get("" + slot) == null) {
                item.id = slot;
                item.setCell(col, row);
                item.setKind(kind);
                item.setState(1);
                this.items.put("" + slot, item);
                return;
            }
        }
    }

    /**
     * Each accessor builds its sprite on the first call and returns the same one afterwards.
     */
    public final TimerSprite getMeter() {
        if (this.meter == null) {
            this.meter = new TimerSprite();
        }
        return this.meter;
    }

    public final SegmentBar getBeam() {
        if (this.beam == null) {
            this.beam = new SegmentBar();
        }
        return this.beam;
    }

    public final Character2 getPlayer() {
        if (this.player == null) {
            this.player = new Character2();
        }
        return this.player;
    }

    public final WalkerSprite getWanderer() {
        if (this.wanderer == null) {
            this.wanderer = new WalkerSprite();
        }
        return this.wanderer;
    }

    public final CurtainSprite getCurtain() {
        if (this.curtain == null) {
            this.curtain = new CurtainSprite();
        }
        return this.curtain;
    }

    public final void setPoints(int points) {
        this.points = points;
        // pointDigits holds points as seven digits, as split by DigitUtils.
        this.pointDigits = DigitUtils.toDigits(points, this.pointDigits.length);
    }

    // Maps the energy value onto 0..4 bars, each bar a quarter of maxEnergy
    public final void setEnergy(int energy) {
        // Example: maxEnergy 100 gives step 25. Energy 60 stops at level 3 (60 <= 75), and energy 0 or
        // below stops at level 0. With maxEnergy 10, energy 9 exceeds 4 × 2, so bars keeps its
        // previous value.
        int step = this.maxEnergy / 4;

        for (int level = 0; level < 5; level++) {
            if (energy <= step * level) {
                this.bars = level;
                break;
            }
            if (energy <= 0) {
                this.bars = 0;
                break;
            }
        }
        this.energy = energy;
    }

    public final int[] getOverlay() {
        // pattern is only ever set to 0..4 in this class, matching the five entries of overlays.
        return overlays[this.pattern];
    }

    static {
        // One pair for each pattern value 0..4. startPos is where spawnFromGrid places the meter.
        overlays = new int[][]{{0, 0}, {1, 0}, {1, 1}, {1, 2}, {1, 3}};
        startPos = LayoutTables.START_POSITION;
        // Start and resting points of the wanderer drop in runPhase.
        edgeSpots = new int[][]{{46, -84}, {46, 30}};
    }
}
