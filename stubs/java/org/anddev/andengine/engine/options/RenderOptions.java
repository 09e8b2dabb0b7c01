// Stand-in for the engine's RenderOptions (org.anddev.andengine.engine.options): renderer switches,
// ignored since nothing is rendered.
package org.anddev.andengine.engine.options;

public class RenderOptions {

	public RenderOptions disableExtensionVertexBufferObjects() {
		return this;
	}
}
