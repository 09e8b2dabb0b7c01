// Stand-in for the engine's ChangeableText (org.anddev.andengine.entity.text): a text whose string
// can be replaced later, holding at most the given number of characters.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;

public class ChangeableText extends Text {

	private final int mTextMaxCharacters;

	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText, final int pCharactersMaximum) {
		super(pX, pY, pFont, pText);
		this.mTextMaxCharacters = pCharactersMaximum;
		setText(pText);
	}

	/** Characters beyond the capacity are dropped. */
	public void setText(final String pText) {
		if (pText.length() > this.mTextMaxCharacters) {
			updateText(pText.substring(0, this.mTextMaxCharacters));
		} else {
			updateText(pText);
		}
	}
}
