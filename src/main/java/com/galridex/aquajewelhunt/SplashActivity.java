/*
 * Hosts the game's cocos2d surface together with ad, billing and web overlays in one activity.
 * onCreate stacks the GL surface, the LoggingSystem layer and a hidden WebView in a FrameLayout,
 * starts the billing service and begins a once-per-second handler loop that drives ads and applies
 * the showwebView flag to the WebView. onStart runs MainScene, which shows the splash image and
 * then fades to HomeScreen. The lifecycle methods pause, resume and release the sounds held in
 * Global, and a purchase runs from purchaseProc through mTransactionHandler to RemoveAd.
 */
package com.galridex.aquajewelhunt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.adwhirl.AdWhirlLayout;
import com.android.vending.billing.BillingHelper;
import com.android.vending.billing.BillingSecurity;
import com.android.vending.billing.BillingService;
import com.galridex.aquajewelhunt.loggingsystem.LoggingSystem;
import com.tapfortap.AdView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.microedition.khronos.opengles.GL10;

import net.nend.android.NendAdView;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.transitions.CCFadeTransition;

public class SplashActivity extends Activity implements AdWhirlLayout.AdWhirlInterface, AdView.AdViewListener {
	/**
	 * Assigned at the end of onCreate, so getInstance returns null until then; setWebView reaches
	 * the WebView through it.
	 */
	public static SplashActivity _instance = null;
	public NendAdView adView = null;
	public AdWhirlLayout m_adWhirl = null;
	private CCGLSurfaceView mGLSurfaceView;	
	public LoggingSystem m_loggingSystem = null;
    public WebView webView;
    /**
     * Read only by the refresh handler, so a change shows on the next tick, up to a second later.
     */
    public boolean showwebView = false;

    
	/**
	 * Splash layer that registers itself as _instance when constructed and leaves for HomeScreen
	 * after a fixed number of frames.
	 */
	static class MainScene extends CCLayer {
		public static MainScene _instance = null;
		
		public static CCScene scene() {
			CCScene scene = CCScene.node();
			CCLayer layer = new MainScene();
			scene.addChild(layer);
			return scene;
		}
		protected MainScene() {
			Global.getSharedPrefers("level", Integer.toString(1));
			Global.getSharedPrefers("score", Integer.toString(0));
		    _instance = this;
		}
		public static MainScene getInstance() {
			return _instance;
		}
		
		@Override public void onEnter() {
			super.onEnter();
			float width = CCDirector.sharedDirector().winSize().width;
			float height = CCDirector.sharedDirector().winSize().height;
			// Each axis is scaled separately, so the splash art is stretched to fill the window: a
			// window twice the base width and 1.5 times the base height gives ratew 2 and rateh
			// 1.5.
			float ratew = width/Global.BASE_WIDTH;
			float rateh = height/Global.BASE_HEIGHT;
			
			CCSprite back = CCSprite.sprite("splash.png");
			back.setPosition(width/2, height/2);
			back.setScaleX(ratew);
			back.setScaleY(rateh);
			addChild(back);
		}
		
