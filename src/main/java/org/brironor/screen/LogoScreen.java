/*
 * Builds the title menu: a full-screen background and a centred logo drawn with this screen's own
 * SpriteBatch, plus a scene2d stage holding a pulsing start button and a bottom row of music,
 * help, exit and about buttons. The constructor makes the stage the input processor, then creates
 * the help and about overlays and passes them that same stage. Each frame, render draws the
 * background and logo first, then the stage, then the help and about overlays, so an open overlay
 * paints over everything else. The music on/off state lives in CommonResource.playMusic and is
 * saved to preferences whenever it is toggled.
 */
package org.brironor.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.brironor.LLKGame;
import org.brironor.config.Config;
import org.brironor.resource.CommonResource;
import org.brironor.resource.ResourceManager;
import org.brironor.screen.stage.AboutStage;
import org.brironor.screen.stage.Help;

public class LogoScreen implements CScreen {
    /** 开始游戏按钮 */
    private Image playBtn;
    private LLKGame game;
    private OrthographicCamera guiCam;
    private SpriteBatch batcher;
    private Stage stage;

    /** logo精灵 */
    private Sprite logoSprite;
    private Help help;
    private AboutStage aboutStage;

    public LogoScreen(LLKGame game) {
        this.game = game;

        guiCam = new OrthographicCamera(Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT);
        // Putting the camera centre at (240, 400) makes the world's bottom-left corner (0, 0) only
        // when the viewport is 480 by 800; every layout position below assumes that origin.
        guiCam.position.set(240.0F, 400.0F, 0);
        batcher = new SpriteBatch();
        // 创建舞台
        stage = new Stage(Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT, true);
        // Touches go to this stage until another screen installs its own processor, as ModelScreen
        // does in its constructor.
        Gdx.input.setInputProcessor(stage);

        // 创建精灵
        logoSprite = new Sprite(ResourceManager.getTexture(ResourceManager.logoTexture));
        // Centred horizontally with its top edge 50 units below the top of the screen; for
        // example, a 480-wide screen and a 300-wide logo give x = 90.
        logoSprite.setX((Config.SCREEN_WIDTH - logoSprite.getWidth()) / 2);
        logoSprite.setY(Config.SCREEN_HEIGHT - logoSprite.getHeight() - 50);

        // 创建UI元素
        initUI();

        // 帮助窗口
        help = new Help(game, stage, Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT, true);
        // 关于窗口
        aboutStage = new AboutStage(game, stage, Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT, true);
    }

    /**
     * 创建UI元素
     */
    private void initUI() {
        // 开始按钮
        playBtn = new Image(ResourceManager.getTexture(ResourceManager.start));
        playBtn.x = (Config.SCREEN_WIDTH - ResourceManager.getTexture(ResourceManager.start).getRegionWidth()) / 2;
        // Sits 80 units below the logo, assuming the logo's top touches the screen top; the logo
        // sprite itself is drawn 50 units lower, so the real gap between them is 30.
        playBtn.y = Config.SCREEN_HEIGHT - ResourceManager.getTexture(ResourceManager.logoTexture).getRegionHeight()
                - ResourceManager.getTexture(ResourceManager.start).getRegionHeight() - 80;
        // A centre origin makes the ScaleTo pulse started in show grow the image around its middle
        // rather than its bottom-left corner.
        playBtn.originY = ResourceManager.getTexture(ResourceManager.start).getRegionHeight() / 2;
        playBtn.originX = ResourceManager.getTexture(ResourceManager.start).getRegionWidth() / 2;

        playBtn.setClickListener(new ClickListener() {
            @Override
            public void click(Actor actor, float x, float y) {
                // Plays sound 2 before the switch; index 0 opens ModelScreen on its first mode
                // page.
                CommonResource.playMusic(2);
                // 开始游戏
                game.setScreen(new ModelScreen(game, Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT, true, 0));
            }
        });
        stage.addActor(playBtn);
        initBottom();
    }

