/*
 * Eight directions, ordered counterclockwise starting from EAST, diagonals between their
 * neighbours.
 */
package com.belriren.snake.adt;

public enum Direction {
	EAST, EASTNORTH, NORTH, NORTHWEST, WEST, WESTSOUTH, SOUTH, SOUTHEAST
}