		private int m_nTick = 0;
		/**
		 * Draws nothing itself and only counts frames; the == test fires once, on the 10th frame
		 * (about 167 ms at the 1/60 s interval set in onStart), so later frames never replace the
		 * scene again.
		 */
		@Override public void draw(final GL10 gl) {
			m_nTick++;
			if (m_nTick == 10) {
				goToHomeScreen();
			}
		}
		private void goToHomeScreen() {
    		CCScene pScene = CCScene.node();  
    		CCLayer pLayer = new HomeScreen();
    		// HomeScreen goes in at z-order -1 inside a fresh scene, which then fades in over 0.5
    		// seconds.
    		pScene.addChild(pLayer, -1);
    		
    		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, pScene));  
		}
	}
	
	/**
	 * Refresh loop that runs once per second from onCreate until onDestroy.
	 */
	class AquaJewelHuntRefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The next tick is queued before the work is done, and sleep clears any pending tick
            // first, so only one tick is pending at a time.
            sleep(1000); // call repeatedly
    		// The paid state is checked on every tick, so ads are switched off within a second of
    		// the purchase being recorded; otherwise LoggingSystem is told that 1000 ms have
    		// passed, matching the delay.
    		if (Global.IsPayedVersion()) {
    			m_loggingSystem.m_advertisementManager.disableAds();
    		} else {
    			m_loggingSystem.showDialog();
    			m_loggingSystem.m_advertisementManager.process(1000);
    			m_loggingSystem.m_advertisementManager.processIcon(1000);
    			m_loggingSystem.processShowHouseAds();
    			m_loggingSystem.processDetectHouseAds();
    		}

    		// Because this runs each tick, the WebView follows showwebView once setWebView or the
    		// back key changes it.
    		if (showwebView) { 
                webView.setVisibility( WebView.VISIBLE );
    		} else {
                webView.setVisibility( WebView.INVISIBLE );
    		}
        }

        /**
         * Not a blocking sleep: it drops queued what-0 messages and posts a new one after
         * delayMillis; onCreate starts the loop with it and each tick continues it.
         */
        public void sleep(long delayMillis) {
        	this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }
    };
    private AquaJewelHuntRefreshHandler mRedrawHandler = new AquaJewelHuntRefreshHandler();


	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
	    		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	    
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    
	    
	    // Children draw in the order they are added: the GL surface at the bottom, then whatever
	    // LoggingSystem.init places in the layout, and the WebView last, on top.
	    FrameLayout fLayout = new FrameLayout(this);  
	    FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  
	    flParams.gravity = Gravity.FILL;  
	    fLayout.setLayoutParams(flParams);  
	   
	    mGLSurfaceView = new CCGLSurfaceView(this);
	    mGLSurfaceView.setLayoutParams(flParams);
	    fLayout.addView(mGLSurfaceView);
	    setContentView(fLayout);
	    
	    Global.setContext(getApplicationContext());
	    
	    startService(new Intent(this, BillingService.class));
	    // Purchase results from billing are delivered to mTransactionHandler.
	    BillingHelper.setCompletedHandler(mTransactionHandler);

	    m_loggingSystem = new LoggingSystem();
	    m_loggingSystem.init(fLayout);
	    
	    
	    // web view
        webView = new WebView(this);
        // The WebView stays invisible until setWebView loads a page and sets showwebView.
        webView.getSettings().setJavaScriptEnabled(true);
        fLayout.addView(webView, flParams);
        webView.setVisibility( WebView.INVISIBLE );	    
	    
	    
	    
	    // Starts the refresh loop; its first tick comes one second from now.
	    mRedrawHandler.sleep(1000);
	    Global.setSound(true);
		loadSound();
		
		// Assigned last, so getInstance still returns null during the rest of onCreate.
		_instance = this;
	}

	/**
	 * Loads the app list with this app's name and language, each URL-encoded as UTF-8 query
	 * values, and clears the advertisement manager's myShowFlag; the page then appears when the
	 * next tick sees showwebView.
	 */
	public void setWebView() {	
        try {
        	getInstance().webView.loadUrl("http://apps.example/app/apps.php?pn=" + URLEncoder.encode(LoggingSystem.getAppName(SplashActivity.getInstance()), "UTF-8") + "&l=" + URLEncoder.encode(LoggingSystem.getLang(), "UTF-8") + "&os=android"); //pn:Package Name / Application Name, l: Language
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    	m_loggingSystem.m_advertisementManager.myShowFlag = false;
    	showwebView = true;
	}

	/**
	 * Each player is stored in a static field of Global so that onPause, onResume and onDestroy
	 * can reach it later; the SoundPool allows 16 simultaneous streams on the music stream.
	 */
	private void loadSound() {
		Global.s232_92 = MediaPlayer.create(this, R.raw.s232_92);
		Global.s172_09 = MediaPlayer.create(this, R.raw.s172_09);
		Global.s232_11 = MediaPlayer.create(this, R.raw.s232_11);
		Global.s375_12 = MediaPlayer.create(this, R.raw.s375_12);
		Global.sc_2070_1 = MediaPlayer.create(this, R.raw.sc_2070_1);
		Global.sc_6806 = MediaPlayer.create(this, R.raw.sc_6806);
		Global.nse_s282_85 = MediaPlayer.create(this, R.raw.nse_s282_85);
		
		Global.m_soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
		Global.loadSound(this);
	
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The director draws into the surface created in onCreate, so this step must come after
		// onCreate.
		CCDirector.sharedDirector().attachInView(mGLSurfaceView);
		// portrait
		CCDirector.sharedDirector().setDeviceOrientation(1);
		CCDirector.sharedDirector().setDisplayFPS(false);

		CCDirector.sharedDirector().setAnimationInterval(1.0f / 60);
		
		CCScene scene = MainScene.scene();
		
		CCDirector.sharedDirector().runWithScene(scene);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// All seven players are paused here, but onResume restarts only s375_12, as looping
		// background music.
		if (Global.getSound()) {
			if (Global.s375_12.isPlaying()) Global.s375_12.pause();
		    if (Global.s232_92.isPlaying())	Global.s232_92.pause();
			if (Global.s172_09.isPlaying()) Global.s172_09.pause();
			if (Global.sc_2070_1.isPlaying()) Global.sc_2070_1.pause();
			if (Global.sc_6806.isPlaying()) Global.sc_6806.pause();
			if (Global.nse_s282_85.isPlaying()) Global.nse_s282_85.pause();
		    if (Global.s232_11.isPlaying()) Global.s232_11.pause();
		}
		// A game still in progress is saved on every pause because the process may be killed
		// afterwards; a finished game is not saved.
		if (GameScreen.getInstance() != null) {
			if (GameScreen.getInstance().myGameOverFlag == false) {
				GameScreen.getInstance().saveAll();
			}
		}
		CCDirector.sharedDirector().onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (Global.getSound()) {
			Global.s375_12.start();
			Global.s375_12.setLooping(true);
		}

		CCDirector.sharedDirector().onResume();
		Global.isInitSpriteFrameCache = true;
		
	    // Login runs on every resume, not only on the first start.
	    m_loggingSystem.login(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The tick loop stops first so that no tick touches the WebView or LoggingSystem after
		// teardown.
		mRedrawHandler.removeMessages(0);
		BillingHelper.stopService();
		CCDirector.sharedDirector().end();
		mGLSurfaceView.destroyDrawingCache();

	    // Each player is stopped if it is playing and then released; the null checks cover
	    // MediaPlayer.create returning null when a player could not be created.
	    if (Global.s232_92 != null) {
	    	if (Global.s232_92.isPlaying()) {
	    		Global.s232_92.stop();
	    	}
	    	Global.s232_92.release();
	    }
	    if (Global.s172_09 != null) {
	    	if (Global.s172_09.isPlaying()) {
	    		Global.s172_09.stop();
	    	}
	    	Global.s172_09.release();
	    }
	    if (Global.s232_11 != null) {
	    	if (Global.s232_11.isPlaying()) {
	    		Global.s232_11.stop();
	    	}
	    	Global.s232_11.release();
	    }
	    if (Global.s375_12 != null) {
	    	if (Global.s375_12.isPlaying()) {
	    		Global.s375_12.stop();
	    	}
	    	Global.s375_12.release();
	    }	    
	    if (Global.sc_2070_1 != null) {
	    	if (Global.sc_2070_1.isPlaying()) {
	    		Global.sc_2070_1.stop();
	    	}
	    	Global.sc_2070_1.release();
	    }
	    if (Global.sc_6806 != null) {
	    	if (Global.sc_6806.isPlaying()) {
	    		Global.sc_6806.stop();
	    	}
	    	Global.sc_6806.release();
	    }	    
	    if (Global.nse_s282_85 != null) {
	    	if (Global.nse_s282_85.isPlaying()) {
	    		Global.nse_s282_85.stop();
	    	}
	    	Global.nse_s282_85.release();
	    }	    	    
	    Global.m_soundPool.release();
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ( keyCode == KeyEvent.KEYCODE_BACK ) 
        {
          // Back is consumed only while the WebView is visible: clearing showwebView hides the
          // WebView on the next tick and ads are restored; otherwise the default back handling
          // runs.
          if ( webView.getVisibility() == WebView.VISIBLE ) 
          {
            // hide the web view and show ads again
        	showwebView = false;
    		m_loggingSystem.m_advertisementManager.setShowAds();
            return true;
          }          
        }
        return super.onKeyDown( keyCode, event );
      }
	
	/**
	 * The purchase result arrives later through mTransactionHandler; when billing is unsupported,
	 * a dialog that can only be closed with its button is shown instead.
	 */
	public void purchaseProc() {
		boolean m_isBillingSupported = BillingHelper.isBillingSupported();		
		if (m_isBillingSupported) {
			BillingHelper.requestPurchase(SplashActivity.this, "aquajewelhuntitem0001");
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
			builder.setMessage("Network connection error")
					.setTitle("Notice")
					.setCancelable(false)
					.setNegativeButton("Close",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	public void restoreProcs() {
		Boolean m_myPaidFlag = false;
		// A missing flag reads as true, so the restore runs once per install; if billing is
		// unsupported, the flag stays true and a later call tries again.
		Boolean m_firstInstalledFlag = getSharedPreferences("myPrefs", 0).getBoolean("FIRST_INTALLED", true);
		boolean m_isBillingSupported = BillingHelper.isBillingSupported();
		if (m_isBillingSupported && m_firstInstalledFlag) {
			long m_nonce = BillingSecurity.generateNonce();
			BillingHelper.restoreTransactionInformation(m_nonce);
			m_myPaidFlag = false;
			SharedPreferences.Editor editor = getSharedPreferences("myPrefs",
					0).edit();
			editor.putBoolean("FIRST_INTALLED", false);
			editor.commit();
		}
	}
	
	/**
	 * On a completed purchase it hides the ads and writes the paid flag into the same myPrefs file
	 * that restoreProcs uses.
	 */
	public Handler mTransactionHandler = new Handler() {
		public void handleMessage(Message message) {
			if (BillingHelper.latestPurchase.isPurchased()) {
				RemoveAd();
				SharedPreferences myPrefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("myPrefs", 0);
				SharedPreferences.Editor editor = myPrefs.edit();
				editor.putBoolean("AquaJewelHunt_PaidVersion", true);
				editor.commit();
			}
		}
	};	
	/**
	 * Hides the HomeScreen button and whichever ad views have been created; each view that is null
	 * is skipped.
	 */
	public void RemoveAd() {
		HomeScreen.getInstance().hideRemoveAdsButton();
		if (m_adWhirl != null) {
			m_adWhirl.setVisibility(View.INVISIBLE);
		}
		if (adView != null) {
			adView.setVisibility(View.INVISIBLE);
		}
	}
	

	@Override
	public void adWhirlGeneric() {
		
	}
	
	
  public void openUrl(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}
	/**
	 * An ad failure makes AdWhirl roll over to its next ad source; a success resets that rollover
	 * and schedules the next rotation.
	 */
	@Override
	public void didFailToReceiveAd(String arg0) {
		if (m_adWhirl != null) {
			m_adWhirl.rollover();
		}
	}

	@Override
	public void didReceiveAd() {
		if (m_adWhirl != null) {
			m_adWhirl.adWhirlManager.resetRollover();
			m_adWhirl.rotateThreadedDelayed();
			m_adWhirl.invalidate();
		}
	}

	
	public static SplashActivity getInstance() {
		return _instance;
	}
	
	
	
	public void TwitterProc(String title, String link) {
        // Title and link are joined by a space and encoded as one text parameter; if no app can
        // handle the intent, the exception is swallowed and nothing happens.
        String tweetUrl = String.format("https://twitter.com/intent/tweet?text=%s", Uri.encode(title + " " + link));
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(tweetUrl));
        try {
        	startActivity(i);
        } catch(ActivityNotFoundException e) {
            
        }
	}
	/**
	 * Only id 100 builds a dialog, from LoggingSystem's ad text and link; any other id returns
	 * null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog mDialog = null;
		AlertDialog.Builder builder = null;
		switch (id) {
		case 100:
			builder = m_loggingSystem.setbuilder(m_loggingSystem.m_dialogadtext, m_loggingSystem.m_dialogadlink, this);
			mDialog = builder.create();
			break;

		default:
			break;
		}
		return mDialog;
	}
}
