// Stand-in for the engine's ILayer (org.anddev.andengine.entity.layer): an ordered list of
// entities (drawn first to last) with its own touch areas.
package org.anddev.andengine.entity.layer;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;

public interface ILayer extends IEntity {

	void addEntity(IEntity pEntity);

	boolean removeEntity(IEntity pEntity);

	/** Removes every entity and every touch area of this layer. */
	void clear();

	int getEntityCount();

	IEntity getEntity(int pIndex);

	void registerTouchArea(Scene.ITouchArea pTouchArea);

	ArrayList<Scene.ITouchArea> getTouchAreas();
}
