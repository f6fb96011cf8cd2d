/*
 * Runs one grid character's animation as a numbered state machine. advanceAnimation moves tick and
 * frame on for the current state and may switch to another state, and drawFrame then draws the
 * matching images, 70 to 95, using the per-state frame tables below. setState clears tick and
 * frame, so each state starts with its tick-0 setup on the next call. Horizontal moves change col
 * on their first tick, then shift posX 4 pixels at a time until it reaches that cell's x in
 * GRID_POSITIONS, where it snaps. setCell places the sprite directly, and setKind loads its
 * numbers from a Data.spawnTable row.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 格子上的角色动画演员
 * 各状态的帧逻辑在advanceAnimation中 绘制在drawFrame中
 */
public final class CharacterAnimation extends Sprite
{
    // 在格子中的列坐标
    public int col;

    // 种类数据 来自Data.spawnTable
    public int hp;
    public int reward;
    public int aiPeriod;
    public int kind;

    // 在格子中的行坐标
    public int row;

    // 图像宽高数据
    private int frameWidth;
    private int frameHeight;

    // 动画帧切换
    private int tickInterval;
    private int frame;
    /**
     * Counts ticks spent on frame 5 of state 5. setState does not clear it, but state 5 sets it
     * back to 0 when it leaves frame 5.
     */
    private int subTick;
    /**
     * Ticks since the last setState. It is public, and several states write 1 to it right after
     * setState so that the next state skips its tick-0 branch.
     */
    public int tick;

    // 部分状态直接绘制的帧
    private int overlayFrame;
    // 状态13到15的帧数
    private int lastFrame;

    // 纵向偏移步长
    private int moveStep;

    // 格子绘图坐标表
    private int[][][] positions;

    public int id;

    /**
     * setKind starts it equal to aiPeriod, and nothing else in this class changes it.
     */
    public int aiCountdown;

    public int ballDamage;

    public CharacterAnimation()
    {
        // Image 71 holds six frames side by side, so one frame is a sixth of its width. Every draw
        // in drawFrame uses this size, whichever image it reads.
        this.frameWidth = ImageCache.getInstance().getImage(71).getWidth() / 6;
        this.frameHeight = ImageCache.getInstance().getImage(71).getHeight();

        // A shared static table indexed [row][col]. setCell and the move states read their target
        // x and y from it.
        this.positions = LayoutTables.GRID_POSITIONS;

        // Instance field initializers run before the constructor body, so hitBox is already set
        // here even though it is declared at the end. bounds shares that array.
        this.bounds = this.hitBox;
        // The number of frame steps that states 13, 14 and 15 wait before ending. If it is 0,
        // those states end on their first call, because frame is still 0 after tick 0.
        this.lastFrame = Data.amounts[7];
        this.overlayFrame = 0;
        this.kind = 0;
        this.aiPeriod = 0;
        this.hp = 0;

        // With an interval of 1, tick % tickInterval is 0 on every tick, so frames advance on
        // every call after tick 0, and in state 1 even on tick 0. States 19 and 20 use
        // tickInterval + 1 and so move only every second tick.
        this.tickInterval = 1;
        this.moveStep = 3;
    }

