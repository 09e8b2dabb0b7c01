// Stand-in for the engine's IMenuItem (org.anddev.andengine.entity.scene.menu.item): a shape in a
// MenuScene with an id, told when it is selected (finger down on it) and unselected.
package org.anddev.andengine.entity.scene.menu.item;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;

public interface IMenuItem extends IShape, Scene.ITouchArea {

	int getID();

	void onSelected();

	void onUnselected();
}
