// Stand-in for the engine's IModifier (org.anddev.andengine.util.modifier): something that changes
// an item over time.
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {

	/** Advances by at most pSecondsElapsed and returns the seconds it actually used. */
	float onUpdate(float pSecondsElapsed, T pItem);

	void reset();

	boolean isFinished();

	boolean isRemoveWhenFinished();

	void setRemoveWhenFinished(boolean pRemoveWhenFinished);

	float getDuration();
}
