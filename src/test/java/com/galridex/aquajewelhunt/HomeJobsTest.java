/*
 * Taps home-screen buttons through GameHost and checks the screen, images, sound or intent that
 * follows. homemenu children 1, 2, 4 and 5 are Start, Help, Tweet and Mute.
 */
package com.galridex.aquajewelhunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;

/** The jobs of the home screen: Start, Help, Mute and Tweet. */
public class HomeJobsTest extends GameHost {
	private CCNode button(int index) {
		return HomeScreen.getInstance().homemenu.getChildren().get(index);
	}

	@Test
	public void startShowsHighScoreAndContinueWaitsForAGame() {
		// Set before Start so that NewGameScreen shows it, padded to eight digits in tags 8 to 15.
		Global.setHighScore(345);
		tap(button(1));
		NewGameScreen screen = (NewGameScreen) screen();
		assertEquals("00000345", digits(screen.numMenu, 8, 15));
		// Continue, index 1, with no saved game leaves NewGameScreen up.
		tap(screen.newmenu.getChildren().get(1));
		assertTrue(screen() instanceof NewGameScreen);
	}

	@Test
	public void helpPagesSwapOnEachTapAndHomeGoesHome() {
		tap(button(2));
		HelpScreen help = (HelpScreen) screen();
		CCMenuItemImage page = (CCMenuItemImage) help.helpmenu.getChildByTag(1);
		// Each tap swaps the page item's images: after one tap the normal image is help_2, and
		// after the next the selected image is help_1.
		tap(page);
		assertEquals("CCSprite help_2.png", page.getNormalImage().toString());
		tap(page);
		assertEquals("CCSprite help_1.png", page.getSelectedImage().toString());
		tap(help.helpmenu.getChildren().get(2));
		assertTrue(screen() instanceof HomeScreen);
	}

	@Test
	public void muteTogglesSoundImagesAndMusic() {
		CCMenuItemImage mute = (CCMenuItemImage) button(5);
		// Muting stops the music player s375_12 and swaps the button's images; a second tap
		// restores both.
		tap(mute);
		assertFalse(Global.getSound());
		assertFalse(Global.s375_12.isPlaying());
		assertEquals("CCSprite btn_mute_off.png", mute.getNormalImage().toString());
		assertEquals("CCSprite btn_mute_on.png", mute.getSelectedImage().toString());
		tap(mute);
		assertTrue(Global.getSound());
		assertTrue(Global.s375_12.isPlaying());
		assertEquals("CCSprite btn_sound_on.png", mute.getSelectedImage().toString());
	}

	@Test
	public void tweetOpensTheTweetPageWithTheRecommendation() {
		tap(button(4));
		Uri page = shadowOf(activity).getNextStartedActivity().getData();
		assertEquals("twitter.com", page.getHost());
		// getQueryParameter decodes the text, so the expected value is plain text, with the title
		// in CJK corner brackets.
		assertEquals("I recommend \u300eAqua Jewel Hunt\u300f!  https://play.google.com/store/apps/details?id=com.galridex.aquajewelhunt",
				page.getQueryParameter("text"));
	}
}
