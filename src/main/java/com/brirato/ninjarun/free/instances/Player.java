/*
 * Runs the player character: a Box2D dynamic body with two circles and a large sensor box, and a
 * stack of scene2d Images that follow those fixtures through the body transform. Tweens write the
 * relative offsets and rotations of the hlava, ruka and noha parts, and UpdateImages reads them
 * each frame. setPlayerState and animate take turns: a state change kills every pose tween, starts
 * transition tweens, and then restarts the state's looping animation from a callback.
 * update(delta) must be called once per frame. It advances both tween managers, places the images,
 * forces speed and gravity, switches states and then recomputes grounded. Score, magnet, shield
 * and death also live here, along with the skin, CrateRun.prefs and CrateRun.googleServices they
 * use.
 */
package com.brirato.ninjarun.free.instances;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.primitives.MutableFloat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Transform;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.brirato.ninjarun.free.CrateRun;
import com.brirato.ninjarun.free.google.GoogleInterface;
import com.brirato.ninjarun.free.others.InputController;
import com.brirato.ninjarun.free.others.PlayerSkinHandler;
import com.brirato.ninjarun.free.others.encryptedPreferencesHandler;
import com.brirato.ninjarun.free.others.highscoreHandler;
import com.brirato.ninjarun.free.others.randomTextHandler;
import com.brirato.ninjarun.free.tween.CircleShapeAccessor;
import com.brirato.ninjarun.free.tween.ImageAccessor;
import com.brirato.ninjarun.free.tween.LabelAccessor;
import com.brirato.ninjarun.free.tween.Vector2Accessor;
import com.brirato.ninjarun.free.views.Play;

public class Player {
	private Stage stage;

	private Sound coinCollectSound;
	private Sound jumpSound;
	private Sound fallSound; //v pripade padu
	private Sound collisionSound; //v pripade naarazu
	
	/**
	 * Holds the pose tweens only. setPlayerState calls killAll on it at every state change, so
	 * anything that must outlive a state change belongs in tweenManagerOthers.
	 */
	private TweenManager tweenManager;
	
	/**
	 * setPlayerState never kills this manager; update advances it every frame.
	 */
	public TweenManager tweenManagerOthers = new TweenManager(); //ostatne animacie (highscore label, stit)
		
	/**
	 * animate has loops only for running and rolling, so a jump gets its transition tweens but no
	 * repeating animation.
	 */
	public static final int STATE_RUNNING = 0;
	public static final int STATE_ROLLING = 1;
	public static final int STATE_JUMPING = 2;
	
	private int playerState = STATE_RUNNING;

	private TextureAtlas playerAtlas;
	private Skin skin;
	
	/**
	 * Base upward launch velocity; update multiplies it by speedMultiplier into jumpForce on every
	 * frame the player is alive.
	 */
	public float jumpForceBeginning = 17;
	/**
	 * A MutableFloat so a tween can drive it: animateSpeedMultiplier ramps it from 1 to 1.43. It
	 * scales horizontal speed and jump force, and gravity by its square.
	 */
	public MutableFloat speedMultiplier = new MutableFloat(1f);
	
	public float jumpForce = jumpForceBeginning;
	/**
	 * Horizontal velocity before the multiplier; at multiplier 1.43 update forces the body to 6 *
	 * 1.43 = 8.58 units per second.
	 */
	public float speed = 6;
	private boolean isAlive = true;
	
	/**
	 * Offsets from the second circle's centre in body-local units; tweens move them and
	 * UpdateImages maps them to world space.
	 */
	private Vector2 rukaRelativePos;
	private Vector2 nohaZadniRelativePos;
	private Vector2 nohaPredniRelativePos;
	
	/**
	 * Written only at the end of update, so the jump check in update sees the value from the
	 * previous frame.
	 */
	public boolean grounded = false;
	private boolean magnet = false;
	private boolean shield = false;
	
	public int score = 0;
	
	/**
	 * Offset added to the first circle's centre; the three MutableFloats below are degrees added
	 * on top of the body angle.
	 */
	private Vector2 hlavaRelativePos = new Vector2();
	private MutableFloat hlavaRelativeRotation = new MutableFloat(0f);
	private MutableFloat nohaZadniRelRot = new MutableFloat(0f);
	private MutableFloat nohaPredniRelRot = new MutableFloat(0f);
	/**
	 * Later code reaches parts by the index fixed in DrawImages (0 to 10), so that order must not
	 * change.
	 */
	public Array<Image> sprites = new Array<Image>();
	
	public boolean jumpingButtonPressed = false; //aby hrac neskakal navzdy
	
	/**
	 * Runs the magnet and shield expiry tasks; dispose stops it.
	 */
	private Timer timer = new Timer();
	
	private Vector2 rukaRPRunning1;//RUNNING POSITION ruky, prvy a druhy frame (predna ruka)
	private Vector2 rukaRPRunning2;
	private Vector2 nohaZadniRPRunning;
	private Vector2 nohaPredniRPRunning;
	
	/**
	 * Local centres for the first circle per state; setPlayerState tweens the real collision shape
	 * to one of these, so rolling lowers it to 0.28 and makes the body shorter.
	 */
	private Vector2 headFixturePositionRunning = new Vector2(0, 0.6f);
	private Vector2 headFixturePositionJumping = new Vector2(0, 0.8f);
	private Vector2 headFixturePositionRolling = new Vector2(0, 0.28f);
	
