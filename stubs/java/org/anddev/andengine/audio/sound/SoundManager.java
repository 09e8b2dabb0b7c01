// Stand-in for the engine's SoundManager (org.anddev.andengine.audio.sound): there is no audio
// device here, so it has nothing to manage.
package org.anddev.andengine.audio.sound;

public class SoundManager {
}
