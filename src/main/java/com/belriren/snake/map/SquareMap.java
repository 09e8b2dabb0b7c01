/*
 * Implements BaseMap for a rectangular grid of mCellCountH by mCellCountV cells. A move is
 * computed one axis at a time: GetNextCellX and GetNextCellY each shift one coordinate by a step
 * and clamp it at the border, so callers need both to form the next cell. GetNextDirection rotates
 * a heading by a quarter turn, and the translate methods scale cell indices to pixels with the
 * square cell size set in the constructor.
 */
package com.belriren.snake.map;

import com.belriren.snake.adt.Direction;

public class SquareMap extends BaseMap {

    private int mCellCountH, mCellCountV;

    /**
     * The cell counts bound the clamping in the next-cell methods; the inherited cell size is
     * replaced with the square-map constants from SnakeConstants.
     */
    public SquareMap(final int pCellCountH, final int pCellCountV) {
        mCellCountH = pCellCountH;
        mCellCountV = pCellCountV;
        CELL_WIDTH = CELL_WIDTH_SQUARE;
        CELL_HEIGHT = CELL_HEIGHT_SQUARE;
    }

    /**
     * Calculates the X position for the next Cell. Returns the next X position. If position is out of the map it returns
     * the current cell
     */
    @Override
    public int GetNextCellX(final Direction pDirection, final int pCellX, final int pCellY) {
        int nextCellX;
        switch (pDirection) {
            case EAST:
                nextCellX = pCellX + 1;
                // A move past the right edge is refused: with 32 columns, x = 31 gives 32 > 31, so
                // 31 is returned.
                if (nextCellX > mCellCountH - 1) {
                    nextCellX = pCellX;
                }
                break;
            case NORTH:
                nextCellX = pCellX;
                break;
            case WEST:
                nextCellX = pCellX - 1;
                // Left border clamp: x = 0 moving west stays at 0.
                if (nextCellX < 0) {
                    nextCellX = pCellX;
                }
                break;
            case SOUTH:
                nextCellX = pCellX;
                break;
            // A null direction fails earlier with a NullPointerException from the switch; any
            // other constant gets IllegalArgumentException.
            default:
                throw new IllegalArgumentException();
        }
        return nextCellX;
    }

    /**
     * Calculates the Y position for the next Cell. Returns the next Y position. If position is out of the map it returns
     * the current cell
     */
    @Override
    public int GetNextCellY(final Direction pDirection, final int pCellX, final int pCellY) {
        int nextCellY;
        switch (pDirection) {
            case EAST:
                nextCellY = pCellY;
                break;
            case NORTH:
                // Y grows southwards, so north is a decrease; at row 0 the snake stays on row 0.
                nextCellY = pCellY - 1;
                if (nextCellY < 0) {
                    nextCellY = pCellY;
                }
                break;
            case WEST:
                nextCellY = pCellY;
                break;
            case SOUTH:
                nextCellY = pCellY + 1;
                if (nextCellY > mCellCountV - 1) {
                    nextCellY = pCellY;
                }
                break;
            default:
                throw new IllegalArgumentException();
        }
        return nextCellY;
    }

    @Override
    public Direction GetNextDirection(final Direction pDirection, final int pTurnLeft) {

        Direction nextDirection;
        // Calculate new direction angle

        switch (pDirection) {
            case EAST:
                // Only 1 means a left (counterclockwise) turn; any other value turns right, e.g.
                // EAST with 0 gives SOUTH.
                if (pTurnLeft == 1) {
                    nextDirection = Direction.NORTH;
                } else {
                    nextDirection = Direction.SOUTH;
                }
                break;
            case NORTH:
                if (pTurnLeft == 1) {
                    nextDirection = Direction.WEST;
                } else {
                    nextDirection = Direction.EAST;
                }
                break;
            case WEST:
                if (pTurnLeft == 1) {
                    nextDirection = Direction.SOUTH;
                } else {
                    nextDirection = Direction.NORTH;
                }
                break;
            case SOUTH:
                if (pTurnLeft == 1) {
                    nextDirection = Direction.EAST;
                } else {
                    nextDirection = Direction.WEST;
                }
                break;
            default:
                throw new IllegalArgumentException();
        }
        return nextDirection;
    }

    @Override
    public int TranslateCellXtoX(final int pCellX) {
        // Pixel offset of the cell's left edge, e.g. cell 3 gives 96 if the width is 32.
        return pCellX * CELL_WIDTH;
    }

    @Override
    public int TranslateCellYtoY(final int pCellY) {
        return pCellY * CELL_HEIGHT;
    }

}
