/*
 * Holds the game's fonts, texture regions, tiled maps, sounds and looping music in static fields,
 * which stay null until one call to InitResource with the engine and activity assigns them.
 * InitResource creates three fonts, then places image assets into three shared textures at fixed
 * pixel offsets, loads two TMX maps, hands the textures to the engine's texture manager and
 * finally creates sounds and music. Along the way it reports rising progress values, from 5 up to
 * 85, to the single listener registered through setOnProcessingListner.
 */
package com.belriren.snake.adt;

import java.io.IOException;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXLayer;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXLoader;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXLoadException;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.Debug;

import android.graphics.Color;

public class Resources {
	/**
	 * Callback for loading progress; InitResource passes it rising values from 5 to 85, with 85 as
	 * its last call.
	 */
	public interface OnProcessingListner {
		void OnProcessing(int nLevel);
	}

	/**
	 * Maps parsed from two TMX assets in InitResource; each layer field holds layer 0 of its map.
	 */
	public static TMXTiledMap mTMXTiledMap32_32;
	public static TMXLayer mTMXLayer32_32;
	public static TMXTiledMap mTMXTiledMap44_44;
	public static TMXLayer mTMXLayer44_44;

	/**
	 * Single-image regions, each cut from mTexture1 or mTexture2 at a fixed pixel position.
	 */
	public static TextureRegion mTRLCForbidden;
	public static TextureRegion mTRGOBackground;
	public static TextureRegion mTRGOButton;
	public static TextureRegion mTRHudRedprocess;
	public static TextureRegion mTRHudGreenprocess;
	public static TextureRegion mTRHudWoodin;

	public static TextureRegion mTRHudWood;
	public static TextureRegion mTRHudSmallmap;
	public static TextureRegion mTRHudLifes;
	public static TextureRegion mTRHudGrass0;
	public static TextureRegion mTRHudGrass1;
	public static TextureRegion mTRHudMashroom;
	public static TextureRegion mTRHudStone;
	public static TextureRegion mTRHudFence0;
	public static TextureRegion mTRHudFence1;
	public static TextureRegion mTRHudFinger;

	public static TextureRegion mTRLCWindow;
	public static TextureRegion mTRLCBg;
	public static TextureRegion mTRMNBackgroud;
	public static TextureRegion mTRMNHappysnake;

	/**
	 * Regions split into a grid of equal frames, columns by rows, as given in the
	 * createTiledFromAsset calls.
	 */
	public static TiledTextureRegion mTTRGOChear;
	public static TiledTextureRegion mTTRGOCry;
	public static TiledTextureRegion mTTRGOStar;

	public static TiledTextureRegion mTTRLCAnimation0;
	public static TiledTextureRegion mTTRLCAnimation1;
	public static TiledTextureRegion mTTRLCStar;

	public static TiledTextureRegion mTTRMNHead;
	public static TiledTextureRegion mTTRMNChallenge;
	public static TiledTextureRegion mTTRMNHighscore;
	public static TiledTextureRegion mTTRMNMoregames;
	public static TiledTextureRegion mTTRMNMusicSwitch;
	public static TiledTextureRegion mTTRMNAdventure;

	public static TiledTextureRegion mTTRSpeedUp;
	public static TiledTextureRegion mTTRSpeedDown;
	public static TiledTextureRegion mTTRLifeBonus;
	public static TiledTextureRegion mTTRHappyH;
	public static TiledTextureRegion mTTRHappyA;
	public static TiledTextureRegion mTTRHappyP1;
	public static TiledTextureRegion mTTRHappyP2;
	public static TiledTextureRegion mTTRHappyY;
	public static TiledTextureRegion mTTRSnakeS;
	public static TiledTextureRegion mTTRSnakeN;
	public static TiledTextureRegion mTTRSnakeA;
	public static TiledTextureRegion mTTRSnakeK;
	public static TiledTextureRegion mTTRSnakeE;

	public static TiledTextureRegion mTTRSnakeHead;
	public static TiledTextureRegion mTTRSnakeTailPart2;
	public static TiledTextureRegion mTTRSnakeTailPart1;

	public static TiledTextureRegion mTTRFrog;
	public static TiledTextureRegion mTTRMouse;
	public static TiledTextureRegion mTTRSquare;
	public static TiledTextureRegion mTTRDiamond;
	public static TiledTextureRegion mTTRCircle;

	public static TiledTextureRegion mTTRBigStone;
	public static TiledTextureRegion mTTRLittleStone;

	public static TiledTextureRegion mTTRHudPlaystop;
	public static TiledTextureRegion mTTRHudTime;
	public static TiledTextureRegion mTTRHudCross;

