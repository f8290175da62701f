// Stand-in for the ad rotation SDK's banner layout: an empty view that shows and fetches nothing.
package com.adwhirl;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdWhirlLayout extends FrameLayout {
	public interface AdWhirlInterface {
		void adWhirlGeneric();
	}

	public static class AdWhirlManager {
		public void resetRollover() {
		}
	}

	public final String key;
	public AdWhirlManager adWhirlManager = new AdWhirlManager();
	public AdWhirlInterface adWhirlInterface;

	public AdWhirlLayout(Activity activity, String key) {
		super(activity);
		this.key = key;
	}

	public void setAdWhirlInterface(AdWhirlInterface adWhirlInterface) {
		this.adWhirlInterface = adWhirlInterface;
	}

	public void rollover() {
	}

	public void rotateThreadedDelayed() {
	}
}
