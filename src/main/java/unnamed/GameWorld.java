package unnamed;

import java.util.Hashtable;
import java.util.Random;

// GameWorld — level layout and per-scene game state machines.
// Each level names a parameter row (cells), a grid template and a
// count template, plus a spawn interval.
public final class GameWorld {

    // Values derived from the level's parameter row.
    public int[] theme;

    // Lookup values used to build theme[] for each level.
    private int[] floorImages = {43, 44, 45, 46};
    private int[] floorTiles = {47, 48, 49, 50};
    private int[] separationTiles = {51, 52, 53, 54};

    // Row returned by getOverlay() for each mode.
    private static final int[][] overlays = {{0, 0}, {1, 0}, {1, 1}, {1, 2}, {1, 3}};

    // Meter position {x, y}.
    private static final int[] meterPosition = LayoutTables.START_POSITION;

    // Entity pools.
    public Hashtable cockroaches = new Hashtable();
    public Hashtable shots = new Hashtable();
    public Hashtable reels = new Hashtable();
    public Hashtable headmen = new Hashtable();
    public Hashtable items = new Hashtable();
    public Hashtable balls = new Hashtable();
    public Hashtable effects = new Hashtable();

    // Scene sprites, created lazily by their getters.
    private TimerSprite meter;
    private Character2 hero;
    private SegmentBar beam;
    private CurtainSprite curtain;

    // Current level data.
    public int[][] grid;
    private int[] counts = new int[7];
    public int totalCount;
    public int[] countDigits = new int[2];
    public int points;
    public int[] pointDigits = new int[7];

    // Scene-script stage and tick counter, the current mode, and the
    // scene result.
    private int stage = 0;
    private int tick = 0;
    private int mode;
    public int finishStatus = 0;

    private Random random;
    private int interval;
    private int countdown;

    public int lives;
    public boolean paused;
    public boolean finished;
    public boolean ready;
    public int outcome;

    public GameWorld() {
        theme = new int[4];
        grid = new int[6][6];
        random = new Random();
    }

    // Selects level params, fills the 6x6 grid, copies the enemy counts
    // and sets up the spawn interval.
    public final void loadLevel(int level) {
        int[] params = Data.SPEC_TABLE[Data.LEVEL_TABLE[level][1]];
        // params[0..2] each index a four-entry table, so they must be 0..3.
        theme[0] = floorImages[params[0]];
        theme[1] = floorTiles[params[1]];
        theme[2] = separationTiles[params[2]];
        theme[3] = params[3];

        int[][] template = Data.GRID_LAYOUTS[Data.LEVEL_TABLE[level][2]];
        // Templates are authored transposed; write template[y][x].
        for (int x = 0; x < template.length; x++) {
            for (int y = 0; y < template[0].length; y++)
                grid[x][y] = template[y][x];
        }

        System.arraycopy(Data.countTemplates[Data.LEVEL_TABLE[level][4]],
            0, counts, 0, counts.length);

        // counts[0] is left out. Those enemies are spawned by the opening script in updateHero, not
        // by the weighted pick.
        for (int index = 1; index < counts.length; index++)
            totalCount += counts[index];

        countDigits = DigitUtils.toDigits(totalCount, countDigits.length);

        interval = Data.intervals[level];
        countdown = interval;
    }

    // Places the meter and adds a sprite for every grid cell
    // marked 1.
    public final void initSprites() {
        // getMeter() must have been called first, because meter is only created there.
        meter.posX = meterPosition[0];
        meter.posY = meterPosition[1];

        for (int col = 0; col < grid.length; col++) {
            for (int row = 0; row < grid[0].length; row++) {
                if (grid[col][row] == 1)
                    addSpriteAt(col, row);
            }
        }
    }

