// Stand-in for the engine's common shape base (org.anddev.andengine.entity.shape): position, size,
// scale about its centre, visibility and the shape modifiers that run on every update. Nothing is
// drawn, so rotation, colour, alpha and blending change nothing.
package org.anddev.andengine.entity.shape;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.vertex.VertexBuffer;
import org.anddev.andengine.util.modifier.IModifier;

public abstract class Shape implements IShape, Scene.ITouchArea {

	private float mShapeX;
	private float mShapeY;
	private float mShapeBaseWidth;
	private float mShapeBaseHeight;
	private float mShapeWidth;
	private float mShapeHeight;
	private float mShapeScaleX = 1;
	private float mShapeScaleY = 1;
	private float mShapeScaleCenterX;
	private float mShapeScaleCenterY;
	private boolean mShapeVisible = true;
	private boolean mShapeIgnoreUpdate;
	private final ArrayList<IModifier<IShape>> mShapeModifiers = new ArrayList<IModifier<IShape>>();
	private final VertexBuffer mShapeVertexBuffer = new VertexBuffer();

	protected Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mShapeX = pX;
		this.mShapeY = pY;
		setBaseSize(pWidth, pHeight);
		BufferObjectManager.getActiveInstance().loadBufferObject(this.mShapeVertexBuffer);
	}

	/** Sets base and current size, with the scale centre in the middle. */
	protected void setBaseSize(final float pWidth, final float pHeight) {
		this.mShapeBaseWidth = pWidth;
		this.mShapeBaseHeight = pHeight;
		this.mShapeWidth = pWidth;
		this.mShapeHeight = pHeight;
		this.mShapeScaleCenterX = pWidth / 2;
		this.mShapeScaleCenterY = pHeight / 2;
	}

	// Position and size

	@Override
	public float getX() {
		return this.mShapeX;
	}

	@Override
	public float getY() {
		return this.mShapeY;
	}

	@Override
	public void setPosition(final float pX, final float pY) {
		this.mShapeX = pX;
		this.mShapeY = pY;
	}

	@Override
	public float getWidth() {
		return this.mShapeWidth;
	}

	@Override
	public float getHeight() {
		return this.mShapeHeight;
	}

	public void setWidth(final float pWidth) {
		this.mShapeWidth = pWidth;
	}

	public float getBaseWidth() {
		return this.mShapeBaseWidth;
	}

	public float getBaseHeight() {
		return this.mShapeBaseHeight;
	}

	public float getWidthScaled() {
		return this.mShapeWidth * this.mShapeScaleX;
	}

	public float getHeightScaled() {
		return this.mShapeHeight * this.mShapeScaleY;
	}

	// Scale

	@Override
	public void setScale(final float pScale) {
		this.mShapeScaleX = pScale;
		this.mShapeScaleY = pScale;
	}

	public void setScale(final float pScaleX, final float pScaleY) {
		this.mShapeScaleX = pScaleX;
		this.mShapeScaleY = pScaleY;
	}

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		this.mShapeScaleCenterX = pScaleCenterX;
		this.mShapeScaleCenterY = pScaleCenterY;
	}

	// Drawing only: nothing is drawn here, so these change nothing.

	@Override
	public void setRotation(final float pRotation) {
	}

	public void setRotationCenterY(final float pRotationCenterY) {
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
	}

	@Override
	public void setAlpha(final float pAlpha) {
	}

	public void setCullingEnabled(final boolean pCullingEnabled) {
	}

	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
	}

	// Visibility and updates

	@Override
	public boolean isVisible() {
		return this.mShapeVisible;
	}

	@Override
	public void setVisible(final boolean pVisible) {
		this.mShapeVisible = pVisible;
	}

	@Override
	public boolean isIgnoreUpdate() {
		return this.mShapeIgnoreUpdate;
	}

	@Override
	public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
		this.mShapeIgnoreUpdate = pIgnoreUpdate;
	}

	public VertexBuffer getVertexBuffer() {
		return this.mShapeVertexBuffer;
	}

	// Shape modifiers

	@Override
	public void addShapeModifier(final IModifier<IShape> pShapeModifier) {
		this.mShapeModifiers.add(pShapeModifier);
	}

	@Override
	public boolean removeShapeModifier(final IModifier<IShape> pShapeModifier) {
		return this.mShapeModifiers.remove(pShapeModifier);
	}

	public void clearShapeModifiers() {
		this.mShapeModifiers.clear();
	}

	/**
	 * Runs a snapshot of the shape modifiers (skipping any removed meanwhile), drops those that
	 * finished unless they are to be kept, then lets the subclass update itself.
	 */
	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (this.mShapeIgnoreUpdate) {
			return;
		}
		if (!this.mShapeModifiers.isEmpty()) {
			final ArrayList<IModifier<IShape>> snapshot = new ArrayList<IModifier<IShape>>(this.mShapeModifiers);
			for (final IModifier<IShape> modifier : snapshot) {
				if (!this.mShapeModifiers.contains(modifier)) {
					continue;
				}
				if (!modifier.isFinished()) {
					modifier.onUpdate(pSecondsElapsed, this);
				}
				if (modifier.isFinished() && modifier.isRemoveWhenFinished()) {
					this.mShapeModifiers.remove(modifier);
				}
			}
		}
		// Shape modifiers run here, before onManagedUpdate, so a subclass override that skips
		// super still gets them; the engine runs them inside Shape's own onManagedUpdate, together
		// with velocity and acceleration, which this stub does not have.
		onManagedUpdate(pSecondsElapsed);
	}

	/** Called on every update after the modifiers; subclasses add their own work. */
	protected void onManagedUpdate(final float pSecondsElapsed) {
	}

	// Touch

	/** Whether the point lies in the shape's rectangle, scaled about its scale centre. */
	@Override
	public boolean contains(final float pX, final float pY) {
		// The hit test ignores rotation, unlike the engine, whose hit test follows the shape's
		// rotation as well as its scale.
		final float left = this.mShapeX + this.mShapeScaleCenterX * (1 - this.mShapeScaleX);
		final float right = left + this.mShapeWidth * this.mShapeScaleX;
		final float top = this.mShapeY + this.mShapeScaleCenterY * (1 - this.mShapeScaleY);
		final float bottom = top + this.mShapeHeight * this.mShapeScaleY;
		return pX >= Math.min(left, right) && pX <= Math.max(left, right)
				&& pY >= Math.min(top, bottom) && pY <= Math.max(top, bottom);
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float centerX = this.mShapeX + this.mShapeScaleCenterX;
		final float centerY = this.mShapeY + this.mShapeScaleCenterY;
		final float localX = this.mShapeScaleX == 0 ? 0 : (pX - centerX) / this.mShapeScaleX + this.mShapeScaleCenterX;
		final float localY = this.mShapeScaleY == 0 ? 0 : (pY - centerY) / this.mShapeScaleY + this.mShapeScaleCenterY;
		return new float[] { localX, localY };
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
