/*
 * Contract for an entity on the grid: its cell position, its appear and disappear groups, the
 * cells it moves from and to, its animated sprite, start and end animations, and collision
 * reporting through OnCollisionListener.
 */
package com.belriren.snake.entity;

import org.anddev.andengine.entity.sprite.AnimatedSprite;

public interface ICellEntity {

	void setCell(int x, int y);
	
	void setCell(ICellEntity ent);
	
	public int getCellX();

	public int getCellY();

	public int getAppearGroup();

	public int getDisAppearGroup();

	public int getFromCellX();

	public int getFromCellY();

	public int getToCellX();

	public int getToCellY();

	public boolean getMoveFlag();

	/**
	 * Here moveFlag is passed as an int, while getMoveFlag returns a boolean.
	 */
	public void setInfoOnMap( int appearGroup, int disappearGroup,
			int nextElementNumb, int moveFlag, int fromX, int fromY, int toX, int toY );

	public int getElementType();

	public AnimatedSprite GetSprite();

	public void setOnCollisionListener( OnCollisionListener pListener );

	public void onCollision();
	
	public boolean isInSameCell( ICellEntity ent );

	public int getNextElementNumb();
	
	public void ShowEndAnimation();
	public void ShowStartAnimation();
}
