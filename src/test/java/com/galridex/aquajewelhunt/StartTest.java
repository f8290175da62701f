/*
 * Checks the state just after launch: the home screen is up, the title music plays, ads are set to
 * show and the mute button shows its sound-off image.
 */
package com.galridex.aquajewelhunt;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.cocos2d.menus.CCMenuItemImage;

import org.junit.Test;

/** The start: SplashActivity shows the splash, then hands over to the home screen. */
public class StartTest extends GameHost {
	@Test
	public void splashHandsOverToHome() {
		System.out.println("Screen up: " + screen().getClass().getSimpleName());
		assertSame(HomeScreen.getInstance(), screen());
		assertTrue(Global.s375_12.isPlaying());
		assertTrue(activity.m_loggingSystem.m_advertisementManager.myShowFlag);
		// Tag 1 of the home menu is the mute button, which HomeJobsTest reaches as child index 5.
		CCMenuItemImage mute = (CCMenuItemImage) HomeScreen.getInstance().homemenu.getChildByTag(1);
		assertTrue(mute.getNormalImage().toString().contains("btn_sound_off.png"));
	}
}