	/**
	 * The stage draws actors in the order they are added, so the order of the addActor calls sets
	 * layering. Legs, ruka and telo go first, then hlava with its decorations, then the magnet and
	 * sprite 10 on top.
	 */
	private void DrawImages() {
		sprites.add(new Image(skin.getDrawable("noha-zadni"))); //0
		sprites.add(new Image(skin.getDrawable("ruka"))); //1
		sprites.add(new Image(skin.getDrawable("telo"))); //2
		sprites.add(new Image(skin.getDrawable("hlava"))); //3
		sprites.add(new Image(skin.getDrawable("skin"))); //4
		sprites.add(new Image(skin.getDrawable("pasek"))); //5
		sprites.add(new Image(skin.getDrawable("oko-zadni"))); //6
		sprites.add(new Image(skin.getDrawable("oko-predni"))); //7
		sprites.add(new Image(skin.getDrawable("noha-predni"))); //8
		sprites.add(new Image(new Texture(Gdx.files.internal("img/magnet.png")))); //9
		sprites.add(new Image(new Texture(Gdx.files.internal("img/NicCageFace.png")))); //10
		
		stage.addActor(sprites.get(0));
		stage.addActor(sprites.get(1));
		stage.addActor(sprites.get(2));
		stage.addActor(sprites.get(8));
		
		stage.addActor(sprites.get(3)); //hlava

		stage.addActor(sprites.get(4)); //skin
		stage.addActor(sprites.get(5)); //pasek
		stage.addActor(sprites.get(6)); //oko-zadni
		stage.addActor(sprites.get(7));	//oko-predni
		
		stage.addActor(sprites.get(9)); //magnet
		stage.addActor(sprites.get(10));
		sprites.get(10).setVisible(false);
		
		// Converts atlas pixels to world units: a region 220 px wide becomes 1 unit wide.
		for (int i=0; i<=8; i++) {
			sprites.get(i).setSize(sprites.get(i).getWidth()/220, sprites.get(i).getHeight()/220);
		}
		
		// Fixes the magnet width at 0.5 and keeps its shape; a 100x50 texture gives ratio 2, so it
		// ends up 0.5 by 0.25.
		float magnetAspectRatio = sprites.get(9).getWidth() / sprites.get(9).getHeight();
		sprites.get(9).setSize(0.5f, 0.5f / magnetAspectRatio);
		sprites.get(10).setSize(sprites.get(10).getWidth()/220, sprites.get(10).getHeight()/220);
		
		rukaRPRunning1 = new Vector2(0.52f, 0.05f);
		rukaRPRunning2 = new Vector2( 0.52f, 0.08f );
		nohaZadniRPRunning = new Vector2( 0.20f, -0.10f );
		nohaPredniRPRunning = new Vector2( -0.14f, -0.25f );
		
		// Copies, not references, because tweens mutate these vectors and the running constants
		// must stay intact to serve as targets.
		rukaRelativePos = new Vector2(rukaRPRunning1.x, rukaRPRunning1.y);
		nohaPredniRelativePos = new Vector2(nohaPredniRPRunning.x , nohaPredniRPRunning.y);
		nohaZadniRelativePos = new Vector2( nohaZadniRPRunning.x, nohaZadniRPRunning.y);
		
		// Falls back to "default" when no skin is stored; it must run after all sprites exist.
		PlayerSkinHandler.setSkin(this, CrateRun.prefs.getString("skin", "default"));
		PlayerSkinHandler.drawSkin(this);
		
		// For values 1 to 3 the hlava parts 3 to 7 are hidden and sprite 10 is shown instead. The
		// increment means that a value starting at 1 passes through 2 and 3 and no longer matches
		// at 4.
		if ( (CrateRun.nicolasCageMode >= 1) && (CrateRun.nicolasCageMode <= 3)) {
			sprites.get(3).setVisible(false);
			sprites.get(4).setVisible(false);
			sprites.get(5).setVisible(false);
			sprites.get(6).setVisible(false);
			sprites.get(7).setVisible(false);
			sprites.get(10).setVisible(true);
			CrateRun.nicolasCageMode++;
		}
	}
	
	public boolean getIsAlive() {return isAlive;}
	
