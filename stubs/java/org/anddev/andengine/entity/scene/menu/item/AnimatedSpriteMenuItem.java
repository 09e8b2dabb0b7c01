// Stand-in for the engine's AnimatedSpriteMenuItem (org.anddev.andengine.entity.scene.menu.item): an
// AnimatedSprite used as a menu item. Selection changes nothing by itself; subclasses react to it.
package org.anddev.andengine.entity.scene.menu.item;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSpriteMenuItem extends AnimatedSprite implements IMenuItem {

	private final int mMenuItemID;

	public AnimatedSpriteMenuItem(final int pID, final TiledTextureRegion pTiledTextureRegion) {
		super(0, 0, pTiledTextureRegion);
		this.mMenuItemID = pID;
	}

	@Override
	public int getID() {
		return this.mMenuItemID;
	}

	@Override
	public void onSelected() {
	}

	@Override
	public void onUnselected() {
	}
}