    // One frame of the timer: when it hits zero the timer resets and
    // a random enemy is spawned.
    public final void advanceTimer() {
        // With interval 3, every third call spawns an enemy. An interval of zero or less drops
        // below zero and never spawns.
        countdown--;

        if (countdown == 0) {
            countdown = interval;
            placeRandomEnemy();
        }
    }

    // Adds a sprite at the given cell under the lowest unused key.
    private void addSpriteAt(int col, int row) {
        SlotReel reel = new SlotReel();

        // Keys are decimal strings of the lowest free id, so freed ids get reused. The id is also
        // stored on the object. The loop only ends early, on the first gap.
        for (int id = 0; id >= 0; id++) {
            if (reels.get("" + id) == null) {
                reel.seed = id;
                reel.chooseFrame(theme[3]);
                reel.setState(1);
                reel.setCell(col, row);

                reels.put("" + id, reel);
                return;
            }
        }
    }

    public final void clearCell(int col, int row) {
        grid[col][row] = 0;
    }

    private void addCockroach(int col, int row, int kind) {
        Character actor = new Character();

        for (int id = 0; id >= 0; id++) {
            if (cockroaches.get("" + id) == null) {
                actor.id = id;
                actor.setCell(col, row);
                actor.setKind(kind);
                actor.setState(1);
                cockroaches.put("" + id, actor);
                return;
            }
        }
    }

    public final void updateCockroach(Character character) {
        int col = character.col;
        int row = character.row;

        // At the last row, states 2 and 20 both switch to 29.
        if (row + 1 > grid.length - 1) {
            // States other than 2 and 20 are left unchanged in every branch.
            if (character.state == 2)
                character.setState(29);
            else if (character.state == 20)
                character.setState(29);
        } else {
            // Next cell is free: move forward.
            if (grid[col][row + 1] == 0) {
                if (character.state == 2)
                    character.setState(5);
                else if (character.state == 20)
                    character.setState(21);
            } else {
                // Otherwise, pick a direction by looking at both
                // sides.
                int direction = chooseDirection(col, row);

                if (direction == 0) {
                    if (character.state == 2)
                        character.setState(2);
                    else if (character.state == 20)
                        character.setState(20);
                } else if (direction == 1) {
                    if (character.state == 2)
                        character.setState(3);
                    else if (character.state == 20)
                        character.setState(23);
                } else if (direction == 2) {
                    if (character.state == 2)
                        character.setState(4);
                    else if (character.state == 20)
                        character.setState(22);
                }
            }
        }
    }

    // 0 = no turn, 1 or 2 = turn towards one of the neighbouring columns.
    private int chooseDirection(int col, int row) {
        int direction = 0;
        int next = 0;

        // Each side is coded 1 when it is past the grid edge, 3 when its cell is marked 1, and 0
        // otherwise. Only the value 1 counts as closed here.
        if (col + 1 > grid[0].length - 1)
            next = 1;
        else if (grid[col + 1][row] == 1)
            next = 3;

        int prev = 0;
        if (col - 1 < 0)
            prev = 1;
        else if (grid[col - 1][row] == 1)
            prev = 3;

        // Sum 0 means both sides are open, 1 means an edge plus an open side, and 3 means a closed
        // cell plus an open side. Any other sum, including 2, yields 0.
        int sum = next + prev;

        // Both sides closed: no turn.
        if (sum == 4 || sum == 6)
            return 0;

        // Direction 1 always points to the col + 1 side and direction 2 to the col - 1 side,
        // whichever side is the open one.
        if (sum == 1)
            direction = (prev == 1) ? 1 : (next == 1) ? 2 : 0;
        else if (sum == 3)
            direction = (prev == 3) ? 1 : (next == 3) ? 2 : 0;
        else if (sum == 0) {
            int roll = Math.abs(random.nextInt() % 2);

            // Both sides free: pick one at random.
            if (roll == 0)
                direction = 2;
            else if (roll == 1)
                direction = 1;
        }

        return direction;
    }

