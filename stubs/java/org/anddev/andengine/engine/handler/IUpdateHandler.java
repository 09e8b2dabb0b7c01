// Stand-in for the engine's IUpdateHandler (org.anddev.andengine.engine.handler): called on every
// engine update of the scene it is registered with.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {

	void onUpdate(float pSecondsElapsed);

	void reset();
}