    // 更新角色动画
    // 包含各种状态行为的帧动画逻辑和行为逻辑
    public final void advanceAnimation()
    {
        // With tickInterval 1, the first call sets frame 1, and the second sets frame 2 and
        // switches to state 2, so state 1 lasts two calls.
        if (this.state == 1)
        { 
            // 每tickInterval个tick切换到下一帧
            if ((this.tick % this.tickInterval == 0) && (this.frame < 2))
            {
                this.frame++;
            }

            this.tick++;
            
            // 动画完成 进入状态2
            if (this.frame == 2)
            {
                this.setState(2);
                return;
            }
        }
        else if (this.state == 2)
        {
            // 循环动画 每tickInterval个tick切换到下一帧
            if (this.tick == 0)
            {
                // Tick 0 restarts at frame 0. After that, frame alternates between 0 and 1, the
                // two entries of SHORT_FRAMES, on each tick. Nothing in advanceAnimation leaves
                // state 2.
                this.frame = 0;
            }
            else if (this.tick % this.tickInterval == 0)
            {
                this.frame = (this.frame < SHORT_FRAMES.length - 1) ? this.frame + 1 : 0;
            }

            this.tick++;
        }
        else if (this.state == 7)
        {

            // State 7 lasts a single call. drawFrame shows overlayFrame on image 71 once, and then
            // state 2 resumes.
            this.setState(2);
            return;
        }
        else if (this.state == 3)
        {
            // 左移动画 每tickInterval个tick切换帧
            if (this.tick == 0)
            {
                this.frame = 0;
                // The target column is taken on the first tick, clamped at 0, before any movement.
                // Example: from col 3 at x 88, col becomes 2 (x 60), and posX falls 4 per call,
                // reaching 60 on the seventh call, where it snaps and returns to state 2.
                this.col = (this.col > 0) ? this.col - 1 : 0;
            }
            else if (this.tick % this.tickInterval == 0)
            {
                this.frame = (this.frame < STEP_FRAMES.length - 1) ? this.frame + 1 : 0;
            }

            this.tick++;

            // 每帧左移4像素 直到到达目标格
            this.posX -= 4;
            // Testing with <= and then snapping means posX never ends past the target, even when
            // the distance is not a multiple of 4. At col 0 already in place, the first call ends
            // the move.
            if (this.posX <= this.positions[this.row][this.col][0])
            {
                this.posX = this.positions[this.row][this.col][0];
                this.setState(2);
                return;
            }
        }
        else if (this.state == 4)
        {
            // 右移动画 每tickInterval个tick切换帧
            if (this.tick == 0)
            {
                this.frame = 0;
                // lastCol is the length of row 0, which is 5 for the six-column table. col is
                // clamped there, so a right move from the last column ends on its first call.
                int lastCol = this.positions[0].length - 1;
                this.col = (this.col < lastCol) ? this.col + 1 : lastCol;
            }
            else if (this.tick % this.tickInterval == 0)
            {
                this.frame = (this.frame < STEP_FRAMES.length - 1) ? this.frame + 1 : 0;
            }

            this.tick++;

            // 每帧右移4像素 直到到达目标格
            this.posX += 4;
            if (this.posX >= this.positions[this.row][this.col][0])
            {
                this.posX = this.positions[this.row][this.col][0];
                this.setState(2);
                return;
            }
        }
        else if (this.state == 5)
        {

            // Frames 0 to 5 advance one per tick, frame 5 holds for 10 ticks counted by subTick,
            // and then frames 6 to 10 follow. With tickInterval 1 this takes 21 calls: frame 5 on
            // tick 5, frame 6 on tick 15, and frame 11 on tick 20 ends the state before drawFrame
            // can read past BOUNCE_FRAMES.
            if (this.tick == 0)
            {
                this.frame = 0;
            }
            else if (this.tick % this.tickInterval == 0)
            {
                if (this.frame < 5)
                {
                	// 按照帧顺序切换0到5
                    this.frame++;
                }
                else if (this.frame == 5)
                {
                    this.subTick++;
                    if (this.subTick == 10) // 停留后跳到第6帧
                    {
                        this.subTick = 0;
                        this.frame = 6;
                    }
                }
                else if (this.frame >= 6)
                {
                	// 继续切换后续帧
                    this.frame++;
                }
            }

            this.tick++;
            if (this.frame == BOUNCE_FRAMES.length)
            {
                this.frame = 0;
                this.setState(2);
                return;
            }
        }
        else if (this.state == 6)
        {
            // overlayFrame 4 is drawn from image 71 under the HOLD_FRAMES layer of image 73. frame
            // reaches 3 on tick 3, so the state lasts four calls, then clears both values and
            // hands over to state 7 for one plain frame.
            if (this.tick == 0)
            {
                this.overlayFrame = 4;
                this.frame = 0;
            }
            else if (this.tick % this.tickInterval == 0)
            {
                this.frame += 1;
            }

            this.tick += 1;
            if (this.frame == HOLD_FRAMES.length)
            {
                this.overlayFrame = 0;
                this.frame = 0;
                this.setState(7);
                return;
            }
        }
        else if (this.state == 8)
        {
            // 上移moveStep 5帧后复位
            if (this.tick == 0)
            {
                this.overlayFrame = 4;
                this.posY -= this.moveStep;
                this.frame += 1;
            }
            else if (this.tick % this.tickInterval == 0)
            {
                this.overlayFrame = 5;
                this.frame += 1;
            }

            this.tick += 1;
            if (this.frame == 5)
            {
                this.overlayFrame = 0;
                this.posY += this.moveStep;
                this.setState(2);
                return;
            }
        }
        else if (this.state == 9)
        {
        	// 同状态8 之后左移
            if (this.tick == 0)
            {
                this.overlayFrame = 4;
                this.posY -= this.moveStep;
                this.frame += 1;
            }
            else if (this.tick % this.tickInterval == 0)
            {
                this.overlayFrame = 5;
                this.frame += 1;
            }

            this.tick += 1;
            if (this.frame == 5)
            {
                this.overlayFrame = 0;
                this.posY += this.moveStep;
                this.setState(3);
                // Setting tick to 1 after setState skips state 3's tick-0 branch, so state 3 keeps
                // the current col as its target.
                this.tick = 1;
                return;
            }
        }
        else if (this.state == 10)
        {
        	// 同状态8 之后右移
            if (this.tick == 0)
            {
                this.overlayFrame = 4;
                this.posY -= this.moveStep;
                this.frame += 1;
            }
            else if (this.tick % this.tickInterval == 0)
            {
                this.overlayFrame = 5;
                this.frame += 1;
            }

            this.tick += 1;
            if (this.frame == 5)
            {
                this.overlayFrame = 0;
                this.posY += this.moveStep;
                this.setState(4);
                // As in state 9, tick 1 skips state 4's tick-0 step of col.
                this.tick = 1;
                return;
            }
        }
        else if (this.state == 11)
        {
            // Frames 0 to 6 of PHASE_FRAMES are drawn, and frame 7 on tick 7 ends the state.
            if (this.tick == 0)
            {
                this.frame = 0;
            }
            else if (this.tick % this.tickInterval == 0)
            {
                this.frame++;
            }

            this.tick += 1;
            // State 12 has no branch in advanceAnimation or drawFrame, so nothing in this class leaves it.
            if (this.frame == PHASE_FRAMES.length)
            {
                this.setState(12);
                return;
            }
        }
        else if (this.state == 13)
        {
            // Tick 0 only sets overlayFrame 4. frame then counts up one per tick to lastFrame and
            // serves only as a timer, since drawFrame shows overlayFrame for states 13 to 15.
            if (this.tick == 0)
            {
                this.overlayFrame = 4;
            }
            else if (this.tick % this.tickInterval == 0)
            {
                this.frame++;
            }

            this.tick += 1;
            if (this.frame == this.lastFrame)
            {
                this.overlayFrame = 0;
                this.setState(2);
                return;
            }
        }
        else if (this.state == 15)
        {
            if (this.tick == 0)
            {
                this.overlayFrame = 4;
            }
            else if (this.tick % this.tickInterval == 0)
            {
                this.frame++;
            }

            this.tick += 1;
            if (this.frame == this.lastFrame)
            {
                this.overlayFrame = 0;
                this.setState(4);
                // With tick at 1, state 4 skips its column step and moves toward the col already
                // set. If posX already equals that cell's x, its first call adds 4, snaps back and
                // returns to state 2. States 9, 10, 14, 22 and 23 hand over the same way.
                this.tick = 1;
                return;
            }
        }
        else if (this.state == 14)
        {
            if (this.tick == 0)
            {
                this.overlayFrame = 4;
            }
            else if (this.tick % this.tickInterval == 0)
            {
                this.frame++;
            }

            this.tick += 1;
            if (this.frame == this.lastFrame)
            {
                this.overlayFrame = 0;
                this.setState(3);
                this.tick = 1;
                return;
            }
        }
        else if (this.state == 16)
        {
            // States 16 and 18 hold a fixed overlayFrame, and nothing in advanceAnimation leaves them.
            this.overlayFrame = 0;
            return;
        }
        else if (this.state == 17)
        {
            // Ends in state 12 after the five OFFSET_FRAMES rows, on tick 5.
            if (this.tick == 0)
            {
                this.frame = 0;
            }
            else if (this.tick % this.tickInterval == 0)
            {
                this.frame++;
            }

            this.tick += 1;
            if (this.frame == OFFSET_FRAMES.length)
            {
                this.setState(12);
                return;
            }
        }
        else if (this.state == 18)
        {
            this.overlayFrame = 1;
            return;
        }
        else if (this.state == 20)
        {
            // Moves right like state 4 but more slowly: posX changes only when tick % 2 is 0. A
            // 28-pixel step therefore takes seven moves, on ticks 2, 4 and so on up to 14, fifteen
            // calls in all. If col is already the last column, the first check ends the move at
            // once, and the sprite rests in state 18.
            this.overlayFrame = 1;
            if (this.tick == 0)
            {
                int lastCol = this.positions[0].length - 1;
                this.col = (this.col < lastCol) ? this.col + 1 : lastCol;
            }
            else if (this.tick % (this.tickInterval + 1) == 0)
            {
                this.posX += 4;
            }

            this.tick += 1;
            if (this.posX >= this.positions[this.row][this.col][0])
            {
                this.posX = this.positions[this.row][this.col][0];
                this.setState(18);
                return;
            }
        }
        else if (this.state == 19)
        {
            // The left counterpart of state 20. It is clamped at column 0 and also ends in state
            // 18.
            this.overlayFrame = 1;
            if (this.tick == 0)
            {
                this.col = (this.col > 0) ? this.col - 1 : 0;
            }
            else if (this.tick % (this.tickInterval + 1) == 0)
            {
                this.posX -= 4;
            }

            this.tick += 1;
            if (this.posX <= this.positions[this.row][this.col][0])
            {
                this.posX = this.positions[this.row][this.col][0];
                this.setState(18);
                return;
            }
        }
        else if (this.state == 21)
        {
            // Plays the three SLIDE_FRAMES, one per tick, and returns to state 2 at frame 3.
            // States 22 and 23 run the same sequence and then move left or right.
            if (this.tick == 0)
            {
                this.frame = 0;
            }
            else if (this.tick % this.tickInterval == 0)
            {
                this.frame++;
            }

            this.tick += 1;
            if (this.frame == SLIDE_FRAMES.length)
            {
                this.frame = 0;
                this.setState(2);
                return;
            }
        }
        else if (this.state == 23)
        {
            if (this.tick == 0)
            {
                this.frame = 0;
            }
            else if (this.tick % this.tickInterval == 0)
            {
                this.frame++;
            }

            this.tick += 1;
            if (this.frame == SLIDE_FRAMES.length)
            {
                this.frame = 0;
                this.setState(4);
                this.tick = 1;
                return;
            }
        }
        else if (this.state == 22)
        {
            if (this.tick == 0)
            {
                this.frame = 0;
            }
            else if (this.tick % this.tickInterval == 0)
            {
                this.frame++;
            }

            this.tick += 1;
            if (this.frame == SLIDE_FRAMES.length)
            {
                this.frame = 0;
                this.setState(3);
                this.tick = 1;
                return;
            }
        }
        else if (this.state == 24)
        {
            // Plays the five PAIR_FRAMES rows, then switches to state 12.
            if (this.tick == 0)
            {
                this.frame = 0;
            }
            else if (this.tick % this.tickInterval == 0)
            {
                this.frame++;
            }

            this.tick += 1;
            if (this.frame == PAIR_FRAMES.length)
            {
                this.frame = 0;
                this.setState(12);
                return;
            }
        }
    }

