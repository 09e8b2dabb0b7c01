/*
 * Declares an interface that has no members.
 */
package com.belriren.snake.logic;

public interface IController {
}
