// Stand-in for a banner ad SDK's view: an empty view that shows and fetches nothing.
package com.tapfortap;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public interface AdViewListener {
		void didReceiveAd();

		void didFailToReceiveAd(String reason);
	}

	public AdViewListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setListener(AdViewListener listener) {
		this.listener = listener;
	}
}