    // 绘图函数
    // 按当前状态绘制各部分图像
    public final void drawFrame(Graphics graphics)
    {
        if (this.state == 1)
        {
            ImageCache.getInstance().drawFrame(
                    graphics, 
                    70, 
                    this.posX, 
                    this.posY, 
                    this.frameWidth, 
                    this.frameHeight, 
                    START_FRAMES[this.frame] );

            if ((this.frame == 2) || (this.frame == 3))
            {
                ImageCache.getInstance().drawFrame(
                        graphics, 
                        71, 
                        this.posX, 
                        this.posY, 
                        this.frameWidth, 
                        this.frameHeight, 
                        0);
            }
        }
        else if (this.state == 2)
        {
            ImageCache.getInstance().drawFrame(
                    graphics, 
                    71, 
                    this.posX, 
                    this.posY, 
                    this.frameWidth, 
                    this.frameHeight, 
                    SHORT_FRAMES[this.frame]);
        }
        else if (this.state == 7)
        {
            // Shows overlayFrame, which state 6 has already reset to 0.
            ImageCache.getInstance().drawFrame(
                    graphics, 
                    71, 
                    this.posX, 
                    this.posY, 
                    this.frameWidth, 
                    this.frameHeight, 
                    this.overlayFrame);
        }
        else if ((this.state == 3) || (this.state == 4))
        {
            // Both move directions share STEP_FRAMES, and frame alternates between 0 and 1 as in
            // state 2.
            ImageCache.getInstance().drawFrame(
                    graphics, 
                    71, 
                    this.posX, 
                    this.posY, 
                    this.frameWidth, 
                    this.frameHeight, 
                    STEP_FRAMES[this.frame]);
        }
        else if (this.state == 5)
        {
            // Only state 5 uses image 72. frame stays below 11 here because advanceAnimation
            // leaves the state as soon as it reaches 11.
            ImageCache.getInstance().drawFrame(
                    graphics, 
                    72, 
                    this.posX, 
                    this.posY, 
                    this.frameWidth, 
                    this.frameHeight, 
                    BOUNCE_FRAMES[this.frame]);
        }
        else if (this.state == 6)
        {
            // Two layers: the image 71 frame chosen by overlayFrame goes down first, and the
            // HOLD_FRAMES frame of image 73 is drawn over it.
            ImageCache.getInstance().drawFrame(
                    graphics, 
                    71, 
                    this.posX, 
                    this.posY, 
                    this.frameWidth, 
                    this.frameHeight, 
                    this.overlayFrame);
            ImageCache.getInstance().drawFrame(
                    graphics, 
                    73, 
                    this.posX, 
                    this.posY, 
                    this.frameWidth, 
                    this.frameHeight, 
                    HOLD_FRAMES[this.frame]);
        }
        else if (this.state == 8)
        {
            ImageCache.getInstance().drawFrame(
                    graphics, 
                    71, 
                    this.posX, 
                    this.posY, 
                    this.frameWidth, 
                    this.frameHeight, 
                    this.overlayFrame);
        }
        else if (this.state == 9)
        {
            ImageCache.getInstance().drawFrame(
                    graphics, 
                    71, 
                    this.posX, 
                    this.posY, 
                    this.frameWidth, 
                    this.frameHeight, 
                    this.overlayFrame);
        }
        else if (this.state == 10)
        {
            ImageCache.getInstance().drawFrame(
                    graphics, 
                    71, 
                    this.posX, 
                    this.posY, 
                    this.frameWidth, 
                    this.frameHeight, 
                    this.overlayFrame);
        }
        else if (this.state == 11)
        {
            // Image 71 is drawn for frames 0 to 3 and image 78 from frame 2 on, so frames 2 and 3
            // show both layers and frames 4 to 6 only the second.
            if (this.frame <= 3)
            {
                ImageCache.getInstance().drawFrame(
                        graphics, 
                        71, 
                        this.posX, 
                        this.posY, 
                        this.frameWidth, 
                        this.frameHeight, 
                        PHASE_FRAMES[this.frame][0]);
            }

            if ((this.frame >= 2) && (this.frame < PHASE_FRAMES.length))
            {
                ImageCache.getInstance().drawFrame(
                        graphics, 
                        78, 
                        this.posX, 
                        this.posY, 
                        this.frameWidth, 
                        this.frameHeight, 
                        PHASE_FRAMES[this.frame][1]);
            }
        }
        else if ((this.state == 13) || (this.state == 15) || (this.state == 14))
        {
            ImageCache.getInstance().drawFrame(
                    graphics, 
                    71, 
                    this.posX, 
                    this.posY, 
                    this.frameWidth, 
                    this.frameHeight, 
                    this.overlayFrame);
        }
        else if (this.state == 16)
        {
            // Draws image 94 at overlayFrame, which state 16 keeps at 0.
            ImageCache.getInstance().drawFrame(
                    graphics, 
                    94, 
                    this.posX, 
                    this.posY, 
                    this.frameWidth, 
                    this.frameHeight, 
                    this.overlayFrame);
        }
        else if (this.state == 17)
        {
            // Each OFFSET_FRAMES row holds a frame for image 94 and then one for image 78, drawn
            // in that order.
            ImageCache.getInstance().drawFrame(
                    graphics, 
                    94, 
                    this.posX, 
                    this.posY, 
                    this.frameWidth, 
                    this.frameHeight, 
                    OFFSET_FRAMES[this.frame][0]);
            ImageCache.getInstance().drawFrame(
                    graphics, 
                    78, 
                    this.posX, 
                    this.posY, 
                    this.frameWidth, 
                    this.frameHeight, 
                    OFFSET_FRAMES[this.frame][1]);
        }
        else if ((this.state == 18) || (this.state == 20) || (this.state == 19))
        {
            // States 18 to 20 draw only image 95, at overlayFrame 1, which those states set on
            // every call.
            ImageCache.getInstance().drawFrame(
                    graphics, 
                    95, 
                    this.posX, 
                    this.posY, 
                    this.frameWidth, 
                    this.frameHeight, 
                    this.overlayFrame);
        }
        else if ((this.state == 21) || (this.state == 23) || (this.state == 22))
        {
            // Frame 0 of image 71 stays underneath while image 95 plays SLIDE_FRAMES over it.
            ImageCache.getInstance().drawFrame(
                    graphics, 
                    71, 
                    this.posX, 
                    this.posY, 
                    this.frameWidth, 
                    this.frameHeight, 
                    0);
            ImageCache.getInstance().drawFrame(
                    graphics, 
                    95, 
                    this.posX, 
                    this.posY, 
                    this.frameWidth, 
                    this.frameHeight, 
                    SLIDE_FRAMES[this.frame]);
        }
        else if (this.state == 24)
        {
            // Each PAIR_FRAMES row gives image 95's frame and then image 78's.
            ImageCache.getInstance().drawFrame(
                    graphics, 
                    95, 
                    this.posX, 
                    this.posY, 
                    this.frameWidth, 
                    this.frameHeight, 
                    PAIR_FRAMES[this.frame][0]);
            ImageCache.getInstance().drawFrame(
                    graphics, 
                    78, 
                    this.posX, 
                    this.posY, 
                    this.frameWidth, 
                    this.frameHeight, 
                    PAIR_FRAMES[this.frame][1]);
        }
    }

