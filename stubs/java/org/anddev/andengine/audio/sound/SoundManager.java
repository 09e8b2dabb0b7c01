// Stand-in for the engine's SoundManager (org.anddev.andengine.audio.sound): the sounds made so far.
package org.anddev.andengine.audio.sound;

import java.util.ArrayList;

public class SoundManager {

	private final ArrayList<Sound> mSounds = new ArrayList<Sound>();

	synchronized void add(final Sound pSound) {
		this.mSounds.add(pSound);
	}

	public synchronized int getSoundCount() {
		return this.mSounds.size();
	}
}
