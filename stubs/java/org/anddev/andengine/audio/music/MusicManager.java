// Stand-in for the engine's MusicManager (org.anddev.andengine.audio.music): the music made so far.
package org.anddev.andengine.audio.music;

import java.util.ArrayList;

public class MusicManager {

	private final ArrayList<Music> mMusics = new ArrayList<Music>();

	synchronized void add(final Music pMusic) {
		this.mMusics.add(pMusic);
	}

	public synchronized int getMusicCount() {
		return this.mMusics.size();
	}
}