    public final void setState(int state)
    {
        // subTick and overlayFrame are not cleared here. The states that use them reset them
        // themselves.
        this.tick = 0;
        this.frame = 0;
        super.setState(state);
    }

    // 根据所在行列计算绘图坐标
    public final void setCell(int col, int row)
    {
        // The arguments come column first while the table is indexed row first. Both must be 0 to
        // 5 for the 6 by 6 GRID_POSITIONS.
        this.col = col;
        this.row = row;
        // positions is indexed [row][column].
        this.posX = this.positions[this.row][this.col][0];
        this.posY = this.positions[this.row][this.col][1];
    }

    // 设置种类的数据
    public final void setKind(int kind)
    {
        // Only columns 0, 1, 2 and 5 of the spawnTable row are read, and kind must be a
        // valid row.
        this.hp = Data.spawnTable[kind][0];
        this.aiPeriod = Data.spawnTable[kind][1];
        this.reward = Data.spawnTable[kind][2];
        this.ballDamage = Data.spawnTable[kind][5];
        // The countdown starts full, at aiPeriod.
        this.aiCountdown = this.aiPeriod;
        this.kind = kind;
    }

    // 状态2的循环帧
    private static final int[] SHORT_FRAMES =
    { 0, 1 };

    // 状态3和4的帧
    private static final int[] STEP_FRAMES =
    { 1, 2 };

    // 状态1的帧序
    private static final int[] START_FRAMES =
    { 0, 1, 2 };

    // 状态5的帧序
    private static final int[] BOUNCE_FRAMES =
    { 0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0 };

    // 状态6的帧序
    private static final int[] HOLD_FRAMES =
    { 0, 1, 2 };

    // 状态21到23的帧序
    private static final int[] SLIDE_FRAMES =
    { 2, 3, 4 };

    // 状态24的两层帧
    private static final int[][] PAIR_FRAMES =
    { {1, 0}, {1, 1}, {2, 2}, {3, 3}, {4, 4} };

    // 状态11的两层帧
    private static final int[][] PHASE_FRAMES =
    { {4, 0}, {5, 0}, {5, 0}, {5, 1}, {0, 2}, {0, 3}, {0, 4} };

    // 状态17的两层帧
    private static final int[][] OFFSET_FRAMES =
    { { 0, 0 }, { 0, 1 }, { 1, 2 }, { 2, 3 }, { 3, 4 } };
    // 碰撞区域
    private int[] hitBox =
    { 3, 3, 24, 26 };
}
