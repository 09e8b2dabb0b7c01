/*
 * Four coordinate methods that take no arguments and each return 0; the class does not extend
 * BaseMap.
 */
package com.belriren.snake.map;

public class SechseckMap {

    public int GetNextCellY() {
        return 0;
    }

    public int GetNextCellX() {
        return 0;
    }

    public int TranslateCellXtoX() {
        return 0;
    }

    public int TranslateCellYtoY() {
        return 0;
    }

}