	/**
	 * Each part follows the same pattern. Build a body-local point, map it to world space with
	 * transform.mul, then subtract half the image size so the image is centred on that point.
	 */
	private void UpdateImages() {
		Transform transform;
		Vector2 fixPos;
		float x, y;
		
		//1. Update hlava
		transform = body.getTransform();

		// The circle's own position is what setPlayerState tweens, so the hlava image follows the
		// collision circle plus the bob offset.
		x = ((CircleShape)fixtures.get(0).getShape()).getPosition().x + hlavaRelativePos.x;
		y = ((CircleShape)fixtures.get(0).getShape()).getPosition().y + hlavaRelativePos.y;
		fixPos = transform.mul(new Vector2(x, y));
		sprites.get(3).setPosition(fixPos.x - sprites.get(3).getWidth()/2 , fixPos.y - sprites.get(3).getHeight()/2 );
		
		// Parts 4 to 7 and 10 sit at fixed offsets from the hlava image's lower-left corner, so
		// sprite 3 must be placed first.
		sprites.get(4).setPosition( sprites.get(3).getX() + 0.23f , sprites.get(3).getY()+0.32f);
		sprites.get(5).setPosition(sprites.get(3).getX() - 0.2f , sprites.get(3).getY()+0.34f);
		sprites.get(6).setPosition(sprites.get(3).getX() + sprites.get(3).getWidth()/2 + 0.04f , sprites.get(3).getY()+0.42f);

		sprites.get(7).setPosition( sprites.get(3).getX() + sprites.get(3).getWidth()/2 - 0.23f , sprites.get(3).getY()+0.36f);
		
		sprites.get(10).setPosition(sprites.get(3).getX() + 0.07f, sprites.get(3).getY() - 0.07f);

		//2. Update telo
		
		float teloX = ((CircleShape)fixtures.get(1).getShape()).getPosition().x;
		// The telo image sits 0.14 above the second circle's centre.
		float teloY = ((CircleShape)fixtures.get(1).getShape()).getPosition().y + 0.14f;
		Vector2 teloFixtPos = transform.mul(new Vector2(teloX, teloY)); 
		sprites.get(2).setPosition(teloFixtPos.x - sprites.get(2).getWidth()/2, teloFixtPos.y - sprites.get(2).getHeight()/2);
		
		//3. Update ruka
		
		x = ((CircleShape)fixtures.get(1).getShape()).getPosition().x + rukaRelativePos.x;
		y = ((CircleShape)fixtures.get(1).getShape()).getPosition().y + rukaRelativePos.y;
		Vector2 rukaFixPos = transform.mul(new Vector2(x, y));
		sprites.get(1).setPosition(rukaFixPos.x - sprites.get(1).getWidth()/2, rukaFixPos.y - sprites.get(1).getHeight()/2);

		//4. Update nohaZadni
		x = ((CircleShape)fixtures.get(1).getShape()).getPosition().x + nohaZadniRelativePos.x; 
		y = ((CircleShape)fixtures.get(1).getShape()).getPosition().y + nohaZadniRelativePos.y;
		Vector2 nohaZadniFixPos = transform.mul(new Vector2(x, y));
		
		//5. Update nohaPredni
		x = ((CircleShape)fixtures.get(1).getShape()).getPosition().x + nohaPredniRelativePos.x;
		y = ((CircleShape)fixtures.get(1).getShape()).getPosition().y + nohaPredniRelativePos.y;
		Vector2 nohaPredniFixPos = transform.mul(new Vector2(x, y));
		
		sprites.get(0).setPosition(nohaZadniFixPos.x - sprites.get(0).getWidth()/2, nohaZadniFixPos.y - sprites.get(0).getHeight()/2);
		sprites.get(8).setPosition(nohaPredniFixPos.x - sprites.get(8).getWidth()/2, nohaPredniFixPos.y - sprites.get(8).getHeight()/2);
		
		// All origins are first set to the image centre. Parts 4 to 7 are then given origins
		// relative to their own position so that they rotate around the hlava centre. For example,
		// hlava at x 1 with width 0.6 has its centre at 1.3, and a part at x 1.23 gets origin x
		// 0.07.
		for (int i=0; i<sprites.size; i++) {
			sprites.get(i).setOrigin(sprites.get(i).getWidth()/2 , sprites.get(i).getHeight()/2); 
		}
		for (int i=4; i<=7; i++) {
			sprites.get(i).setOrigin(sprites.get(3).getX() + sprites.get(3).getWidth()/2 - sprites.get(i).getX(), sprites.get(3).getY() + sprites.get(3).getHeight()/2 - sprites.get(i).getY());
		}
		
		// The body angle only changes after kill frees the rotation. The arm and telo follow it
		// alone, while head and leg parts add their own relative rotation.
		for (int i=1; i<=2; i++) {
			sprites.get(i).setRotation(body.getAngle()*MathUtils.radiansToDegrees);
		}
		for (int i=3; i<=7; i++) {
			sprites.get(i).setRotation(body.getAngle()*MathUtils.radiansToDegrees + hlavaRelativeRotation.floatValue());
		}
		
		sprites.get(10).setOrigin(sprites.get(3).getX() + sprites.get(3).getWidth()/2 - sprites.get(10).getX(), sprites.get(3).getY() + sprites.get(3).getHeight()/2 - sprites.get(10).getY());
		sprites.get(10).setRotation(body.getAngle()*MathUtils.radiansToDegrees + hlavaRelativeRotation.floatValue());
		
		sprites.get(8).setRotation(body.getAngle()*MathUtils.radiansToDegrees + nohaPredniRelRot.floatValue());
		sprites.get(0).setRotation(body.getAngle()*MathUtils.radiansToDegrees + nohaZadniRelRot.floatValue());			
		
		//6. Update magnet
		x = 0.2f + (((CircleShape)fixtures.get(1).getShape()).getPosition().x + rukaRelativePos.x);
		y = ((CircleShape)fixtures.get(1).getShape()).getPosition().y + rukaRelativePos.y + 0.2f;
		Vector2 magnetFixPos = transform.mul(new Vector2(x, y));
		sprites.get(9).setPosition( magnetFixPos.x - sprites.get(9).getWidth()/2 , magnetFixPos.y - sprites.get(9).getHeight()/2 );
		sprites.get(9).setRotation( body.getAngle() * MathUtils.radiansToDegrees );
		if (magnet) {
			sprites.get(9).setVisible(true);
		}
		else {
			sprites.get(9).setVisible(false);
		}
			
	}

