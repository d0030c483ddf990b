/*
 * Builds a black bar with white, wrapped text at the bottom-right of a scene2d Stage. draw creates
 * and adds both actors and keeps them in fields, and showHide later toggles their visibility.
 */
package com.brirato.ninjarun.free.others;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.brirato.ninjarun.free.CrateRun;

public class FakeAdView {
	public static final String TEXT_CRATERUN = "Crate Run";
	public static final String TEXT_WARNING = "Are you using ad blocking software? I am a poor developer, please consider turning it off.";

	private Image background;
	private Label label;
	
	public void draw(Stage stage, Skin GUISkin, String text) {
		draw(stage, GUISkin, null, null, text);
	}

	public void showHide(boolean value) {
		// Any exception is swallowed, so calling this before draw has set the fields does nothing
		// instead of throwing a NullPointerException.
		try{
			background.setVisible(value);
			label.setVisible(value);
		}catch (Exception e) {
		}
	}
	
	public void draw(Stage stage, Skin GUISkin, BitmapFont fontOrangekid, BitmapFont fontOpenSans, String text) {		
		// The bar's width is taken from the screen height, and its height keeps a 320:50 ratio: a
		// 480-pixel-tall screen gives a 480 by 75 bar.
		float width = Gdx.graphics.getHeight();
		float height = (width / 320f) * 50f;

		// If either font is missing, both are loaded from internal files, replacing any font that
		// was passed in.
		if(fontOpenSans == null || fontOrangekid == null){
			fontOrangekid = new BitmapFont(Gdx.files.internal("font/orangekid.fnt"));
			fontOpenSans = new BitmapFont(Gdx.files.internal("font/arial.fnt"));
		}
		
		//background
		background = new Image(GUISkin.newDrawable(GUISkin.getDrawable("white"), Color.BLACK));
		background.setSize(width,  height);
		// Places the bar flush with the right edge of the screen and at its bottom.
		background.setPosition(Gdx.graphics.getWidth() - width, 0);
		
		//label
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.fontColor = Color.WHITE;
		
		// This compares references, so fontOpenSans is picked only when the caller passes the
		// TEXT_WARNING constant itself.
		if(text == TEXT_WARNING)
			labelStyle.font = fontOpenSans;
		else
			labelStyle.font = fontOrangekid;
		
		label = new Label(text, labelStyle);
		label.setPosition(background.getX(), background.getY());
		label.setSize(width, height);
		label.setWrap(true);
		
		// Orangekid text is drawn at 2 times CrateRun.scale and centred. Any other font is drawn
		// at 0.4 times that scale and keeps the default alignment.
		if(labelStyle.font.equals(fontOrangekid)){
			label.setFontScale(2 * CrateRun.scale);
			// centered label and line alignment
			label.setAlignment(Align.center, Align.center);
		}else
			label.setFontScale(0.4f * CrateRun.scale);
		
		stage.addActor(background);
		stage.addActor(label);
	}
}
