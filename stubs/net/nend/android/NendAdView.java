// Stand-in for an icon ad SDK's view: an empty view that shows and fetches nothing.
package net.nend.android;

import android.content.Context;
import android.view.View;

public class NendAdView extends View {
	public final String apiKey;

	public NendAdView(Context context, String apiKey) {
		super(context);
		this.apiKey = apiKey;
	}
}
