// Stand-in for the engine's BufferObjectManager (org.anddev.andengine.opengl.buffer): keeps track of
// which buffer objects are loaded.
package org.anddev.andengine.opengl.buffer;

import java.util.HashSet;

public class BufferObjectManager {

	private static final BufferObjectManager ACTIVE_INSTANCE = new BufferObjectManager();

	private final HashSet<BufferObject> mLoadedBufferObjects = new HashSet<BufferObject>();

	public static BufferObjectManager getActiveInstance() {
		return ACTIVE_INSTANCE;
	}

	public synchronized void loadBufferObject(final BufferObject pBufferObject) {
		if (pBufferObject != null) {
			this.mLoadedBufferObjects.add(pBufferObject);
		}
	}

	/** Returns whether the buffer was loaded. */
	public synchronized boolean unloadBufferObject(final BufferObject pBufferObject) {
		if (pBufferObject == null) {
			return false;
		}
		return this.mLoadedBufferObjects.remove(pBufferObject);
	}
}
