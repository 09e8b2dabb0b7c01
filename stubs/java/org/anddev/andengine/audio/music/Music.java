// Stand-in for the engine's Music (org.anddev.andengine.audio.music): a music track loaded from an
// asset. There is no audio device here: it keeps its playing and looping state.
package org.anddev.andengine.audio.music;

public class Music {

	private final String mAssetPath;
	private boolean mPlaying;
	private boolean mLooping;

	Music(final String pAssetPath) {
		this.mAssetPath = pAssetPath;
	}

	public void play() {
		this.mPlaying = true;
	}

	public void pause() {
		this.mPlaying = false;
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	public void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
	}

	public boolean isLooping() {
		return this.mLooping;
	}

	public String getAssetPath() {
		return this.mAssetPath;
	}
}