    private void addHeadman(int col, int row, int kind) {
        CharacterAnimation anim = new CharacterAnimation();

        for (int id = 0; id >= 0; id++) {
            if (headmen.get("" + id) == null) {
                anim.id = id;
                anim.setCell(col, row);
                anim.setKind(kind);
                anim.setState(1);
                headmen.put("" + id, anim);
                return;
            }
        }
    }

    public final void updateHeadman(CharacterAnimation animation) {
        // State 2 turns into a move or turn. State 18 turns into a turn only. Other states are
        // left as they are.
        if (animation.state == 2) {
            if (hasBarrierBelow(animation.col, animation.row)) {
                // One time in three it moves straight on. Otherwise it tries a turn, and here
                // direction 1 maps to state 4 and direction 2 to state 3.
                int roll = Math.abs(random.nextInt() % 3);

                if (roll == 0)
                    animation.setState(5);
                else {
                    int direction = chooseDirection(animation.col,
                        animation.row);

                    if (direction == 0)
                        animation.setState(5);
                    else if (direction == 1)
                        animation.setState(4);
                    else if (direction == 2)
                        animation.setState(3);
                }
            } else if (animation.col == hero.col) {
                // getHero() and getMeter() must have been called before this point.
                if (meter.state == 1 || meter.state == 2)
                    moveByChance(animation, Data.moveChances[2]);
                else if (meter.state != 1 && meter.state != 2)
                    moveByChance(animation, Data.moveChances[1]);
            } else if (animation.col != hero.col)
                moveByChance(animation, Data.moveChances[0]);
        } else if (animation.state == 18) {
            int direction = chooseDirection(animation.col,
                animation.row);

            if (direction == 0)
                animation.setState(18);
            else if (direction == 1)
                animation.setState(20);
            else if (direction == 2)
                animation.setState(19);
        }
    }

    private void moveByChance(CharacterAnimation animation, int[] chances) {
        // Rolls 0..99 against the cumulative thresholds in chances.
        int roll = Math.abs(random.nextInt() % 100);

        // chances holds rising cutoffs. With {40, 70, 90}, rolls 0-39 give state 5, 40-69 give 6,
        // 70-89 pick a turn, and 90-99 leave the state as it is.
        if (roll < chances[0])
            animation.setState(5);
        else if (roll < chances[1])
            animation.setState(6);
        else if (roll < chances[2]) {
            int direction = chooseDirection(animation.col,
                animation.row);

            if (direction == 0)
                animation.setState(6);
            else if (direction == 1)
                animation.setState(4);
            else if (direction == 2)
                animation.setState(3);
        }
    }

    private boolean hasBarrierBelow(int col, int row) {
        boolean found = false;
        // This scans the rest of the column for a cell marked 1. grid is square, so grid.length
        // also bounds the rows.
        for (int idx = row + 1; idx < grid.length; idx++) {
            if (grid[col][idx] == 1) {
                found = true;
                break;
            }
        }

        return found;
    }

    // Adds a headman's ball at the given cell carrying damage.
    public final void addBall(int col, int row, int damage) {
        FrameAnimation anim = new FrameAnimation();

        for (int id = 0; id >= 0; id++) {
            if (balls.get("" + id) == null) {
                anim.id = id;
                anim.setCell(col, row);
                anim.damage = damage;
                anim.setState(1);
                balls.put("" + id, anim);
                return;
            }
        }
    }

    public final void addShot(int col, int row, int pose, int speed) {
        WalkerSprite2 shot = new WalkerSprite2();

        for (int id = 0; id >= 0; id++) {
            if (shots.get("" + id) == null) {
                shot.id = id;
                shot.setCell(col, row);
                shot.setPose(pose);
                shot.setSpeed(speed);
                shot.setState(1);
                shots.put("" + id, shot);
                return;
            }
        }
    }

