// Stand-in for the engine's AnimatedSprite (org.anddev.andengine.entity.sprite): a tiled sprite that
// steps through a run of tiles, each shown for its own duration in milliseconds.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends TiledSprite {

	public interface IAnimationListener {
		void onAnimationEnd(AnimatedSprite pAnimatedSprite);
	}

	private static final int LOOP_FOREVER = -1;

	private boolean mAnimationRunning;
	private long[] mAnimationFrameDurations;
	private int mAnimationFirstTile;
	private int mAnimationFrame;
	private int mAnimationLoopsLeft;
	private long mAnimationFrameElapsedMs;
	private float mAnimationCarryMs;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
	}

	public AnimatedSprite(final float pX, final float pY, final float pTileWidth, final float pTileHeight,
			final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
	}

	/** Every tile of the region in turn, each for pFrameDurationEach ms, looping forever. */
	public void animate(final long pFrameDurationEach) {
		final long[] durations = new long[this.getTextureRegion().getTileCount()];
		java.util.Arrays.fill(durations, pFrameDurationEach);
		startAnimation(durations, 0, LOOP_FOREVER, null);
	}

	/** Tiles 0 to length-1, with their own durations, looping forever. */
	public void animate(final long[] pFrameDurations) {
		startAnimation(pFrameDurations, 0, LOOP_FOREVER, null);
	}

	/** Tiles pFirstTileIndex to pLastTileIndex; forever when pLoop, else once. */
	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		checkRun(pFrameDurations, pFirstTileIndex, pLastTileIndex);
		startAnimation(pFrameDurations, pFirstTileIndex, pLoop ? LOOP_FOREVER : 0, null);
	}

	/**
	 * Tiles pFirstTileIndex to pLastTileIndex, played once and then pLoopCount more times (0 plays
	 * them once); the listener is told when the last pass ends.
	 */
	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex,
			final int pLoopCount, final IAnimationListener pAnimationListener) {
		checkRun(pFrameDurations, pFirstTileIndex, pLastTileIndex);
		startAnimation(pFrameDurations, pFirstTileIndex, Math.max(0, pLoopCount), pAnimationListener);
	}

	private static void checkRun(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex) {
		if (pLastTileIndex - pFirstTileIndex + 1 != pFrameDurations.length) {
			throw new IllegalArgumentException("Tiles " + pFirstTileIndex + ".." + pLastTileIndex + " need "
					+ (pLastTileIndex - pFirstTileIndex + 1) + " durations, got " + pFrameDurations.length);
		}
	}

	private void startAnimation(final long[] pFrameDurations, final int pFirstTileIndex, final int pLoops,
			final IAnimationListener pAnimationListener) {
		this.mAnimationFrameDurations = pFrameDurations.clone();
		this.mAnimationFirstTile = pFirstTileIndex;
		this.mAnimationFrame = 0;
		this.mAnimationLoopsLeft = pLoops;
		this.mAnimationFrameElapsedMs = 0;
		this.mAnimationCarryMs = 0;
		this.mAnimationListener = pAnimationListener;
		this.mAnimationRunning = pFrameDurations.length > 0;
		if (this.mAnimationRunning) {
			this.setCurrentTileIndex(pFirstTileIndex);
		}
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!this.mAnimationRunning) {
			return;
		}
		long total = 0;
		for (final long duration : this.mAnimationFrameDurations) {
			total += Math.max(0, duration);
		}
		if (total == 0) {
			return;
		}
		final float elapsedMs = pSecondsElapsed * 1000 + this.mAnimationCarryMs;
		final long wholeMs = (long) elapsedMs;
		this.mAnimationCarryMs = elapsedMs - wholeMs;
		this.mAnimationFrameElapsedMs += wholeMs;
		while (this.mAnimationFrameElapsedMs >= this.mAnimationFrameDurations[this.mAnimationFrame]) {
			this.mAnimationFrameElapsedMs -= this.mAnimationFrameDurations[this.mAnimationFrame];
			this.mAnimationFrame++;
			if (this.mAnimationFrame >= this.mAnimationFrameDurations.length) {
				if (this.mAnimationLoopsLeft == LOOP_FOREVER) {
					this.mAnimationFrame = 0;
				} else if (this.mAnimationLoopsLeft > 0) {
					this.mAnimationLoopsLeft--;
					this.mAnimationFrame = 0;
				} else {
					// Stays on the last tile; the listener may start another animation.
					this.mAnimationRunning = false;
					final IAnimationListener listener = this.mAnimationListener;
					this.mAnimationListener = null;
					if (listener != null) {
						listener.onAnimationEnd(this);
					}
					return;
				}
			}
			this.setCurrentTileIndex(this.mAnimationFirstTile + this.mAnimationFrame);
		}
	}
}
