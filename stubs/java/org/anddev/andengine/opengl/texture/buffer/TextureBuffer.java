// Stand-in for the engine's texture-coordinate buffer (org.anddev.andengine.opengl.texture): a
// texture region's buffer object.
package org.anddev.andengine.opengl.texture.buffer;

import org.anddev.andengine.opengl.buffer.BufferObject;

public class TextureBuffer extends BufferObject {
}