    private void initBottom() {
        // 设置按钮
        NinePatch btnBgNp = new NinePatch(CommonResource.instance.getTexture(CommonResource.setMusic[0]));
        final Button setBtnBg = new Button(new Button.ButtonStyle(btnBgNp, btnBgNp, btnBgNp, 0, 0, 0, 0));
        setBtnBg.x = Config.SCREEN_WIDTH - CommonResource.instance.getTexture(CommonResource.setMusic[0]).getRegionWidth();
        setBtnBg.y = 0;
        // Reflects the state at build time: the second setMusic image is added as a child over the
        // button only while music is off.
        if (!CommonResource.playMusic.get()) {
            setBtnBg.addActor(new Image(CommonResource.instance.getTexture(CommonResource.setMusic[1])));
        }
        ClickListener set = new ClickListener() {
            @Override
            public void click(Actor actor, float x, float y) {
                // Turning music off stops looping track 17 and adds the overlay image; turning it
                // on restarts the loop and clear() removes every child, overlay included.
                if (CommonResource.playMusic.get()) {
                    CommonResource.playMusic.set(false);
                    CommonResource.stopMusic(17);
                    // 关闭按钮
                    setBtnBg.addActor(new Image(CommonResource.instance.getTexture(CommonResource.setMusic[1])));
                } else {
                    CommonResource.playMusic.set(true);
                    CommonResource.playMusic(17, true);
                    setBtnBg.clear();
                }

                Preferences prefs = LLKGame.getPreferences();
                if (prefs.contains("playMusic")) {
                    prefs.remove("playMusic");
                }
                // The new flag is written under "playMusic", and flush() makes the change reach
                // storage.
                prefs.putBoolean("playMusic", CommonResource.playMusic.get());
                prefs.flush();
            }
        };
        setBtnBg.setClickListener(set);
        stage.addActor(setBtnBg);

        // 帮助按钮
        NinePatch btnBgNp1 = new NinePatch(ResourceManager.getTexture(ResourceManager.helpTexture));
        final Button helpBtn = new Button(new Button.ButtonStyle(btnBgNp1, btnBgNp1, btnBgNp1, 0, 0, 0, 0));
        // The bottom buttons are packed right to left from the right edge: music, then help, then
        // exit, then about, each placed directly left of the one before.
        helpBtn.x = setBtnBg.x - ResourceManager.getTexture(ResourceManager.helpTexture).getRegionWidth();
        helpBtn.y = 0;
        ClickListener helpListener = new ClickListener() {
            @Override
            public void click(Actor actor, float x, float y) {
                CommonResource.playMusic(2);
                // Opens the help overlay; render acts and draws it after the stage.
                help.show();
            }
        };
        helpBtn.setClickListener(helpListener);
        stage.addActor(helpBtn);

        // 退出游戏按钮
        ClickListener exit = new ClickListener() {
            @Override
            public void click(Actor actor, float x, float y) {
                CommonResource.playMusic(0);
                // Ends the application after starting sound 0.
                Gdx.app.exit();
            }
        };

        NinePatch btnBgNp2 = new NinePatch(ResourceManager.getTexture(ResourceManager.goback));
        Button backBtnBg = new Button(new Button.ButtonStyle(btnBgNp2, btnBgNp2, btnBgNp2, 0, 0, 0, 0));
        backBtnBg.x = helpBtn.x - ResourceManager.getTexture(ResourceManager.goback).getRegionWidth();
        backBtnBg.y = 0;
        backBtnBg.setClickListener(exit);
        stage.addActor(backBtnBg);

        // 关于按钮
        NinePatch btnBgNp3 = new NinePatch(ResourceManager.getTexture(ResourceManager.about));
        Button aboutBtn = new Button(new Button.ButtonStyle(btnBgNp3, btnBgNp3, btnBgNp3, 0, 0, 0, 0));
        // Leftmost of the bottom row, directly left of the exit button.
        aboutBtn.x = backBtnBg.x - ResourceManager.getTexture(ResourceManager.about).getRegionWidth();
        aboutBtn.y = 0;
        aboutBtn.setClickListener(new ClickListener() {
            @Override
            public void click(Actor actor, float x, float y) {
                CommonResource.playMusic(2);
                aboutStage.show();
            }
        });
        stage.addActor(aboutBtn);
    }

    @Override
    public void pause() {
        // Only track 17 is paused here and resumed below; the stage and its actions are left
        // untouched.
        CommonResource.pauseMusic(17);
    }

    @Override
    public void resume() {
        CommonResource.playMusic(17, true);
    }

    @Override
    public void dispose() {
        // Each object is set to null once released, so a second call skips whatever has already
        // been disposed.
        if (help != null) {
            help.dispose();
            help = null;
        }
        if (aboutStage != null) {
            aboutStage.dispose();
            aboutStage = null;
        }
        if (stage != null) {
            batcher.dispose();
            stage.dispose();
            stage = null;
        }
    }

    @Override
    public void render(float delta) {
        // 更新
        stage.act(delta);

        GLCommon gl = Gdx.gl;

        gl.glClearColor(1, 0, 0, 1);
        gl.glClear(GLCommon.GL_COLOR_BUFFER_BIT);

        guiCam.update();

        batcher.setProjectionMatrix(guiCam.combined);

        // The background is drawn opaque with blending off; blending is switched back on before
        // the logo so its transparent pixels are respected.
        batcher.disableBlending();
        // 绘制背景图
        batcher.begin();
        batcher.draw(ResourceManager.getTexture(ResourceManager.bgs[1]), 0, 0, Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT);
        batcher.end();
        batcher.enableBlending();
        // 绘制精灵
        batcher.begin();
        logoSprite.draw(batcher);
        batcher.end();

        stage.draw();

        // Both overlays are advanced and drawn after stage.draw(), so when shown they cover the
        // menu buttons.
        help.act(delta);
        help.draw();

        aboutStage.act(delta);
        aboutStage.draw();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
        // After a 0.2 s delay the start button loops forever: it scales up to 1.5 over 0.35 s and
        // back to 1.0 over 0.35 s, a 0.7 s cycle. A new action is added on each call to show.
        playBtn.action(Delay.$(
                Forever.$(Sequence.$(ScaleTo.$(1.5f, 1.5f, 0.35f), ScaleTo.$(1.0f, 1.0f, 0.35f))), 0.2f));
        CommonResource.playMusic(17, true);
    }

    @Override
    public void hide() {
    }

    @Override
    public boolean goback() {
        boolean result = false;
        // Back closes the about overlay first, then help; only with both closed does it play sound
        // 0 and return true.
        if (aboutStage.isShowing()) {
            aboutStage.hide();
        } else if (help.isShowing()) {
            help.hide();
        } else {
            CommonResource.playMusic(0);
            result = true;
        }
        return result;
    }

    @Override
    public void toHome() {

    }
}
