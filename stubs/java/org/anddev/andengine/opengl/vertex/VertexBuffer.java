// Stand-in for the engine's VertexBuffer (org.anddev.andengine.opengl.vertex): a shape's vertex
// buffer object.
package org.anddev.andengine.opengl.vertex;

import org.anddev.andengine.opengl.buffer.BufferObject;

public class VertexBuffer extends BufferObject {
}
