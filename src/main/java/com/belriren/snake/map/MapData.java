package com.belriren.snake.map;

import com.belriren.snake.util.constants.SnakeConstants;

/**
 * Static level tables. Entry i of mLevelName, mLevelInfo and mLevelElementInfoForChallengeMode
 * describes the same level, so each holds 12 entries. The LEVELINFO_ and ELEMENTINFO_ constants
 * are column indices into their rows, so renumbering one means reordering every row.
 */
public class MapData implements SnakeConstants {
    // Level specific constants
    public static final int LEVELINFO_MAPTYPE = 0;
    /**
     * Map size in cells. SquareMap keeps every move within 0 to count - 1, so level 4's 44 cells
     * allow x from 0 to 43, spanning 44 * 32 = 1408 units.
     */
    public static final int LEVELINFO_CELLCOUNTH = 1;
    public static final int LEVELINFO_CELLCOUNTV = 2;
    public static final int LEVELINFO_NEEDENERGY = 3;
    public static final int LEVELINFO_TOTALTIME = 4;
    /**
     * Start cell of the snake head, which must lie inside the cell counts. For example, level 8
     * starts at (2, 30) on a 32 by 32 map.
     */
    public static final int LEVELINFO_SNAKE_X = 5;
    public static final int LEVELINFO_SNAKE_Y = 6;
    public static final int LEVELINFO_SCORE_EXCELLENT = 7;
    /**
     * In every mLevelInfo row this score is 60% of the excellent one: 800 gives 480, 1740 gives
     * 1044 and 22500 gives 13500.
     */
    public static final int LEVELINFO_SCORE_GOOD = 8;
    public static final int LEVELINFO_SCORE_NOTVERYGOOD = 9;

    /*
     * Level element constants
     */
    public static final int ELEMENTINFO_TYPE = 0;
    public static final int ELEMENTINFO_CELLX = 1;
    public static final int ELEMENTINFO_CELLY = 2;
    public static final int ELEMENTINFO_APPEARGROUP = 3;
    public static final int ELEMENTINFO_DISAPPEARGROUP = 4;

    /**
     * Per the table comment this number counts rows from 1, so the value 7 on the TEXT rows names
     * the row at array index 6. A value of -1 appears where no element is named.
     */
    public static final int ELEMENTINFO_NEXTELEMENT = 5;

    /**
     * Every row shown carries 0 here, with -1 in the four move cells that follow.
     */
    public static final int ELEMENTINFO_MOVEFLAG = 6;
    public static final int ELEMENTINFO_FROMCELLX = 7;
    public static final int ELEMENTINFO_FROMCELLY = 8;
    public static final int ELEMENTINFO_TOCELLX = 9;
    public static final int ELEMENTINFO_TOCELLY = 10;

    /** Filename of the levelFiles. */
    public static final String[] mLevelName = { "level/level0", "level/level1", "level/level2", "level/level3",
            "level/level4", "level/level5", "level/level6", "level/level7", "level/level8", "level/level9",
            "level/level10", "level/level11" };

    /**
     * Defines information for the different levels. Following information is provided: 0 = MapType 1 = MapWidth in
     * Cells 2 = MapHeight in Cells 3 = Needed Energy / Needed food 4 = TotalTime 5 = InitialSnakeHeadX 6 = InitialSnakeHeadY
     * 7 = Score Excellent 8 = Score Good 9 = Score Not Very Good
     */
    public static int[][] mLevelInfo = new int[][] {
            // MAPTYPE, WP, HP, Eng, Time, Snake, Snake, ScoreExc, ScoreGood, ScoreNVGood
            { BaseMap.MAPTYPE_SQUARE, 32, 32, 10, 120, 13, 16, 800, 480, 10 }, // LVL0
            { BaseMap.MAPTYPE_SQUARE, 32, 32, 308, 105, 13, 14, 1740, 1044, 10 }, // LVL1
            { BaseMap.MAPTYPE_SQUARE, 32, 32, 266, 150, 13, 16, 1900, 1140, 10 }, // LVL2
            { BaseMap.MAPTYPE_SQUARE, 32, 32, 1029, 330, 13, 16, 12000, 7200, 10 }, // LVL3
            { BaseMap.MAPTYPE_SQUARE, 44, 44, 859, 180, 19, 22, 9500, 5700, 10 }, // LVL4
            { BaseMap.MAPTYPE_SQUARE, 32, 32, 726, 80, 1, 25, 4800, 2880, 10 }, // LVL5
            { BaseMap.MAPTYPE_SQUARE, 32, 32, 706, 120, 1, 20, 3800, 2280, 10 }, // LVL6
            { BaseMap.MAPTYPE_SQUARE, 32, 32, 998, 120, 1, 6, 7100, 4260, 10 }, // LVL7
            { BaseMap.MAPTYPE_SQUARE, 32, 32, 615, 120, 2, 30, 5000, 3000, 10 }, // LVL8
            { BaseMap.MAPTYPE_SQUARE, 32, 32, 420, 160, 1, 19, 2600, 1560, 10 }, // LVL9
            { BaseMap.MAPTYPE_SQUARE, 32, 32, 754, 120, 11, 16, 4000, 2400, 10 }, // LVL10
            { BaseMap.MAPTYPE_SQUARE, 32, 32, 1198, 120, 18, 17, 22500, 13500, 10 } }; // LVL11

