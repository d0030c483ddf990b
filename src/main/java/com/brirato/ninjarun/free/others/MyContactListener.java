/*
 * Handles Box2D contacts between Floor and Player bodies. When contact begins, it branches on the
 * floor fixture's user data: an Image tagged "box", "coin", "magnet" or "shield", or a String that
 * marks a sensor. Both fixture orders are checked, with the arguments swapped so that each helper
 * gets its fixtures in a fixed order. Collectables map ids 0, 1 and 2 to addScore, setMagnet and
 * setShield, and either apply them at once or after a short tween.
 */
package com.brirato.ninjarun.free.others;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.brirato.ninjarun.free.instances.Floor;
import com.brirato.ninjarun.free.instances.Player;
import com.brirato.ninjarun.free.tween.ImageAccessor;

public class MyContactListener implements ContactListener {
	
	@Override
	public void beginContact(Contact contact) {
		// Body user data tells Floor from Player. The getClass calls expect every fixture and body
		// in a contact to carry non-null user data.
		if(contact.getFixtureA().getBody().getUserData().getClass() == Floor.class && contact.getFixtureB().getBody().getUserData().getClass() == Player.class){
			// Floor fixtures whose user data is an Image carry a String tag as the image's user
			// object. That tag chooses the handler.
			if(contact.getFixtureA().getUserData().getClass() == Image.class){
				if(((String) ((Image)contact.getFixtureA().getUserData()).getUserObject()).equals("box")){
					contactPlayerBox(true, contact.getFixtureB(), contact.getFixtureA());
				}else if(((String) ((Image)contact.getFixtureA().getUserData()).getUserObject()).equals("coin")){
					contactPlayerCollectable(contact.getFixtureA(), contact.getFixtureB(), 0);
				}else if(((String) ((Image)contact.getFixtureA().getUserData()).getUserObject()).equals("magnet")){
					contactPlayerCollectable(contact.getFixtureA(), contact.getFixtureB(), 1);
				}else if(((String) ((Image)contact.getFixtureA().getUserData()).getUserObject()).equals("shield")){
					contactPlayerCollectable(contact.getFixtureA(), contact.getFixtureB(), 2);
				}
			}else if(contact.getFixtureA().getUserData().getClass() == String.class){
				// A floor fixture with String user data is a sensor that signals the player has
				// reached it.
				contactPlayerFloorsensor(contact.getFixtureA(), contact.getFixtureB());
			}
		}else if(contact.getFixtureA().getBody().getUserData().getClass() == Player.class && contact.getFixtureB().getBody().getUserData().getClass() == Floor.class){
			if(contact.getFixtureB().getUserData().getClass() == Image.class){
				if(((String) ((Image)contact.getFixtureB().getUserData()).getUserObject()).equals("box")){
					contactPlayerBox(true, contact.getFixtureA(), contact.getFixtureB());
				}else if(((String) ((Image)contact.getFixtureB().getUserData()).getUserObject()).equals("coin")){
					contactPlayerCollectable(contact.getFixtureB(), contact.getFixtureA(), 0);
				}else if(((String) ((Image)contact.getFixtureB().getUserData()).getUserObject()).equals("magnet")){
					contactPlayerCollectable(contact.getFixtureB(), contact.getFixtureA(), 1);
				}else if(((String) ((Image)contact.getFixtureB().getUserData()).getUserObject()).equals("shield")){
					contactPlayerCollectable(contact.getFixtureB(), contact.getFixtureA(), 2);
				}
			}else if(contact.getFixtureB().getUserData().getClass() == String.class){
				contactPlayerFloorsensor(contact.getFixtureB(), contact.getFixtureA());
			}
		}
	}

	@Override
	public void endContact(Contact contact) {
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
		Player player;
		if(contact.getFixtureA().getBody().getUserData() == Player.class)
			player = (Player) contact.getFixtureA().getBody().getUserData();
		else if(contact.getFixtureB().getBody().getUserData() == Player.class)
			player = (Player) contact.getFixtureB().getBody().getUserData();
		else {
			return;
		}
		
		// When the player is both shielded and not alive, this disposes the world held by the
		// player's play object.
		if(player.getShield() && !player.getIsAlive()){
			player.getPlay().world.dispose();
		}
		
	}
	
	//methods
	private void contactPlayerBox(boolean isBegin, Fixture playerFixture, Fixture boxFixture) {
		// The player dies only when a box sensor touches a non-sensor player fixture, so the
		// magnet sensor overlapping a box does not kill.
		if(isBegin && boxFixture.isSensor() && !playerFixture.isSensor()){
			((Player) playerFixture.getBody().getUserData()).kill();
		}
	}
	
	private void contactPlayerFloorsensor(Fixture sensorFixture, Fixture playerFixture) {
		// Only the fixture tagged "playerBody" sets addFloorPiece on the floor's play object, so a
		// sensor reaching the floor sensor does not.
		if(playerFixture.getUserData() == "playerBody")
			((Floor) sensorFixture.getBody().getUserData()).play.addFloorPiece = true;
	}

	private void contactPlayerCollectable(final Fixture collectableFixture, final Fixture playerFixture, final int id){
		// A dead player collects nothing.
		if(!((Player) playerFixture.getBody().getUserData()).getIsAlive()){
			return;
		}
		
		// The magnet sensor only pulls items while the magnet is active. The image tweens for 0.1
		// s to one unit right of the player's centre, and the reward is applied when the tween
		// ends.
		if(playerFixture.isSensor() && ((String) playerFixture.getUserData()).equals("magnetSensor")){
			if(((Player) playerFixture.getBody().getUserData()).getMagnet()){
				// move the collectable towards the player
				Tween.to(collectableFixture.getUserData(), ImageAccessor.POSITION, 0.1f)
				.target(playerFixture.getBody().getWorldCenter().x + 1, playerFixture.getBody().getWorldCenter().y)
				.setCallback(new TweenCallback() {
					@Override
					public void onEvent(int eventType, BaseTween<?> source) {
						// The visibility check stops double rewards. If the player's body touches
						// a coin while it is being pulled, the direct path scores and hides it, so
						// this callback adds nothing.
						if(((Image)collectableFixture.getUserData()).isVisible()){
							switch (id) {
							case 0:
								((Player) playerFixture.getBody().getUserData()).addScore();
								break;
							case 1:
								((Player) playerFixture.getBody().getUserData()).setMagnet();
								break;
							case 2:
								((Player) playerFixture.getBody().getUserData()).setShield();
								break;
							default:
								break;
							}
						}
						((Image)collectableFixture.getUserData()).setVisible(false);
					}
				}).start(((Player) playerFixture.getBody().getUserData()).tweenManagerOthers);
			}
		}else{
			// This is the direct-touch path, taken for any player fixture other than the magnet
			// sensor.
			if(((Image)collectableFixture.getUserData()).isVisible()){
				switch (id) {
				case 0:
					((Player) playerFixture.getBody().getUserData()).addScore();
					break;
				case 1:
					((Player) playerFixture.getBody().getUserData()).setMagnet();
					break;
				case 2:
					((Player) playerFixture.getBody().getUserData()).setShield();
					break;
				default:
					break;
				}
			}
			((Image) collectableFixture.getUserData()).setVisible(false);
		}
	}

}
