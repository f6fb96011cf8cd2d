package unnamed;

import java.util.Hashtable;
import java.util.Random;

/**
 * Holds one level's board and sprites. The 6x6 grid is indexed [col][row], matching the parameter
 * order of clearCell.
 */
public final class LevelState {

    public int[] pos;
    private int[] tilesA;
    private int[] tilesB;
    private int[] tilesC;
    private static final int[][] positions;
    private static final int[] startPos;
    private static final int[][] edgeSpots;
    public Hashtable moves;
    public Hashtable bullets;
    public Hashtable enemies;
    public Hashtable effects;
    public Hashtable tokens;
    private WalkerSprite panel;
    private TimerSprite mainSprite;
    private Character2 ctrl;
    private SegmentBar hud;
    private CurtainSprite fx;
    public int ready;
    public int[][] grid;
    public int level;
    private int phase;
    private int subPhase;
    public int stage;
    public int[] counters;
    public int energy;
    private int pattern;
    public boolean paused;
    public boolean visible;
    public boolean active;
    private Random rng;
    public int lives;
    public int score;
    private int width;
    public int bars;
    public int hits;
    public int shotType;

    public LevelState() {
        this.tilesA = new int[]{43, 44, 45, 46};
        this.tilesB = new int[]{47, 48, 49, 50};
        this.tilesC = new int[]{51, 52, 53, 54};
        this.phase = 0;
        this.subPhase = 0;
        this.counters = new int[7];
        this.rng = new Random();
        this.pos = new int[4];
        this.grid = new int[6][6];
        this.moves = new Hashtable();
        this.bullets = new Hashtable();
        this.enemies = new Hashtable();
        this.effects = new Hashtable();
        this.tokens = new Hashtable();
    }

    public final void loadLevel(int level) {
        // Column 1 of the level row picks the spec, column 3 the layout and column 5 the stage.
        // Spec entries 0..2 must be 0..3 to index the four-entry tile tables.
        int[] spec = Data.SPEC_TABLE[Data.LEVEL_TABLE[level][1]];

        this.pos[0] = this.tilesA[spec[0]];
        this.pos[1] = this.tilesB[spec[1]];
        this.pos[2] = this.tilesC[spec[2]];
        this.pos[3] = spec[3];

        int[][] layout = Data.GRID_LAYOUTS[Data.LEVEL_TABLE[level][3]];

        // The layout table is stored transposed
        for (int i = 0; i < layout.length; i++) {
            // Both loop bounds come from layout, so the layout must be square and no larger than
            // 6x6.
            for (int j = 0; j < layout[0].length; j++) {
                this.grid[i][j] = layout[j][i];
            }
        }

        int stageIdx = Data.LEVEL_TABLE[level][5];

        // panel is created only by getPanel, which must have run before this call.
        this.panel.setDirection(stageIdx);
        this.width = Data.STAGE_TABLE[stageIdx][5];
        // Energy starts full, equal to the stage width.
        this.energy = this.width;
    }

    public final void spawnFromGrid() {
        // mainSprite is created only by getMainSprite, which must have run first.
        this.mainSprite.posX = startPos[0];
        this.mainSprite.posY = startPos[1];

        for (int i = 0; i < this.grid.length; i++) {
            for (int j = 0; j < this.grid[0].length; j++) {
                // Only cells holding 1 get a reel.
                if (this.grid[i][j] == 1) {
                    spawnPiece(i, j);
                }
            }
        }
    }

    private void spawnPiece(int cols, int rows) {
        SlotReel reel = new SlotReel();

        // Store under the first unused numeric key
        for (int slot = 0; slot >= 0; slot++) {
            // The smallest free key is reused, so gaps left by removals are filled again. The loop
            // also stops if slot overflows to a negative value.
            if (this.bullets.get(new StringBuffer().append("").append(slot).toString()) == null) {
                reel.seed = slot;
                reel.randomizeFlash();
                reel.chooseFrame(this.pos[3]);
                reel.setState(1);
                reel.setCell(cols, rows);
                this.bullets.put(new StringBuffer().append("").append(slot).toString(), reel);
                return;
            }
        }
    }

