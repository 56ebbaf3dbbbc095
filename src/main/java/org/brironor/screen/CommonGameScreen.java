/*
 * Game screen variant that adds a status row to the inherited title area. It puts a level-count
 * label beside the progress bar, and a mode image, a kill label and a score label below it. It
 * then draws the three inherited counters as digit sprites after those labels. initTitle must run
 * before any render method, since it stores the start coordinates they read. renderCommon then
 * draws, in order, the digits, the dialog and the win animation, so each later layer appears above
 * the earlier ones.
 */
package org.brironor.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.brironor.LLKGame;
import org.brironor.bean.Gate;
import org.brironor.bean.Level;
import org.brironor.resource.CommonResource;
import org.brironor.resource.GameResource;

public class CommonGameScreen extends GameScreen {

	/**
	 * Where the first digit of each counter is drawn; each pair is set in initTitle 5 pixels right
	 * of its label image.
	 */
	private float iconCountSx;
	private float iconCountSy;

	private float killSx;
	private float killSy;

	private float scoreSx;
	private float scoreSy;

	public CommonGameScreen(final LLKGame game, Level level, Gate gate) {
		super(game, level, gate);
	}

	/**
	 * Calls the parent layout first so progressBar is placed, then positions each label relative
	 * to it. Inside this method the local Image named iconCount hides the inherited counter of the
	 * same name.
	 */
	protected void initTitle() {
		super.initTitle();
		float offsetY = 3;
		float offsetX = 5;

		Image iconCount = new Image(GameResource.instance.getTexture(GameResource.iconCountTexture));
		iconCount.x = progressBar.getWidth() + offsetX;
		// Centres the label vertically on the bar: the offset is half the height difference, so a
		// bar 30 high and a texture 20 high give an offset of 5.
		iconCount.y = progressBar.getY() + (progressBar.getHeight() - GameResource.instance.getTexture(GameResource.iconCountTexture).getRegionHeight()) / 2;
		addActor(iconCount);
		iconCountSx = iconCount.x + GameResource.instance.getTexture(GameResource.iconCountTexture).getRegionWidth() + 5;
		iconCountSy = iconCount.y;

		Image change = new Image(GameResource.instance.getTexture(GameResource.changes[model]));
		change.x = offsetX;
		// The mode image is picked by model and placed with its top edge offsetY pixels below the
		// progress bar's bottom.
		change.y = progressBar.getY() - GameResource.instance.getTexture(GameResource.changes[model]).getRegionHeight() - offsetY;
		addActor(change);

		Image killCount = new Image(GameResource.instance.getTexture(GameResource.killCount));
		// Kill and score labels are centred vertically on the mode image. The kill label starts 90
		// pixels past the mode image's right edge, and the score label starts 170 pixels after the
		// kill label's left edge.
		killCount.x = change.x + GameResource.instance.getTexture(GameResource.changes[model]).getRegionWidth() + 90;
		killCount.y = change.y + (GameResource.instance.getTexture(GameResource.changes[model]).getRegionHeight() - GameResource.instance
				.getTexture(GameResource.killCount).getRegionHeight()) / 2;
		addActor(killCount);
		killSx = killCount.x + GameResource.instance.getTexture(GameResource.killCount).getRegionWidth() + 5;
		killSy = killCount.y;

		Image score = new Image(GameResource.instance.getTexture(GameResource.score));
		score.x = killCount.x + 170;
		score.y = change.y + (GameResource.instance.getTexture(GameResource.changes[model]).getRegionHeight() - GameResource.instance.getTexture(GameResource.score).getRegionHeight()) / 2;
		addActor(score);

		scoreSx = score.x + GameResource.instance.getTexture(GameResource.score).getRegionWidth() + 5;
		scoreSy = score.y;
	}

