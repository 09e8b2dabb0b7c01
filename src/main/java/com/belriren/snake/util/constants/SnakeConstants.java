/*
 * Holds shared integer codes for board item types, game commands, the total level count and board
 * cell sizes, all as implicit static constants of an interface.
 */
package com.belriren.snake.util.constants;

public interface SnakeConstants {
	// game types
	public static final int TYPE_SQUARE = 0;
	public static final int TYPE_DIAMOND = 1;
	public static final int TYPE_CIRCLE = 2;
	public static final int TYPE_BIGSTONE = 3;
	public static final int TYPE_LITTLESTONE = 4;
	public static final int TYPE_FROG = 5;
	public static final int TYPE_MOUSE = 6;
	public static final int TYPE_LIFEBONUS = 7;
	/**
	 * TYPE_HAPPY and TYPE_HAPPYH are both 8, so they can't be told apart by value; this group runs
	 * from 8 to 12.
	 */
	public static final int TYPE_HAPPY = 8;
	public static final int TYPE_HAPPYH = 8;
	public static final int TYPE_HAPPYA = 9;
	public static final int TYPE_HAPPYP1 = 10;
	public static final int TYPE_HAPPYP2 = 11;
	public static final int TYPE_HAPPYY = 12;
	/**
	 * TYPE_SNAKE and TYPE_SNAKES are both 13; this group runs from 13 to 17.
	 */
	public static final int TYPE_SNAKE = 13;
	public static final int TYPE_SNAKES = 13;
	public static final int TYPE_SNAKEN = 14;
	public static final int TYPE_SNAKEA = 15;
	public static final int TYPE_SNAKEK = 16;
	public static final int TYPE_SNAKEE = 17;
	/**
	 * Speed codes start at 20, so no type uses 18 or 19.
	 */
	public static final int TYPE_SPEEDUP = 20;
	public static final int TYPE_SPEEDDOWN = 21;

	// 游戏难度总等级
	public static final int GLOBAL_TOTAL_LEVELS = 12;

	// 游戏控制命令
	public static final int COMMAND_START = 0;

	public static final int COMMAND_PAUSE = 1;

	public static final int COMMAND_RESUME = 2;

	public static final int COMMAND_STOP = 3;

	// 棋盘控制单元格大小
	public static final int CELL_WIDTH_SECHSECK = 74;
	/**
	 * Both cell kinds are 32 high and differ only in width, 74 versus 32.
	 */
	public static final int CELL_HEIGHT_SECHSECK = 32;
	public static final int CELL_WIDTH_SQUARE = 32;
	public static final int CELL_HEIGHT_SQUARE = 32;
}
