/*
 * Holds the settings screen's texts, coordinates and state. loadSettings copies the music and
 * vibration flags from PlayerData, and each toggle flips a flag and writes it back at once, so the
 * two stay equal. open and next page through MENU_TEXTS into the six-slot visibleLabels.
 * highlightNext and highlightPrevious cycle over the four highlight rectangles that currentRect
 * returns. musicLabel and vibrationLabel build an item's text from MENU_TITLES plus ON or OFF.
 */
package unnamed;

/**
 * 游戏设置页 所有数据集中定义
 */
public final class SettingsMenu
{
    // 页面文本定义
    public static final String[] MENU_TITLES =
    { "遊戲設定", "震動", "音樂", "操作說明", "回主選單" };

    /**
     * Four pages of two to six lines each. visibleLabels has six slots, the length of the longest
     * page.
     */
    public static final String[][] MENU_TEXTS =
    { 
        { "右移動:數字鍵4", "左移動:數字鍵6", "單發射擊:", "數字鍵5", "強力攻擊:", "持續按壓數字鍵5" }, 
        { "使用道具:", "擊中道具即可觸發" }, 
        { "ExampleStudio", "客服信箱", "support@studio.example" }, 
        { "客服專線", "(00)0000-0000", "時間:上班日", "10:00-18:00" } 
    };

    // 页面项坐标
    public static final int[][] ITEM_POSITIONS =
    { 
        { 88, 45 }, 
        { 88, 75 }, 
        { 88, 100 }, 
        { 88, 125 }, 
        { 88, 150 } 
    };

    // 页面各项高亮矩形区域
    private static final int[][] HIGHLIGHT_RECTS =
    { 
        { 48, 70, 80, 25 }, 
        { 48, 95, 80, 25 }, 
        { 48, 120, 80, 25 }, 
        { 48, 145, 80, 25 } 
    };

    // 页面文本坐标
    public static final int[][] ROW_POSITIONS =
    { 
        { 20, 50 }, 
        { 20, 75 }, 
        { 20, 100 }, 
        { 20, 125 }, 
        { 20, 150 }, 
        { 20, 175 } 
    };

    // 当前页面可见文本
    public String[] visibleLabels;

    /**
     * Only the constructor writes it here, setting it to 0.
     */
    public int pageIndex;

    // 音乐和震动的当前开启状态
    private boolean musicOn;
    private boolean vibrationOn;

    // 当前高亮项
    public int highlightIndex;

    // 当前文本页
    public int textPage;

    // 最后一个文本页
    public int lastTextPage;

    public SettingsMenu()
    {
        this.musicOn = false;
        this.vibrationOn = false;

        this.visibleLabels = new String[6];
        this.pageIndex = 0;
        this.highlightIndex = 0;
        this.textPage = 0;
    }

    // 读取游戏设置
    public final void loadSettings(PlayerData playerData)
    {
        // Music is kept in playerData.musicOn and vibration in playerData.vibrationOn. The toggles
        // write back to these same fields.
        this.musicOn = playerData.musicOn;
        this.vibrationOn = playerData.vibrationOn;
        this.highlightIndex = 0;
    }

    // 从第一页开始显示文本
    public final void open()
    {
        this.textPage = 0;
        // With four pages this is 3, the last index that next can safely reach.
        this.lastTextPage = MENU_TEXTS.length - 1;
        this.fillLabels(this.textPage);
    }

    // 显示下一页文本
    public final void next()
    {
        // There is no bound check here. Callers must stop at lastTextPage, since index 4 throws
        // ArrayIndexOutOfBoundsException.
        this.textPage += 1;
        this.fillLabels(this.textPage);
    }

    // 填充一个页面文本
    private void fillLabels(int textIndex)
    {
        // Slots past the page's length are set to null, so a shorter page leaves no text behind
        // from a longer one. For example, page 1 fills slots 0 and 1 and clears slots 2 to 5.
        for (int i = 0; i < this.visibleLabels.length; ++i)
        {
            if (i < MENU_TEXTS[textIndex].length)
            {
                this.visibleLabels[i] = MENU_TEXTS[textIndex][i];
            }
            else if (i >= MENU_TEXTS[textIndex].length)
            {
                this.visibleLabels[i] = null;
            }
        }
    }

    // 下一个高亮项
    public final void highlightNext()
    {
        // Wraps from 3 back to 0.
        this.highlightIndex = (this.highlightIndex < HIGHLIGHT_RECTS.length - 1) ? highlightIndex + 1 : 0;
    }

    // 上一个高亮项
    public final void highlightPrevious()
    {
        // Wraps from 0 to 3.
        this.highlightIndex = (this.highlightIndex == 0) ? HIGHLIGHT_RECTS.length
                - 1 : this.highlightIndex - 1;
    }

    // 返回当前高亮矩形区域
    public final int[] currentRect()
    {
        // Returns the static array itself, so writing into it would change that rectangle for
        // every later call.
        return HIGHLIGHT_RECTS[this.highlightIndex];
    }

    // 音乐开启关闭
    public final void toggleMusic(PlayerData playerData)
    {
        this.musicOn = !(this.musicOn);
        playerData.musicOn = this.musicOn;
    }

    // 震动 开启关闭
    public final void toggleVibration(PlayerData playerData)
    {
        this.vibrationOn = !(this.vibrationOn);
        playerData.vibrationOn = this.vibrationOn;
    }

    // 音乐选项文本
    public final String musicLabel()
    {
        String state = "";
        if (this.musicOn)
        {
            // " ON" carries a leading space so that both states are three characters long.
            state = " ON";
        }
        else if (!(this.musicOn))
        {
            state = "OFF";
        }

        return MENU_TITLES[2] + " " + state;
    }

    // 震动选项文本
    public final String vibrationLabel()
    {
        String state = "";

        if (this.vibrationOn)
        {
            state = " ON";
        }
        else if (!(this.vibrationOn))
        {
            state = "OFF";
        }

        return MENU_TITLES[1] + " " + state;
    }
}
