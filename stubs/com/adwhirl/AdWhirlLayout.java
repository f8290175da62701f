// Stand-in for the ad rotation SDK's banner layout: an empty view that shows and fetches nothing.
package com.adwhirl;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdWhirlLayout extends FrameLayout {
	public interface AdWhirlInterface {
		void adWhirlGeneric();
	}

	public static class AdWhirlManager {
		public int rollovers = 0;

		public void resetRollover() {
			rollovers = 0;
		}
	}

	public final String key;
	public AdWhirlManager adWhirlManager = new AdWhirlManager();
	public AdWhirlInterface adWhirlInterface;
	public int rotations = 0;

	public AdWhirlLayout(Activity activity, String key) {
		super(activity);
		this.key = key;
	}

	public void setAdWhirlInterface(AdWhirlInterface adWhirlInterface) {
		this.adWhirlInterface = adWhirlInterface;
	}

	public void rollover() {
		adWhirlManager.rollovers++;
	}

	public void rotateThreadedDelayed() {
		rotations++;
	}
}
