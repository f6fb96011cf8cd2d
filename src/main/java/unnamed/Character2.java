/*
 * Drives the player sprite as a state machine: update() advances tick and frame and switches
 * states, and paint() draws the image the same state selects. The alerted flag (0 or 1) picks the
 * row of each two-row frame table; states 14 and 15 flip it, and after alertDelay ticks an alerted
 * sprite resting in state 2, 5 or 6 starts state 15 by itself. States 3 and 4 walk posX to
 * positions[col][0], then stop states 5 and 6 lead back to standing state 2.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Character2 extends Sprite {
    /**
     * Two-row tables indexed [alerted][frame]. Row 0 is used while alerted is 0 and row 1 while it
     * is 1. walkFrames serves states 3 and 4, actionFrames state 7, riseFrames states 9, 10 and
     * 13, and sequenceFrames state 12.
     */
    private static final int[][] walkFrames;
    private static final int[][] actionFrames;
    private static final int[][] riseFrames;
    private static final int[][] sequenceFrames;

    /**
     * One image per alerted value: idleFrames for state 1 and the base of the switch animation,
     * standFrames for states 2, 8 and 11, and stopFrames for states 5 and 6.
     */
    private static final int[] idleFrames;
    private static final int[] standFrames;
    private static final int[] stopFrames;
    /**
     * endFrames sets the length of state 19 (nine frame steps), and overlayFrames are drawn over
     * its first five. switchFrames gives the overlay frame for states 14 and 15, and its length of
     * 11 is their duration in frame steps. loopFrames alternate in state 21.
     */
    private static final int[] endFrames;
    private static final int[] overlayFrames;
    private static final int[] switchFrames;
    private static final int[] loopFrames;

    /**
     * Either 0 or 1, and it picks the row of every frame table. State 14 sets it to 1 and state 15
     * sets it back to 0, each at frame 5.
     */
    public int alerted = 0;
    /**
     * Ticks an alerted sprite waits before update() starts state 15 by itself; alertTicks is
     * compared against it.
     */
    public int alertDelay = 0;
    /**
     * Lane table: positions[col][0] is the x the walk states stop at, and setColumn also reads
     * [col][1] as y.
     */
    private int[][] positions;
    /**
     * Lane index, kept between 0 and positions.length - 1 by the walk states.
     */
    public int col;
    private int spriteWidth = 0;
    private int spriteHeight = 0;
    private int frame;
    /**
     * Counts ticks while alerted is 1 and the state is not 15. It is reset only when the automatic
     * switch starts, so it keeps counting through other states.
     */
    private int alertTicks;
    /**
     * Transform passed to drawFrame in the walk and stop states and in states 17 and 18: 1 after
     * moving right, 0 after moving left.
     */
    private int flip = 0;
    /**
     * Ticks spent in the current state. setState zeroes it, and most states use tick 0 to set up
     * and tick % period to step frames.
     */
    private int tick;
    /**
     * Ticks per frame step. It is private and only the constructor sets it, to 1, so frames step
     * on every update.
     */
    private int period;
    private int[] hitBox;
    /**
     * Set to false at the end of states 16, 17 and 18. update() then blinks the sprite and turns
     * it back on after 20 ticks.
     */
    public boolean active = true;
    private boolean visible;

    private int blinkTick;
    /**
     * While true, the automatic switch to state 15 is held off; alertTicks still counts.
     */
    public boolean paused;

    /**
     * Pixels moved per update in states 3 and 4.
     */
    private int speed;

    static {
        walkFrames = new int[][]{{26, 27}, {37, 38}};
        actionFrames = new int[][]{{11, 12}, {30, 31}};
        riseFrames = new int[][]{{18, 19}, {33, 34}};
        sequenceFrames = new int[][]{{10, 15, 16, 15, 16, 10}, {29, 15, 16, 15, 16, 29}};
        idleFrames = new int[]{10, 29};
        standFrames = new int[]{17, 32};
        stopFrames = new int[]{25, 36};
        endFrames = new int[]{17, 17, 21, 21, 21, 21, 22, 23, 24};
        overlayFrames = new int[]{0, 1, 2, 3, 4};
        switchFrames = new int[]{0, 0, 1, 2, 3, 2, 3, 2, 1, 0, 0};
        loopFrames = new int[]{13, 14};
    }

    public Character2() {
        this.hitBox = new int[]{11, 5, 27, 23};
        // spriteWidth and spriteHeight come from image 10. They serve as the frame size for every
        // image paint draws, except the 28x28 overlay in state 19.
        this.spriteWidth = ImageCache.getInstance().getImage(10).getWidth();
        this.spriteHeight = ImageCache.getInstance().getImage(10).getHeight();
        // The walk states stop at positions[col][0], so the table must not be empty.
        this.positions = LayoutTables.LANE_POSITIONS;
        super.bounds = this.hitBox;
        this.visible = true;
        this.period = 1;
        this.speed = 16;
    }

    public final void update() {
        // The blink runs alongside the state logic below. Visibility flips every period ticks, and
        // on the 20th tick the sprite is shown, made active again and its frame reset. With period
        // 1 it flips 20 times and ends visible either way.
        if (!active) {
            if (blinkTick % period == 0) {
                visible = !visible;
            }
            blinkTick++;
            if (blinkTick == 20) {
                blinkTick = 0;
                visible = true;
                active = true;
                frame = 0;
            }
        }
        // Once alertTicks reaches alertDelay, the switch back starts on the first update that
        // finds the sprite in state 2, 5 or 6 and not paused. In any other state the count just
        // keeps growing.
        if(alerted == 1 && state != 15) {
            alertTicks++;
            if(alertTicks>=alertDelay && (state == 2 || state == 6 || state == 5) && !paused) {
                alertTicks = 0;
                setState(15);
            }
        }
        // Idle state 1 does nothing and does not count ticks; paint shows the idle image.
        if (state == 1) {
            return;
        }
        // Standing state 2 has no update logic and, unlike the stop states, does not advance tick.
        if (state == 2) {
        } else {
            // Walk right: on tick 0 col moves one lane right, clamped to the last lane. posX then
            // grows by speed each update until it reaches that lane's x and is snapped to it. For
            // example, from x 0 toward a lane at x 40 it goes 16, 32, 48, so the third update
            // snaps to 40 and enters state 6.
            if (state == 4) {
                flip = 1;
                // The column step happens only on tick 0; state 17 enters here with tick 1 and
                // keeps col.
                if (this.tick == 0) {
                    col = col < (positions.length - 1) ? col + 1 : positions.length - 1;
                } else {
                    if (this.tick % period == 0) {
                        frame = frame == 0 ? 1 : 0;
                    }
                }
                posX += speed;
                if (posX >= positions[col][0]) {
                    posX = positions[col][0];
                    setState(6);
                }
                this.tick++;
                return;
            } else {
                // Stop pose facing right: tick climbs to period + 1 through the shared tick++ at
                // the end, then state 2 starts. With period 1 that happens on the third update in
                // this state.
                if (state == 6) {
                    flip = 1;
                    if (this.tick >= (period + 1)) {
                        if (this.tick == (period + 1)) {
                            setState(2);
                            return;
                        }
                        return;
                    }
                } else {
                    // Walk left, the mirror of state 4. On tick 0 col steps down with 0 as the
                    // floor, then posX shrinks by speed until it is at or below the lane's x, and
                    // state 5 follows.
                    if (state == 3) {
                        flip = 0;
                        if (this.tick == 0) {
                            col = col > 0 ? col - 1 : 0;
                        } else {
                            if (this.tick % period == 0) {
                                frame = frame == 0 ? 1 : 0;
                            }
                        }
                        posX -= speed;
                        if (posX <= positions[col][0]) {
                            posX = positions[col][0];
                            setState(5);
                        }
                        this.tick++;
                        return;
                    } else {
                        // Stop pose facing left, timed like state 6.
                        if (state == 5) {
                            flip = 0;
                            if (this.tick >= (period + 1)) {
                                if (this.tick == (period + 1)) {
                                    setState(2);
                                    return;
                                }
                                return;
                            }
                        } else {
                            // Action animation: frame alternates between 0 and 1 every period
                            // ticks, and update() never leaves this state.
                            if (state == 7) {
                                if (this.tick % period == 0) {
                                    frame = frame == 0 ? 1 : 0;
                                }
                                this.tick++;
                                return;
                            } else {
                                // Holds the standing image; nothing changes until setState is
                                // called.
                                if (state == 8) {
                                    return;
                                } else {
                                    // Rise: frame counts up each period. When it reaches the last
                                    // riseFrames column (1), state 10 begins with frame 0. With
                                    // period 1 the switch happens on the second update, and state
                                    // 10 then shows column 0.
                                    if (state == 9) {
                                        if (this.tick == 0) {
                                            frame = 0;
                                        } else {
                                            if (this.tick % period == 0) {
                                                frame++;
                                            }
                                        }
                                        this.tick++;
                                        if (frame == riseFrames[0].length - 1) {
                                            frame = 0;
                                            setState(10);
                                        }
                                        return;
                                    } else {
                                        // Lowering: column 1 of riseFrames is shown until tick
                                        // reaches period + 1, then state 11 (the standing image)
                                        // begins. That takes two updates with period 1.
                                        if (state == 13) {
                                            if (this.tick == 0) {
                                                frame = riseFrames[0].length - 1;
                                            }
                                            this.tick++;
                                            if (this.tick == (period + 1)) {
                                                setState(11);
                                            }
                                            return;
                                        } else {
                                            if (state == 10) {
                                                return;
                                            } else {
                                                // Sequence: frame steps every period + 1 ticks, half
                                                // the rate of the other states at period 1. The
                                                // state returns to 2 when frame reaches 5, so column
                                                // 5 is never painted. With period 1, frame hits 5 at
                                                // tick 10, on the 11th update.
                                                if (state == 12) {
                                                    if (this.tick == 0) {
                                                        frame = 0;
                                                    } else {
                                                        if (this.tick % (period + 1) == 0) {
                                                            frame++;
                                                        }
                                                    }
                                                    this.tick++;
                                                    if (frame == sequenceFrames[0].length - 1) {
                                                        frame = 0;
                                                        setState(2);
                                                    }
                                                    return;
                                                } else {
                                                    // Switch to alerted: frame steps each period, and
                                                    // alerted becomes 1 at frame 5, while paint is
                                                    // hiding the base image (frames 3 to 7). At frame 11
                                                    // (switchFrames.length) state 2 begins, which takes
                                                    // 12 updates with period 1.
                                                    if (state == 14) {
                                                        if (this.tick == 0) {
                                                            frame = 0;
                                                        } else {
                                                            if (this.tick % period == 0) {
                                                                frame++;
                                                                if(frame==5){alerted=1;}
                                                            }
                                                        }
                                                        this.tick++;
                                                        if (frame == switchFrames.length) {
                                                            setState(2);
                                                        }
                                                        return;
                                                    } else {
                                                        // Switch back, with the same timing as state 14, and
                                                        // alerted reset to 0 at frame 5. The alert timeout
                                                        // above never restarts this state while it runs.
                                                        if (state == 15) {
                                                            if (this.tick == 0) {
                                                                frame = 0;
                                                            } else {
                                                                if (this.tick % period == 0) {
                                                                    frame++;
                                                                    if(frame==5){alerted=0;}
                                                                }
                                                            }
                                                            this.tick++;
                                                            if (frame == switchFrames.length) {
                                                                setState(2);
                                                            }
                                                            return;
                                                        } else {
                                                            // After five frame steps showing image 20, the
                                                            // sprite returns to state 2 and active is cleared,
                                                            // which starts the 20-tick blink.
                                                            if (state == 16) {
                                                                if (this.tick == 0) {
                                                                    frame = 0;
                                                                } else {
                                                                    if (this.tick % period == 0) {
                                                                        frame++;
                                                                    }
                                                                }
                                                                this.tick++;
                                                                if (frame == 5) {
                                                                    this.frame = 0;
                                                                    setState(2);
                                                                    this.active = false;
                                                                }
                                                                return;
                                                            } else {
                                                                if (state == 18) {
                                                                    if (this.tick == 0) {
                                                                        this.frame = 0;
                                                                    } else {
                                                                        if (this.tick % this.period == 0) {
                                                                            this.frame++;
                                                                        }
                                                                    }
                                                                    this.tick++;
                                                                    // Same five-step timing as state 16, then a walk
                                                                    // left that is blinking from its first update.
                                                                    if (this.frame == 5) {
                                                                        this.frame = 0;
                                                                        setState(3);
                                                                        this.active = false;
                                                                        // Set after setState, which zeroes tick, so state 3
                                                                        // skips its tick-0 column step and walks to the
                                                                        // current col.
                                                                        this.tick = 1;
                                                                    }
                                                                    return;
                                                                } else {
                                                                    // Mirror of state 18, ending in a walk right.
                                                                    if (state == 17) {
                                                                        if (this.tick == 0) {
                                                                            this.frame = 0;
                                                                        } else {
                                                                            if (this.tick % this.period == 0) {
                                                                                this.frame++;
                                                                            }
                                                                        }
                                                                        this.tick++;
                                                                        if (this.frame == 5) {
                                                                            this.frame = 0;
                                                                            setState(4);
                                                                            this.active = false;
                                                                            // As with state 18, state 4 starts at tick 1 and
                                                                            // keeps col.
                                                                            this.tick = 1;
                                                                        }
                                                                        return;
                                                                    } else {
                                                                        // End sequence: one endFrames image per frame step,
                                                                        // then state 20 holds image 24. There are nine
                                                                        // steps, so it takes ten updates with period 1.
                                                                        if (state == 19) {
                                                                            if (this.tick == 0) {
                                                                                this.frame = 0;
                                                                            } else {
                                                                                if (this.tick % this.period == 0) {
                                                                                    this.frame++;
                                                                                }
                                                                            }
                                                                            this.tick++;
                                                                            if (this.frame == endFrames.length) {
                                                                                this.frame = 0;
                                                                                setState(20);
                                                                            }
                                                                            return;
                                                                        } else {
                                                                            if (state == 20) {
                                                                                return;
                                                                            } else {
                                                                                // A state with no branch, such as 0 or 11, does
                                                                                // nothing here. Besides the stop states, only state
                                                                                // 21 reaches the tick++ below.
                                                                                if (state != 21){
                                                                                    return;
                                                                                } else {
                                                                                    if (this.tick == 0) {
                                                                                        this.frame = 0;
                                                                                    } else {
                                                                                        if (this.tick % this.period == 0) {
                                                                                            // Loop: frame cycles 0, 1, 0, ... over loopFrames
                                                                                            // each period, with no exit.
                                                                                            this.frame = this.frame < (loopFrames.length - 1) ? this.frame + 1 : 0;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Shared tick advance for states 5, 6 and 21, whose branches do not return.
            this.tick++;
        }
    }

    public final void paint(Graphics g) {
        // Each state is drawn with the frame update() chose, and state 0 or any state not listed
        // draws nothing. The walk and stop states and states 17 and 18 pass flip as the transform.
        if (visible) {
            if (state == 1) {
                ImageCache.getInstance().drawFrame(g, idleFrames[alerted], posX, posY, spriteWidth, spriteHeight, 0);
            } else if (state == 2 || state == 8 || state == 11) {
                ImageCache.getInstance().drawFrame(g, standFrames[alerted], posX, posY, spriteWidth, spriteHeight, 0);
            } else {
                if (state == 4) {
                    ImageCache.getInstance().drawFrame(g, walkFrames[alerted][frame], posX, posY, spriteWidth, spriteHeight, flip);
                } else {
                    if (state == 6) {
                        ImageCache.getInstance().drawFrame(g, stopFrames[alerted], posX, posY, spriteWidth, spriteHeight, flip);
                    } else {
                        if (state == 3) {
                            ImageCache.getInstance().drawFrame(g, walkFrames[alerted][frame], posX, posY, spriteWidth, spriteHeight, flip);
                        } else {
                            if (state == 5) {
                                ImageCache.getInstance().drawFrame(g, stopFrames[alerted], posX, posY, spriteWidth, spriteHeight, flip);
                            } else {
                                if (state == 7) {
                                    ImageCache.getInstance().drawFrame(g, actionFrames[alerted][frame], posX, posY, spriteWidth, spriteHeight, 0);
                                } else {
                                    if (state == 9 || state == 10 || state == 13) {
                                        ImageCache.getInstance().drawFrame(g, riseFrames[alerted][frame], posX, posY, spriteWidth, spriteHeight, 0);
                                    } else {
                                        if (state == 12) {
                                            ImageCache.getInstance().drawFrame(g, sequenceFrames[alerted][frame], posX, posY, spriteWidth, spriteHeight, 0);
                                        } else {
                                            if (state == 14 || state == 15) {
                                                // The base idle image shows only at frames 0-2 and
                                                // 8-10, and the image 28 overlay is drawn for frames
                                                // 1-9. So the alerted change at frame 5 happens
                                                // while only the overlay is visible.
                                                if (frame < 3 || (frame > 7 && frame < switchFrames.length)) {
                                                    ImageCache.getInstance().drawFrame(g, idleFrames[alerted], posX, posY, spriteWidth, spriteHeight, 0);
                                                }
                                                if (frame > 0 && frame < (switchFrames.length -1)) {
                                                    ImageCache.getInstance().drawFrame(g, 28, posX, posY, spriteWidth, spriteHeight, switchFrames[frame]);
                                                }
                                            } else {
                                                if (state == 16) {
                                                    ImageCache.getInstance().drawFrame(g, 20, posX, posY, spriteWidth, spriteHeight, 0);
                                                } else {
                                                    if (this.state == 18 || this.state == 17) {
                                                        ImageCache.getInstance().drawFrame(g, 35, posX, posY, spriteWidth, spriteHeight, flip);
                                                    } else {
                                                        if (state == 19) {
                                                            ImageCache.getInstance().drawFrame(g, endFrames[frame], posX, posY, spriteWidth, spriteHeight, 0);
                                                            // Overlay image 78 is drawn as 28x28 frames over the
                                                            // first five end frames.
                                                            if (frame < overlayFrames.length) {
                                                                ImageCache.getInstance().drawFrame(g, 78, posX, posY, 28, 28, overlayFrames[frame]);
                                                            }
                                                        } else {
                                                            if (state == 20) {
                                                                ImageCache.getInstance().drawFrame(g, 24, posX, posY, spriteWidth, spriteHeight, 0);
                                                            } else {
                                                                if (state == 21) {
                                                                    ImageCache.getInstance().drawFrame(g, loopFrames[frame], posX, posY, spriteWidth, spriteHeight, 0);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Snaps to the button entry without animation; col must be a valid index.
     */
    public final void setColumn(int col) {
        this.col = col;
        // Sets x and y straight from the lane table; state, tick and frame are left unchanged.
        posX = LayoutTables.LANE_POSITIONS[col][0];
        posY = LayoutTables.LANE_POSITIONS[col][1];
    }

    public final void setState(int state) {
        // Zeroing tick and frame before the switch makes each state start from its tick-0 branch.
        // A caller that wants to skip that branch, as states 17 and 18 do, must set tick after
        // this call.
        this.tick = 0;
        this.frame = 0;
        super.setState(state);
    }


}
