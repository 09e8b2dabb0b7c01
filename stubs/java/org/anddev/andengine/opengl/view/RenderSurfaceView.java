// Stand-in for the engine's RenderSurfaceView (org.anddev.andengine.opengl.view): the view the game
// is shown on. Nothing is drawn; it hands its touches to the engine.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.anddev.andengine.engine.Engine;

public class RenderSurfaceView extends View {

	private Engine mEngine;

	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	public RenderSurfaceView(final Context pContext, final AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	/** No EGL here: the choice is not used. */
	public void setEGLConfigChooser(final boolean pNeedDepth) {
	}

	/** The engine becomes this view's touch listener. */
	public void setRenderer(final Engine pEngine) {
		this.mEngine = pEngine;
		this.setOnTouchListener(pEngine);
	}

	public Engine getEngine() {
		return this.mEngine;
	}
}
