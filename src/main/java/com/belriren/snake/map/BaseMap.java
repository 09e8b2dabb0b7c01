/*
 * Abstract grid geometry for the snake: subclasses compute the neighbouring cell per direction,
 * the heading after a turn, and a cell's pixel position.
 */
package com.belriren.snake.map;

import com.belriren.snake.adt.Direction;
import com.belriren.snake.util.constants.SnakeConstants;

public abstract class BaseMap implements SnakeConstants {
    /**
     * Map type codes held in column 0 of the level info table.
     */
    public static int MAPTYPE_SQUARE = 0;

    public static int MAPTYPE_SECHSECK = 1;

    public int CELL_WIDTH = 32;

    public int CELL_HEIGHT = 32;

    public abstract int GetNextCellX(final Direction pDirection, final int pCellX, final int pCellY);

    public abstract int GetNextCellY(final Direction pDirection, final int pCellX, final int pCellY);

    public abstract Direction GetNextDirection(final Direction pDirection, final int pTurnLeft);

    public abstract int TranslateCellXtoX(final int pCellX);

    public abstract int TranslateCellYtoY(final int pCellY);
}
