/*
 * Drives one grid-bound character through an integer state machine: each update() call advances
 * tick and frameStep for the current state, moves posX/posY toward a cell of positions, and chains
 * into another state when a move or animation ends. draw() reads the same state and frameStep to
 * pick an image index and frame, so both methods must agree on every state's frame range.
 * setState() zeroes tick and frameStep, so the next update runs the new state's entry step at tick
 * 0. Several states set tick to 1 after setState() to skip that entry step. setCell() snaps to a
 * cell, and setKind() loads stats from Data.spawnTable.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Character extends Sprite {
  public int row;
  public int col;
  /**
   * Frame lists indexed by frameStep; each state that uses one keeps frameStep below its length,
   * for example the walk loops wrap back to 0 after the last entry.
   */
  private static final int[] startFrames = {0, 1, 2};
  private static final int[] idleFrames = {0, 1, 2};
  private static final int[] leftFrames = {3, 4};
  private static final int[] rightFrames = {0, 1};
  private static final int[] downFrames = {3, 4};

  public int kind = 0;
  public int aiPeriod = 0;
  public int hp = 0;
  public int reward;

  /**
   * Number of frameStep increments that states 14 to 17 hold their pose before chaining on,
   * counted up from 0 and compared for equality.
   */
  private int frameLimit;
  private int[][][] positions;
  public int aiCountdown;
  /**
   * With a delay of 1, tick % tickDelay is always 0, so every update after the entry one advances
   * frameStep.
   */
  private int tickDelay;
  public int id;

  /**
   * Frame drawn by the fixed-pose states; each timed pose state puts it back to 0 when it ends.
   */
  private int poseFrame = 0;
  /**
   * Updates since the last setState(); 0 marks the entry step, where a state steps row or col or
   * sets its pose.
   */
  public int tick;
  private int frameStep;
  private int cellWidth;
  private int cellHeight;
  /**
   * Pixels the sprite is lifted during states 10 to 13 and lowered again when they end, so posY
   * returns to where it started.
   */
  private int stepSize;

  /**
   * Each pair is {base frame, overlay frame}; draw() takes [0] from the body image and [1] from
   * image 78, and the state ends when frameStep reaches the table length.
   */
  private static final int[][] actionSteps = {
      {5, 0}, {6, 0}, {6, 0}, {6, 1}, {0, 2}, {0, 3}, {0, 4}
  };
  private static final int[][] moveSteps = {
      {2, 0}, {2, 0}, {2, 1}, {0, 2}, {0, 3}, {0, 4}
  };
  private static final int[][] guardSteps = {
      {5, 0}, {5, 0}, {5, 1}, {0, 2}, {0, 3}, {0, 4}
  };
  private static final int[][] swingSteps = {
      {0, 0}, {0, 1}, {1, 2}, {2, 3}, {3, 4}
  };
  private static final int[] blinkFrames = {2, 3, 4};
  private static final int[][] pressSteps = {
      {1, 0}, {1, 1}, {2, 2}, {3, 3}, {4, 4}
  };
  /**
   * Offsets from posX/posY as {left, top, right, bottom}, read by collidesWith(); bounds refers to
   * this same array.
   */
  private int[] hitBox = {2, 4, 22, 25};

  public Character() {
    // Image 68 is split into seven equal frames across its width, so one cell is a seventh of it
    // and the full height.
    this.cellWidth = ImageCache.getInstance().getImage(68).getWidth() / 7;
    this.cellHeight = ImageCache.getInstance().getImage(68).getHeight();
    // Indexed [row][col], where [0] is the x and [1] the y of that cell.
    this.positions = LayoutTables.GRID_POSITIONS;
    this.bounds = this.hitBox;
    // Read once at construction, so later changes to Data.amounts do not reach an existing
    // character.
    this.frameLimit = Data.amounts[7];
    this.tickDelay = 1;
    this.stepSize = 3;
  }

  public final void update() {
    int nextFrame;
    // State 1 steps frameStep 0 to 1 to 2, one per update, then goes to idle: the third update
    // sees frameStep 2 and calls setState(2).
    if (this.state == 1) {
      if (this.tick % this.tickDelay == 0) {
        if (this.frameStep < 2) {
          ++this.frameStep;
        } else if (this.frameStep == 2) {
          this.setState(2);
        }
      }
      ++this.tick;
    } else if (this.state == 2) {
      // State 2 loops idle frames; the entry step moves frameStep to 1, then it cycles 2, 0, 1,
      // and so on, with no exit of its own.
      if (this.tick == 0) {
        this.frameStep = this.frameStep + 1;
      } else if (this.tick % this.tickDelay == 0) {
        if (this.frameStep < idleFrames.length - 1) {
          nextFrame = this.frameStep + 1;
        } else {
          nextFrame = 0;
        }

        this.frameStep = nextFrame;
      }

      ++this.tick;
    } else if (this.state == 4) {
      if (this.tick == 0) {
        this.frameStep = 0;
        // Entry picks the target column one to the left, clamped at 0; if col is already 0, the
        // target is the current cell's x.
        this.col = this.col > 0 ? this.col - 1 : 0;
      } else if (this.tick % this.tickDelay == 0) {
        if (this.frameStep < leftFrames.length - 1) {
          nextFrame = this.frameStep + 1;
        } else {
          nextFrame = 0;
        }

        this.frameStep = nextFrame;
      }

      ++this.tick;
      // Moves 8 px on every update, the entry one included, and snaps on overshoot: from x 40
      // toward 30 it goes 32, then 24, which is clamped to 30 before returning to state 2.
      this.posX -= 8;
      if (this.posX <= this.positions[this.row][this.col][0]) {
        this.posX = this.positions[this.row][this.col][0];
        this.setState(2);
      }
    } else if (this.state == 3) {
      if (this.tick == 0) {
        this.frameStep = 0;
        // Uses row 0 for the column count, so every row must have as many columns as row 0.
        int lastIndex = this.positions[0].length - 1;
        this.col = this.col < lastIndex ? this.col + 1 : lastIndex;
      } else if (this.tick % this.tickDelay == 0) {
        if (this.frameStep < rightFrames.length - 1) {
          nextFrame = this.frameStep + 1;
        } else {
          nextFrame = 0;
        }

        this.frameStep = nextFrame;
      }

      ++this.tick;
      this.posX += 8;
      // Mirror of state 4: moves right 8 px per update until reaching or passing the target x,
      // then snaps and idles.
      if (this.posX >= this.positions[this.row][this.col][0]) {
        this.posX = this.positions[this.row][this.col][0];
        this.setState(2);
      }
    } else if (this.state == 5) {
      if (this.tick == 0) {
        this.frameStep = 0;
        // On entry, moves down one row, clamped at the last one. The sprite then falls 8 px per
        // tick to that cell's y.
        int lastRow = this.positions.length - 1;
        this.row = this.row < lastRow ? this.row + 1 : lastRow;
      } else if (this.tick % this.tickDelay == 0) {
        if (this.frameStep < downFrames.length - 1) {
          nextFrame = this.frameStep + 1;
        } else {
          nextFrame = 0;
        }

        this.frameStep = nextFrame;
      }

      ++this.tick;
      this.posY += 8;
      if (this.posY >= this.positions[this.row][this.col][1]) {
        this.posY = this.positions[this.row][this.col][1];
        this.setState(2);
      }
    } else if (this.state == 6) {
      // Plays actionSteps once: frameStep 0 at entry, then 1 to 7; at 7 (the table length) it goes
      // to state 9, so the whole run takes eight updates.
      if (this.tick == 0) {
        this.frameStep = 0;
      } else if (this.tick % this.tickDelay == 0) {
        ++this.frameStep;
      }

      ++this.tick;
      if (this.frameStep == actionSteps.length) {
        this.setState(9);
      }
    } else if (this.state == 8) {
      if (this.tick == 0) {
        this.frameStep = 0;
      } else if (this.tick % this.tickDelay == 0) {
        ++this.frameStep;
      }

      ++this.tick;
      if (this.frameStep == guardSteps.length) {
        this.setState(9);
      }
    } else if (this.state == 7) {
      if (this.tick == 0) {
        this.frameStep = 0;
      } else if (this.tick % this.tickDelay == 0) {
        ++this.frameStep;
      }

      ++this.tick;
      if (this.frameStep == moveSteps.length) {
        this.setState(9);
      }
    } else if (this.state == 10) {
      // States 10 to 13 lift by stepSize at entry and count frameStep up to 5: entry makes it 1,
      // then 2, 3, 4, 5, so the pose lasts five updates before posY drops back.
      if (this.tick == 0) {
        this.poseFrame = 6;
        this.posY -= this.stepSize;
        ++this.frameStep;
      } else if (this.tick % this.tickDelay == 0) {
        if (this.frameStep < 5) {
          ++this.frameStep;
        }
      }

      ++this.tick;
      if (this.frameStep == 5) {
        this.poseFrame = 0;
        this.posY += this.stepSize;
        this.setState(2);
      }
    } else if (this.state == 13) {
      if (this.tick == 0) {
        this.poseFrame = 6;
        this.posY -= this.stepSize;
        ++this.frameStep;
      } else if (this.tick % this.tickDelay == 0) {
        if (this.frameStep < 5) {
          ++this.frameStep;
        }
      }

      ++this.tick;
      if (this.frameStep == 5) {
        this.poseFrame = 0;
        this.posY += this.stepSize;
        this.setState(5);
        // Setting tick after setState() skips state 5's entry, so row is not stepped. The
        // fall goes to the current cell's y.
        this.tick = 1;
      }
    } else if (this.state == 12) {
      if (this.tick == 0) {
        this.poseFrame = 5;
        this.posY -= this.stepSize;
        ++this.frameStep;
      } else if (this.tick % this.tickDelay == 0) {
        if (this.frameStep < 5) {
          ++this.frameStep;
        }
      }

      ++this.tick;
      if (this.frameStep == 5) {
        this.poseFrame = 0;
        this.posY += this.stepSize;
        this.setState(4);
        // Skips state 4's entry, so col is kept and the slide heads for the current column.
        this.tick = 1;
      }
    } else if (this.state == 11) {
      if (this.tick == 0) {
        this.poseFrame = 2;
        this.posY -= this.stepSize;
        ++this.frameStep;
      } else if (this.tick % this.tickDelay == 0) {
        if (this.frameStep < 5) {
          ++this.frameStep;
        }
      }

      ++this.tick;
      if (this.frameStep == 5) {
        this.poseFrame = 0;
        this.posY += this.stepSize;
        this.setState(3);
        // Skips state 3's entry, so col is kept.
        this.tick = 1;
      }
    } else if (this.state == 14) {
      // No increment at entry, so with frameLimit 3 the steps are 0, 1, 2, 3 and the pose ends on
      // the fourth update.
      if (this.tick == 0) {
        this.poseFrame = 5;
      } else if (this.tick % this.tickDelay == 0) {
        ++this.frameStep;
      }

      ++this.tick;
      if (this.frameStep == this.frameLimit) {
        this.poseFrame = 0;
        this.setState(2);
      }
    } else if (this.state == 15) {
      if (this.tick == 0) {
        this.poseFrame = 1;
      } else if (this.tick % this.tickDelay == 0) {
        ++this.frameStep;
      }

      ++this.tick;
      if (this.frameStep == this.frameLimit) {
        this.poseFrame = 0;
        this.setState(3);
        // As in states 11 to 13, tick 1 skips state 3's entry step, so col is not stepped; states
        // 16 and 17 do the same for 4 and 5.
        this.tick = 1;
      }
    } else if (this.state == 16) {
      if (this.tick == 0) {
        this.poseFrame = 4;
      } else if (this.tick % this.tickDelay == 0) {
        ++this.frameStep;
      }

      ++this.tick;
      if (this.frameStep == this.frameLimit) {
        this.poseFrame = 0;
        this.setState(4);
        this.tick = 1;
      }
    } else if (this.state == 17) {
      if (this.tick == 0) {
        this.poseFrame = 5;
      } else if (this.tick % this.tickDelay == 0) {
        ++this.frameStep;
      }

      ++this.tick;
      if (this.frameStep == this.frameLimit) {
        this.poseFrame = 0;
        this.setState(5);
        this.tick = 1;
      }
    } else if (this.state == 18) {
      // Holds pose 0 with no exit; only an outside setState() call leaves states 18 and 20.
      this.poseFrame = 0;
    } else if (this.state == 19) {
      // Plays swingSteps once, layering image 94 and image 78 in draw(), then goes to state 9.
      if (this.tick == 0) {
        this.frameStep = 0;
      } else if (this.tick % this.tickDelay == 0) {
        ++this.frameStep;
      }

      ++this.tick;
      if (this.frameStep == swingSteps.length) {
        this.setState(9);
      }
    } else if (this.state == 20) {
      this.poseFrame = 1;
    } else if (this.state == 21) {
      this.poseFrame = 1;
      // Entry only steps row; posY moves 4 px from the second update. The end check runs every
      // update, so if posY is already at or past the target it stops at once.
      if (this.tick == 0) {
        int lastIndex = this.positions.length - 1;
        this.row = this.row < lastIndex ? this.row + 1 : lastIndex;
      } else if (this.tick % this.tickDelay == 0) {
        this.posY += 4;
      }

      ++this.tick;
      if (this.posY >= this.positions[this.row][this.col][1]) {
        this.posY = this.positions[this.row][this.col][1];
        this.setState(20);
      }
    } else if (this.state == 22) {
      this.poseFrame = 1;
      if (this.tick == 0) {
        // Entry steps col left, clamped at 0, then slides 4 px per update to that x and stops in
        // state 20.
        this.col = this.col > 0 ? this.col - 1 : 0;
      } else if (this.tick % this.tickDelay == 0) {
        this.posX -= 4;
      }

      ++this.tick;
      if (this.posX <= this.positions[this.row][this.col][0]) {
        this.posX = this.positions[this.row][this.col][0];
        this.setState(20);
      }
    } else if (this.state == 23) {
      this.poseFrame = 1;
      if (this.tick == 0) {
        int lastIndex = this.positions[0].length - 1;
        this.col = this.col < lastIndex ? this.col + 1 : lastIndex;
      } else if (this.tick % this.tickDelay == 0) {
        this.posX += 4;
      }

      ++this.tick;
      if (this.posX >= this.positions[this.row][this.col][0]) {
        this.posX = this.positions[this.row][this.col][0];
        this.setState(20);
      }
    } else if (this.state == 24) {
      // States 24 to 27 play the three blinkFrames over the pose set here, then chain to idle (24)
      // or, skipping entry, to fall (25), left (26) or right (27).
      this.poseFrame = 0;
      if (this.tick == 0) {
        this.frameStep = 0;
      } else if (this.tick % this.tickDelay == 0) {
        ++this.frameStep;
      }

      ++this.tick;
      if (this.frameStep == blinkFrames.length) {
        this.frameStep = 0;
        this.setState(2);
      }
    } else if (this.state == 25) {
      this.poseFrame = 3;
      if (this.tick == 0) {
        this.frameStep = 0;
      } else if (this.tick % this.tickDelay == 0) {
        ++this.frameStep;
      }

      ++this.tick;
      if (this.frameStep == blinkFrames.length) {
        this.frameStep = 0;
        this.setState(5);
        this.tick = 1;
      }
    } else if (this.state == 26) {
      this.poseFrame = 3;
      if (this.tick == 0) {
        this.frameStep = 0;
      } else if (this.tick % this.tickDelay == 0) {
        ++this.frameStep;
      }

      ++this.tick;
      if (this.frameStep == blinkFrames.length) {
        this.frameStep = 0;
        this.setState(4);
        this.tick = 1;
      }
    } else if (this.state == 27) {
      this.poseFrame = 1;
      if (this.tick == 0) {
        this.frameStep = 0;
      } else if (this.tick % this.tickDelay == 0) {
        ++this.frameStep;
      }

      ++this.tick;
      if (this.frameStep == blinkFrames.length) {
        this.frameStep = 0;
        this.setState(3);
        this.tick = 1;
      }
    } else if (this.state == 28) {
      // Plays pressSteps once with image 95 as base and 78 as overlay, then goes to state 9.
      if (this.tick == 0) {
        this.frameStep = 0;
      } else if (this.tick % this.tickDelay == 0) {
        ++this.frameStep;
      }

      ++this.tick;
      if (this.frameStep == pressSteps.length) {
        this.frameStep = 0;
        this.setState(9);
      }
    } else if (this.state == 29) {
      // Unlike state 5, there is no entry step, so row is unchanged and the target comes from
      // FLOOR_POSITIONS by col, not from positions.
      if (this.tick == 0) {
        this.frameStep = 0;
      } else if (this.tick % this.tickDelay == 0) {
        if (this.frameStep < downFrames.length - 1) {
          nextFrame = this.frameStep + 1;
        } else {
          nextFrame = 0;
        }

        this.frameStep = nextFrame;
      }

      ++this.tick;
      this.posY += 4;
      // Falls to the floor row for this col, then stops in state 30. update() has no branch
      // for state 30, so the frame is frozen there.
      if (this.posY >= LayoutTables.FLOOR_POSITIONS[this.col][1]) {
        this.posY = LayoutTables.FLOOR_POSITIONS[this.col][1];
        this.setState(30);
      }
    }
  }

  /**
   * Draws one cell of cellWidth by cellHeight at posX/posY. State 9 matches no branch, and
   * update() has none for it either, so a character in state 9 is neither moved nor drawn.
   */
  public final void draw(Graphics g) {
    if (this.state == 1) {
      ImageCache.getInstance().drawFrame(g, 67, this.posX, this.posY, this.cellWidth, this.cellHeight, startFrames[this.frameStep]);
      if (this.frameStep == 2 || this.frameStep == 3) {
        ImageCache.getInstance().drawFrame(g, 68, this.posX, this.posY, this.cellWidth, this.cellHeight, 0);
      }
    } else if (this.state == 2 || this.state == 30) {
      ImageCache.getInstance().drawFrame(g, 68, this.posX, this.posY, this.cellWidth, this.cellHeight, idleFrames[this.frameStep]);
    } else if (this.state == 4) {
      ImageCache.getInstance().drawFrame(g, 69, this.posX, this.posY, this.cellWidth, this.cellHeight, leftFrames[this.frameStep]);
    } else if (this.state == 3) {
      ImageCache.getInstance().drawFrame(g, 69, this.posX, this.posY, this.cellWidth, this.cellHeight, rightFrames[this.frameStep]);
    } else if (this.state == 5 || this.state == 29) {
      ImageCache.getInstance().drawFrame(g, 68, this.posX, this.posY, this.cellWidth, this.cellHeight, downFrames[this.frameStep]);
    } else if (this.state == 6) {
      // Base and overlay overlap: at frameStep 2 and 3 both layers are drawn, for example base
      // frame 6 with overlay frame 0 at step 2; from step 4 only the overlay shows.
      if (this.frameStep <= 3) {
        ImageCache.getInstance().drawFrame(g, 68, this.posX, this.posY, this.cellWidth, this.cellHeight, actionSteps[this.frameStep][0]);
      }

      if (this.frameStep >= 2 && this.frameStep < actionSteps.length) {
        ImageCache.getInstance().drawFrame(g, 78, this.posX, this.posY, this.cellWidth, this.cellHeight, actionSteps[this.frameStep][1]);
      }
    } else if (this.state == 8) {
      if (this.frameStep <= 2) {
        ImageCache.getInstance().drawFrame(g, 69, this.posX, this.posY, this.cellWidth, this.cellHeight, guardSteps[this.frameStep][0]);
      }

      if (this.frameStep >= 1 && this.frameStep < guardSteps.length) {
        ImageCache.getInstance().drawFrame(g, 78, this.posX, this.posY, this.cellWidth, this.cellHeight, guardSteps[this.frameStep][1]);
      }
    } else if (this.state == 7) {
      if (this.frameStep <= 2) {
        ImageCache.getInstance().drawFrame(g, 69, this.posX, this.posY, this.cellWidth, this.cellHeight, moveSteps[this.frameStep][0]);
      }

      if (this.frameStep >= 1 && this.frameStep < moveSteps.length) {
        ImageCache.getInstance().drawFrame(g, 78, this.posX, this.posY, this.cellWidth, this.cellHeight, moveSteps[this.frameStep][1]);
      }
    } else if (this.state != 10 && this.state != 13 && this.state != 14 && this.state != 17) {
      if (this.state == 12 || this.state == 11 || this.state == 16 || this.state == 15) {
        ImageCache.getInstance().drawFrame(g, 69, this.posX, this.posY, this.cellWidth, this.cellHeight, this.poseFrame);
      } else if (this.state == 18) {
        // State 18 draws image 94 at poseFrame, which update() keeps at 0.
        ImageCache.getInstance().drawFrame(g, 94, this.posX, this.posY, this.cellWidth, this.cellHeight, this.poseFrame);
      } else if (this.state == 19) {
        ImageCache.getInstance().drawFrame(g, 94, this.posX, this.posY, this.cellWidth, this.cellHeight, swingSteps[this.frameStep][0]);
        ImageCache.getInstance().drawFrame(g, 78, this.posX, this.posY, this.cellWidth, this.cellHeight, swingSteps[this.frameStep][1]);
      } else if (this.state != 20 && this.state != 21 && this.state != 22 && this.state != 23) {
        // Blink states draw the pose from image 68 first, then the blink frame from image 95 on
        // top.
        if (this.state == 24 || this.state == 25 || this.state == 26 || this.state == 27) {
          ImageCache.getInstance().drawFrame(g, 68, this.posX, this.posY, this.cellWidth, this.cellHeight, this.poseFrame);
          ImageCache.getInstance().drawFrame(g, 95, this.posX, this.posY, this.cellWidth, this.cellHeight, blinkFrames[this.frameStep]);
        } else if (this.state == 28) {
          ImageCache.getInstance().drawFrame(g, 95, this.posX, this.posY, this.cellWidth, this.cellHeight, pressSteps[this.frameStep][0]);
          ImageCache.getInstance().drawFrame(g, 78, this.posX, this.posY, this.cellWidth, this.cellHeight, pressSteps[this.frameStep][1]);
        }
      } else {
        // States 20 to 23 draw image 95 at poseFrame.
        ImageCache.getInstance().drawFrame(g, 95, this.posX, this.posY, this.cellWidth, this.cellHeight, this.poseFrame);
      }
    } else {
      ImageCache.getInstance().drawFrame(g, 68, this.posX, this.posY, this.cellWidth, this.cellHeight, this.poseFrame);
    }

  }

  /**
   * Both indices must be in range for positions. The position snaps straight to that cell with no
   * animation.
   */
  public final void setCell(int col, int row) {
    // Arguments come as (col, row), but positions is indexed [row][col].
    this.col = col;
    this.row = row;
    this.posX = this.positions[row][col][0];
    this.posY = this.positions[row][col][1];
  }

  public final void setState(int state) {
    // Resetting both counters makes the next update() run the new state's entry step; callers that
    // must skip it set tick to 1 after this call.
    this.tick = 0;
    this.frameStep = 0;
    super.setState(state);
  }

  public final void setKind(int kind) {
    // Row kind of Data.spawnTable holds hp, AI period and reward in columns 0, 1 and 2.
    this.hp = Data.spawnTable[kind][0];
    this.aiPeriod = Data.spawnTable[kind][1];
    this.reward = Data.spawnTable[kind][2];
    // The AI countdown starts at the full period each time the kind is set.
    this.aiCountdown = this.aiPeriod;
    this.kind = kind;
  }
}