	/**
	 * With a shield the player does not die. The screen is replaced by a new Play, and because
	 * setShield stored the score in scoreToStartWith, the new Player's constructor picks it up.
	 */
	public void kill() {
		if (shield) {
			CrateRun.shieldSound.play();
			play.game.setScreen(new Play(play.game));
		}
		else if (isAlive) {
			if (body.getPosition().y < 0) {
				fallSound.play();
			}
			else {
				collisionSound.play();
			}
			isAlive = false;
			play.gui.showResumeRestartMenu(false);
			// Freeing the rotation and setting a random whole angular velocity from -4 to 4 rad/s
			// makes the body tumble. Friction 1 on both circles stops it from sliding.
			body.setFixedRotation(false);
			fixtures.get(0).setFriction(1f);
			fixtures.get(1).setFriction(1f);
			body.setAwake(true);
			body.setAngularVelocity( MathUtils.random(-4, 4) );
			
			randomTextHandler.clear();
			
			// Roughly three deaths in ten request an interstitial, passing the negated no-ads
			// flag.
			if (MathUtils.randomBoolean(0.3f)) {
				System.out.println("Random: Should SHOW Interstitial ad.");
				CrateRun.googleServices.showInterstitialAd(!CrateRun.isNoAdsModeEnabled);
			}
			else {
				System.out.println("Random: Should NOT show Interstitial ad.");
			}
			
			//Ak je highscore vacsie ako online highscore a hrac je prihlaseny, odosli ho
			if ( (highscoreHandler.highscore > CrateRun.googleServices.getReceivedHighscore() ) && (CrateRun.googleServices.getSignedIn()) ) {
				CrateRun.googleServices.submitScore(highscoreHandler.highscore);
			}
			CrateRun.googleServices.incrementAchievement(GoogleInterface.ACHIEVEMENT_ADDICTED_70, 1);
			CrateRun.googleServices.incrementAchievement(GoogleInterface.ACHIEVEMENT_ADDICTED_250, 1);
		}
	}
	
