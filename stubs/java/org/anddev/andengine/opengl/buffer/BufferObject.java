// Stand-in for the engine's BufferObject (org.anddev.andengine.opengl.buffer): a GL buffer that is
// loaded or unloaded through the BufferObjectManager (no GL here, only the state).
package org.anddev.andengine.opengl.buffer;

public abstract class BufferObject {
}
