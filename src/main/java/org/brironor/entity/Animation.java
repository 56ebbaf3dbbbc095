/*
 * Plays a sequence of Sprites as frames. Position, scale, flip and rotation are applied to every
 * frame so that whichever frame is drawn matches. The frame index is stateTime divided by
 * frameDuration; render(batch, delta) advances time itself, while render(batch) relies on act to
 * do so. A non-looping animation hides itself once it has run past its last frame, and show makes
 * it visible again.
 */
package org.brironor.entity;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.List;

public class Animation {
	protected float frameDuration;
	protected float y;
	protected float x;
	protected float stateTime;
	private boolean looping;
	private int frame;
	private float scaleX = 1f;
	private float scaleY = 1f;
	private boolean play = true;
	private boolean visible = true;
	protected final Sprite[] keyFrames;

	/**
	 * Copies the list's Sprite references into a new array but does not move the sprites to x and
	 * y, unlike the varargs constructor.
	 */
	public Animation(float x, float y, float frameDuration, List<Sprite> keyFrames) {
		super();
		this.x = x;
		this.y = y;
		this.frameDuration = frameDuration;
		this.keyFrames = new Sprite[keyFrames.size()];
		int n= keyFrames.size();
		for(int i=0;i<n;i++){
			this.keyFrames[i]=keyFrames.get(i);
		}
	}

	/**
	 * Keeps the given array itself and moves every sprite to x and y.
	 */
	public Animation(float x, float y, float frameDuration, Sprite... keyFrames) {
		super();
		this.x = x;
		this.y = y;
		this.frameDuration = frameDuration;
		this.keyFrames = keyFrames;
		for (Sprite s : keyFrames) {
			s.setX(x);
			s.setY(y);
		}
	}

	public void flip(boolean x, boolean y) {
		for (Sprite s : keyFrames) {
			s.flip(x, y);
		}
	}

	public float getScaleX() {
		return scaleX;
	}


	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}



	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		for (Sprite s : keyFrames) {
			s.setScale(scaleX, scaleY);
		}
	}

	public float getScaleY() {
		return scaleY;
	}

	public void rotate(float degrees) {
		for (Sprite s : keyFrames) {
			s.rotate(degrees);
		}
	}

	public void setRotation(float degrees) {
		for (Sprite s : keyFrames) {
			s.setRotation(degrees);
		}
	}

	public void startPlay() {
		play = true;
	}

	/**
	 * Uses the looping argument, not the field; when true it advances the same stateTime that
	 * render reads, and when false it returns frame 0 without advancing.
	 */
	public TextureRegion getKeyFrame(float delta, boolean looping) {
		Sprite sprite;
		if (looping) {
			stateTime += delta;
			frame = (int) (stateTime / frameDuration);
			int frameNumber = frame % keyFrames.length;
			sprite = keyFrames[frameNumber];
		} else {
			sprite = keyFrames[0];
		}
		return sprite;
	}

	/**
	 * With frameDuration 0.1, four frames and stateTime 0.45, frame is 4: a looping animation
	 * draws index 0, while a non-looping one sets visible to false and draws nothing.
	 */
	public void render(SpriteBatch batch, float delta) {
		if (!visible)
			return;
		if (play) {
			stateTime += delta; 
			if (batch != null) {
				frame = (int) (stateTime / frameDuration);
				int frameNumber = frame % keyFrames.length;
				if (looping || frame < keyFrames.length) {
					keyFrames[frameNumber].draw(batch);
				} else {
					visible = false;
				}

			}
		} else {
			// While not playing, time does not advance and the first frame is shown.
			keyFrames[0].draw(batch);
		}
	}

	/**
	 * Only rewinds time; an animation that hid itself at the end stays hidden until setVisible or
	 * show is called.
	 */
	public void reset() {
		stateTime = 0;
	}

	/**
	 * Draws from stateTime as it stands, so act must be called to move the animation forward.
	 */
	public void render(SpriteBatch batch) {
		if (!visible)
			return;
		if (play) {
			if (batch != null) {
				frame = (int) (stateTime / frameDuration);
				int frameNumber = frame % keyFrames.length;
				if (looping || frame < keyFrames.length) {
					keyFrames[frameNumber].draw(batch);
				} else {
					visible = false;
				}
			}
		} else {
			keyFrames[0].draw(batch);
		}
	}

	public boolean isLooping() {
		return looping;
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	public void act(float delta) {
		stateTime += delta;
	}

	public int getFrameCount() {
		return keyFrames.length;
	}

	/**
	 * An index at or past the end falls back to frame 0.
	 */
	public Sprite getFrame(int index) {
		return index >= getFrameCount() ? keyFrames[0] : keyFrames[index];
	}

	public float getWidth() {
		return keyFrames[0].getWidth();
	}

	public float getHeight() {
		return keyFrames[0].getHeight();
	}

	public float getFrameDuration() {
		return frameDuration;
	}

	public void setFrameDuration(float frameDuration) {
		this.frameDuration = frameDuration;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
		for (Sprite s : keyFrames) {
			s.setY(y);
		}
	}
 
   

	public float getX() {
		return x;
	}

	public void setX(float x) {
		for (Sprite s : keyFrames) {
			s.setX(x);
		}
		this.x = x;
	}

	public void show(float x, float y) {
		setPosition(x, y);
		visible = true;
	}
   
	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
		for (Sprite s : keyFrames) {
			s.setX(x);
			s.setY(y);
		}
	}
	
	public TextureRegion[] getKeyFrames() {
		return keyFrames;
	}
	
	public float getStateTime() {
		return stateTime;
	}
 
	@Override
	public String toString() {
		return "Animation [frameDuration=" + frameDuration + ", y=" + y + ", x=" + x + ", scaleX=" + scaleX
				+ ", scaleY=" + scaleY + "]" + keyFrames[0].getHeight() + " - " + keyFrames[0].getWidth();
	}

}
