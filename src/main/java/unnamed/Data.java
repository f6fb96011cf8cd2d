/*
 * Static tables for levels, enemy kinds, loot, boss attacks and the text of the help, story and
 * ending. Rows refer to each other by index. A LEVEL_TABLE row names rows of SPEC_TABLE,
 * GRID_LAYOUTS, countTemplates and STAGE_TABLE, so any index written there must exist in the table
 * it points into. Percent tables hold rising bounds, and each group ends at 100. Column 0 of every
 * LEVEL_TABLE row equals its row index, so GameFlow's setScript(levelIndex) reaches the same
 * script row.
 */
package unnamed;

/**
 * 游戏数据 关卡、敌人、道具和文本集中定义
 */
public final class Data
{

    // One row per level: script id, SPEC_TABLE row, normal GRID_LAYOUTS row, boss GRID_LAYOUTS
    // row, countTemplates row, STAGE_TABLE row, super start (0/1), boss after the level (0/1).
    // The last level must end in a boss: its clear leads to the ending.
    public static final int[][] LEVEL_TABLE =
    { 
        { 0, 0, 0, 0, 0, 0, 0, 0 }, 
        { 1, 1, 1, 2, 1, 0, 0, 1 }, 
        { 2, 2, 3, 3, 2, 0, 0, 0 }, 
        { 3, 3, 4, 5, 3, 1, 0, 1 } 
    };

    // Map themes: floor image, floor tile, separation tile, barrier kind, each 0..3
    // (0 park, 1 depot, 2 road, 3 boss house).
    public static final int[][] SPEC_TABLE =
    { 
        { 0, 0, 0, 0 }, 
        { 1, 1, 1, 1 }, 
        { 2, 2, 2, 2 }, 
        { 3, 3, 3, 3 } 
    };

    // Barrier grids as seen on screen, [row from the top][lane], 1 = barrier. Row 0 stays free
    // for spawnCells.
    public static final int[][][] GRID_LAYOUTS =
    { 
        { 
            { 0, 0, 0, 0, 0, 0 }, 
            { 0, 0, 0, 0, 0, 0 }, 
            { 0, 1, 0, 0, 1, 0 }, 
            { 0, 0, 0, 0, 0, 0 }, 
            { 0, 0, 0, 0, 0, 0 }, 
            { 0, 0, 0, 0, 0, 0 } 
        }, 
        { 
            { 0, 0, 0, 0, 0, 0 }, 
            { 0, 0, 1, 0, 0, 0 }, 
            { 1, 0, 0, 0, 1, 0 }, 
            { 0, 0, 0, 1, 0, 0 }, 
            { 0, 1, 0, 0, 0, 1 }, 
            { 0, 0, 0, 0, 0, 0 } 
        }, 
        { 
            { 0, 0, 0, 0, 0, 0 }, 
            { 0, 0, 0, 0, 0, 0 }, 
            { 0, 0, 0, 0, 0, 0 }, 
            { 0, 0, 0, 0, 0, 0 }, 
            { 0, 1, 0, 0, 1, 0 }, 
            { 0, 0, 0, 0, 0, 0 } 
        }, 
        { 
            { 0, 0, 0, 0, 0, 0 }, 
            { 0, 1, 0, 0, 1, 0 }, 
            { 0, 0, 0, 1, 0, 0 }, 
            { 1, 0, 0, 0, 0, 1 }, 
            { 0, 0, 1, 0, 0, 0 }, 
            { 0, 0, 0, 0, 0, 0 } 
        }, 
        { 
            { 0, 0, 0, 0, 0, 0 }, 
            { 1, 0, 0, 1, 0, 0 }, 
            { 0, 0, 1, 0, 0, 1 }, 
            { 0, 1, 0, 0, 1, 0 }, 
            { 0, 0, 0, 1, 0, 0 }, 
            { 0, 0, 0, 0, 0, 0 } 
        }, 
        { 
            { 0, 0, 0, 0, 0, 0 }, 
            { 0, 0, 0, 0, 0, 0 }, 
            { 0, 0, 0, 0, 0, 0 }, 
            { 1, 0, 0, 0, 0, 1 }, 
            { 0, 0, 1, 1, 0, 0 }, 
            { 0, 0, 0, 0, 0, 0 } 
        } 
    };

    // Enemies per level: placed by the opening, then the number of each kind 0..5.
    public static final int[][] countTemplates =
    { 
        { 2, 4, 2, 0, 0, 0, 0 }, 
        { 3, 4, 3, 1, 2, 0, 0 }, 
        { 3, 3, 3, 2, 2, 2, 0 }, 
        { 3, 2, 3, 3, 2, 2, 2 } 
    };

    // Ticks between enemy spawns, one per level.
    public static final int[] intervals =
    { 100, 90, 80, 70 };

    // {lane, row} cells where enemies and boss items appear.
    public static final int[][] spawnCells =
    { { 0, 0 }, { 1, 0 }, { 2, 0 }, { 3, 0 }, { 4, 0 }, { 5, 0 } };

