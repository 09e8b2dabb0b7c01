// Stand-in for the engine's Sound (org.anddev.andengine.audio.sound): a short sound loaded from an
// asset. There is no audio device here: play() does nothing.
package org.anddev.andengine.audio.sound;

public class Sound {

	Sound() {
	}

	public void play() {
	}
}