    /**
     * Intro sequence, advanced once per call. subPhase counts ticks within a phase and is reset to
     * 0 whenever it triggers.
     */
    public final void runPhase() {
        if (this.phase == 0) {
            this.panel.posX = edgeSpots[0][0];
            this.panel.posY = edgeSpots[0][1];
            this.panel.setState(2);
            this.phase = 1;
        } else if (this.phase == 1) {
            // The panel drops 6 px per tick from y -84 to 30, which takes 114 / 6 = 19 ticks.
            this.panel.posY = this.panel.posY + 6;
            if (this.panel.posY >= edgeSpots[1][1]) {
                this.panel.posY = edgeSpots[1][1];
                this.panel.setState(1);
                this.phase = 2;
            }
        } else if (this.phase == 2) {
            // Bars fill one per tick up to 5, then subPhase holds for seven more ticks.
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
            this.ctrl.setLevel(0);
            this.ctrl.setState(4);
            this.phase = 4;
        } else if (this.phase == 4) {
            // Phases 4 and 5 each wait for ctrl to report state 6 before giving the next order.
            if (this.ctrl.state == 6) {
                this.ctrl.setState(4);
                this.phase = 5;
            }
        } else if (this.phase == 5) {
            if (this.ctrl.state == 6) {
                this.ctrl.setState(1);
                this.phase = 6;
            }
        } else if (this.phase == 6) {
            this.subPhase = this.subPhase + 1;
            if (this.subPhase == 2) {
                this.subPhase = 0;
                this.ctrl.setState(7);
                this.phase = 7;
            }
        } else if (this.phase == 7) {
            this.subPhase = this.subPhase + 1;
            if (this.subPhase == 10) {
                this.subPhase = 0;
                this.ctrl.setState(6);
                this.phase = 8;
            }
        } else if (this.phase == 8) {
            this.subPhase = this.subPhase + 1;

            if (this.subPhase == 2) {
                this.subPhase = 0;
                this.ctrl.setState(2);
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
                // ready = 1 ends the intro. phase, subPhase and pattern return to 0 for the next
                // run.
                this.ready = 1;
                this.phase = 0;
                this.subPhase = 0;
                this.pattern = 0;
                int random;
                // nextInt and its remainder can be negative, so abs is needed to land in 0..3.
                if ((random = Math.abs(this.rng.nextInt() % 4)) == 0) {
                    this.panel.setState(6);
                } else if (random == 1) {
                    this.panel.setState(4);
                } else if (random == 2) {
                    this.panel.setState(5);
                } else if (random == 3) {
                    this.panel.setState(3);
                }
                this.panel.nextState = this.panel.state;
            }
        }
    }

    public final void runAltPhase() {
        if (this.phase == 0) {
            this.pattern = 3;

            // An alerted value other than 0 or 1 leaves phase at 0, so the check repeats on every
            // call.
            if (this.ctrl.alerted == 1) {
                this.ctrl.setState(15);
                this.phase = 1;
            } else if (this.ctrl.alerted == 0) {
                this.ctrl.setState(7);
                this.phase = 2;
            }
        } else if (this.phase == 1) {
            if (this.ctrl.state == 2) {
                this.ctrl.setState(7);
                this.phase = 2;
            }
        } else if (this.phase == 2) {
            // ready is set to 7 again on every later call, and phase is not reset here.
            this.ready = 7;
        }
    }

    public final void runFinalPhase() {
        if (this.phase == 0) {
            this.pattern = 2;
            this.ctrl.setState(19);
            this.phase = 1;
        } else if (this.phase == 1 && this.ctrl.state == 20) {
            this.ready = 7;
        }
    }

    public final void clearCell(int cols, int rows) {
        this.grid[cols][rows] = 0;
    }

