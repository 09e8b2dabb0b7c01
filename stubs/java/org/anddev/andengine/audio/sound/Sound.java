// Stand-in for the engine's Sound (org.anddev.andengine.audio.sound): a short sound loaded from an
// asset. There is no audio device here: play() only counts.
package org.anddev.andengine.audio.sound;

public class Sound {

	private final String mAssetPath;
	private int mPlayCount;

	Sound(final String pAssetPath) {
		this.mAssetPath = pAssetPath;
	}

	public void play() {
		this.mPlayCount++;
	}

	public int getPlayCount() {
		return this.mPlayCount;
	}

	public String getAssetPath() {
		return this.mAssetPath;
	}
}
