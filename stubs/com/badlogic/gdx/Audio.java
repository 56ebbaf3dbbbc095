/*
 * Stand-in for libGDX 0.9 (see README): the device's sound output is not rebuilt. A Music keeps its
 * play, pause, stop and looping state; the clips are silent, so a non-looping one ends at once.
 */
package com.badlogic.gdx;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class Audio {
	public Music newMusic(FileHandle file) {
		if (!file.exists()) {
			throw new GdxRuntimeException("Couldn't load music: " + file.path());
		}
		return new Music() {
			private boolean playing;
			private boolean looping;

			public void play() {
				playing = looping;
			}

			public void pause() {
				playing = false;
			}

			public void stop() {
				playing = false;
			}

			public boolean isPlaying() {
				return playing;
			}

			public void setLooping(boolean looping) {
				this.looping = looping;
			}
		};
	}
}