    /**
     * Maps an effect code to a CellAnimator state: 7 is the two-cell grow, 6 the wave, 5 and 8 the
     * pulse, 9 the column sweep. Any other code stores an animator whose state was never set.
     */
    public final void addEffect(int cols, int rows, int state) {
        CellAnimator anim = new CellAnimator();

        for (int slot = 0; slot >= 0; slot++) {
            if (this.effects.get(new StringBuffer().append("").append(slot).toString()) == null) {
                anim.id = slot;
                anim.setCell(cols, rows);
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
                this.effects.put(new StringBuffer().append("").append(slot).toString(), anim);
                return;
            }
        }
    }

    public final void addMove(int cols, int rows, int state, int stateSpeed) {
        WalkerSprite2 walker = new WalkerSprite2();

        for (int slot = 0; slot >= 0; slot++) {
            if (this.moves.get(new StringBuffer().append("").append(slot).toString()) == null) {
                walker.step = slot;
                walker.setCell(cols, rows);
                walker.setPose(state);
                walker.setSpeed(stateSpeed);
                walker.setState(1);
                this.moves.put(new StringBuffer().append("").append(slot).toString(), walker);
                return;
            }
        }
    }

    public final void addToken(int col, int row, int state, int value) {
        BallSprite ball = new BallSprite();

        for (int slot = 0; slot >= 0; slot++) {
            if (this.tokens.get(new StringBuffer().append("").append(slot).toString()) == null) {
                ball.frameOffset = slot;
                ball.setState(state);
                ball.damage = value;
                ball.setPosition(col, row, state);
                this.tokens.put(new StringBuffer().append("").append(slot).toString(), ball);
                return;
            }
        }
    }

    public final void addEnemy(int col, int row, int frameSet) {
        WheelAnimation enemy = new WheelAnimation();

        for (int slot = 0; slot >= 0; slot++) {
            if (this.enemies.get(new StringBuffer().append("").append(slot).toString()) == null) {
                enemy.id = slot;
                enemy.setPosition(col, row);
                enemy.setFrameSet(frameSet);
                enemy.setState(1);
                this.enemies.put(new StringBuffer().append("").append(slot).toString(), enemy);
                return;
            }
        }
    }

    /**
     * These getters create their object once and keep it. Methods that use these fields rely on
     * the getter having run first.
     */
    public final TimerSprite getMainSprite() {
        if (this.mainSprite == null) {
            this.mainSprite = new TimerSprite();
        }
        return this.mainSprite;
    }

    public final SegmentBar getHud() {
        if (this.hud == null) {
            this.hud = new SegmentBar();
        }
        return this.hud;
    }

    public final Character2 getCtrl() {
        if (this.ctrl == null) {
            this.ctrl = new Character2();
        }
        return this.ctrl;
    }

    public final WalkerSprite getPanel() {
        if (this.panel == null) {
            this.panel = new WalkerSprite();
        }
        return this.panel;
    }

    public final CurtainSprite getFx() {
        if (this.fx == null) {
            this.fx = new CurtainSprite();
        }
        return this.fx;
    }

    public final void setStage(int stage) {
        this.stage = stage;
        // counters holds stage as seven digits, as split by DigitUtils.
        this.counters = DigitUtils.toDigits(stage, this.counters.length);
    }

    // Maps the energy value onto 0..4 bars, each bar a quarter of the full width
    public final void setEnergy(int energy) {
        // Example: width 100 gives step 25. Energy 60 stops at level 3 (60 <= 75), and energy 0 or
        // below stops at level 0. With width 10, energy 9 exceeds 4 × 2, so bars keeps its
        // previous value.
        int step = this.width / 4;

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

    public final int[] getShape() {
        // pattern is only ever set to 0..4 in this class, matching the five entries of positions.
        return positions[this.pattern];
    }

    static {
        positions = new int[][]{{0, 0}, {1, 0}, {1, 1}, {1, 2}, {1, 3}};
        startPos = LayoutTables.START_POSITION;
        // Start and resting points of the panel drop in runPhase.
        edgeSpots = new int[][]{{46, -84}, {46, 30}};
    }
}
