/*
 * Builds and runs the main menu screen: a scaled button table, a top-right pair of social buttons,
 * a rotating random text line, two overlay dialogs for settings and leaderboards/achievements, and
 * two Android-only pop-ups for Play Games login and rating. The constructor does all the layout
 * and wires the listeners, and these read and write CrateRun.prefs and call
 * CrateRun.googleServices. render advances the shared TweenManager, then the stage, then enables
 * or disables the main buttons depending on which dialogs are open. show picks a new random text
 * each time the screen becomes current, and resize reapplies full-screen bounds to the stretched
 * actors.
 */
package com.brirato.ninjarun.free.views;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.brirato.ninjarun.free.CrateRun;
import com.brirato.ninjarun.free.google.GoogleInterface;
import com.brirato.ninjarun.free.others.FakeAdView;
import com.brirato.ninjarun.free.others.PlayerSkinHandler;
import com.brirato.ninjarun.free.others.RateAppDialogHandler;
import com.brirato.ninjarun.free.others.encryptedPreferencesHandler;
import com.brirato.ninjarun.free.others.highscoreHandler;
import com.brirato.ninjarun.free.others.randomTextHandler;
import com.brirato.ninjarun.free.tween.ButtonAccessor;
import com.brirato.ninjarun.free.tween.ImageAccessor;
import com.brirato.ninjarun.free.tween.ImageButtonAccessor;
import com.brirato.ninjarun.free.tween.TableAccessor;

public class MainMenu implements Screen {

	/**
	 * Owning game object: the source of the shared atlas, skin, sprite batch and nine-patches, and
	 * the target of setScreen when the menu hands off to Play or the skins menu.
	 */
	private CrateRun game;
	private TextureAtlas atlas;
	private Skin skin;
	private Stage stage;

	/**
	 * Drives all tweens on this screen, including the fade-ins and the shared button animation;
	 * tweens advance only when render calls update.
	 */
	private TweenManager tweenManager = new TweenManager();
	/**
	 * One listener instance added to every button, close button and pop-up button here, so they
	 * all animate through the same tweenManager.
	 */
	private CrateRun.ButtonAnimation buttonAnimation = new CrateRun.ButtonAnimation(tweenManager, false);

	/**
	 * Both fonts load from internal files during field initialisation, so the menu must be built
	 * after the libGDX backend is running; dispose releases them.
	 */
	private BitmapFont font = new BitmapFont(Gdx.files.internal("font/arial.fnt"));
	private BitmapFont fontorangekid = new BitmapFont(Gdx.files.internal("font/orangekid.fnt"));

	private Image background;

	private Table table;
	private Table socialTable;

	//buttons in main menu
	private TextButton buttonPlay;
	private TextButton buttonExit;
	private TextButton buttonSkins;
	private TextButton buttonSettings;

	//pop ups (play games, rate us)
	private MyDialog playGamesPopUp;
	private MyDialog rateUsPopUp;

	//random text label
	private TextButton randomTextLabelButton;
	/**
	 * Index returned by randomTextHandler.giveRandomStringID in show(); the label's click listener
	 * compares it against getNicolasCageID.
	 */
	private int labelTextRandomID;
	/**
	 * Height and y computed once in the constructor so that show() can restore the label's frame
	 * after its text changes.
	 */
	private float labelHeight;
	private float labelPosY;

	//other buttons
	private Button playGamesButton;
	private Button shareButton;

	//switch buttons
	private SwitchButton swapButtonsSwitch;
	private SwitchButton hideButtonsSwitch;
	private SwitchButton musicSwitch;

	//buy donation button
	private TextButton buttonDonate;

	//Play Games and settings dialogs
	private customDialog playGamesDialog;  //Achievements and LeaderBoards Dialog
	private customDialog settingsDialog;

	/**
	 * Runs the layout in a fixed order: scale first, because every size below multiplies by it;
	 * tween accessors before any Tween call; actors added to the stage before the fade-in tweens
	 * target them.
	 */
	public MainMenu(CrateRun game) {

		this.game = game;

		atlas = game.atlas;
		skin = game.skin;

		// The layout is designed for an 800-pixel-wide screen; for example, a 1600-pixel width
		// gives scale 2, so the 210x80 menu buttons become 420x160. The value is static, and the
		// nested classes below also read it.
		CrateRun.scale = Gdx.graphics.getWidth() / (float) 800;

		// Linear filtering keeps the arial glyphs smooth when labels scale them by non-integer
		// factors.
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		// Tween needs an accessor for each actor class before Tween.set/to can animate that class;
		// without these the fade-ins and button animations below would have no way to read or
		// write the values.
		Tween.registerAccessor(TextButton.class, new ButtonAccessor());
		Tween.registerAccessor(ImageButton.class, new ImageButtonAccessor());
		Tween.registerAccessor(Table.class, new TableAccessor());
		Tween.registerAccessor(Image.class, new ImageAccessor());

		// The stage draws with the game's shared batch, and the ScreenViewport maps one world unit
		// to one pixel, which is why positions below use raw Gdx.graphics sizes.
		stage = new Stage(new ScreenViewport(new OrthographicCamera()), game.batch);
		stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);

