// Stand-in for the engine's IShape (org.anddev.andengine.entity.shape): an entity with a position,
// size, scale, rotation and alpha that shape modifiers can change.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.IModifier;

public interface IShape extends IEntity {

	float getX();

	float getY();

	void setPosition(float pX, float pY);

	float getWidth();

	float getHeight();

	void setAlpha(float pAlpha);

	void setScale(float pScale);

	void setRotation(float pRotation);

	void addShapeModifier(IModifier<IShape> pShapeModifier);

	boolean removeShapeModifier(IModifier<IShape> pShapeModifier);
}
