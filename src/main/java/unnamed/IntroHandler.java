/*
 * Drives the intro scroll scene from cache.sceneState. State 0 recreates ScrollText object 10 and
 * sets its phase to 1. onTransition then starts it and moves to state 1, where each type-0 event
 * updates it. A key press in state 1 ends the scroll by setting phase 3 unless the text's mode is
 * 5. onTransition then moves to state 3, whose entry sets nextScene to 2.
 */
package unnamed;

/**
 * 介绍滚动画面状态
 */
public final class IntroHandler extends EventHandler
{
    private ScrollText actor; // 滚动文本演员
    private int state;
    private int keySum;

    // 进入指定状态
    private void enterState(ObjectCache cache)
    {
        if (this.state == 0) // 初始状态
        {
            cache.remove(10);
            this.actor = (ScrollText)cache.getOrCreate(10);

            // 启动滚动文本行为
            this.actor.phase = 1;
        }
        else if (this.state == 1) // 滚动状态
        {
            this.actor.update();
        }
        else if (this.state == 3) // 结束状态
        {
            cache.nextScene = 2;
        }
    }

    // 处理滚动事件 文本模式为5时累计计时
    private void handleKey(int key)
    {
        if (this.state == 1) // 滚动状态
        {
            if (this.actor.mode != 5) // 模式不为5 转到状态3
            {
                this.actor.phase = 3;
            }
            else if (this.actor.mode == 5)
            {
                // In mode 5, key codes are summed. Only running totals of 53, 103 and 151 keep the
                // sequence going, and 151 sets playerData.cheatsEnabled and appends text.
                this.keySum += key;
                if (this.keySum == 53)
                {
                    return;
                }

                if (this.keySum == 103)
                {
                    return;
                }

                if (this.keySum == 151)
                {
                    SceneManager.getInstance().playerData.cheatsEnabled = true;
                    this.actor.appendText();
                    return;
                }

                // Any other total jumps to 200, past every checkpoint. Nothing in this class sets
                // keySum back to 0.
                this.keySum = 200;
            }
        }
    }

    @Override
    public final void onTransition(ObjectCache cache, PlayerData playerData)
    {
        if (this.state == 0) // 初始状态 演员就绪后进入滚动状态
        {
            // The actor is started only once its phase is 1, which state 0's entry sets.
            if (this.actor.phase == 1)
            {
                this.actor.start();
                cache.sceneState = 1;
            }
        }
        else if (this.state == 1) // 滚动状态 演员进入阶段3后进入结束状态
        {
            if (this.actor.phase == 3)
            {
                cache.sceneState = 3;
            }
        }
    }

    @Override
    public final void onEvent(int type, int code, ObjectCache cache, PlayerData playerData)
    {
        // The state is re-read from cache.sceneState on every event, so a value written by
        // onTransition applies from the next call on.
        this.state = cache.sceneState;

        if (0 == type)
        {
            this.enterState(cache);
        }
        else if (1 == type)
        {
            this.handleKey(code);
        }
    }
}
