/* Stand-in for libGDX 0.9 (see README): a streamed sound; see Audio. */
package com.badlogic.gdx.audio;

public interface Music {
	void play();

	void pause();

	void stop();

	boolean isPlaying();

	void setLooping(boolean looping);
}
