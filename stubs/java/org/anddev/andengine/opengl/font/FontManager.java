// Stand-in for the engine's FontManager (org.anddev.andengine.opengl.font): records loaded fonts.
package org.anddev.andengine.opengl.font;

import java.util.ArrayList;

public class FontManager {

	private final ArrayList<Font> mLoadedFonts = new ArrayList<Font>();

	public synchronized void loadFont(final Font pFont) {
		if (!this.mLoadedFonts.contains(pFont)) {
			this.mLoadedFonts.add(pFont);
		}
	}
}