	/**
	 * Both tracks are set to loop once created.
	 */
	public static Music mBackGroudMainMenuMusic;
	public static Music mBackGroudGameMusic;

	/**
	 * Several of these fields end up pointing to one shared Sound object; see the assignments to
	 * mMunchDefaultSound.
	 */
	public static Sound mMunchBigStoneSound;
	public static Sound mMunchLittleStoneSound;

	public static Sound mMunchMouseSound;
	public static Sound mMunchFrogSound;
	public static Sound mMunchSnakeSound;

	public static Sound mMunchSquareSound;
	public static Sound mMunchCircleSound;
	public static Sound mMunchDiamondSound;

	public static Sound mMunchDefaultSound;
	public static Sound mMunchHappySound;

	public static Sound mMunchSpeedUpSound;
	public static Sound mMunchSpeedDownSound;

	/**
	 * Atlases shared by the regions below: mTexture1 and mTexture2 are 1024x1024 and mSnakeTexture
	 * is 64x64, so a region placed at x=970 has at most 54 pixels of width left.
	 */
	public static Texture mTexture1;
	public static Texture mTexture2;
	public static Texture mSnakeTexture;

	/**
	 * Each font gets its own 512x512 texture, which must be loaded in the texture manager as well
	 * as the font manager.
	 */
	public static Texture mFontTexture;
	public static Font mFont;

	public static Texture mFontTexture2;
	public static Font mFont2;

	public static Texture mFontTexture3;
	public static Font mFont3;

	/**
	 * Only one listener is kept; null means progress values are dropped.
	 */
	private static OnProcessingListner mOnProcessingListner = null;

	/**
	 * Replaces any previous listener; passing null stops progress reports.
	 */
	public static void setOnProcessingListner(
			OnProcessingListner pOnProcessingListner) {
		Resources.mOnProcessingListner = pOnProcessingListner;
	}

	/**
	 * Reports the resource loading progress to the listener, if any
	 */
	public static void setProcessing(int pPorcessing) {
		// The null check lets InitResource run when no listener has been registered.
		if (Resources.mOnProcessingListner != null)
			Resources.mOnProcessingListner.OnProcessing(pPorcessing);
	}

	/**
	 * Private so no instances are made; every member is static.
	 */
	private Resources() {

	}

	/*
	 * Initialize resources for snake game
	 */
	public static void InitResource(Engine engine, BaseGameActivity context) {

		// The base path is global to FontFactory, so the font file names below resolve under the
		// font folder of the assets.
		FontFactory.setAssetBasePath("font/");
		Resources.mFontTexture = new Texture(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Accent.ttf at size 20, antialiased, in white.
		Resources.mFont = FontFactory.createFromAsset(Resources.mFontTexture,
				context, "Accent.ttf", 20, true, Color.WHITE);
		Resources.setProcessing(5);
		Resources.mFontTexture2 = new Texture(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Resources.mFont2 = FontFactory.createFromAsset(
				Resources.mFontTexture2, context,
				"AustereBlackCapsSSK.ttf", 16, true, Color.WHITE);

		// The same Accent.ttf again at size 32, with a texture of its own so both sizes can be
		// loaded at once.
		Resources.mFontTexture3 = new Texture(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Resources.mFont3 = FontFactory.createFromAsset(
				Resources.mFontTexture3, context, "Accent.ttf", 32, true,
				Color.WHITE);
		Resources.setProcessing(7);
		// Fonts only draw after both their texture and the font itself are loaded, hence the two
		// groups of calls.
		engine.getTextureManager().loadTexture(Resources.mFontTexture);
		engine.getTextureManager().loadTexture(Resources.mFontTexture2);
		engine.getTextureManager().loadTexture(Resources.mFontTexture3);

		engine.getFontManager().loadFont(Resources.mFont);
		engine.getFontManager().loadFont(Resources.mFont2);
		engine.getFontManager().loadFont(Resources.mFont3);
		Resources.setProcessing(9);

		// From here on image file names resolve under the gfx folder of the assets.
		TextureRegionFactory.setAssetBasePath("gfx/");

		Resources.mTexture1 = new Texture(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Resources.mTexture2 = new Texture(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// A separate small texture holds only the first tail part, placed at its origin, so that
		// image must fit within 64x64.
		Resources.mSnakeTexture = new Texture(64, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// Load resources for the game screen
		Resources.mTTRFrog = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture1, context, "e_frog.png", 680, 75, 8, 1);
		Resources.mTTRMouse = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture1, context, "e_mouse.png", 680, 36, 8, 1);
		// Square, mouse, frog, diamond and circle strips stack in one column at x=680, starting at
		// y 0, 36, 75, 112 and 150; each strip must end before the next begins, for example the
		// mouse strip from y=36 has 39 pixels before the frog strip at y=75.
		Resources.mTTRSquare = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture1, context, "e_square.png", 680, 0, 7, 1);
		Resources.mTTRDiamond = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture1, context, "e_diamond.png", 680, 112, 7, 1);
		Resources.mTTRCircle = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture1, context, "e_circle.png", 680, 150, 7, 1);

		Resources.setProcessing(15);
		// Single-frame icons form a row at y=200 with x growing by 32 from 680 to 904, so each
		// such image must be at most 32 pixels wide to avoid overlapping its neighbour.
		Resources.mTTRBigStone = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture1, context, "e_bigstone.png", 680, 200, 1, 1);
		Resources.mTTRLittleStone = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture1, context, "e_littlestone.png", 712, 200, 1,
				1);

