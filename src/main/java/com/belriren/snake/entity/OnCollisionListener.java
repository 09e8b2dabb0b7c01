/*
 * Callback whose method receives the ICellEntity that reported the collision.
 */
package com.belriren.snake.entity;

public interface OnCollisionListener {
	public void OnCollision( ICellEntity sender );
}
