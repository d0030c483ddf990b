/*
 * Shows a scrollable grid with one button per Skins entry, three per row, and lets the player pick
 * a skin. Each available skin, taken in ID order, fills the next button with a layered preview.
 * Tapping a filled button saves that skin to preferences, makes it current and returns to the main
 * menu. resize rebuilds the grid at the new width, render advances the shared TweenManager before
 * the stage acts and draws, and dispose frees only what this screen created.
 */
package com.brirato.ninjarun.free.views;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.brirato.ninjarun.free.CrateRun;
import com.brirato.ninjarun.free.google.GoogleInterface;
import com.brirato.ninjarun.free.others.FakeAdView;
import com.brirato.ninjarun.free.others.PlayerSkinHandler;
import com.brirato.ninjarun.free.others.PlayerSkinHandler.Skins;
import com.brirato.ninjarun.free.tween.ImageButtonAccessor;

public class SkinsMenu implements Screen {

    TextureAtlas atlas, playerAtlas;
    Skin skin, playerSkin;
    Stage stage;

    Button closeButton;

    Table buttonsGrid;
    ScrollPane scrollPane;
    Array<ImageButton> buttons;
    TweenManager tweenManager;
    private CrateRun game;
    float skinButtonSize;

    CrateRun.ButtonAnimation buttonAnimation;
    CrateRun.ButtonAnimation buttonAnimationAlt;

    private BitmapFont font, fontorangekid;