	/**
	 * The jump sound plays only on entering jumping from another state, with a random pitch of 1
	 * to 2. The rest runs even if the state is unchanged, so a repeated jump resets the vertical
	 * velocity again. killAll stops the running loop and any roll spin before animateReset and the
	 * state tweens start.
	 */
	public void setPlayerState(int newPlayerState, float delay) {
		Vector2 newHeadFixturePosition = new Vector2();
		
		Vector2 nohaZadniRPJump = new Vector2(0.45f, -0.35f);
		Vector2 nohaPredniRPJump = new Vector2(-0.45f, -0.35f);
		Vector2 rukaRPJump = new Vector2( 0.7f, 0.22f );

		// A dead player ignores state changes, which also keeps key input and update from reposing
		// the corpse.
		if (isAlive) {
			if (playerState != newPlayerState) {
				if (newPlayerState == STATE_JUMPING) {
					jumpSound.play(1, MathUtils.random(1f, 2f), 0);
				}	
			}
			playerState = newPlayerState;
			body.setAwake(true);
			tweenManager.killAll();
			animateReset();
			
			switch(playerState) {
			case STATE_ROLLING:
				// Double gravity pulls a rolling player down fast.
				body.setGravityScale(2);
				 
				newHeadFixturePosition.set(headFixturePositionRolling);
				
				Tween.to(rukaRelativePos, Vector2Accessor.VALUE, 0.1f) 
				.target(0f, 0f)
				.start(tweenManager);
				
				Tween.to(nohaPredniRelativePos, Vector2Accessor.VALUE, 0.1f)
				.target(0, 0)
				.start(tweenManager);
				
				Tween.to(nohaZadniRelativePos, Vector2Accessor.VALUE, 0.1f)
				.target( 0, 0 )
				.start(tweenManager);
				
				// Clearing the flag keeps update from jumping out of the roll until UP is pressed
				// again.
				jumpingButtonPressed = false;
				
				break;
				
			case STATE_JUMPING:
				body.setGravityScale(1);
	
				newHeadFixturePosition.set(headFixturePositionJumping);
							
				Tween.to(rukaRelativePos, Vector2Accessor.VALUE, 0.1f) 
				.target(rukaRPJump.x, rukaRPJump.y)
				.start(tweenManager);
				
				Tween.to(nohaPredniRelativePos, Vector2Accessor.VALUE, 0.1f)
				.target(nohaPredniRPJump.x, nohaPredniRPJump.y)
				.start(tweenManager);
				
				Tween.to(nohaZadniRelativePos, Vector2Accessor.VALUE, 0.1f)
				.target(nohaZadniRPJump.x, nohaZadniRPJump.y)
				.start(tweenManager);
				
				Tween.to(nohaPredniRelRot, 0, 0.1f)
				.target(-40)
				.start(tweenManager);
				
				Tween.to(nohaZadniRelRot, 0, 0.1f)
				.target(40)
				.start(tweenManager);
				
				// Sets the vertical velocity directly instead of adding an impulse, so jump height
				// does not depend on how fast the body was falling.
				body.setLinearVelocity(body.getLinearVelocity().x, jumpForce);
				break;
				
			case STATE_RUNNING:
				body.setGravityScale(1); 
	
				newHeadFixturePosition.set(headFixturePositionRunning);
				
				Tween.to(rukaRelativePos, Vector2Accessor.VALUE, 0.1f)
				.target(rukaRPRunning1.x, rukaRPRunning1.y)
				.start(tweenManager);
				
				Tween.to(nohaPredniRelativePos, Vector2Accessor.VALUE, 0.1f)
				.target(nohaPredniRPRunning.x, nohaPredniRPRunning.y)
				.start(tweenManager);
				
				Tween.to(nohaZadniRelativePos, Vector2Accessor.VALUE, 0.1f)
				.target(nohaZadniRPRunning.x, nohaZadniRPRunning.y)
				.start(tweenManager);
				break;
				
			} //switch(playerState)
			
			// Only this head tween takes the delay. Its callback starts animate, so the state's
			// loop begins once the head has settled. For jumping, animate has no case and nothing
			// loops.
			Tween.to(fixtures.get(0).getShape(), CircleShapeAccessor.POSITION, 0.1f) // neni relativna k nejakemu vektoru
				.target(newHeadFixturePosition.x, newHeadFixturePosition.y)
				.delay(delay)
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						animate();
					}
				})
				.start(tweenManager);
				
		} //isAlive
	}

	public void setPlayerState(int newPlayerState) {
			setPlayerState(newPlayerState, 0f);
	}
	
	public Body body;
	/**
	 * The code relies on index 0 being the first circle, 1 the second circle and 2 the sensor, the
	 * order in which the constructor creates them.
	 */
	public Array<Fixture> fixtures;
	private World world;
	private Play play = null;
	
	/**
	 * Order matters here. play must be set before animateSpeedMultiplier starts on play's manager,
	 * and fixtures must exist before DrawImages, animate and UpdateImages index them.
	 */
	public Player(World world, Stage stage, InputMultiplexer inputMultiplexer, final Play playFinal, float positionX, float positionY) {
		this.world = world;
		this.stage = stage;
		this.play = playFinal;
		
		coinCollectSound = Gdx.audio.newSound(Gdx.files.internal("sounds/coin.mp3"));
		jumpSound = Gdx.audio.newSound(Gdx.files.internal("sounds/jump.mp3"));
		fallSound = Gdx.audio.newSound(Gdx.files.internal("sounds/fall.ogg"));
		collisionSound = Gdx.audio.newSound(Gdx.files.internal("sounds/collision.mp3"));
		
		animateSpeedMultiplier();
		
		// Picks up the score carried over from a shielded death, then zeroes it so only one
		// restart uses it.
		if ( ( (CrateRun)Gdx.app.getApplicationListener()).scoreToStartWith > 0 ) {
			score = ( (CrateRun)Gdx.app.getApplicationListener()).scoreToStartWith;
			((CrateRun)Gdx.app.getApplicationListener()).scoreToStartWith = 0;
			playFinal.backgroundAnimationStep(score);
		}
		
		tweenManager = new TweenManager();
		
		// The accessor registration is static in the tween engine and is repeated on every
		// construction.
		Tween.registerAccessor(CircleShape.class, new CircleShapeAccessor());
		Tween.registerAccessor(Image.class, new ImageAccessor());
		Tween.registerAccessor(Vector2.class, new Vector2Accessor());
		Tween.registerAccessor(Label.class, new LabelAccessor());
	
		playerAtlas = new TextureAtlas(Gdx.files.internal("img/player.pack"));
		skin = new Skin(playerAtlas);

		BodyDef bdef = new BodyDef();
		bdef.type = BodyDef.BodyType.DynamicBody;
		bdef.position.set(positionX, positionY);
		body = world.createBody(bdef);
		
		// The first circle starts at headFixturePositionRunning, (0, 0.6). Zero friction lets it
		// slide along surfaces instead of catching on them.
		CircleShape shape = new CircleShape(); 
		shape.setRadius(0.53f); 
		shape.setPosition(new Vector2(0, 0.6f));
		
		FixtureDef fdef = new FixtureDef();
		fdef.shape = shape;
		fdef.density = 40f;
		fdef.friction = 0f;
		fdef.restitution = 0;
		body.createFixture(fdef).setUserData("player"); // HLAVA
        
		// Box2D copies the shape into each fixture, so the same CircleShape is reused for the
		// second circle and then disposed.
		shape.setRadius(0.35f);
        shape.setPosition(new Vector2(0, 0.1f));
        fdef.density = 70f;
        body.createFixture(fdef).setUserData("playerBody");
        
        shape.dispose();
        
        PolygonShape newShape = new PolygonShape();
        fdef.shape = newShape;
        // The box has half-extents of 3 by 6, so a sensor about 6 by 12 units surrounds the body;
        // it reports contacts but never collides.
        fdef.isSensor = true;
        fdef.density = 0f;
        newShape.setAsBox(3, 6);
        
        body.createFixture(fdef).setUserData("magnetSensor");

        newShape.dispose();
        
		fixtures = body.getFixtureList();
        DrawImages();
		animate();
		
		body.setUserData(this);
		// Keeps the body upright while alive; kill releases it.
		body.setFixedRotation(true);
		
		// UP only raises a flag, and update does the jump. DOWN rolls while held and returns to
		// running on release. Every handler returns true, so the multiplexer does not pass these
		// key events to processors after this one.
		inputMultiplexer.addProcessor(new InputController() {
			@Override
			public boolean keyDown(int keycode) {
				switch (keycode) {
				case Keys.UP:
					//samotny skok sa spravi v update()
					jumpingButtonPressed = true;
					break;
				case Keys.DOWN:
					setPlayerState(STATE_ROLLING);
					break;
				case Keys.SPACE:
					kill();
					break;
				case Keys.ESCAPE:
					playFinal.gui.showResumeRestartMenu(true);
					break;
					
				} //switch(keycode)
				return true;
			}
			
			@Override
			public boolean keyUp(int keycode) {
				switch (keycode) {
				case Keys.UP:
					jumpingButtonPressed = false;
					break;
				case Keys.DOWN:
					setPlayerState(STATE_RUNNING);
					break;
				}
				return true;
			}
		});
	} //Player()
	
	//false ako default.
	private boolean isPlayerGrounded(float delta) {
		Vector2 pos;
		boolean allPointsBelow;
		
		Contact contact;
		Array<Contact> contactInput = world.getContactList();

		for (int i=0; i<contactInput.size; i++) {
			contact = contactInput.get(i);
			
			if (contact.isTouching() && ( (contact.getFixtureA() == fixtures.get(1) ) || (contact.getFixtureB() == fixtures.get(1) ) )
					&& (!contact.getFixtureA().isSensor() ) && ( !contact.getFixtureB().isSensor() ) ) {
				pos = body.getPosition();
				WorldManifold manifold = contact.getWorldManifold();
				allPointsBelow = true;
				
				for (int j=0; j<manifold.getNumberOfContactPoints(); j++) {
					allPointsBelow &= (manifold.getPoints()[j].y < pos.y - 0.05f);
				}
				
				//rozhoduje prvy kontakt tela, ktory nie je senzor
				return allPointsBelow;
			}
		}
		return false;
	}
	
	public void update(float delta) {
		tweenManager.update(delta);
		tweenManagerOthers.update(delta);
		
		UpdateImages();
		
		// Falling below y 0 kills the player; with a shield it restarts the screen instead.
		if (body.getPosition().y < 0) kill();
		
		if (isAlive) {
			//1. foruj gravitaciu a rychlost. 
			// Foruj skok
			body.setLinearVelocity(speed*speedMultiplier.floatValue(), body.getLinearVelocity().y);
			// The world's gravity is scaled by the multiplier squared times 6: -58.86 at 1, and
			// about -120.4 at 1.43.
			world.setGravity(new Vector2(0, -9.81f*speedMultiplier.floatValue() * speedMultiplier.floatValue() * 6 ));
			jumpForce = jumpForceBeginning * speedMultiplier.floatValue();			
		}
				
		//2 Foruj back to running, ak padam
		if ((playerState == STATE_JUMPING) && (body.getLinearVelocity().y < 0)) {
			setPlayerState(STATE_RUNNING, 0.05f);
		}
		
		//3. Foruj jump again, ak Button Pressed, a som Grounded.
		if (jumpingButtonPressed && grounded) {
			setPlayerState(STATE_JUMPING);
		}
		
	    // Computed last, after the physics step that produced these contacts has already happened.
	    grounded = isPlayerGrounded(delta);
	}
	
	public int getPlayerState() {
		return playerState;
	}
	
	/**
	 * Sprites 9 and 10 were made from their own Textures rather than from the atlas, so their
	 * textures are disposed separately.
	 */
	public void dispose() {
		playerAtlas.dispose();
		skin.dispose();
		
		coinCollectSound.dispose();
		jumpSound.dispose();
		fallSound.dispose();
		collisionSound.dispose();
		timer.stop();
		((TextureRegionDrawable) sprites.get(9).getDrawable()).getRegion().getTexture().dispose();
		((TextureRegionDrawable) sprites.get(10).getDrawable()).getRegion().getTexture().dispose();
	}
	
	/**
	 * Any value at or below -80 goes to -360, which looks the same as 0. A head at -90 therefore
	 * finishes the turn rather than spinning back.
	 */
	private void resetHlavaRotation() {
		if (hlavaRelativeRotation.floatValue() <= -80) {
			Tween.to(hlavaRelativeRotation, 0, 0.1f)
				.target(-360)
					.start(tweenManager);
		}
		else {
			Tween.to(hlavaRelativeRotation, 0, 0.1f)
				.target(0)
					.start(tweenManager);
		}
	}
	
	/**
	 * Tweens the hlava, legs and ruka back to the neutral running pose in 0.1 s; setPlayerState
	 * calls it right after killAll.
	 */
	public void animateReset() { // sa vyuziva v setPlayerState
		Tween.to(hlavaRelativePos, Vector2Accessor.VALUE, 0.1f)
			.target(0, 0)
				.start(tweenManager);
		resetHlavaRotation();
		Tween.to(nohaPredniRelRot, 0, 0.1f)
			.target(0)
				.start(tweenManager);
		Tween.to(nohaZadniRelRot, 0, 0.1f)
			.target(0)
				.start(tweenManager);
		Tween.to(rukaRelativePos, Vector2Accessor.VALUE, 0.1f)
			.target(rukaRPRunning1.x, rukaRPRunning1.y)
				.start(tweenManager);
	}
	
	/**
	 * Snaps the multiplier to 1 and then ramps it to 1.43 over 100 seconds. It runs on
	 * play.onCoinCollectTweenManager, so it advances only when that manager is updated.
	 */
	private void animateSpeedMultiplier() {
		Timeline.createSequence()
			.push(Tween.set(speedMultiplier, 0)
					.target(1))
			.push(Tween.to(speedMultiplier, 0, 100)
					.target(1.43f))
			.start(play.onCoinCollectTweenManager);
	}
	
	/**
	 * Builds one cycle for the current state and re-invokes itself from the callback when the
	 * cycle ends, which makes it loop until killAll.
	 */
	private void animate() {
		Vector2 hlavaPos1, hlavaPos2;
		Vector2 nohaZadniPos2, nohaZadniPos3, nohaZadniPos4;
		Vector2 nohaPredniPos2, nohaPredniPos3, nohaPredniPos4;
		
		hlavaPos1 = new Vector2(0f, 0f);
		hlavaPos2 = new Vector2(0f, 0.05f);
		
		nohaZadniPos2 = new Vector2( 0.29f, -0.15f );
		nohaZadniPos3 = new Vector2( 0.22f, -0.26f );
		nohaZadniPos4 = new Vector2( 0.10f, -0.15f );
		nohaPredniPos2 = new Vector2( -0.28f, -0.15f );
		nohaPredniPos3 = new Vector2( -0.12f, -0.10f);
		nohaPredniPos4 = new Vector2( -0.10f, -0.15f);

		TweenCallback tweenCallback = new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				animate();
			}
			
		};
		
		switch(playerState) {
		case STATE_RUNNING:
			// Every track lasts 2.4 s. The head does 1.2 s played twice, the arm 0.6 s played four
			// times, and each leg sequence 0.4 s played six times because repeat(5) adds five
			// plays.
			Timeline.createParallel()
				.push(Timeline.createSequence()
					.push( Tween.set(hlavaRelativePos, Vector2Accessor.VALUE)
						.target(hlavaPos1.x, hlavaPos1.y)
						)
					.push( Tween.to(hlavaRelativePos, Vector2Accessor.VALUE, 1.2f)
						.target(hlavaPos2.x, hlavaPos2.y)
						.repeatYoyo(1, 0f)
						)
				)
				
				//RUKA
				.push( Timeline.createSequence()
						.push(Tween.set(rukaRelativePos, Vector2Accessor.VALUE)
							.target(rukaRPRunning1.x, rukaRPRunning1.y)
							)
						.push(Tween.to(rukaRelativePos, Vector2Accessor.VALUE, 0.6f)
							.target(rukaRPRunning2.x, rukaRPRunning2.y)
							.repeatYoyo(3, 0f)
							)
						)
						
				//NOHA-ZADNI
				.push( Timeline.createSequence()
					.push(Tween.set(nohaZadniRelativePos, Vector2Accessor.VALUE)
						.target(nohaZadniRPRunning.x, nohaZadniRPRunning.y))
						
					.push(Tween.to(nohaZadniRelativePos, Vector2Accessor.VALUE, 0.10f)
							.target(nohaZadniPos2.x, nohaZadniPos2.y)
							.ease(Linear.INOUT))
							
					.push(Tween.to(nohaZadniRelativePos, Vector2Accessor.VALUE, 0.10f)
							.target(nohaZadniPos3.x, nohaZadniPos3.y)
							.ease(Linear.INOUT))
							
					.push(Tween.to(nohaZadniRelativePos, Vector2Accessor.VALUE, 0.10f)
							.target(nohaZadniPos4.x, nohaZadniPos4.y)
							.ease(Linear.INOUT))
								
					.push(Tween.to(nohaZadniRelativePos, Vector2Accessor.VALUE, 0.10f)
							.target(nohaZadniRPRunning.x, nohaZadniRPRunning.y)
							.ease(Linear.INOUT))
								
					.repeat(5, 0)													
					) //NOHAZADNI SEQUENCE
					
				//NOHA-PREDNI
				.push( Timeline.createSequence()
						.push(Tween.set(nohaPredniRelativePos, Vector2Accessor.VALUE)
							.target(nohaPredniRPRunning.x, nohaPredniRPRunning.y))
							
						.push(Tween.to(nohaPredniRelativePos, Vector2Accessor.VALUE, 0.10f)
									.target(nohaPredniPos2.x, nohaPredniPos2.y)
									.ease(Linear.INOUT) )
							
						.push(Tween.to(nohaPredniRelativePos, Vector2Accessor.VALUE, 0.10f)
										.target(nohaPredniPos3.x, nohaPredniPos3.y)
										.ease(Linear.INOUT) )
					
						.push(Tween.to(nohaPredniRelativePos, Vector2Accessor.VALUE, 0.10f)
										.target(nohaPredniPos4.x, nohaPredniPos4.y)
										.ease(Linear.INOUT) )
								
						.push(Tween.to(nohaPredniRelativePos, Vector2Accessor.VALUE, 0.10f)
										.target(nohaPredniRPRunning.x, nohaPredniRPRunning.y)
										.ease(Linear.INOUT) )
								
						.repeat(5, 0)															
						) //NOHAPREDNI SEQUENCE
					
					.setCallback(tweenCallback)
						
				.start(tweenManager);
			break;
		
		case Player.STATE_ROLLING:
			// Spins from 0 to -720 degrees in one second, two full turns, then restarts from 0.
			float rollingTime = 1;
			
			hlavaRelativeRotation.setValue(0);
			Tween.to(hlavaRelativeRotation, 0, rollingTime)
				.target( -720 )
				.ease(Linear.INOUT)
				.setCallback(tweenCallback)
				.start(tweenManager);
					
			break;
		} //switch()

	} //animate()
	
	public Play getPlay() {
		return play;
	}
	
	/**
	 * Updates the score label and, on a new best, the highscore label, its storage and a
	 * font-scale tween. Achievements fire on exact scores, which a step of one always reaches.
	 */
	public void addScore() {
		score++;
		// While shielded, the carried-over score tracks every point, so a shielded death resumes
		// from the latest score.
		if (shield) {
			((CrateRun) Gdx.app.getApplicationListener()).scoreToStartWith = score;
		}
		play.gui.setScoreLabelText(Integer.toString(score));
		
		if (highscoreHandler.highscore < score) {
			highscoreHandler.highscore = score;
			play.gui.setHighscoreLabelText("Highscore: " + Integer.toString(highscoreHandler.highscore) );
			encryptedPreferencesHandler.putInteger("+3=83HD643F429M", highscoreHandler.highscore, CrateRun.prefs);
			Tween.to(play.gui.getHighscoreLabel(), LabelAccessor.FONT_SCALE, 1.5f)
				.target(3, 3)
				.start(tweenManagerOthers);
			
			if (PlayerSkinHandler.isNewSkinAvailable()) {
				play.gui.newSkinAvailableLabel.setVisible(true);
			}
		}
		
		play.backgroundAnimationStep();

		coinCollectSound.play();
		switch (score) {
		case 15:
			CrateRun.googleServices.unlockAchievement(GoogleInterface.ACHIEVEMENT_SCORE_15); 
			break; 
		case 30:
			CrateRun.googleServices.unlockAchievement(GoogleInterface.ACHIEVEMENT_SCORE_30);
			break;
		case 80:
			CrateRun.googleServices.unlockAchievement(GoogleInterface.ACHIEVEMENT_SCORE_80);
			break;
		case 130:
			CrateRun.googleServices.unlockAchievement(GoogleInterface.ACHIEVEMENT_SCORE_130);
			break;
		case 160:
			CrateRun.googleServices.unlockAchievement(GoogleInterface.ACHIEVEMENT_SCORE_160);
			break;
		case 240:
			CrateRun.googleServices.unlockAchievement(GoogleInterface.ACHIEVEMENT_SCORE_240);
		default:
			break;
		}
	}
	
	/**
	 * Each call schedules its own expiry between 9 and 20 s, and whichever task runs first clears
	 * the flag.
	 */
	public void setMagnet() {
		magnet = true;
		
		timer.scheduleTask(new Timer.Task() {
			@Override
			public void run() {
				magnet = false;
			}
		}, MathUtils.random(9f, 20f));
		
	}
	
	public boolean getMagnet() {
		return magnet;
	}
	
	/**
	 * Ignored while a shield is already active. The stored carry-over score is what lets kill
	 * restart instead of dying.
	 */
	public void setShield() {
		if (!shield) {
			shield = true;
			animateShield();
			((CrateRun) Gdx.app.getApplicationListener()).scoreToStartWith = score;
			CrateRun.shieldSound.play();
			
			timer.scheduleTask(new Timer.Task() {
				@Override
				public void run() {
					// On expiry, clear the carry-over, stop the flashing on every sprite and
					// redraw the skin to restore its colours.
					shield = false;
					((CrateRun) Gdx.app.getApplicationListener()).scoreToStartWith = 0;
					
					for (int i=0; i<sprites.size; i++) {
						tweenManagerOthers.killTarget(sprites.get(i));
					}
					PlayerSkinHandler.drawSkin(sprites);
				}
			}, MathUtils.random(9f, 20f));
		}
	}

	/**
	 * Makes parts 0 to 8 translucent and flashes them between white and grey. repeatYoyo(1000)
	 * gives 1001 plays of 1 s, far longer than the shield, so the expiry task in setShield kills
	 * these tweens.
	 */
	private void animateShield() {
		for (int i=0; i<=8; i++) {
			sprites.get(i).setColor(1, 1, 1, 0.65f);
			
			Timeline.createSequence()
					.push(Tween.set(sprites.get(i), ImageAccessor.COLOR)
							.target(1, 1, 1))
					
					.push(Tween.to(sprites.get(i), ImageAccessor.COLOR, 1)
							.target(0.5f, 0.5f, 0.5f)
							.ease(Bounce.INOUT)
							.repeatYoyo(1000, 0f)) //znamena, ze bude skocene 1001x. inak by bolo repeat a nie repeatYoyo(kolkokrat, delayNaKoniciKazdehoY)
					.start(tweenManagerOthers);
		}
	}

	public boolean getShield() {
		return shield;
	}
	
} //class
