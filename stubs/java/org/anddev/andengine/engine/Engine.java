// Stand-in for the engine's Engine (org.anddev.andengine.engine): while started it updates the
// current scene, the camera's HUD and the camera about 60 times a second on the main looper, runs
// what was queued for the update thread, and turns touches on the view into scene touches.
package org.anddev.andengine.engine;

import java.util.ArrayList;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.engine.options.resolutionpolicy.IResolutionPolicy;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine implements View.OnTouchListener {

	private static final long UPDATE_INTERVAL_MS = 16;

	private final EngineOptions mEngineOptions;
	private final Camera mEngineCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			tick();
		}
	};
	private Scene mScene;
	private boolean mRunning;
	private long mLastTickMs;

	public Engine(final EngineOptions pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
		this.mEngineCamera = pEngineOptions.getCamera();
	}

	public EngineOptions getEngineOptions() {
		return this.mEngineOptions;
	}

	public Camera getCamera() {
		return this.mEngineCamera;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public SoundManager getSoundManager() {
		return this.mSoundManager;
	}

	public MusicManager getMusicManager() {
		return this.mMusicManager;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public void onLoadComplete(final Scene pScene) {
		setScene(pScene);
	}

	// Running

	public void start() {
		if (!this.mRunning) {
			this.mRunning = true;
			this.mLastTickMs = SystemClock.uptimeMillis();
			this.mHandler.postDelayed(this.mTick, UPDATE_INTERVAL_MS);
		}
	}

	public void stop() {
		if (this.mRunning) {
			this.mRunning = false;
			this.mHandler.removeCallbacks(this.mTick);
		}
	}

	/** Queues the runnable for the start of the next update. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized (this.mUpdateThreadRunnables) {
			this.mUpdateThreadRunnables.add(pRunnable);
		}
	}

	private void tick() {
		if (!this.mRunning) {
			return;
		}
		final long now = SystemClock.uptimeMillis();
		final float secondsElapsed = (now - this.mLastTickMs) / 1000f;
		this.mLastTickMs = now;
		onUpdate(secondsElapsed);
		if (this.mRunning) {
			this.mHandler.postDelayed(this.mTick, UPDATE_INTERVAL_MS);
		}
	}

	/** One update: queued runnables, then the scene, then the camera (its HUD, then chasing). */
	public void onUpdate(final float pSecondsElapsed) {
		final ArrayList<Runnable> runnables;
		synchronized (this.mUpdateThreadRunnables) {
			runnables = new ArrayList<Runnable>(this.mUpdateThreadRunnables);
			this.mUpdateThreadRunnables.clear();
		}
		for (final Runnable runnable : runnables) {
			runnable.run();
		}
		final Scene scene = this.mScene;
		if (scene != null) {
			scene.onUpdate(pSecondsElapsed);
		}
		if (this.mEngineCamera != null) {
			this.mEngineCamera.onUpdate(pSecondsElapsed);
		}
	}

	// Touch

	/**
	 * Maps the touch from the view to camera coordinates, offers it to the camera's HUD while
	 * visible, then to the current scene (in scene coordinates, which follow the camera, unless it is
	 * a camera scene). Returns whether anything took it.
	 */
	@Override
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		final Camera camera = this.mEngineCamera;
		if (camera == null) {
			return false;
		}
		IResolutionPolicy policy = this.mEngineOptions.getResolutionPolicy();
		if (policy == null) {
			policy = new FillResolutionPolicy();
		}
		final float[] cameraPoint = policy.convertViewToCamera(pMotionEvent.getX(), pMotionEvent.getY(),
				pView.getWidth(), pView.getHeight(), camera);
		final int action = pMotionEvent.getActionMasked();

		final HUD hud = camera.getHUD();
		if (hud != null && hud.isVisible()
				&& hud.onSceneTouchEvent(new TouchEvent(action, cameraPoint[0], cameraPoint[1]))) {
			return true;
		}
		final Scene scene = this.mScene;
		if (scene == null) {
			return false;
		}
		if (scene instanceof CameraScene) {
			return scene.onSceneTouchEvent(new TouchEvent(action, cameraPoint[0], cameraPoint[1]));
		}
		return scene.onSceneTouchEvent(new TouchEvent(action, cameraPoint[0] + camera.getMinX(),
				cameraPoint[1] + camera.getMinY()));
	}
}