    public SkinsMenu(final CrateRun game){
        this.playerAtlas = new TextureAtlas(Gdx.files.internal("img/player.pack"));
        this.playerSkin = new Skin(playerAtlas);

        this.buttons = new Array<ImageButton>();
        this.tweenManager = new TweenManager();
        // A fifth and a half of the screen width, e.g. 1100 px gives 200 px buttons, so three
        // buttons plus two 30 px gaps take 660 px.
        this.skinButtonSize = Gdx.graphics.getWidth()/5.5f;
        // Both animations drive the same tweenManager and differ only in the flag; the alternate
        // one goes on skin buttons, this one on the close button.
        this.buttonAnimation  = new CrateRun.ButtonAnimation (tweenManager, false);
        this.buttonAnimationAlt  = new CrateRun.ButtonAnimation (tweenManager, true);

        font = new BitmapFont(Gdx.files.internal("font/arial.fnt"));
        fontorangekid = new BitmapFont(Gdx.files.internal("font/orangekid.fnt"));

        this.game = game;
        this.atlas = game.atlas;
        this.skin = game.skin;

        // Registration is static, so tweens on any ImageButton can now be run by tweenManager.
        Tween.registerAccessor(ImageButton.class, new ImageButtonAccessor());

        // Must run before createSkinButtons, which reads each skin's available flag.
        PlayerSkinHandler.makeSkinsAvailableByHighscore();

        // The width/height division is on integers and truncates, e.g. 1920/1080 gives 1 and so a
        // height of 480.
        this.stage = new Stage(new ScreenViewport(new OrthographicCamera (800f, (Gdx.graphics.getWidth() / Gdx.graphics.getHeight() ) * 480)),game.batch);

        closeButton = new Button(skin.getDrawable("krizek"));
        // The top offset uses the button's height before the setSize below shrinks it by scale/4.
        closeButton.setPosition(10 * CrateRun.scale, Gdx.graphics.getHeight() - closeButton.getHeight() - 10 * CrateRun.scale);
        closeButton.setSize(closeButton.getWidth()*CrateRun.scale/4, closeButton.getHeight()*CrateRun.scale/4);

        buttonsGrid = new Table (skin);

        createSkinButtons();

        scrollPane = new ScrollPane(buttonsGrid,new ScrollPane.ScrollPaneStyle());
        // The track is drawn grey at 80% alpha and the knob white, both from the game's scroller
        // nine-patch.
        scrollPane.getStyle().vScroll =new NinePatchDrawable(new NinePatch(game.scrollerNP,new Color(0.5f,0.5f,0.5f,0.8f)));
        scrollPane.getStyle().vScrollKnob =new NinePatchDrawable(new NinePatch(game.scrollerNP,new Color(1,1,1,0.8f)));

        // Leaves 100 px at each side and 60 px above and below, e.g. 1280x720 gives a 1080x600
        // pane.
        scrollPane.setBounds(100, 60, Gdx.graphics.getWidth() - 200, Gdx.graphics.getHeight() - 120);
        scrollPane.setFlickScroll(true);
        // Buttons keep touch focus while the pane scrolls, which is why the skin button listener
        // checks isPanning itself.
        scrollPane.setCancelTouchFocus(false);
        scrollPane.setFadeScrollBars(false);

        stage.addActor(scrollPane);
        stage.addActor(closeButton);

        // render calls setDebug on the whole stage each frame, which overrides this flag.
        buttonsGrid.debug();

        // Ads that fail to load are replaced by a fallback ad drawn on this stage with the shared
        // skin and this screen's fonts.
        CrateRun.googleServices.setAdCallback(new GoogleInterface.CustomAdCallback() {
            @Override
            public void onAdFailedNoInternet() {
                CrateRun.fakeAdView.draw(stage, skin, fontorangekid, font, FakeAdView.TEXT_CRATERUN);
            }
            @Override
            public void onAdFailedInternetConnection() {
                CrateRun.fakeAdView.draw(stage,skin,fontorangekid,font, FakeAdView.TEXT_WARNING);

            }
        });

        closeButton.addListener(buttonAnimation);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.setScreen(game.mainMenu);
            }
        });
    }

    /**
     * Relies on buttonsGrid and buttons starting empty, because the second pass counts cells from
     * 0; resize clears both before calling again.
     */
    private void createSkinButtons(){
        int i;
        int whichInRow = 0;
        float padding = 30f;

        // Adds every button empty and starts a new row after each third, e.g. 7 skins give rows of
        // 3, 3 and 1.
        for(i=0;i<Skins.getSize();i++){
            whichInRow++;
            buttons.add(new skinButton());
            buttonsGrid.add(buttons.get(buttons.size -1)).size(skinButtonSize).fill().spaceBottom(padding).spaceRight(padding);
            if(whichInRow == 3) {
                whichInRow = 0;
                buttonsGrid.row();
            }

        }
        int whichButtonAreWeDoingNow = 0;
        // Packs available skins into the first cells, e.g. if only IDs 0 and 4 are available they
        // fill cells 0 and 1 and the rest stay empty.
        for(i=0;i<Skins.getSize();i++){
            if(PlayerSkinHandler.Skins.getSkinByID(i).available) {
                ((skinButton) buttonsGrid.getCells().get(whichButtonAreWeDoingNow).getActor()).setAvailable(PlayerSkinHandler.Skins.getSkinByID(i));
                whichButtonAreWeDoingNow++;
            }
        }
    }


    /**
     * thisSkin stays null until setAvailable runs, so empty buttons have no skin to select.
     */
    public class skinButton extends ImageButton  {
        private Skins thisSkin;
        public skinButton(){
            super(new ImageButtonStyle());

            super.addListener(buttonAnimationAlt);

            super.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event,Actor actor) {
                    // Skips selection when the touch was a drag of the scroll pane rather than a
                    // tap.
                    if(!scrollPane.isPanning()) {
                        // On an empty button thisSkin is null, getName throws and the catch leaves
                        // the saved skin and the screen as they were.
                        try {
                            CrateRun.prefs.putString("skin",thisSkin.getName());
                            PlayerSkinHandler.currentSkin = thisSkin;
                            CrateRun.prefs.flush();
                            game.setScreen(game.mainMenu);
                        } catch(Exception e) {
                            // do nothing

                        }
                    }
                }
            });

            // Each button gets its own fresh style, so setting up here changes no other button.
            super.getStyle().up = new NinePatchDrawable(game.normalButtonNP);


        }
        public void setAvailable(Skins playerSkinToSet){

            // Centres the preview on the button, nudged 5 px right and 10 px up.
            super.addActor(new playerSkinImage(new Vector2((skinButtonSize / 2) + 5, (skinButtonSize / 2) + 10 ), playerSkinToSet));
            thisSkin = playerSkinToSet;
        }
    }


    /**
     * Builds a player figure from separate atlas regions layered as child actors, scaled to the
     * current button size.
     */
    public class playerSkinImage extends Group {

        public playerSkinImage(Vector2 position,Skins playerSkinToSet) {


            Array<Image> sprites = new Array<Image>();

            sprites.add(new Image(playerSkin.getDrawable("noha-zadni")));
            sprites.add(new Image(playerSkin.getDrawable("ruka")));
            sprites.add(new Image(playerSkin.getDrawable("telo")));
            sprites.add(new Image(playerSkin.getDrawable("hlava")));
            sprites.add(new Image(playerSkin.getDrawable("skin")));
            sprites.add(new Image(playerSkin.getDrawable("pasek")));
            sprites.add(new Image(playerSkin.getDrawable("oko-zadni")));
            sprites.add(new Image(playerSkin.getDrawable("oko-predni")));
            sprites.add(new Image(playerSkin.getDrawable("noha-predni")));

            // Add order is draw order: sprite 8 goes right after 2, so it is drawn above 0 to 2
            // but below 3 to 7.
            super.addActor(sprites.get(0));
            super.addActor(sprites.get(1));
            super.addActor(sprites.get(2));
            super.addActor(sprites.get(8));

            super.addActor(sprites.get(3));
            super.addActor(sprites.get(4));
            super.addActor(sprites.get(5));
            super.addActor(sprites.get(6));
            super.addActor(sprites.get(7));

            // Offsets below are in a 500-unit space; a 200 px button gives a multiplier of 0.4, so
            // 50.6 becomes about 20 px.
            float multiplier = skinButtonSize/500;
            int i;

            for(i=0;i<sprites.size;i++){
                sprites.get(i).setSize(sprites.get(i).getWidth()*multiplier,sprites.get(i).getHeight()*multiplier);
            }

            // Sprite 3 is centred on position, and sprites 4 to 7 are placed from its corner so
            // they follow it.
            sprites.get(3).setPosition(position.x - sprites.get(3).getWidth()/2, position.y - sprites.get(3).getHeight()/2);

            sprites.get(4).setPosition(sprites.get(3).getX() + 50.6f * multiplier, sprites.get(3).getY() + 70.4f*multiplier);
            sprites.get(5).setPosition(sprites.get(3).getX() - 44f*multiplier, sprites.get(3).getY()  + 74.8f*multiplier);
            sprites.get(6).setPosition(sprites.get(3).getX() + sprites.get(3).getWidth()/2 + 8.8f*multiplier , sprites.get(3).getY() + 92.4f*multiplier);
            sprites.get(7).setPosition(sprites.get(3).getX() + sprites.get(3).getWidth()/2 - 50.6f*multiplier, sprites.get(3).getY() + 79.2f*multiplier);
            // Sprites 2, 1, 0 and 8 are centred on position, then shifted down by half of sprite
            // 3's height plus their own offsets.
            sprites.get(2).setPosition(position.x - sprites.get(2).getWidth()/2, position.y - sprites.get(2).getHeight()/2 - sprites.get(3).getHeight()/2 + 30.8f*multiplier);
            sprites.get(1).setPosition(position.x - sprites.get(1).getWidth()/2 + 114.4f*multiplier, position.y - sprites.get(1).getHeight()/2 - sprites.get(3).getHeight()/2 + 11f*multiplier);
            sprites.get(0).setPosition(position.x - sprites.get(0).getWidth()/2 + 44f*multiplier, position.y - sprites.get(0).getHeight()/2 - sprites.get(3).getHeight()/2 - 22f*multiplier);

            sprites.get(8).setPosition(position.x - sprites.get(8).getWidth()/2 - 30.8f*multiplier, position.y - sprites.get(8).getHeight()/2 - sprites.get(3).getHeight()/2 - 55f*multiplier);


            // The array is passed in creation order, not in the order the sprites were added to
            // the group.
            PlayerSkinHandler.drawSpecificSkin(sprites , playerSkinToSet);

        }
    }


    @Override
    public void render(float delta) {
        // Background RGB is 49, 77, 121 out of 255.
        Gdx.gl.glClearColor(49f / 255f, 77f / 255f, 121f / 255f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        tweenManager.update(delta);

        stage.act(delta);
        // Debug outlines are drawn only when debugging is on and the build is not marked ready for
        // release.
        stage.getRoot().setDebug(CrateRun.debugging&&!CrateRun.isReadyForRelease, true);
        stage.draw();

    }

    @Override
    public void resize(int width, int height) {

        stage.getViewport().update(width, height, true);

        scrollPane.setBounds(100, 60,Gdx.graphics.getWidth()-200,Gdx.graphics.getHeight()-120);

        // Unlike the constructor, these margins are 10 px with no scale applied.
        closeButton.setPosition(10,Gdx.graphics.getHeight()-closeButton.getHeight()-10);
        // Buttons must be rebuilt for the new size, because previews compute their sprite layout
        // once when they are created.
        skinButtonSize = width/5.5f;
        buttonsGrid.clear();
        buttons.clear();
        createSkinButtons();

    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);

    }
    @Override
    public void hide() {
        // Stopping the fling velocity before resetting the scroll keeps a fling from carrying on,
        // so the list reopens at the top.
        scrollPane.setVelocityY(0);
        scrollPane.setScrollY(0);
    }


    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // The game's atlas and skin are shared and are not disposed here.
        stage.dispose();
        playerAtlas.dispose();
        playerSkin.dispose();
        font.dispose();
        fontorangekid.dispose();
    }


}
