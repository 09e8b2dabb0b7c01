// Stand-in for the engine's Text (org.anddev.andengine.entity.text): a shape showing a string in a
// font, as wide as its widest line and as tall as its lines.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;

public class Text extends Shape {

	private final Font mTextFont;
	private String mTextString;

	public Text(final float pX, final float pY, final Font pFont, final String pText) {
		super(pX, pY, measureWidth(pFont, pText), measureHeight(pFont, pText));
		this.mTextFont = pFont;
		this.mTextString = pText;
	}

	public String getText() {
		return this.mTextString;
	}

	/** Replaces the string and measures it again. */
	protected void updateText(final String pText) {
		this.mTextString = pText;
		setBaseSize(measureWidth(this.mTextFont, pText), measureHeight(this.mTextFont, pText));
	}

	private static float measureWidth(final Font pFont, final String pText) {
		float width = 0;
		for (final String line : pText.split("\n", -1)) {
			width = Math.max(width, pFont.getStringWidth(line));
		}
		return width;
	}

	private static float measureHeight(final Font pFont, final String pText) {
		return pText.split("\n", -1).length * pFont.getLineHeight();
	}
}
