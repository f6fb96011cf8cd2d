package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * 名称输入页面的状态处理类
 */
public final class ActionHandler extends EventHandler
{
    private NameInput target;
    private int state;

    // 进入指定状态
    private void enterState(ObjectCache cache, PlayerData playerData)
    {
        if (this.state == 0) // 初始状态
        {
            // 创建输入演员
            cache.remove(7);
            // Entry 7 is dropped before getOrCreate, so a NameInput cached by an earlier visit is
            // discarded first.
            this.target = (NameInput)cache.getOrCreate(7);
            
        }
        else if (this.state == 1) // 输入状态
        {
            this.target.blink();
        }
        else if (this.state == 4) // 保存状态
        {
            // onTransition always moves state 4 on to 3, so the score is saved once per pass
            // through this screen.
            this.target.saveScore(playerData);
        }
        else if (this.state == 3) // 结束状态
        {
            cache.nextScene = 8;
        }
    }

    // 处理用户操作
    private void handleKey(int key)
    {
        // Keys are matched both as MIDP game actions and as keypad codes.
        if (this.state == 1)
        {
            // 确认 或 数字键5
            if (Canvas.FIRE == key || Canvas.KEY_NUM5 == key)
            {
                // Slot 2 is the last of three. Confirming there only sets nextState, and
                // onTransition makes the move to state 4.
                if (this.target.selectNum == 2) // 已经到达最后一个槽 进入保存状态
                {
                    this.target.nextState = 4;
                }
                else
                {
                    this.target.nextSlot();
                }
            }
            else
            {
                // 上 或 数字键2
                if (Canvas.UP == key || Canvas.KEY_NUM2 == key)
                {
                    this.target.previousRow();
                }
                else
                {
                    // 下 或 数字键8
                    if (Canvas.DOWN == key || Canvas.KEY_NUM8 == key)
                    {
                        this.target.nextRow();
                    }
                    else
                    {
                        // 左 或 数字键4
                        if (Canvas.LEFT == key || Canvas.KEY_NUM4 == key)
                        {
                            this.target.previousChar();
                        }
                        else
                        {
                            // 右 或 数字键6
                            if (Canvas.RIGHT == key || Canvas.KEY_NUM6 == key)
                            {
                                this.target.nextChar();
                            }
                        }
                    }
                }
            }
        }
    }

    // 状态转移
    @Override
    public final void onTransition(ObjectCache cache, PlayerData playerData) 
    {
        if (this.state == 0) // 初始状态 进入输入状态
        {
            cache.sceneState = 1;
        }
        else if (this.state == 1) // 输入状态
        {
            if (this.target.nextState == 4) // 进入保存状态
            {
                cache.sceneState = 4;
            }
        }
        else if (this.state == 4) // 保存状态 之后进入结束状态
        {
            cache.sceneState = 3;
        }
    }

    // 事件处理
    @Override
    public final void onEvent(int type, int code, ObjectCache cache, PlayerData playerData)
    {
        // The state is re-read from cache.sceneState on every event, so the value set by
        // onTransition applies from the next call on.
        this.state = cache.sceneState;

        if (0 == type)
        {
            this.enterState(cache, playerData);
        }
        else if (1 == type)
        {
            this.handleKey(code);
        }
    }
}
