/*
 * Reports each start to a remote server over HTTP and turns its four-line answer into a dialog ad
 * and an image house ad laid over the game view. init must run first: it creates the
 * AdvertisementManager and the hidden house-ad image. login's background thread later sets the
 * texts, links and bitmap on the UI thread. The game loop drives the rest through flags:
 * m_dialogadflag with showDialog, setcanshowHouseAds with processShowHouseAds, and
 * m_detectHouseAds or m_hideHouseAds with processDetectHouseAds. m_canTouchAds stays false while
 * the house ad is up.
 */
package com.galridex.aquajewelhunt.loggingsystem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galridex.aquajewelhunt.SplashActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Logs the start with the log server, which answers with a dialog ad and a house ad, and shows
 * them over the game.
 */
public class LoggingSystem {
	public static String LOG_SERVER = "http://apps.example/app/";

	public AdvertisementManager m_advertisementManager = null;
	public boolean m_canTouchAds = true;
	public boolean m_hideHouseAds = false;
	public boolean m_detectHouseAds = false;
	public boolean m_dialogadflag = false;
	public String m_dialogadtext = null;
	public String m_dialogadlink = null;
	public String m_houseadlink = null;
	public ImageView m_houseAdView = null;
	public Thread m_loginThread = null;
	private boolean m_canShowHouseAds = false;
	private boolean m_houseAdLoaded = false;
	private SplashActivity m_activity = null;

	public void init(FrameLayout layout) {
		// The layout's context must be the SplashActivity; any other context makes this cast throw
		// ClassCastException.
		m_activity = (SplashActivity)layout.getContext();
		m_advertisementManager = new AdvertisementManager(m_activity, layout);

		// The house ad sits where HomeScreen looks for its close mark, at its top right corner.
		float width = m_activity.getResources().getDisplayMetrics().widthPixels;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(384, 684, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		// The 384 by 684 ad is centred vertically in a 640 by 960 frame scaled to the screen
		// width: on a 640-pixel-wide screen the margin is (960 - 684) / 2 = 138.
		params.topMargin = (int)((width/640*960 - 684)/2);
		m_houseAdView = new ImageView(m_activity);
		m_houseAdView.setClickable(false);
		m_houseAdView.setVisibility(View.INVISIBLE);
		layout.addView(m_houseAdView, params);
	}

	public void login(final Activity activity) {
		final String url;
		try {
			// If building the URL throws, login returns without starting a thread, and
			// m_loginThread keeps its previous value.
			url = LOG_SERVER + "log.php?pn=" + URLEncoder.encode(getAppName(activity), "UTF-8") + "&l=" + URLEncoder.encode(getLang(), "UTF-8") + "&os=android";
		} catch (Exception e) {
			return;
		}
		m_loginThread = new Thread(new Runnable() {
			public void run() {
				try {
					BufferedReader reader = new BufferedReader(new InputStreamReader(open(url), "UTF-8"));
					// The reply's lines, in order: dialog text, dialog link, house-ad image URL,
					// house-ad link.
					final String text = reader.readLine();
					final String link = reader.readLine();
					String image = reader.readLine();
					final String houselink = reader.readLine();
					reader.close();
					// A reply of fewer than four lines leaves every ad field unchanged; if the
					// fourth line is present, the image line is too.
					if (houselink == null) return;
					InputStream in = open(image);
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// decodeStream gives null for data it cannot decode, and then nothing is set
					// either.
					if (bitmap == null) return;
					// Views may only be changed on the UI thread, so all five values are set
					// together there, and only after both downloads succeed.
					activity.runOnUiThread(new Runnable() {
						public void run() {
							m_dialogadtext = text;
							m_dialogadlink = link;
							m_houseadlink = houselink;
							m_houseAdView.setImageBitmap(bitmap);
							m_houseAdLoaded = true;
						}
					});
				} catch (Exception e) {
					// the ads stay as they were
				}
			}
		});
		m_loginThread.start();
	}

	private static InputStream open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
		// Each connect and each blocking read is bounded at 5 seconds; a timeout throws into run's
		// catch, which leaves the ads unchanged.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		return conn.getInputStream();
	}

	public void showDialog() {
		if (m_dialogadflag && m_dialogadtext != null) {
			// A non-null m_dialogadtext means a reply has arrived. The flag is cleared either way,
			// so a request made before the text arrives is dropped, not kept.
			m_activity.showDialog(100);
		}
		m_dialogadflag = false;
	}

	public AlertDialog.Builder setbuilder(String text, final String link, final SplashActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(text)
				.setPositiveButton("Open", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The link is captured when the builder is made, not read again on click.
						activity.openUrl(link);
					}
				})
				.setNegativeButton("Close", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		return builder;
	}

	public void setcanshowHouseAds() {
		m_canShowHouseAds = true;
	}

	public void processShowHouseAds() {
		// The ad appears only when a request and a loaded bitmap meet in the same call. The
		// request is then cleared, so an ad that loads later waits for the next
		// setcanshowHouseAds.
		if (m_canShowHouseAds && m_houseAdLoaded) {
			m_houseAdView.setVisibility(View.VISIBLE);
			m_canTouchAds = false;
		}
		m_canShowHouseAds = false;
	}

	public void processDetectHouseAds() {
		if (m_detectHouseAds) {
			// A tap on the ad opens its link before the ad is hidden.
			m_activity.openUrl(m_houseadlink);
		}
		// Either flag closes the ad and lets taps reach the other ads again; both flags are
		// cleared, so each event is handled once.
		if (m_detectHouseAds || m_hideHouseAds) {
			m_houseAdView.setVisibility(View.INVISIBLE);
			m_canTouchAds = true;
			m_detectHouseAds = false;
			m_hideHouseAds = false;
		}
	}

	public static String getAppName(Context context) {
		// The label the user sees for the app, which login URL-encodes into the query.
		return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
	}

	public static String getLang() {
		return Locale.getDefault().getLanguage();
	}
}