	/**
	 * Draws the counter as at most three digits, leaving out leading zeros. The hundreds digit is
	 * drawn only when it is non-zero, the tens digit when it is non-zero or a hundreds digit was
	 * drawn, and the units digit always. Each drawn digit moves sx right by its own texture width.
	 * For 105 this draws 1, 0, 5; for 40 it draws 4, 0; for 0 it draws a single 0.
	 */
	protected void renderIconCount(SpriteBatch batcher) {
		float sx = iconCountSx;
		float sy = iconCountSy;
		boolean start = false;
		int count = iconCount.intValue();
		int index = count / 100;
		if (index > 0) {
			start = true;
			batcher.draw(CommonResource.instance.getTexture(CommonResource.numbers[index]), sx, sy);
			sx += CommonResource.instance.getTexture(CommonResource.numbers[index]).getRegionWidth();
		}
		index = (count % 100) / 10;
		if (index > 0) {
			batcher.draw(CommonResource.instance.getTexture(CommonResource.numbers[index]), sx, sy);
			sx += CommonResource.instance.getTexture(CommonResource.numbers[index]).getRegionWidth();
		} else if (start) {
			batcher.draw(CommonResource.instance.getTexture(CommonResource.numbers[index]), sx, sy);
			sx += CommonResource.instance.getTexture(CommonResource.numbers[index]).getRegionWidth();
		}
		batcher.draw(CommonResource.instance.getTexture(CommonResource.numbers[count % 10]), sx, sy);
	}

	/**
	 * Same three-digit layout as renderIconCount, applied to the score from scoreSx and scoreSy.
	 */
	protected void renderScore(SpriteBatch batcher) {
		float sx = scoreSx;
		float sy = scoreSy;
		boolean start = false;
		int temp = score.intValue();
		int index = temp / 100;
		if (index > 0) {
			start = true;
			batcher.draw(CommonResource.instance.getTexture(CommonResource.numbers[index]), sx, sy);
			sx += CommonResource.instance.getTexture(CommonResource.numbers[index]).getRegionWidth();
		}
		index = (temp % 100) / 10;
		if (index > 0) {
			batcher.draw(CommonResource.instance.getTexture(CommonResource.numbers[index]), sx, sy);
			sx += CommonResource.instance.getTexture(CommonResource.numbers[index]).getRegionWidth();
		} else if (start) {
			batcher.draw(CommonResource.instance.getTexture(CommonResource.numbers[index]), sx, sy);
			sx += CommonResource.instance.getTexture(CommonResource.numbers[index]).getRegionWidth();
		}
		batcher.draw(CommonResource.instance.getTexture(CommonResource.numbers[temp % 10]), sx, sy);
	}

	/**
	 * Same three-digit layout, applied to the kill count from killSx and killSy.
	 */
	protected void renderKill(SpriteBatch batcher) {
		float sx = killSx;
		float sy = killSy;
		boolean start = false;
		int temp = killCount.intValue();
		int index = temp / 100;
		if (index > 0) {
			start = true;
			batcher.draw(CommonResource.instance.getTexture(CommonResource.numbers[index]), sx, sy);
			sx += CommonResource.instance.getTexture(CommonResource.numbers[index]).getRegionWidth();
		}
		index = (temp % 100) / 10;
		if (index > 0) {
			batcher.draw(CommonResource.instance.getTexture(CommonResource.numbers[index]), sx, sy);
			sx += CommonResource.instance.getTexture(CommonResource.numbers[index]).getRegionWidth();
		} else if (start) {
			batcher.draw(CommonResource.instance.getTexture(CommonResource.numbers[index]), sx, sy);
			sx += CommonResource.instance.getTexture(CommonResource.numbers[index]).getRegionWidth();
		}
		batcher.draw(CommonResource.instance.getTexture(CommonResource.numbers[temp % 10]), sx, sy);
	}

	public void renderCommon(float delta) {
		batcher.begin();
		renderIconCount(batcher);
		renderScore(batcher);
		renderKill(batcher);
		// The batch is ended so dialog.draw runs outside it, then reopened so the win animation is
		// drawn above the dialog.
		batcher.end();

		if (dialog != null) {
			dialog.draw();
		}

		batcher.begin();
		if (winAnimation != null) {
			winAnimation.render(batcher, delta);
		}
		batcher.end();
	}
}