		Resources.mTTRLifeBonus = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture1, context, "e_lifebonus.png", 744, 200, 1, 1);

		Resources.mTTRHappyH = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture1, context, "e_happyh.png", 776, 200, 1, 1);
		Resources.mTTRHappyA = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture1, context, "e_happya.png", 808, 200, 1, 1);
		Resources.mTTRHappyP1 = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture1, context, "e_happyp1.png", 840, 200, 1, 1);
		Resources.mTTRHappyP2 = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture1, context, "e_happyp2.png", 872, 200, 1, 1);
		Resources.mTTRHappyY = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture1, context, "e_happyy.png", 904, 200, 1, 1);

		Resources.setProcessing(19);
		// A second row at y=232 follows the same 32-pixel spacing, from x=680 for the first letter
		// to x=872 for speed down.
		Resources.mTTRSnakeS = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture1, context, "e_snakes.png", 680, 232, 1, 1);
		Resources.mTTRSnakeN = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture1, context, "e_snaken.png", 712, 232, 1, 1);
		Resources.mTTRSnakeA = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture1, context, "e_snakea.png", 744, 232, 1, 1);
		Resources.mTTRSnakeK = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture1, context, "e_snakek.png", 776, 232, 1, 1);
		Resources.mTTRSnakeE = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture1, context, "e_snakee.png", 808, 232, 1, 1);
		Resources.setProcessing(22);
		Resources.mTTRSpeedUp = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture1, context, "e_speedup.png", 840, 232, 1, 1);
		Resources.mTTRSpeedDown = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture1, context, "e_speeddown.png", 872, 232, 1, 1);

		// The head and the second tail part live in mTexture2 rather than mTexture1.
		Resources.mTTRSnakeHead = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture2, context, "snake_head.png", 840, 420, 1, 1);

		Resources.mTTRSnakeTailPart1 = TextureRegionFactory
				.createTiledFromAsset(Resources.mSnakeTexture, context,
						"snake_tailpart1.png", 0, 0, 1, 1);

		Resources.mTTRSnakeTailPart2 = TextureRegionFactory
				.createTiledFromAsset(Resources.mTexture2, context,
						"snake_tailpart2.png", 975, 365, 1, 1);

		Resources.setProcessing(24);

		try {
			// The loader places the tileset textures of each map through the engine's texture
			// manager, so they are loaded apart from the three atlases.
			final TMXLoader tmxLoader = new TMXLoader(context,
					engine.getTextureManager(),
					TextureOptions.BILINEAR_PREMULTIPLYALPHA, null);
			Resources.mTMXTiledMap32_32 = tmxLoader.loadFromAsset(context,
					"tmx/background3232.tmx");
			Resources.mTMXTiledMap44_44 = tmxLoader.loadFromAsset(context,
					"tmx/background4444.tmx");
		} catch (final TMXLoadException tmxle) {
			// A load failure is only logged, and InitResource carries on with the next statement.
			Debug.e(tmxle);
		}
		// Takes layer 0 of each map; this dereferences both maps, so it relies on both loads above
		// having succeeded.
		Resources.mTMXLayer32_32 = Resources.mTMXTiledMap32_32.getTMXLayers()
				.get(0);
		Resources.mTMXLayer44_44 = Resources.mTMXTiledMap44_44.getTMXLayers()
				.get(0);
		Resources.setProcessing(30);

		// Load resources for HUD
		Resources.mTTRHudPlaystop = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture2, context, "s_playstop.png", 840, 350, 2, 1);
		// The green and red process bars and the wood inset stack vertically at x=168, at y 935,
		// 915 and 960.
		Resources.mTRHudGreenprocess = TextureRegionFactory.createFromAsset(
				Resources.mTexture2, context, "s_greenprocess.png", 168, 935);

		Resources.mTRHudRedprocess = TextureRegionFactory.createFromAsset(
				Resources.mTexture2, context, "s_redprocess.png", 168, 915);

		Resources.mTRHudWoodin = TextureRegionFactory.createFromAsset(
				Resources.mTexture2, context, "s_woodin.png", 168, 960);

		// One column by two rows, so the two frames of the time icon sit one above the other
		// starting at y=515.
		Resources.mTTRHudTime = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture2, context, "s_time.png", 840, 515, 1, 2);

		Resources.mTRHudFinger = TextureRegionFactory.createFromAsset(
				Resources.mTexture2, context, "s_finger.png", 840, 580);
		Resources.setProcessing(35);
		// Two columns by one row: the two cross frames sit side by side from x=270.
		Resources.mTTRHudCross = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture2, context, "s_cross.png", 270, 930, 2, 1);

		Resources.mTRHudWood = TextureRegionFactory.createFromAsset(
				Resources.mTexture2, context, "s_wood.png", 840, 300);

		// The small map shares the left edge of mTexture2 with the menu background at y=0, the
		// level background at y=390 and the title image at y=780, so it must start below them at
		// y=910.
		Resources.mTRHudSmallmap = TextureRegionFactory.createFromAsset(
				Resources.mTexture2, context, "s_smallmap.png", 0, 910);

		Resources.mTRHudLifes = TextureRegionFactory.createFromAsset(
				Resources.mTexture2, context, "s_life.png", 780, 515);
		Resources.mTRHudGrass0 = TextureRegionFactory.createFromAsset(
				Resources.mTexture2, context, "s_grass0.png", 780, 460);

		Resources.setProcessing(38);

		Resources.mTRHudGrass1 = TextureRegionFactory.createFromAsset(
				Resources.mTexture2, context, "s_grass1.png", 320, 985);

		Resources.mTRHudMashroom = TextureRegionFactory.createFromAsset(
				Resources.mTexture2, context, "s_mashroom.png", 780, 565);
		Resources.mTRHudStone = TextureRegionFactory.createFromAsset(
				Resources.mTexture2, context, "s_stone.png", 780, 620);

		Resources.mTRHudFence0 = TextureRegionFactory.createFromAsset(
				Resources.mTexture2, context, "s_fence0.png", 265, 965);
		Resources.mTRHudFence1 = TextureRegionFactory.createFromAsset(
				Resources.mTexture2, context, "s_fence1.png", 325, 930);

		Resources.setProcessing(40);

		// Both five-frame strips start at x=385, the second at y=915, so the first must be at most
		// 135 pixels tall.
		Resources.mTTRGOChear = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture2, context, "o_chear.png", 385, 780, 5, 1);
		Resources.mTTRGOCry = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture2, context, "o_cry.png", 385, 915, 5, 1);
		Resources.setProcessing(46);
		Resources.mTRGOButton = TextureRegionFactory.createFromAsset(
				Resources.mTexture2, context, "o_button.png", 840, 155);

		// The game-over background sits in mTexture1 below the two level animations at y=0 and
		// y=200, so it must start no higher than y=415.
		Resources.mTRGOBackground = TextureRegionFactory.createFromAsset(
				Resources.mTexture1, context, "o_gameover.png", 0, 415);

		Resources.mTTRGOStar = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture2, context, "o_star.png", 930, 255, 2, 1);
		// No work lies between these two calls, so a listener receives 50 and 55 back to back; 75
		// and 78 below behave the same way.
		Resources.setProcessing(50);
		Resources.setProcessing(55);

		// A 3x2 grid of frames at the origin of mTexture1; the whole grid must fit above the
		// second animation at y=200.
		Resources.mTTRLCAnimation0 = TextureRegionFactory
				.createTiledFromAsset(Resources.mTexture1, context,
						"l_animation0.png", 0, 0, 3, 2);

		Resources.setProcessing(65);

		Resources.mTTRLCAnimation1 = TextureRegionFactory
				.createTiledFromAsset(Resources.mTexture1, context,
						"l_animation1.png", 0, 200, 3, 2);

		Resources.setProcessing(70);
		Resources.mTTRLCStar = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture2, context, "l_star.png", 930, 210, 2, 1);
		Resources.mTRLCBg = TextureRegionFactory.createFromAsset(
				Resources.mTexture2, context, "l_bg.png", 0, 390);
		Resources.mTRLCWindow = TextureRegionFactory.createFromAsset(
				Resources.mTexture2, context, "l_window.png", 840, 205);
		Resources.mTRLCForbidden = TextureRegionFactory.createFromAsset(
				Resources.mTexture2, context, "l_forbidden.png", 970, 150);
		Resources.setProcessing(75);

		Resources.setProcessing(78);
		// Menu buttons are each one column by two rows, placed in two columns of mTexture2: x=650
		// at y 0, 80 and 145, and x=840 at y 0 and 70.
		Resources.mTTRMNHead = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture2, context, "m_head.png", 650, 145, 1, 2);
		Resources.mTTRMNChallenge = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture2, context, "m_challenge.png", 840, 0, 1, 2);
		Resources.mTTRMNHighscore = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture2, context, "m_highscore.png", 650, 80, 1, 2);
		Resources.mTTRMNMoregames = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture2, context, "m_moregames.png", 840, 70, 1, 2);
		Resources.mTTRMNAdventure = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture2, context, "m_adventure.png", 650, 0, 1, 2);

		Resources.setProcessing(80);
		Resources.mTRMNBackgroud = TextureRegionFactory.createFromAsset(
				Resources.mTexture2, context, "m_background.png", 0, 0);
		Resources.setProcessing(82);
		Resources.mTRMNHappysnake = TextureRegionFactory.createFromAsset(
				Resources.mTexture2, context, "m_happysnake.png", 0, 780);
		// Two frames side by side starting at x=840, y=460.
		Resources.mTTRMNMusicSwitch = TextureRegionFactory.createTiledFromAsset(
				Resources.mTexture2, context, "m_musicswitch.png", 840, 460, 2,
				1);

		Resources.setProcessing(84);
		// The three atlases are handed to the texture manager only after every region has been
		// placed into them.
		engine.getTextureManager().loadTextures(Resources.mTexture1);
		engine.getTextureManager().loadTextures(Resources.mTexture2);
		engine.getTextureManager().loadTextures(Resources.mSnakeTexture);

		try {
			// Sound and music files below resolve under the mfx folder of the assets.
			SoundFactory.setAssetBasePath("mfx/");
			Resources.mMunchDefaultSound = SoundFactory.createSoundFromAsset(
					context.getSoundManager(), context, "snake_square.mp3");
			// These sounds share the default sound
			Resources.mMunchSquareSound = Resources.mMunchDefaultSound;
			Resources.mMunchDiamondSound = Resources.mMunchDefaultSound;
			Resources.mMunchCircleSound = Resources.mMunchDefaultSound;
			Resources.mMunchFrogSound = SoundFactory.createSoundFromAsset(
					context.getSoundManager(), context, "snake_frog.mp3");
			Resources.mMunchMouseSound = SoundFactory.createSoundFromAsset(
					context.getSoundManager(), context, "snake_mouse.mp3");
			Resources.mMunchSpeedUpSound = SoundFactory.createSoundFromAsset(
					context.getSoundManager(), context, "snake_speedup.mp3");
			Resources.mMunchSpeedDownSound = SoundFactory
					.createSoundFromAsset(context.getSoundManager(), context,
							"snake_speeddown.mp3");
			Resources.mMunchBigStoneSound = SoundFactory.createSoundFromAsset(
					context.getSoundManager(), context, "snake_bigstone.mp3");
			Resources.mMunchLittleStoneSound = SoundFactory
					.createSoundFromAsset(context.getSoundManager(), context,
							"snake_littlestone.mp3");

			// With these two, five fields share the default Sound object, so a change to its
			// volume or rate applies to all of them.
			Resources.mMunchHappySound = Resources.mMunchDefaultSound;
			Resources.mMunchSnakeSound = Resources.mMunchDefaultSound;

			MusicFactory.setAssetBasePath("mfx/");
			Resources.mBackGroudMainMenuMusic = MusicFactory
					.createMusicFromAsset(context.getMusicManager(), context,
							"snake_bg0.mp3");
			// Looping makes the menu track restart when it ends until it is stopped.
			Resources.mBackGroudMainMenuMusic.setLooping(true);

			Resources.mBackGroudGameMusic = MusicFactory
					.createMusicFromAsset(context.getMusicManager(), context,
							"snake_bg1.ogg");
			Resources.mBackGroudGameMusic.setLooping(true);

		} catch (final IOException e) {
			// Any IOException skips the rest of this block, so the sounds and music after the
			// failing file stay null while progress still reaches 85.
			Debug.e(e);
			e.printStackTrace();
		}
		// Progress ends at 85; this method never reports a higher value.
		Resources.setProcessing(85);
	}
}