    public final void addItem(int col, int row, int kind) {
        WheelAnimation wheel = new WheelAnimation();

        for (int id = 0; id >= 0; id++) {
            if (items.get("" + id) == null) {
                wheel.id = id;
                wheel.setCell(col, row);
                wheel.setKind(kind);
                wheel.setState(1);
                items.put("" + id, wheel);
                return;
            }
        }
    }

    public final void addEffect(int col, int row, int kind) {
        CellAnimator cellAnim = new CellAnimator();

        for (int id = 0; id >= 0; id++) {
            if (effects.get("" + id) == null) {
                cellAnim.id = id;
                cellAnim.setCell(col, row);

                // Kinds outside 5-9 are stored without any state set.
                if (kind == 7)
                    cellAnim.setState(1);
                else if (kind == 6)
                    cellAnim.setState(3);
                else if (kind == 8)
                    cellAnim.setState(4);
                else if (kind == 5)
                    cellAnim.setState(2);
                else if (kind == 9)
                    cellAnim.setState(5);
                else if (kind == 5)
                    cellAnim.setState(2);

                effects.put("" + id, cellAnim);
                return;
            }
        }
    }

    // Opening script: steps the hero through fixed states, then spawns
    // the counts[0] initial enemies one every seven ticks.
    public final void updateHero() {
        // updateHero, updateTimerScene and updatePhase all share stage and tick. Only one should
        // run at a time, and stage must be 0 when a script starts.
        if (stage == 0) {
            mode = 4;
            hero.setColumn(0);
            hero.setState(4);
            stage = 1;
        } else if (stage == 1) {
            // Stages 1 and 2 wait for the hero to reach state 6 after each setState(4).
            if (hero.state == 6) {
                hero.setState(4);
                stage = 2;
            }
        } else if (stage == 2) {
            if (hero.state == 6) {
                hero.setState(1);
                stage = 3;
            }
        } else if (stage == 3) {
            tick++;

            if (tick == 2) {
                tick = 0;
                hero.setState(7);
                stage = 4;
                return;
            }
        } else if (stage == 4) {
            tick++;

            if (tick == 10) {
                tick = 0;
                hero.setState(6);
                stage = 5;
                return;
            }
        } else if (stage == 5) {
            tick++;
            if (tick == 2) {
                tick = 0;
                hero.setState(2);
                stage = 6;
                return;
            }
        } else if (stage == 6) {
            tick++;
            if (tick == 2) {
                tick = 0;
                mode = 0;
                stage = 7;
                return;
            }
        } else if (stage == 7) {
            tick++;

            // tick was reset at the end of stage 6, so the first enemy appears on the 7th call and
            // then every 7th after that. If counts[0] is 0, the stage ends at tick 7.
            if (tick % 7 == 0) {
                if (counts[0] > 0) {
                    placeRandomEnemy();
                    counts[0]--;
                } else if (counts[0] == 0) {
                    tick = 0;
                    mode = 1;
                    stage = 8;
                }
            }
        } else if (stage == 8) {
            tick++;
            // Resetting stage, tick and mode lets this script run again from the start.
            if (tick == 7) {
                finishStatus = 1;
                stage = 0;
                tick = 0;
                mode = 0;
            }
        }
    }

    // Runs the curtain three times, then sets the hero to state 19 and
    // finishes once it reaches state 20.
    public final void updateTimerScene() {
        if (stage == 0) {
            curtain.setState(2);
            stage = 1;
        } else if (stage == 1) {
            // A curtain state of 0 marks the end of a run, and each such end starts the next run.
            if (curtain.state == 0) {
                curtain.setState(2);
                stage = 2;
            }
        } else if (stage == 2) {
            if (curtain.state == 0) {
                curtain.setState(2);
                stage = 3;
            }
        } else if (stage == 3) {
            mode = 2;
            hero.setState(19);
            stage = 4;
        } else if (stage == 4) {
            // finishStatus stays set on every later call, because stage is never reset here.
            if (hero.state == 20)
                finishStatus = 7;
        }
    }