		// A full-screen image of the skin's white drawable, tinted by setColor; the channels are
		// given as 0–255 values divided by 255.
		background = new Image(skin.getDrawable("white"));
		background.setBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		background.setOrigin(Gdx.graphics.getWidth() / 2f, Gdx.graphics.getHeight() / 2f);
		background.setColor(49 / (float) 255, 77 / (float) 255, 121 / (float) 255, 1);


		table = new Table(skin);
		socialTable = new Table(skin);

		//menu button style
		TextButton.TextButtonStyle normalButtonStyle = new TextButton.TextButtonStyle(new NinePatchDrawable(game.normalButtonNP), null, null ,fontorangekid );


		//set menu buttons properties
		buttonPlay = new TextButton("Play", normalButtonStyle);
		buttonPlay.getLabel().setFontScale(CrateRun.scale);

		//Exit button
		buttonExit = new TextButton("Exit", normalButtonStyle);
		buttonExit.getLabel().setFontScale(CrateRun.scale);

		//Skins button
		buttonSkins = new TextButton("Skins", normalButtonStyle);
		buttonSkins.getLabel().setFontScale(CrateRun.scale);

		//Settings button
		buttonSettings = new TextButton("Settings", normalButtonStyle);
		buttonSettings.getLabel().setFontScale(CrateRun.scale);

		//Set menu buttons size
		buttonPlay.setSize(210 * CrateRun.scale, 80 * CrateRun.scale);
		buttonExit.setSize(210 * CrateRun.scale, 80 * CrateRun.scale);
		buttonSkins.setSize(210 * CrateRun.scale, 80 * CrateRun.scale);
		buttonSettings.setSize(210 * CrateRun.scale, 80 * CrateRun.scale);

		//if auto login was set, log in to Play Games
		if (CrateRun.prefs.getBoolean("autoLoginGPGames", false)) {
			CrateRun.googleServices.Login();
		}


		//create play games pop up message
		Array<String> playGamesPopUpButtons = new Array<String>();
		playGamesPopUpButtons.add("Log In");
		playGamesPopUpButtons.add("Later");
		// Buttons are created in list order, so buttons.get(0) is "Log In" and get(1) is "Later",
		// as the listeners below assume.
		playGamesPopUp = new MyDialog("Do you want to log in to \n Google Play Games?", playGamesPopUpButtons,
				new Image(skin.getDrawable("playGames")));
		// The login pop-up starts visible only until the user answers it once; both of its buttons
		// store disableGPGames=true.
		playGamesPopUp.popUp.setVisible(!CrateRun.prefs.getBoolean("disableGPGames", false));



		//create rate us pop up message
		Array<String> rateUsPopUpButtons = new Array<String>();
		rateUsPopUpButtons.add("Rate It Now");
		rateUsPopUpButtons.add("Remind Me \n Later");
		rateUsPopUpButtons.add("No, Thanks");

		// Uses the width/height constructor: 430x220 design units, multiplied by scale inside
		// MyDialog.create.
		rateUsPopUp = new MyDialog("If you enjoy Crate Run, would you \n mind taking a moment to rate it? \n It won't take more than a minute. \n Thanks for your support! \n \n You get a new green skin for \n your ninja!", rateUsPopUpButtons, 430, 220);

		// A separate yellow style so that the first rate button stands apart from the green
		// default style that MyDialog gives all pop-up buttons.
		TextButton.TextButtonStyle textButtonDifferentColorStyle = new TextButton.TextButtonStyle();
		textButtonDifferentColorStyle.up = skin.newDrawable(skin.getDrawable("white"), new Color(255 / (float) 255, 199 / (float) 255, 15 / (float) 255, 1));
		textButtonDifferentColorStyle.font = font;
		textButtonDifferentColorStyle.fontColor = Color.BLACK;

		rateUsPopUp.buttons.get(0).setStyle(textButtonDifferentColorStyle);

		// Hidden at start; only the RateAppDialogHandler callback below makes it visible.
		rateUsPopUp.popUp.setVisible(false);

		// Besides logging in now, this stores autoLoginGPGames so that the next construction of
		// this menu logs in automatically before any pop-up is shown.
		playGamesPopUp.buttons.get(0).addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				CrateRun.googleServices.Login();

				playGamesPopUp.popUp.setVisible(false);