    /**
     * Defines information for the different levels. Element structure: 0 = Type 1 = CellX 2 = CellY 3 = AppearTriggerGroupNr
     * 4 = DisappearTriggerGroupNr 5 = TriggerNext Element Nr, starting with index = 1 6 = MoveFlag 7 = MoveFromCellX 8
     * MoveFromCellY 9 = MoveToCellX 10 = MoveToCellY
     */
    public static int[][][] mLevelElementInfo = { { { 8, 4, 16, -1, -1, -1, 0, -1, -1, -1, -1 }, // Elem1
                                                  // S 4 16
                                                  { 9, 10, 15, -1, -1, -1, 0, -1, -1, -1, -1 }, // Elem2
                                                  // F 10 15
                                                  { 10, 16, 16, -1, -1, 100, 0, -1, -1, -1, -1 },// Elem3
                                                  // T 16 16
                                                  { 11, 22, 15, -1, -1, -1, 0, -1, -1, -1, -1 }, // Elem4
                                                  // D 22 15
                                                  { 12, 28, 16, -1, -1, -1, 0, -1, -1, -1, -1 }, // Elem5
                                                  // I 28 16
                                                  { 0, 1, 1, 0, 0, -1, 0, -1, -1, -1, -1 },
                                                  { 0, 2, 1, 0, 0, -1, 0, -1, -1, -1, -1 },
                                                  { 0, 3, 1, 0, 0, -1, 0, -1, -1, -1, -1 },
                                                  { 0, 4, 1, 0, 0, -1, 0, -1, -1, -1, -1 },
                                                  { 0, 5, 1, 0, 0, -1, 0, -1, -1, -1, -1 },
                                                  { 0, 6, 1, 0, 0, -1, 0, -1, -1, -1, -1 },
                                                  { 0, 7, 1, 0, 0, -1, 0, -1, -1, -1, -1 },
                                                  { 20, 4, 17, 6, 6, 7, 0, -1, -1, -1, -1 }, // TEXT
                                                  { 21, 3, 17, 6, 6, 7, 0, -1, -1, -1, -1 } } }; // TEXT1

    /**
     * Defines information for the different challenge levels. Element structure: 0 = Type 1 = CellX 2 = CellY 3 =
     * AppearTriggerGroupNr 4 = DisappearTriggerGroupNr 5 = TriggerNext Element Nr, starting with index = 1 6 = MoveFlag 7 =
     * MoveFromCellX 8 MoveFromCellY 9 = MoveToCellX 10 = MoveToCellY
     */
    public static int[][][] mLevelElementInfoForChallengeMode = { // 0
            { { 7, 16, 15, 11, -1, -1, 0, -1, -1, -1, -1 } }, // 1
            { { 7, 26, 16, 11, -1, -1, 0, -1, -1, -1, -1 } }, // 2
            { { 7, 23, 26, 100, -1, -1, 0, -1, -1, -1, -1 } }, // 3
            { { 7, 22, 2, 100, -1, -1, 0, -1, -1, -1, -1 } },// 4
            { { 7, 30, 20, 100, -1, -1, 0, -1, -1, -1, -1 }, }, // 5
            { { 7, 4, 15, 100, -1, -1, 0, -1, -1, -1, -1 },
              { 7, 10, 16, 100, -1, -1, 0, -1, -1, -1, -1 },
              { 7, 16, 15, 100, -1, -1, 0, -1, -1, -1, -1 },
              { 7, 22, 16, 100, -1, -1, 0, -1, -1, -1, -1 },
              { 7, 28, 15, 100, -1, -1, 0, -1, -1, -1, -1 } }, // 6
            { { 7, 1, 15, 100, -1, -1, 0, -1, -1, -1, -1 } }, // 7
            { { 7, 2, 19, 100, -1, -1, 0, -1, -1, -1, -1 } }, // 8
            { { 7, 29, 5, 100, -1, -1, 0, -1, -1, -1, -1 } }, // 9
            { { 7, 31, 14, 100, -1, -1, 0, -1, -1, -1, -1 } }, // 10
            { { 7, 7, 23, 100, -1, -1, 0, -1, -1, -1, -1 } }, // 11
            { { 7, 5, 5, 100, -1, -1, 0, -1, -1, -1, -1 },
              { 7, 13, 13, 100, -1, -1, 0, -1, -1, -1, -1 },
              { 7, 22, 23, 100, -1, -1, 0, -1, -1, -1, -1 },
              { 7, 30, 31, 100, -1, -1, 0, -1, -1, -1, -1 }, } };

}
