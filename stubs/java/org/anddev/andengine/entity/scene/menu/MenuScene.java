// Stand-in for the engine's MenuScene (org.anddev.andengine.entity.scene.menu): a one-layer camera
// scene of menu items. A finger down on an item selects it; lifting it on an item unselects it and
// reports the click to the listener.
package org.anddev.andengine.entity.scene.menu;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.input.touch.TouchEvent;

public class MenuScene extends CameraScene {

	public interface IOnMenuItemClickListener {
		boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
	}

	private IOnMenuItemClickListener mOnMenuItemClickListener;
	private IMenuItem mSelectedMenuItem;

	public MenuScene(final Camera pCamera) {
		super(1, pCamera);
	}

	public void addMenuItem(final IMenuItem pMenuItem) {
		this.getBottomLayer().addEntity(pMenuItem);
		this.registerTouchArea(pMenuItem);
	}

	public void setOnMenuItemClickListener(final IOnMenuItemClickListener pListener) {
		this.mOnMenuItemClickListener = pListener;
	}

	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		final IMenuItem item = findMenuItem(x, y);
		switch (pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
			case TouchEvent.ACTION_MOVE:
				select(item);
				break;
			case TouchEvent.ACTION_UP:
				select(null);
				if (item != null) {
					item.onUnselected();
					if (this.mOnMenuItemClickListener != null) {
						final float[] local = item.convertSceneToLocalCoordinates(x, y);
						// The listener's result is ignored: the event counts as handled whenever
						// an item is under the finger, unlike the engine, which passes on what the
						// listener returns.
						this.mOnMenuItemClickListener.onMenuItemClicked(this, item, local[0], local[1]);
					}
				}
				break;
			default:
				select(null);
				break;
		}
		if (item != null) {
			return true;
		}
		return super.onSceneTouchEvent(pSceneTouchEvent);
	}

	private void select(final IMenuItem pMenuItem) {
		if (this.mSelectedMenuItem == pMenuItem) {
			return;
		}
		if (this.mSelectedMenuItem != null) {
			this.mSelectedMenuItem.onUnselected();
		}
		this.mSelectedMenuItem = pMenuItem;
		if (pMenuItem != null) {
			pMenuItem.onSelected();
		}
	}

	/** The topmost visible menu item under the point, or null. */
	private IMenuItem findMenuItem(final float pX, final float pY) {
		final ArrayList<Scene.ITouchArea> areas = new ArrayList<Scene.ITouchArea>(this.getTouchAreas());
		for (int i = areas.size() - 1; i >= 0; i--) {
			final Scene.ITouchArea area = areas.get(i);
			if (area instanceof IMenuItem) {
				final IMenuItem item = (IMenuItem) area;
				if (item.isVisible() && item.contains(pX, pY)) {
					return item;
				}
			}
		}
		return null;
	}
}
