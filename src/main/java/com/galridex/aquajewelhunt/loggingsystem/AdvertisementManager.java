/*
 * Builds three ad views into the game's frame layout and shows or hides them from one shared flag.
 * The constructor puts a rotating banner across the top, a second banner across the bottom and a
 * square icon at the bottom right, and starts all three hidden. setShowAds and disableAds set the
 * flag. process copies it onto both banners and processIcon onto the icon, so a raised flag shows
 * nothing until those run.
 */
package com.galridex.aquajewelhunt.loggingsystem;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.adwhirl.AdWhirlLayout;
import com.galridex.aquajewelhunt.SplashActivity;
import com.tapfortap.AdView;

import net.nend.android.NendAdView;

/**
 * Banner and icon ads of the activity. They show while myShowFlag is set.
 */
public class AdvertisementManager {
	public static final String BANNER_KEY = "YOUR_BANNER_KEY";
	public static final String ICON_API_KEY = "YOUR_ICON_API_KEY";

	public boolean myShowFlag = false;
	private AdView m_tapView = null;
	private SplashActivity m_activity = null;

	public AdvertisementManager(SplashActivity activity, FrameLayout layout) {
		m_activity = activity;
		// Banner height is 50 density-independent pixels converted to physical pixels, e.g. 50 *
		// 2.0 = 100 on a density-2 screen; the icon uses it for both sides.
		int banner = (int)(50 * activity.getResources().getDisplayMetrics().density);

		activity.m_adWhirl = new AdWhirlLayout(activity, BANNER_KEY);
		activity.m_adWhirl.setAdWhirlInterface(activity);
		layout.addView(activity.m_adWhirl, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, banner, Gravity.TOP));

		m_tapView = new AdView(activity);
		m_tapView.setListener(activity);
		layout.addView(m_tapView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, banner, Gravity.BOTTOM));

		activity.adView = new NendAdView(activity, ICON_API_KEY);
		layout.addView(activity.adView, new FrameLayout.LayoutParams(banner, banner, Gravity.BOTTOM | Gravity.RIGHT));

		// The first and last views are kept on the activity's fields, so this class and the
		// activity reach the same objects.
		show(false, activity.m_adWhirl, m_tapView, activity.adView);
	}

	public void setShowAds() {
		myShowFlag = true;
	}

	public void disableAds() {
		myShowFlag = false;
		// Hides all three views at once rather than waiting for the next process or processIcon
		// call.
		show(false, m_activity.m_adWhirl, m_tapView, m_activity.adView);
	}

	public void process(long ms) {
		show(myShowFlag, m_activity.m_adWhirl, m_tapView);
	}

	public void processIcon(long ms) {
		show(myShowFlag, m_activity.adView);
	}

	private void show(boolean flag, View... views) {
		for (View view : views) {
			// INVISIBLE, not GONE, so hidden views keep their place in the layout.
			view.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
