// Stand-in for the engine's DynamicCapacityLayer (org.anddev.andengine.entity.layer): a layer whose
// entity list grows as needed.
package org.anddev.andengine.entity.layer;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;

/**
 * Holds entities only so they can be updated and searched for touches; the engine's layer also
 * draws its entities in list order each frame, while this stub draws nothing.
 */
public class DynamicCapacityLayer implements ILayer {

	private final ArrayList<IEntity> mLayerEntities = new ArrayList<IEntity>();
	private final ArrayList<Scene.ITouchArea> mLayerTouchAreas = new ArrayList<Scene.ITouchArea>();
	private boolean mLayerVisible = true;
	private boolean mLayerIgnoreUpdate = false;

	public DynamicCapacityLayer() {
	}

	@Override
	public void addEntity(final IEntity pEntity) {
		this.mLayerEntities.add(pEntity);
	}

	@Override
	public boolean removeEntity(final IEntity pEntity) {
		return this.mLayerEntities.remove(pEntity);
	}

	@Override
	public void clear() {
		this.mLayerEntities.clear();
		this.mLayerTouchAreas.clear();
	}

	@Override
	public int getEntityCount() {
		return this.mLayerEntities.size();
	}

	@Override
	public IEntity getEntity(final int pIndex) {
		return this.mLayerEntities.get(pIndex);
	}

	@Override
	public void registerTouchArea(final Scene.ITouchArea pTouchArea) {
		this.mLayerTouchAreas.add(pTouchArea);
	}

	@Override
	public ArrayList<Scene.ITouchArea> getTouchAreas() {
		return this.mLayerTouchAreas;
	}

	@Override
	public boolean isVisible() {
		return this.mLayerVisible;
	}

	@Override
	public void setVisible(final boolean pVisible) {
		this.mLayerVisible = pVisible;
	}

	@Override
	public boolean isIgnoreUpdate() {
		return this.mLayerIgnoreUpdate;
	}

	@Override
	public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
		this.mLayerIgnoreUpdate = pIgnoreUpdate;
	}

	/** Updates a snapshot of the entities, skipping any that were removed meanwhile. */
	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (this.mLayerIgnoreUpdate) {
			return;
		}
		final ArrayList<IEntity> snapshot = new ArrayList<IEntity>(this.mLayerEntities);
		for (final IEntity entity : snapshot) {
			if (this.mLayerEntities.contains(entity)) {
				entity.onUpdate(pSecondsElapsed);
			}
		}
	}
}
