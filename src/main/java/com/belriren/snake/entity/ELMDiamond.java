package com.belriren.snake.entity;

import android.util.Log;

import com.belriren.snake.map.BaseMap;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Grid item of type TYPE_DIAMOND that passes collisions to its listener and animates its entrance
 * by growing and dropping into its cell.
 */
public class ELMDiamond extends CellEntity {
	static final String LOG_TAG = "ELMDiamond";

	public ELMDiamond(BaseMap map, int pCellX, int pCellY,
			TiledTextureRegion pTiledTextureRegion) {
		super(map, pCellX, pCellY, pTiledTextureRegion.getTileWidth(),
				pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
		mType = TYPE_DIAMOND;

	}

	@Override
	public void onCollision() {
		// A collision is dropped when no listener has been set.
		if (oncollisionlisterner != null)
			oncollisionlisterner.OnCollision(this);
	}

	@Override
	public void ShowStartAnimation() {
		Log.i(LOG_TAG, "ShowStartAnimation");
		// The sprite's current Y is captured here, so the animation ends at the position the
		// sprite holds at this moment.
		AnimatedSprite s = GetSprite();
		// For 0.5 s the scale rises from 0.2 to 1.0 while Y falls from 32 pixels higher to the
		// current value, e.g. 168 to 200.
		s.addShapeModifier(new SequenceShapeModifier(
				new IShapeModifier.IShapeModifierListener() {
					// No action is taken when the sequence finishes.
					@Override
					public void onModifierFinished(
							IModifier<IShape> pShapeModifier, IShape pShape) {
					}
				}, new ParallelShapeModifier(
						new org.anddev.andengine.entity.shape.modifier.ScaleModifier(
								0.5f, 0.2f, 1.0f),
						new org.anddev.andengine.entity.shape.modifier.MoveYModifier(
								0.5f, s.getY() - 32, s.getY()))));
	}

}
