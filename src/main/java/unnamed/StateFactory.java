/*
 * Maps scene state IDs 1 to 10 to EventHandler subclasses. Each handler is created on its first
 * request and kept in a Hashtable keyed by the ID's decimal string. Later getState calls for the
 * same ID return that same instance until clearCache empties the table.
 */
package unnamed;

import java.util.Hashtable;

/**
 * 按ID创建状态处理对象 并以ID字符串为键缓存
 */
public final class StateFactory
{
    private Hashtable cache;

    public StateFactory()
    {
        this.cache = new Hashtable();
    }

    // 获取状态对象
    public final EventHandler getState(int stateID)
    {
        return this.createState(stateID);
    }

    // 先查缓存 没有则按ID创建并放入缓存
    private EventHandler createState(int stateID)
    {
        EventHandler handler = (EventHandler)this.cache.get("" + stateID);

        if (handler == null)
        {
            // An ID outside 1 to 10 matches no case and leaves handler null, and Hashtable.put
            // then throws NullPointerException for the null value.
            switch (stateID)
            {
            case 1:
                handler = new StateHandler();
                break;
            case 2:
                handler = new BossScript();
                break;
            case 3:
                handler = new GameFlow();
                break;
            case 4:
                handler = new GameLevel();
                break;
            case 5:
                handler = new GameController();
                break;
            case 6:
                handler = new SceneController();
                break;
            case 8:
                handler = new StageStep();
                break;
            case 7:
                handler = new ActionHandler();
                break;
            case 9:
                handler = new RankScene();
                break;
            case 10:
                handler = new IntroHandler();
                break;
            }
            
            this.cache.put("" + stateID, handler);
        }
        return handler;
    }

    public final void clearCache()
    {
        this.cache.clear();
    }
}
