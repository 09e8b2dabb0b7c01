/*
 * Declares an empty class with no fields or methods.
 */
package com.belriren.snake;

public class MainScene {
}
