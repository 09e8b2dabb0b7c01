// Stand-in for the engine's Scene (org.anddev.andengine.entity.scene): layers of entities, update
// handlers and touch areas. Nothing is drawn, and the game sets no child scene.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.DynamicCapacityLayer;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene {

	/** Something that can be touched: tested with contains, then told through onAreaTouched. */
	public interface ITouchArea {
		boolean contains(float pX, float pY);

		/** Scene (or camera) coordinates to the area's own, unscaled coordinates. */
		float[] convertSceneToLocalCoordinates(float pX, float pY);

		boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	private final ILayer[] mSceneLayers;
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<ITouchArea> mSceneTouchAreas = new ArrayList<ITouchArea>();

	public Scene(final int pLayerCount) {
		this.mSceneLayers = new ILayer[pLayerCount];
		for (int i = 0; i < pLayerCount; i++) {
			this.mSceneLayers[i] = new DynamicCapacityLayer();
		}
	}

	// Layers

	public int getLayerCount() {
		return this.mSceneLayers.length;
	}

	public ILayer getLayer(final int pIndex) {
		return this.mSceneLayers[pIndex];
	}

	public ILayer getBottomLayer() {
		return this.mSceneLayers[0];
	}

	public ILayer getTopLayer() {
		return this.mSceneLayers[this.mSceneLayers.length - 1];
	}

	// Background: nothing is drawn, so these change nothing.

	public void setBackground(final ColorBackground pBackground) {
	}

	public void setBackgroundEnabled(final boolean pEnabled) {
	}

	// Update handlers

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		this.mUpdateHandlers.clear();
	}

	/** The game never sets a child scene, so there is none to clear. */
	public void clearChildScene() {
	}

	// Touch areas

	public void registerTouchArea(final ITouchArea pTouchArea) {
		this.mSceneTouchAreas.add(pTouchArea);
	}

	public void clearTouchAreas() {
		this.mSceneTouchAreas.clear();
	}

	public ArrayList<ITouchArea> getTouchAreas() {
		return this.mSceneTouchAreas;
	}

	/** Changes nothing: a touch always goes to the area under the finger. */
	public void setTouchAreaBindingEnabled(final boolean pEnabled) {
	}

	/** Resets the update handlers; entities stay. */
	public void reset() {
		for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
			handler.reset();
		}
	}

	/** Update handlers first, then every layer. */
	public void onUpdate(final float pSecondsElapsed) {
		for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
			if (this.mUpdateHandlers.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
		for (final ILayer layer : this.mSceneLayers) {
			layer.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Offers a touch (in this scene's coordinates) to the registered touch areas from the last
	 * registered down, then to the touch areas of the visible layers from the
	 * top layer down. The first area that contains the point and returns true takes it.
	 */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (offerTouchAreas(this.mSceneTouchAreas, pSceneTouchEvent)) {
			return true;
		}
		for (int i = this.mSceneLayers.length - 1; i >= 0; i--) {
			if (offerLayer(this.mSceneLayers[i], pSceneTouchEvent)) {
				return true;
			}
		}
		return false;
	}

	private static boolean offerLayer(final ILayer pLayer, final TouchEvent pSceneTouchEvent) {
		if (!pLayer.isVisible()) {
			return false;
		}
		if (offerTouchAreas(pLayer.getTouchAreas(), pSceneTouchEvent)) {
			return true;
		}
		for (int i = pLayer.getEntityCount() - 1; i >= 0; i--) {
			if (i >= pLayer.getEntityCount()) {
				continue;
			}
			final IEntity entity = pLayer.getEntity(i);
			if (entity instanceof ILayer && offerLayer((ILayer) entity, pSceneTouchEvent)) {
				return true;
			}
		}
		return false;
	}

	private static boolean offerTouchAreas(final ArrayList<ITouchArea> pTouchAreas, final TouchEvent pSceneTouchEvent) {
		final ArrayList<ITouchArea> snapshot = new ArrayList<ITouchArea>(pTouchAreas);
		for (int i = snapshot.size() - 1; i >= 0; i--) {
			if (offerTouchArea(snapshot.get(i), pSceneTouchEvent)) {
				return true;
			}
		}
		return false;
	}

	/** Gives the touch to one area if it is visible and contains the point. */
	protected static boolean offerTouchArea(final ITouchArea pTouchArea, final TouchEvent pSceneTouchEvent) {
		if (pTouchArea instanceof IEntity && !((IEntity) pTouchArea).isVisible()) {
			return false;
		}
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		if (!pTouchArea.contains(x, y)) {
			return false;
		}
		final float[] local = pTouchArea.convertSceneToLocalCoordinates(x, y);
		return pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
	}
}