    // Enemy kinds (0-2 cockroaches, 3-5 headmen): hit points, ticks between moves, score,
    // % item chance, % effect chance, lives taken by a headman's ball.
    public static final int[][] spawnTable =
    { 
        { 1, 16, 10, 20, 10, 0 }, 
        { 2, 12, 20, 20, 10, 0 }, 
        { 3, 10, 30, 25, 15, 0 }, 
        { 2, 10, 30, 25, 10, 1 }, 
        { 3, 8, 40, 30, 15, 1 }, 
        { 4, 6, 50, 30, 20, 1 } 
    };

    // Rising % bounds: items 0, 1, 4, 2, 3, then effects 5..9; row 1 once PlayerData.hardMode
    // is set (LEVEL_TABLE column 6).
    public static final int[][] lootTables =
    { 
        { 15, 35, 55, 75, 100, 20, 40, 60, 80, 100 }, 
        { 5, 20, 40, 60, 100, 10, 35, 60, 80, 100 } 
    };

    // Rising % bounds of a headman's move: defend, throw, sidestep. Rows: not in the hero's
    // lane, in it, in it while the hero charges.
    public static final int[][] moveChances =
    { 
        { 10, 40, 70 }, 
        { 20, 60, 80 }, 
        { 50, 70, 90 } 
    };

    // Score item, lives item, charge speed item, bonus ticks, power-up ticks, damage of the
    // two blasts, freeze ticks, slowed boss speed.
    public static final int[] amounts =
    { 100, 1, 2, 100, 200, 3, 2, 60, 1 };

    // Beam power is powers[2].
    public static final int[] powers =
    { 1, 2, 4 };

    // Barrier hit points per map.
    public static final int[] barrierHp =
    { 2, 2, 3, 4 };

    // Boss stages: lives taken by a ball, speed, ticks between attacks / 20, % item chance,
    // % effect chance, hit points (a multiple of 4), score.
    public static final int[][] STAGE_TABLE =
    { 
        { 1, 2, 2, 30, 20, 24, 500 }, 
        { 1, 3, 1, 30, 30, 40, 1000 } 
    };

    // Rising % bounds of a boss attack: one ball, three balls, an item. Row 0 when the boss is
    // over the hero's lane, else row 3, 2 or 1 (GameController.rollSpawn).
    public static final int[][] ATTACK_CHANCES =
    { 
        { 40, 80, 90 }, 
        { 20, 40, 60 }, 
        { 25, 55, 75 }, 
        { 30, 70, 90 } 
    };

    // Help rows: element 0 unused, then up to five lines.
    public static final String[][] scrollLines =
    { 
        { "", "遊戲說明" }, 
        { "", "蟑螂和頭目", "會從上方出現" }, 
        { "", "蟑螂爬到", "最下面就輸了" }, 
        { "", "頭目會丟球", "被打中會", "減少生命" }, 
        { "", "打倒全部敵人", "就能過關" }, 
        { "", "障礙物會擋住", "子彈和蟑螂", "多打幾次", "就能打破" }, 
        { "", "蟑螂王會丟球", "被牠撞到", "就輸了" }, 
        { "", "生命用完", "遊戲就結束" }, 
        { "", "按任意鍵返回" } 
    };

    // Ending rows: element 0 is the actor command, then the lines.
    public static final String[][] introLines =
    { 
        { "4", "蟑螂王:", "怎麼可能..." }, 
        { "1", "蟑螂王", "被打倒了!" }, 
        { "2", "頭目們", "也倒下了" }, 
        { "3", "蟑螂大軍", "全部逃走了" } 
    };

    /**
     * Rows follow the introLines layout: a command string first, then up to two text lines. Every
     * row here carries command "0".
     */
    public static final String[][] mainLines =
    { 
        { "0", "城市恢復了", "往日的平靜" }, 
        { "0", "謝謝你,小巧!" }, 
        { "0", "全劇終" } 
    };

    // Story before each level (LEVEL_TABLE column 0): the boss talks, then the mission.
    // Each row is up to three lines of the talk box.
    public static final String[][][] scripts =
    { 
        { 
            { "我是蟑螂王!", "公園已經是", "我們的地盤" }, 
            { "小巧,有本事", "就來趕走", "我的手下!" } 
        }, 
        { 
            { "哼,算你厲害", "倉庫裡還有", "更多手下!" }, 
            { "這次本大王", "親自出馬!" } 
        }, 
        { 
            { "可惡!竟敢", "打傷本大王!" }, 
            { "馬路上的", "手下們", "給我上!" } 
        }, 
        { 
            { "你竟然找到", "我家來了!" }, 
            { "這次絕對", "不會輸給你!" } 
        } 
    };

    /**
     * Parallels scripts with four entries of two rows each, every row at most three strings,
     * because InfoPage fits three rows in the talk box. The first row names the stage and the
     * second gives the goal.
     */
    public static final String[][][] effectScripts =
    { 
        { 
            { "第一關", "公園" }, 
            { "打倒所有蟑螂", "保護公園!" } 
        }, 
        { 
            { "第二關", "倉庫" }, 
            { "過關後", "蟑螂王", "就會出現!" } 
        }, 
        { 
            { "第三關", "馬路" }, 
            { "小心頭目", "丟來的球!" } 
        }, 
        { 
            { "最終關", "蟑螂王的家" }, 
            { "打倒蟑螂王", "拯救城市!" } 
        } 
    };
}