    // Sets the hero to state 7 (via state 15 when alerted) and then
    // finishes.
    public final void updatePhase() {
        if (stage == 0) {
            mode = 3;

            if (hero.alerted == 1) {
                hero.setState(15);
                stage = 1;
            } else if (hero.alerted == 0) {
                hero.setState(7);
                stage = 2;
            }
        } else if (stage == 1) {
            if (hero.state == 2) {
                hero.setState(7);
                stage = 2;
            }
        } else if (stage == 2) {
            finishStatus = 7;
        }
    }

    // Picks an enemy type weighted by what's left in counts[1..],
    // takes one from it, and spawns it on a random spawn cell whose
    // grid value is not 1.
    private void placeRandomEnemy() {
        // totalCount must be above zero here, since % by zero throws. Math.abs of a remainder by n
        // always lands in 0..n-1, so roll is a valid slot.
        int roll = Math.abs(random.nextInt() % totalCount);
        int type = 0;
        int cumulative = 0;

        if (totalCount == 1) {
            for (int idx = 1; idx < counts.length; idx++) {
                if (counts[idx] == 1) {
                    // type is idx - 1, so types 0..5 stand for counts[1]..counts[6].
                    type = idx - 1;
                    counts[idx]--;
                    break;
                }
            }
        } else if (roll == totalCount - 1) {
            for (int idx = 1; idx < counts.length; idx++) {
                cumulative += counts[idx];

                if (roll < cumulative) {
                    counts[idx]--;
                    break;
                }

                type++;
            }
        } else if (totalCount != 1) {
            for (int idx = 1; idx < counts.length; idx++) {
                cumulative += counts[idx];

                // Weighted pick: with counts[1..3] = {2, 3, 1} and totalCount 6, a roll of 3
                // passes 2, stops at 5, gives type 1 and takes one from counts[2].
                if (roll < cumulative) {
                    counts[idx]--;
                    break;
                }

                type++;
            }
        }

        // One enemy fewer is left, and the two countDigits shown follow it.
        totalCount--;

        countDigits = DigitUtils.toDigits(totalCount, countDigits.length);

        int spawnIndex = Math.abs(random.nextInt() % Data.spawnCells.length);
        int col = Data.spawnCells[spawnIndex][0];
        int row = Data.spawnCells[spawnIndex][1];

        // Col and row come from the same spawnIndex, because col is refreshed in the loop update
        // after row. If every spawn cell is marked 1 in the grid, this loop never ends.
        for (; grid[col][row] == 1; col = Data.spawnCells[spawnIndex][0]) {
            spawnIndex = Math.abs(random.nextInt() % Data.spawnCells.length);
            row = Data.spawnCells[spawnIndex][1];
        }

        // Types 0-2 become entries in cockroaches and types 3-5 entries in headmen.
        if (type == 0 || type == 1 || type == 2)
            addCockroach(col, row, type);
        else if (type == 3 || type == 4 || type == 5)
            addHeadman(col, row, type);
    }

    // Lazy-allocating getters.
    public final TimerSprite getMeter() {
        if (meter == null)
            meter = new TimerSprite();
        return meter;
    }

    public final Character2 getHero() {
        if (hero == null)
            hero = new Character2();
        return hero;
    }

    public final SegmentBar getBeam() {
        if (beam == null)
            beam = new SegmentBar();
        return beam;
    }

    public final CurtainSprite getCurtain() {
        if (curtain == null)
            curtain = new CurtainSprite();
        return curtain;
    }

    public final void setPoints(int points) {
        this.points = points;
        // pointDigits is rebuilt on every change, so it always follows points.
        pointDigits = DigitUtils.toDigits(points, pointDigits.length);
    }

    // Returns the overlays row for the current mode.
    public final int[] getOverlay() {
        // mode must be 0..4, the rows of overlays.
        return overlays[mode];
    }
}
