// Stand-in for the engine's MusicManager (org.anddev.andengine.audio.music): there is no audio
// device here, so it has nothing to manage.
package org.anddev.andengine.audio.music;

public class MusicManager {
}