				//set play games pop up disabled = true;
				CrateRun.prefs.putBoolean("disableGPGames", true);
				CrateRun.prefs.putBoolean("autoLoginGPGames", true); //auto login on next start
				CrateRun.prefs.flush(); //save on disk - very important !!!
			}
		});

		//play games cancel button
		playGamesPopUp.buttons.get(1).addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				playGamesPopUp.popUp.setVisible(false);

				//set play games pop up disabled = true;
				CrateRun.prefs.putBoolean("disableGPGames", true);
				CrateRun.prefs.flush(); //save on disk - very important !!!
			}
		});

		//rate us button
		rateUsPopUp.buttons.get(0).addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The first open uses the store's app scheme; if that throws, the same app page is
				// opened by its web address instead.
				try{
					CrateRun.googleServices.openWebsite("market://details?id=com.example.app");
				}
				catch(Exception e){
					CrateRun.googleServices.openWebsite("https://play.google.com/store/apps/details?id=com.example.app");
				}

				rateUsPopUp.popUp.setVisible(false);
				// Rating unlocks the green skin flag and suppresses future rate prompts, and the
				// flush writes both to disk.
				CrateRun.prefs.putBoolean("greenSkinAvailable", true);
				RateAppDialogHandler.setDontShowAgainBoolean(true);
				CrateRun.prefs.flush();
			}
		});

		// "Remind Me Later" only hides the pop-up, so RateAppDialogHandler may show it again on a
		// later launch.
		rateUsPopUp.buttons.get(1).addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				rateUsPopUp.popUp.setVisible(false);
			}
		});

		// "No, Thanks" sets the do-not-show flag without granting the green skin.
		rateUsPopUp.buttons.get(2).addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				rateUsPopUp.popUp.setVisible(false);

				RateAppDialogHandler.setDontShowAgainBoolean(true);
				CrateRun.prefs.flush();
			}
		});

		//launch rate us dialog
		RateAppDialogHandler.app_launched(new RateAppDialogHandler.RateAppHandlerCallback() {
			@Override
			public void onShowDialog() {
				// rateUsPopUp must already exist here, because app_launched may call this callback
				// while still inside the constructor.
				rateUsPopUp.popUp.setVisible(true);
			}
		});


		// The initial text is replaced in show() before the screen is seen; the style has no
		// backgrounds, so only the label is drawn.
		randomTextLabelButton = new TextButton("I like big butts and I cannot lie", new TextButton.TextButtonStyle(null, null, null, fontorangekid));

		// Width is fixed at about 77% of the screen, and wrapping is enabled so that long strings
		// break into several lines within it.
		randomTextLabelButton.setWidth(Gdx.graphics.getWidth() / 1.3f);
		//random text
		randomTextLabelButton.getLabel().setWrap(true);
		randomTextLabelButton.getLabel().setFontScale(1.5f * CrateRun.scale);
		randomTextLabelButton.getLabel().setAlignment(Align.left);

		// Height is the label's height times its vertical font scale, which lets setPosition below
		// anchor the label 30 pixels under the top edge.
		randomTextLabelButton.setHeight(randomTextLabelButton.getLabel().getHeight() * randomTextLabelButton.getLabel().getFontScaleY());

		randomTextLabelButton.setPosition(10f, Gdx.graphics.getHeight() - randomTextLabelButton.getHeight() - 30f);

		labelHeight = randomTextLabelButton.getHeight();
		labelPosY = randomTextLabelButton.getY();

		//Nicolas cage mode
		randomTextLabelButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				System.out.println("Random text clicked!");
				// Switching mode and screen happens only when the shown text's ID matches the
				// special ID; any other click only prints.
				if (labelTextRandomID == randomTextHandler.getNicolasCageID()) {
					CrateRun.nicolasCageMode = 1;
					game.setScreen(new Play(game));
				}
			}
		});


		playGamesButton = new Button(skin.getDrawable("playGames"));
		shareButton = new Button(skin.getDrawable("share"));
		//setSize
		playGamesButton.setSize(playGamesButton.getWidth() * CrateRun.scale * 0.41f, playGamesButton.getHeight() * CrateRun.scale * 0.41f);
		// Both social buttons shrink to 41% of their drawable size after scaling, e.g. a 200-pixel
		// icon on a 1600-wide screen becomes 200*2*0.41 = 164 pixels.
		shareButton.setSize(shareButton.getWidth() * CrateRun.scale * 0.41f, shareButton.getHeight() * CrateRun.scale * 0.41f);

		//create switch
		swapButtonsSwitch = new SwitchButton("Swap the Jump and the Crouch button");
		// Each switch starts from its stored preference; music defaults to on, the other two to
		// off. Changes are saved only when the settings close button is pressed.
		swapButtonsSwitch.setChecked(CrateRun.prefs.getBoolean("swapButtons", false));

		hideButtonsSwitch = new SwitchButton("Make the Jump and the Crouch button invisible");
		hideButtonsSwitch.setChecked(CrateRun.prefs.getBoolean("hideButtons", false));

		musicSwitch = new SwitchButton("Turn Music On/Off");
		musicSwitch.setChecked(CrateRun.prefs.getBoolean("music", true));

		//create buy/donate button
		TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
		// Same green as the default pop-up buttons, with black text from the arial font.
		textButtonStyle.up = skin.newDrawable(skin.getDrawable("white"), new Color(179 / (float) 255, 200 / (float) 255, 51 / (float) 255, 1));
		textButtonStyle.font = font;
		textButtonStyle.fontColor = Color.BLACK;

		buttonDonate = new TextButton("Remove Ads (Donate)", textButtonStyle);
		buttonDonate.setSize(200 * CrateRun.scale, 50 * CrateRun.scale);
		buttonDonate.setPosition(10 * CrateRun.scale, 10 * CrateRun.scale);
		buttonDonate.getLabel().setFontScale(0.4f * CrateRun.scale);


		//init play games dialog
		playGamesDialog = new customDialog(skin);


		//create LeaderBoards button
		final TextButton leaderboardsButton = new TextButton("Leaderboards", normalButtonStyle);
		// The width is taken from the button's preferred width times scale, but the table cell
		// below forces 220*scale, so the cell size is what shows.
		leaderboardsButton.getLabel().setFontScale(CrateRun.scale, CrateRun.scale);
		leaderboardsButton.setSize(leaderboardsButton.getWidth() * CrateRun.scale, 80 * CrateRun.scale);

		final TextButton achievementsButton = new TextButton("Achievements", normalButtonStyle);
		achievementsButton.getLabel().setFontScale(CrateRun.scale, CrateRun.scale);
		achievementsButton.setSize(achievementsButton.getWidth() * CrateRun.scale, 80 * CrateRun.scale);

		// Each row adds a 15*scale gap below, and row() makes the two buttons stack vertically.
		playGamesDialog.add(leaderboardsButton).size(220 * CrateRun.scale, leaderboardsButton.getHeight()).padBottom(15 * CrateRun.scale).row();
		playGamesDialog.add(achievementsButton).size(220 * CrateRun.scale, achievementsButton.getHeight()).padBottom(15 * CrateRun.scale).row();

		// Hidden at start; only the social Play Games button or showPlayGamesMenu opens it, and
		// then only when signed in.
		playGamesDialog.setVisible(false);

		//DIALOG - SETTINGS
		settingsDialog = new customDialog(skin);


		//add the switches to the settings dialog
		swapButtonsSwitch.addToTable(settingsDialog);
		hideButtonsSwitch.addToTable(settingsDialog);
		musicSwitch.addToTable(settingsDialog);


		// Each switch uses two columns, so this empty spanning cell adds 60*scale of space under
		// the last switch row.
		settingsDialog.add().colspan(2).spaceBottom(60 * CrateRun.scale);

		// render calls setDebug on the root recursively every frame, so this flag and the other
		// debug() calls are overwritten by CrateRun.debugging && !CrateRun.isReadyForRelease.
		socialTable.debug();
		//add buttons to social table
		socialTable.add(shareButton).size(shareButton.getWidth(), shareButton.getHeight()).spaceRight(10 * CrateRun.scale);
		// The table is sized to both icons plus 30*scale of slack, and then placed so that its
		// top-right corner meets the screen's top-right corner.
		socialTable.add(playGamesButton).size(playGamesButton.getWidth(), playGamesButton.getHeight());
		//set social table size
		socialTable.setSize(shareButton.getWidth() + playGamesButton.getWidth() + 30 * CrateRun.scale, 100 * CrateRun.scale);
		//set social table position
		socialTable.setPosition(Gdx.graphics.getWidth() - socialTable.getWidth() * socialTable.getScaleX(),
				Gdx.graphics.getHeight() - socialTable.getHeight() * socialTable.getScaleY());


		// Layout grid: Play and Skins each span both columns, one per row, and Exit and Settings
		// share the last row with a 15*scale gap between them. All four use Play's size.
		table.debug();
		table.add(buttonPlay).colspan(2).size(buttonPlay.getWidth(), buttonPlay.getHeight()).padBottom(15 * CrateRun.scale).row();
		table.add(buttonSkins).colspan(2).size(buttonPlay.getWidth(), buttonPlay.getHeight()).padBottom(15 * CrateRun.scale).row();
		table.add(buttonExit).size(buttonPlay.getWidth(), buttonPlay.getHeight()).padRight(15 * CrateRun.scale);

		table.add(buttonSettings).size(buttonPlay.getWidth(), buttonPlay.getHeight());
		// Full-screen bounds with default centering put the button grid in the middle of the
		// screen; resize repeats this size.
		table.setBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());


		// Stage draw order follows addActor order, so the background is at the back and the two
		// dialogs added later draw over the menu.
		stage.addActor(background);
		stage.addActor(table);
		stage.addActor(randomTextLabelButton);
		stage.addActor(socialTable);

		// The donate button is added only when ads are active at construction time; a purchase
		// made later does not remove it from this stage.
		if (!CrateRun.isNoAdsModeEnabled) {
			stage.addActor(buttonDonate);
		}

		stage.addActor(playGamesDialog);
		stage.addActor(settingsDialog);

		// Starts the music at menu construction if the stored setting (default on) allows it.
		if(musicSwitch.isChecked()){
			CrateRun.music.play();
		}

		// The two pop-ups are put on the stage only on Android; elsewhere their setVisible calls
		// change nothing on screen.
		if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
			stage.addActor(playGamesPopUp.popUp);
			stage.addActor(rateUsPopUp.popUp);
		}

		// Each of the three actors has its alpha set to 0 and then driven to 1 over one second.
		Tween.set(table, TableAccessor.ALPHA).target(0).start(tweenManager);
		// Each Tween.set makes the alpha 0 immediately at the first update, and the paired
		// Tween.to then fades it to 1 over one second, since durations are in seconds here.
		Tween.to(table, TableAccessor.ALPHA, 1).target(1).start(tweenManager);

		Tween.set(socialTable, TableAccessor.ALPHA).target(0).start(tweenManager);
		Tween.to(socialTable, TableAccessor.ALPHA, 1).target(1).start(tweenManager);

		Tween.set(background, ImageAccessor.ALPHA).target(0).start(tweenManager);
		Tween.to(background, ImageAccessor.ALPHA, 1).target(1).start(tweenManager);


		// The banner is requested only when no-ads mode is off; passing the flag lets the same
		// call hide it otherwise.
		CrateRun.googleServices.showBannerAd(!CrateRun.isNoAdsModeEnabled);

		CrateRun.googleServices.setAdCallback(new GoogleInterface.CustomAdCallback() {
			@Override
			public void onAdFailedNoInternet() {
				CrateRun.fakeAdView.draw(stage, skin, fontorangekid, font, FakeAdView.TEXT_CRATERUN);

			}
			@Override
			public void onAdFailedInternetConnection() {
				CrateRun.fakeAdView.draw(stage, skin, fontorangekid, font,
						FakeAdView.TEXT_WARNING);
			}
		});


		//BUTTON LISTENERS
		buttonPlay.addListener(buttonAnimation);
		// buttonAnimation goes on before each button's ChangeListener, so the animation listener
		// is earlier in each listener list.
		buttonSkins.addListener(buttonAnimation);
		buttonExit.addListener(buttonAnimation);
		buttonSettings.addListener(buttonAnimation);
		playGamesButton.addListener(buttonAnimation);
		shareButton.addListener(buttonAnimation);
		leaderboardsButton.addListener(buttonAnimation);
		achievementsButton.addListener(buttonAnimation);
		buttonDonate.addListener(buttonAnimation);

		// The highscore is loaded and synced before the game starts, so that skin availability is
		// updated first.
		buttonPlay.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				loadHighscore();
				game.setScreen(new Play(game));
			}
		});

		buttonExit.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Gdx.app.exit();
			}
		});

		buttonSkins.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				loadHighscore();
				game.setScreen(game.skinsMenu);
			}
		});

		buttonSettings.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				settingsDialog.setVisible(true);
			}
		});

		//Play Games button in social table LISTENER
		playGamesButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {

				// Signed-in users get the leaderboard/achievement dialog; others see the login
				// pop-up again, even after disableGPGames has hidden it at startup.
				if (CrateRun.googleServices.getSignedIn()) {
					playGamesDialog.setVisible(true);
				} else {  //show play games pop up
					playGamesPopUp.popUp.setVisible(true);
				}
			}
		});

		//Share button in social table LISTENER
		shareButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				CrateRun.googleServices.openScoreShareWindow();
			}
		});

		//Close button in settings dialog LISTENER
		settingsDialog.closeButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				// Saving happens on touch down, before the CloseButton's own ChangeListener hides
				// the dialog when the click completes.
				CrateRun.prefs.putBoolean("swapButtons", swapButtonsSwitch.isChecked());
				CrateRun.prefs.putBoolean("hideButtons", hideButtonsSwitch.isChecked());
				CrateRun.prefs.putBoolean("music", musicSwitch.isChecked());

				CrateRun.prefs.flush(); //save on disk
				return super.touchDown(event, x, y, pointer, button);
			}
		});

		//LEADERBOARDS button LISTENER
		leaderboardsButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				CrateRun.googleServices.showLeaderboard();
			}
		});

		//ACHIEVEMENTS button LISTENER
		achievementsButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				CrateRun.googleServices.showAchievementsWindow();

			}
		});

		musicSwitch.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Checking isPlaying keeps play from restarting running music and stop from being
				// called on stopped music.
				if(musicSwitch.isChecked() && !CrateRun.music.isPlaying()){
					CrateRun.music.play();
				}
				else if(!musicSwitch.isChecked() && CrateRun.music.isPlaying()){
					CrateRun.music.stop();
				}
			}
		});
		// The result arrives asynchronously in purchasePremiumCallback; that field is set by its
		// initializer before this constructor body runs, so it is non-null here.
		buttonDonate.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				//remove ads
				CrateRun.googleServices.purchaseNoAdsVersion(purchasePremiumCallback);
			}
		});
	}

	/**
	 * Same choice as the social button's listener, exposed so that other code can open the Play
	 * Games menu directly.
	 */
	public void showPlayGamesMenu() {
		if (CrateRun.googleServices.getSignedIn()) {
			playGamesDialog.setVisible(true);
		} else { //show play games pop up
			playGamesPopUp.popUp.setVisible(true);
		}

	}

	/**
	 * Success changes only the global flag and the banner; failure does nothing.
	 */
	private GoogleInterface.BillingCallback purchasePremiumCallback = new GoogleInterface.BillingCallback() {
		@Override
		public void onPaySuccess() {
			CrateRun.isNoAdsModeEnabled = true;

			CrateRun.googleServices.hideBannerAd();
		}
		@Override
		public void onPayFailed() {}
	};


	@Override
	public void render(float delta) {
		// The stage's own background image covers the screen once its fade-in completes; until
		// then this black clear shows through.
		Gdx.gl.glClearColor(0, 0, 0, 1); // set clear color
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT); // clear screen

		// update tweens and pass delta to stage to move actors
		tweenManager.update(delta);
		// Tweens update before stage.act, so alpha values changed this frame are in place before
		// actions and drawing.
		stage.act(delta);
		// The second argument makes the debug flag apply to every descendant actor, not just the
		// root.
		stage.getRoot().setDebug(CrateRun.debugging && !CrateRun.isReadyForRelease, true);
		stage.draw();


		//disable buttons while settings or playgames is visible
		if (settingsDialog.isVisible() || playGamesDialog.isVisible()) {
			// This runs after draw, so input in the next frame sees the new touchable state. The
			// dialogs' own buttons and the donate button are not switched here.
			playGamesButton.setTouchable(Touchable.disabled);
			shareButton.setTouchable(Touchable.disabled);
			buttonPlay.setTouchable(Touchable.disabled);
			buttonSkins.setTouchable(Touchable.disabled);
			buttonExit.setTouchable(Touchable.disabled);
			buttonSettings.setTouchable(Touchable.disabled);

		} else {

			playGamesButton.setTouchable(Touchable.enabled);
			shareButton.setTouchable(Touchable.enabled);
			buttonPlay.setTouchable(Touchable.enabled);
			buttonSkins.setTouchable(Touchable.enabled);
			buttonExit.setTouchable(Touchable.enabled);
			buttonSettings.setTouchable(Touchable.enabled);
		}
	}

	@Override
	public void resize(int width, int height) {
		// The true argument recentres the camera so that world (0,0) stays at the bottom-left
		// after the resize.
		stage.getViewport().update(width, height, true);

		// customDialog.setSize also moves its close button to match the new height.
		playGamesDialog.setSize(width, height);
		settingsDialog.setSize(width, height);

		// The background origin set in the constructor is not updated here; only its size follows
		// the window.
		background.setSize(width, height);

		table.setSize(width, height);

		//set social table position
		socialTable.setPosition(Gdx.graphics.getWidth() - socialTable.getWidth() * socialTable.getScaleX(),
				Gdx.graphics.getHeight() - socialTable.getHeight() * socialTable.getScaleY());

	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {

		// The stage is disposed with its actors; the shared atlas and skin belong to the game and
		// are left alone.
		stage.dispose();
		font.dispose();
		fontorangekid.dispose();
	}

	@Override
	public void show() {
		// Input must be routed to this stage each time the screen is shown, because other screens
		// take over the input processor.
		Gdx.input.setInputProcessor(stage);

		// A new random string is chosen on every show, and its ID is kept for the label's click
		// test.
		labelTextRandomID = randomTextHandler.giveRandomStringID();
		randomTextLabelButton.debug();
		randomTextLabelButton.getLabel().setText(randomTextHandler.giveStringByID(labelTextRandomID));

		// Label position and button height are reset to the values captured in the constructor, so
		// a new text length does not shift the label's top-anchored frame.
		randomTextLabelButton.getLabel().setPosition(0, 0);
		randomTextLabelButton.setHeight(labelHeight);
		randomTextLabelButton.setPosition(10f, labelPosY);

	}

	//load highscore
	private void loadHighscore() {
		// Loads the stored highscore first so that it can be compared with the score received
		// through googleServices.
		highscoreHandler.loadHighscore();
		//synchronize if other device gained higher score
		if (highscoreHandler.highscore < CrateRun.googleServices.getReceivedHighscore()) {
			// The larger value wins: for example, a local 120 against a received 150 leaves 150 in
			// memory and stores 150; if the local score is higher or equal, nothing is written.
			highscoreHandler.highscore = CrateRun.googleServices.getReceivedHighscore();
			// Stored through encryptedPreferencesHandler under its fixed key, and then flushed so
			// that it persists at once.
			encryptedPreferencesHandler.putInteger("+3=83HD643F429M", highscoreHandler.highscore, CrateRun.prefs);
			CrateRun.prefs.flush();

		}

		//availability of skins:
		PlayerSkinHandler.makeSkinsAvailableByHighscore();
	}

	/**
	 * A full-screen table with a half-transparent black background, hidden at start, with a
	 * CloseButton added as a free actor outside the table's cells.
	 */
	public class customDialog extends Table {
		CloseButton closeButton;

		/**
		 * Sets the same full-screen bounds, tint, padding and close button as the skin
		 * constructor, without passing a skin to Table.
		 */
		public customDialog() {
			super.setBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			super.setBackground(MainMenu.this.skin.newDrawable(MainMenu.this.skin.getDrawable("white"), new Color(0, 0, 0, 0.5f)));
			super.setVisible(false);
			// Padding is 15*scale on every side, so cells added later stay clear of the edges.
			super.setZIndex(100);

			super.debug();

			super.pad(15 * CrateRun.scale);

			closeButton = new CloseButton();
			// addActor, not add, keeps the close button out of the cell layout so that
			// resetPosition can place it by absolute coordinates.
			super.addActor(closeButton);
		}

		/**
		 * Passes the skin to Table so that string-based cell content can resolve styles; the
		 * background still comes from MainMenu's skin.
		 */
		public customDialog(Skin skin) {
			super(skin);
			super.setBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			super.setBackground(MainMenu.this.skin.newDrawable(MainMenu.this.skin.getDrawable("white"), new Color(0, 0, 0, 0.5f)));
			super.setVisible(false);
			super.setZIndex(100);

			super.debug();

			super.pad(15 * CrateRun.scale);

			closeButton = new CloseButton();
			super.addActor(closeButton);
		}


		/**
		 * setSize is overridden so that any resize moves the close button to the new top-left
		 * corner.
		 */
		@Override
		public void setSize(float width, float height) {
			super.setSize(width, height);
			closeButton.resetPosition(height);
		}
	}

	/**
	 * A small icon button that hides whichever actor is its parent; inside a customDialog, that is
	 * the dialog.
	 */
	public class CloseButton extends Button {
		public CloseButton() {
			super(MainMenu.this.skin.getDrawable("krizek"));

			super.addListener(buttonAnimation);

			//hide the dialog this button belongs to
			super.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// Hides the parent of the actor that holds this listener, which lets one
					// button class serve both dialogs.
					event.getListenerActor().getParent().setVisible(false);
				}
			});

			// Scaled to a quarter of the icon's size after the screen scale.
			super.setSize(super.getWidth() * CrateRun.scale * 0.25f, super.getHeight() * CrateRun.scale * 0.25f); //adjust scale
			super.debug();

			resetPosition(Gdx.graphics.getHeight());
		}

		/**
		 * Places the button 10*scale from the left and 10 pixels plus its height below the given
		 * height, which puts its top edge near the top.
		 */
		public void resetPosition(float screenHeight) {
			super.setPosition(10 * CrateRun.scale, screenHeight - 10 - this.getHeight());
		}
	}

	/**
	 * An image button with two tinted nine-patch states (grey when unchecked, white when checked)
	 * and a separate Label that the caller lays out next to it.
	 */
	public class SwitchButton extends ImageButton {
		/**
		 * The label is not a child of the button; addToTable puts it in its own cell, and the
		 * listeners below pass the label's touches to the button's listeners.
		 */
		public Label label;

		public SwitchButton(String text) {
			super(new ImageButtonStyle());

			//set the button background images (up, checked)
			super.getStyle().up = new NinePatchDrawable(new NinePatch(game.scrollerNP, new Color(0.5f, 0.5f, 0.5f, 204 / (float) 255)));
			// Same nine-patch as the up state, with full white tint and the same alpha, so checked
			// and unchecked differ only in brightness.
			super.getStyle().checked = new NinePatchDrawable(new NinePatch(game.scrollerNP, new Color(255 / (float) 255, 255 / (float) 255, 255 / (float) 255, 204 / (float) 255)));

			//add button options
			super.setSize(super.getWidth() * CrateRun.scale, super.getHeight() * CrateRun.scale);

			//create label
			label = new Label(text, MainMenu.this.skin);
			// The label takes its style from MainMenu's skin and matches the screen scale.
			label.setFontScale(CrateRun.scale);

			//LISTENERS

			//Label LISTENER - forward touch events on the label to the switch button's ClickListener
			label.addListener(new ClickListener() {
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// getListeners here is the SwitchButton's own list. The check uses getClass()
					// ==, so it matches only listeners whose class is exactly ClickListener, not
					// subclasses or anonymous subclasses.
					for (int i = 0; i < getListeners().size; i++) {
						if (getListeners().get(i).getClass() == ClickListener.class) {
							((ClickListener) getListeners().get(i)).touchUp(event, x, y, pointer, button);
						}
					}
					super.touchUp(event, x, y, pointer, button);
				}

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// On touch down only the first entry in the button's listener list is checked,
					// and again only if its class is exactly ClickListener.
					if (getListeners().get(0).getClass() == ClickListener.class) {
						((ClickListener) getListeners().get(0)).touchDown(event, x, y, pointer, button);
					}
					// Returning true claims the touch, so the label keeps receiving touchUp for
					// this pointer.
					return true;
				}
			});

			//forward change events on the label to the switch button's ChangeListeners
			label.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// Change events on the label are passed to the button's listeners whose class
					// is exactly ChangeListener; listeners created as anonymous subclasses do not
					// match.
					for (int i = 0; i < getListeners().size; i++) {
						if (getListeners().get(i).getClass() == ChangeListener.class) {
							((ChangeListener) getListeners().get(i)).changed(event, actor);
						}
					}
				}
			});
		}

		public void addToTable(Table table) {
			// Uses two cells per row: a square 32*scale switch and its label, so the target table
			// gets two columns.
			table.add(this).size(32 * CrateRun.scale).spaceRight(CrateRun.scale * 20);
			table.add(this.label).padRight(60 * CrateRun.scale).row();
			// The spacer spans both columns and adds 20*scale of vertical space before the next
			// switch.
			table.add().colspan(2).height(CrateRun.scale * 20).row(); //empty row (cell) for space between other labels

		}
	}

	/**
	 * Wraps a Dialog built from a message, an optional image and any number of buttons, exposing
	 * the buttons in the same order as the given names.
	 */
	public class MyDialog {
		//Dialog for several buttons with manual setSize for custom Dialog size
		public Dialog popUp;
		public Array<TextButton> buttons = new Array<TextButton>();

		/**
		 * With no size given, the default is 300x240 design units, scaled inside create.
		 */
		public MyDialog(String message, Array<String> buttonNames) {
			create(message, buttonNames, null, 300, 240);
		}

		public MyDialog(String message, Array<String> buttonNames, int width, int height) {
			create(message, buttonNames, null, width, height);
		}

		public MyDialog(String message, Array<String> buttonNames, Image image) {
			create(message, buttonNames, image, 300, 240);
		}

		public MyDialog(String message, Array<String> buttonNames, Image image, int width, int height) {
			create(message, buttonNames, image, width, height);
		}

		/**
		 * Shared by all four constructors; width and height are in 800-wide design units and are
		 * multiplied by scale here.
		 */
		private void create(String message, Array<String> buttonNames, Image image, int width, int height) {

			// window style
			Window.WindowStyle popUpStyle = new Window.WindowStyle();
			// The pop-up body uses the skin's scroller drawable, and stageBackground dims the rest
			// of the stage while the dialog is open.
			popUpStyle.background = skin.newDrawable(skin.getDrawable("scroller"), new Color(1f, 1f, 1f, 1f));
			popUpStyle.stageBackground = skin.newDrawable(skin.getDrawable("white"), new Color(0, 0, 0, 0.5f));
			popUpStyle.titleFont = font;

			//set other button style
			TextButton.TextButtonStyle popUpButtonStyle = new TextButton.TextButtonStyle();
			popUpButtonStyle.up = skin.newDrawable(skin.getDrawable("white"), new Color(179 / (float) 255, 200 / (float) 255, 51 / (float) 255, 1));

			popUpButtonStyle.font = font;
			popUpButtonStyle.fontColor = Color.BLACK;


			// An empty title leaves the title area blank.
			this.popUp = new Dialog("", popUpStyle);

			// Each button is created, added to the dialog's button row at 120x50 design units, and
			// stored, so index i in buttons matches name i.
			for (int i = 0; i < buttonNames.size; i++) {
				buttons.add(new TextButton(buttonNames.get(i), popUpButtonStyle));
				popUp.getButtonTable().add(buttons.get(i)).size(120 * CrateRun.scale, 50 * CrateRun.scale).spaceRight(25 * CrateRun.scale);

				buttons.get(i).getLabel().setFontScale(0.4f * CrateRun.scale);
				// Every pop-up button shares the menu's button animation, which runs on the same
				// tweenManager.
				buttons.get(i).addListener(buttonAnimation);
			}

			//optional image above the message
			if (image != null) {
				// The image is scaled like the social icons (41% after screen scale), and then
				// placed in a row of its own above the message.
				image.setSize(image.getWidth() * CrateRun.scale * 0.41f, image.getHeight() * CrateRun.scale * 0.41f);
				popUp.getContentTable().add(image).size(image.getWidth(), image.getHeight()).row();
			}
			Label label = new Label(message, new Label.LabelStyle(font, Color.BLACK));
			label.setFontScale(0.4f * CrateRun.scale);
			popUp.getContentTable().add(label);

			// The size is set explicitly rather than packed, so the given width and height decide
			// the frame even when the content is smaller.
			popUp.setSize(width * CrateRun.scale, height * CrateRun.scale);
			// Centres the pop-up on the screen; Gdx.graphics.getWidth() / 2 is integer division,
			// e.g. 1081 gives 540 before the float half-width is subtracted.
			popUp.setPosition(Gdx.graphics.getWidth() / 2 - popUp.getWidth() / 2, Gdx.graphics.getHeight() / 2 - popUp.getHeight() / 2);

		}
	}

}
