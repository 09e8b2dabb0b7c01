// Stand-in for the engine's IEntity (org.anddev.andengine.entity): anything a layer holds.
package org.anddev.andengine.entity;

public interface IEntity {

	boolean isVisible();

	void setVisible(boolean pVisible);

	boolean isIgnoreUpdate();

	void setIgnoreUpdate(boolean pIgnoreUpdate);

	/** Advances the entity by pSecondsElapsed (does nothing while updates are ignored). */
	void onUpdate(float pSecondsElapsed);
}
