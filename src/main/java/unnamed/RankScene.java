/*
 * Runs the settings menu as a state machine held in cache.sceneState. State 0 rebuilds the menu
 * from playerData and shows page 4, and onTransition moves to state 1 at once. In state 1, keys
 * move the highlight, toggle vibration or music, open the instructions, or save and go to scene 2.
 * Page 5 steps through the instruction pages with FIRE and returns to page 4 after the last one.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Settings scene: drives the SettingsMenu of cache slot 9, page 4 the menu and page 5 the
 * instructions.
 */
public final class RankScene extends EventHandler
{
    private SettingsMenu menu;
    private int state;

    private void enterState(ObjectCache cache, PlayerData playerData)
    {
        if (this.state == 0)
        {
            // Removing first gives each visit a fresh SettingsMenu loaded from the current
            // playerData.
            cache.remove(9);
            this.menu = (SettingsMenu)cache.getOrCreate(9);
            this.menu.loadSettings(playerData);
            this.menu.pageIndex = 4;
        }
    }

    // Keys come as MIDP game actions or as keypad codes.
    private void handleKey(int key, ObjectCache cache, PlayerData playerData)
    {
        if (this.state != 1)
        {
            // Keys before onTransition are ignored, and menu may not be set yet at that point.
            return;
        }
        if (this.menu.pageIndex == 4)
        {
            if (Canvas.UP == key || Canvas.KEY_NUM2 == key)
            {
                this.menu.highlightPrevious();
            }
            else if (Canvas.DOWN == key || Canvas.KEY_NUM8 == key)
            {
                this.menu.highlightNext();
            }
            else if (Canvas.FIRE == key || Canvas.KEY_NUM5 == key)
            {
                // Entries 0 to 3 are vibration, music, instructions and leave. Any other index
                // does nothing.
                if (this.menu.highlightIndex == 0)
                {
                    this.menu.toggleVibration(playerData);
                }
                else if (this.menu.highlightIndex == 1)
                {
                    this.menu.toggleMusic(playerData);
                }
                else if (this.menu.highlightIndex == 2)
                {
                    this.menu.open();
                    this.menu.pageIndex = 5;
                }
                else if (this.menu.highlightIndex == 3)
                {
                    // This writes the whole record, including levelIndex, score and lives, not
                    // only the toggled settings.
                    RecordStoreUtils.setRecord("playerInfo", 1, playerData.toByteArray());
                    cache.nextScene = 2;
                }
            }
        }
        else if (this.menu.pageIndex == 5)
        {
            if (Canvas.FIRE == key || Canvas.KEY_NUM5 == key)
            {
                // After the last page the menu shows again.
                if (this.menu.textPage < this.menu.lastTextPage)
                {
                    // On the last page, FIRE returns to the menu without changing textPage.
                    this.menu.next();
                }
                else
                {
                    this.menu.pageIndex = 4;
                }
            }
        }
    }

    @Override
    public final void onTransition(ObjectCache cache, PlayerData playerData)
    {
        if (this.state == 0)
        {
            // State 0 does its setup in the tick that runs before this, so state 1 starts with
            // menu set.
            cache.sceneState = 1;
        }
    }

    @Override
    public final void onEvent(int type, int code, ObjectCache cache, PlayerData playerData)
    {
        // The state is re-read from cache.sceneState on every event.
        this.state = cache.sceneState;

        if (0 == type)
        {
            this.enterState(cache, playerData);
        }
        else if (1 == type)
        {
            this.handleKey(code, cache, playerData);
        }
    }
}
