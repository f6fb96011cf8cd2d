/*
 * Animates one grid wheel as a state machine. advance updates tickCounter, step, stripOffset and
 * holdTicks for the current state, and drawFrame draws from image 89 and from the kind's image in
 * frameIds. State 1 runs a short merge into state 2, which loops its strip until 100 frame
 * changes. State 4 then blinks for 20 changes and ends in state 5. State 3 plays cycleOffsets,
 * passes through state 6 for one call and also ends in state 5. setState resets tickCounter and
 * step, and setCell and setKind place the wheel and choose its strip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 转轮动画演员
 * 可以进行合并 循环 旋转 闪动等动画
 */
public final class WheelAnimation extends Sprite
{
    // 资源帧ID集
    private static final int[] frameIds =
    { 79, 80, 82, 83, 81, 84, 85, 86, 87, 88 };

    // 合并动画中 各帧的偏移顺序
    private static final int[][] frameOffsets =
    { { 0 }, { 1, 0 }, { 2, 1 } };

    // 旋转动画中 帧切换的顺序
    private static final int[][] cycleOffsets =
    { { 2, 1 }, { 0 }, { 1 }, { 2 } };

    // 当前转轮种类 用来选取frameIds中的图像
    public int kind;

    // 当前在格子中的列坐标
    public int column;

    // 当前在格子中的行坐标
    public int row;

    // 帧的宽高
    private int frameWidth;
    private int frameHeight;

    // 绘制帧切换
    private int tickCounter;
    /**
     * Frames change only when tickCounter is a nonzero multiple of this value, which the
     * constructor sets to 2.
     */
    private int tickInterval;
    private int step;
    /**
     * Counts frame changes in states 2 and 4. setState leaves it alone, so each branch sets it to
     * 0 before switching.
     */
    private int holdTicks;

    // 循环动画的当前帧
    private int stripOffset = 0;
    /**
     * Set by setKind. Before setKind runs it is 0, and state 2's loop then stays on frame 0.
     */
    private int stripLength;

    // 格子绘图坐标表
    private int[][][] positions;

    public int id;

    // 碰撞区域
    private int[] hitBox =
    { 2, 1, 22, 25 };

    // 构造函数
    public WheelAnimation()
    {
        // Image 89 holds three frames side by side. Every draw uses this frame size.
        this.frameWidth = ImageCache.getInstance().getImage(89).getWidth() / 3;
        this.frameHeight = ImageCache.getInstance().getImage(89).getHeight();

        this.positions = LayoutTables.GRID_POSITIONS;
        // bounds refers to this instance's hitBox array itself, not to a copy.
        this.bounds = hitBox;
        this.tickInterval = 2;
    }

    // 更新帧逻辑
    public final void advance()
    {
        // With tickInterval 2, step becomes 1, 2 and 3 on ticks 2, 4 and 6. At 3 the wheel
        // switches to state 2, so the merge takes seven calls.
        if (this.state == 1)
        { 
            // 合并动画
            // 每tickInterval个tick 更新下一帧
            if (this.tickCounter == 0)
            {
                this.step = 0;
            }
            else if (this.tickCounter % this.tickInterval == 0)
            {
                if (this.step < frameOffsets.length)
                {
                    this.step++;
                }
            }

            this.tickCounter++;

            // 所有帧完成 设置为循环动画
            if (this.step == frameOffsets.length)
            {
                this.setState(2);
                return;
            }
        }
        else if (this.state == 2)
        {
            // 循环动画 每tickInterval个tick切换到下一帧
            if (this.tickCounter == 0)
            {
                // stripOffset restarts at 0 on entry, then advances on every second tick and wraps
                // at stripLength.
                this.stripOffset = 0;
            }
            else if (this.tickCounter % this.tickInterval == 0)
            {
                // stripLength comes from setKind and is 2 or 4, so the strip wraps over 0-1 or
                // 0-3.
                if (this.stripOffset < this.stripLength - 1)
                {
                    this.stripOffset++;
                }
                else
                {
                    this.stripOffset = 0;
                }

                this.holdTicks++;
            }

            this.tickCounter++;

            // 切换100次后 设为闪动
            if (this.holdTicks == 100)
            {
                this.holdTicks = 0;
                this.setState(4);
                return;
            }
        }
        else if (this.state == 3)
        {
            // 旋转动画 每tickInterval个tick切换到下一帧
            if (this.tickCounter == 0)
            {
                this.step = 0;
            }
            else if (this.tickCounter % this.tickInterval == 0)
            {
                // step reaches 4 on tick 8, and the state then passes to 6.
                if (this.step < cycleOffsets.length)
                {
                    this.step++;
                }
            }

            this.tickCounter++;

            // 切换完成 设为状态6
            if (this.step == cycleOffsets.length)
            {
                this.step = 0;
                this.setState(6);
                return;
            }
        }
        else if (this.state == 6)
        {
            // State 6 lasts one call before state 5. Neither state has a branch in advance or
            // drawFrame, so from here on the wheel neither changes nor draws.
            this.setState(5);
        }
        else if (this.state == 4)
        {
            // 闪动动画 两帧交替
            if (this.tickCounter == 0)
            {
                this.step = 0;
            }
            else if (this.tickCounter % this.tickInterval == 0)
            {
                // step toggles on every second tick, and drawFrame draws only while it is 0, which
                // makes the wheel blink. Twenty toggles end on tick 40.
                this.step = (this.step == 0) ? 1 : 0;
                this.holdTicks++;
            }

            this.tickCounter++;

            // 切换20次后 设为状态5
            if (this.holdTicks == 20)
            {
                this.holdTicks = 0;
                this.setState(5);
            }
        }
    }

