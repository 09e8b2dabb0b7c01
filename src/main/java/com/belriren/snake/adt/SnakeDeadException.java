/*
 * A checked exception with no state beyond its serial version.
 */
package com.belriren.snake.adt;

public class SnakeDeadException extends Exception {

	private static final long serialVersionUID = -4008723747610431268L;

}