    // 绘图
    public final void drawFrame(Graphics graphics)
    {

        if (this.state == 1)
        { 
            // 合并动画 根据帧偏移顺序表 绘制各帧
            if ((this.step >= 1) && (this.step < frameOffsets.length))
            {
                ImageCache.getInstance().drawFrame(
                        graphics,
                        frameIds[this.kind],
                        this.posX,
                        this.posY,
                        this.frameWidth,
                        this.frameHeight,
                        frameOffsets[this.step][1]);
            }

            if ((this.step >= 0) && (this.step < frameOffsets.length))
            {
                ImageCache.getInstance().drawFrame(
                        graphics,
                        89,
                        this.posX,
                        this.posY,
                        this.frameWidth,
                        this.frameHeight,
                        frameOffsets[this.step][0]);
            }
        }
        else if (this.state == 2)
        {
            // 循环动画
            ImageCache.getInstance().drawFrame(
                    graphics,
                    frameIds[this.kind],
                    this.posX,
                    this.posY,
                    this.frameWidth,
                    this.frameHeight,
                    this.stripOffset);
        }
        else if (this.state == 3)
        {
            // 旋转动画 根据帧偏移
            if (this.step == 0)
            {
                // Only cycleOffsets[0] has a second entry, so the kind's image is drawn only while
                // step is 0.
                ImageCache.getInstance().drawFrame(
                        graphics,
                        frameIds[this.kind],
                        this.posX,
                        this.posY,
                        this.frameWidth,
                        this.frameHeight,
                        cycleOffsets[this.step][1]);
            }

            if ((this.step >= 0) && (this.step < cycleOffsets.length))
            {
                ImageCache.getInstance().drawFrame(
                        graphics,
                        89,
                        this.posX,
                        this.posY,
                        this.frameWidth,
                        this.frameHeight,
                        cycleOffsets[this.step][0]);
            }
        }
        else if (this.state == 4) // 闪动动画 只在step为0时绘制
        {
            if (this.step == 0)
            {
                // setState does not reset stripOffset, so the blink shows whichever strip frame
                // state 2 ended on.
                ImageCache.getInstance().drawFrame(
                        graphics,
                        frameIds[this.kind],
                        this.posX,
                        this.posY,
                        this.frameWidth,
                        this.frameHeight,
                        this.stripOffset);
            }
        }
    }

    // 设置当前状态 帧序数置0
    public final void setState(int state)
    {
        // holdTicks and stripOffset keep their values across a state change.
        this.tickCounter = 0;
        this.step = 0;
        super.setState(state);
    }

    // 设置当前在格子中的位置
    public final void setCell(int column, int row)
    {
        this.column = column;
        this.row = row;
        // The table is indexed [row][column], and both indices must be 0 to 5.
        this.posX = positions[row][column][0];
        this.posY = positions[row][column][1];
    }

    // 设置转轮种类
    public final void setKind(int kind)
    {
        // kind also indexes frameIds, so it must lie in 0 to 9.
        if (kind == 3)
        {
            this.stripLength = 4;// 种类3 比其他种类多2帧
        }
        else
        {
            this.stripLength = 2;
        }

        this.kind = kind;
    }
}
