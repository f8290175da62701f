/*
 * Builds the main menu layer: a scaled background and one CCMenu holding the logo and seven
 * buttons, which slides down from one screen height above into place over half a second each time
 * the layer enters. Every button callback first checks the shared logging system's m_canTouchAds
 * flag, plays a click sound, then switches scene or calls into SplashActivity. Sound on/off state
 * lives in Global; the mute button (tag 1) swaps its images to match it, and playSound starts or
 * pauses the looping background track to follow it. While m_canTouchAds is false, taps go to
 * ccTouchesEnded, which sorts them by a close-mark region.
 */
package com.galridex.aquajewelhunt;

import android.view.MotionEvent;

import java.util.Locale;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class HomeScreen extends CCLayer {
	/**
	 * Set by the constructor to the latest HomeScreen built, so getInstance returns the most
	 * recent one, or null before any has been created.
	 */
	public static HomeScreen _instance = null;
	
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		CCLayer layer = new HomeScreen();
		scene.addChild( layer );
		return scene;
	}
	
	public static HomeScreen getInstance(){
		return _instance;
	}
	
	public CCMenu homemenu;
	/**
	 * Kept as a field rather than a local so hideRemoveAdsButton can reach it after onEnter has
	 * built it.
	 */
	CCMenuItem removeadbtn;
	protected HomeScreen()
	{
		_instance = this;
	}
	
	@Override
	public void onEnter(){
		super.onEnter();

		setIsTouchEnabled(true);
		
        float width = CCDirector.sharedDirector().winSize().width;
        float height = CCDirector.sharedDirector().winSize().height;
		// Scale factors map art laid out for Global.BASE_WIDTH by BASE_HEIGHT onto the current
		// window; every sprite and item gets them as separate X and Y scales, so images stretch
		// with the screen's aspect ratio.
		float fwidth=width/Global.BASE_WIDTH;
		float fheight=height/Global.BASE_HEIGHT;
        
        //background
        CCSprite background = CCSprite.sprite( "bg_main.png");
        background.setPosition(width/2 , height/2 );
        background.setScaleX(fwidth);
        background.setScaleY(fheight);
        addChild(background);
        
        CCMenuItem title = CCMenuItemImage.item("obj_logo_ja.png", "obj_logo_ja.png");
        // Disabled so the logo is drawn inside the menu but never reacts to taps.
        title.setIsEnabled(false);
		// Menu children use negative Y because the menu ends at (0, height); on a 480-high window
		// this logo sits at 480 - 70 = 410 from the bottom.
		title.setPosition(CGPoint.ccp(width/2,  -height*70/480));
        title.setScaleX(fwidth);
        title.setScaleY(fheight);
		
        //menu buttons
        CCMenuItem startbtn = CCMenuItemImage.item("btn_start_off.png", "btn_start_on.png"
				 ,this,"onGameStart" );
		startbtn.setPosition(CGPoint.ccp(width/2,  -height*200/480));
        startbtn.setScaleX(fwidth);
        startbtn.setScaleY(fheight);
        
        CCMenuItem helpbtn = CCMenuItemImage.item("btn_help_off.png", "btn_help_on.png"
				 ,this,"onHelp" );
		helpbtn.setPosition(CGPoint.ccp(width/2,  -height*300/480));
        helpbtn.setScaleX(fwidth);
        helpbtn.setScaleY(fheight);
		
		removeadbtn = CCMenuItemImage.item("btn_removead_off.png", "btn_removead_on.png"
				 ,this,"onRemoveAd" );
		removeadbtn.setPosition(CGPoint.ccp(width*250/320,  -height*400/480));
        removeadbtn.setScaleX(fwidth);
        removeadbtn.setScaleY(fheight);
		
		//hide the remove-ads button in the paid version
		if (Global.IsPayedVersion()) {
			removeadbtn.setVisible(false);
		}
		
		CCMenuItem tweetbtn = CCMenuItemImage.item("btn_tweet_off.png", "btn_tweet_on.png"
				 ,this,"onTwitter" );
		tweetbtn.setPosition(CGPoint.ccp(width*35/320,  -height*250/480));
        tweetbtn.setScaleX(fwidth);
        tweetbtn.setScaleY(fheight);
		
		CCMenuItem mutebtn = CCMenuItemImage.item("btn_sound_off.png", "btn_sound_on.png"
				 ,this,"onMute" );
		// Tag 1 is how setMuteButtonState and onMute find this item again through
		// homemenu.getChildByTag.
		mutebtn.setTag(1);
		mutebtn.setPosition(CGPoint.ccp(width*35/320,  -height*330/480));
        mutebtn.setScaleX(fwidth);
        mutebtn.setScaleY(fheight);
		
		CCMenuItem rankingbtn = CCMenuItemImage.item("btn_ranking_off.png", "btn_ranking_on.png"
				 ,this,"onResult" );
		rankingbtn.setPosition(CGPoint.ccp(width*280/320,  -height*250/480));
        rankingbtn.setScaleX(fwidth);
        rankingbtn.setScaleY(fheight);
		
	    CCMenuItem moreappbtn = CCMenuItemImage.item("btn_more_off.png", "btn_more_on.png"
				 ,this,"onMoreapp" );
		moreappbtn.setPosition(CGPoint.ccp(width*280/320,  -height*330/480));
        moreappbtn.setScaleX(fwidth);
        moreappbtn.setScaleY(fheight);

        homemenu = CCMenu.menu(title, startbtn, helpbtn, removeadbtn, tweetbtn, mutebtn, rankingbtn, moreappbtn);
		// The menu starts one screen height above its resting place and CCMoveTo slides it to (0,
		// height) in 0.5 seconds, so all its children move in together.
		homemenu.setPosition(CGPoint.ccp(0, height*2));
        addChild(homemenu);
		homemenu.runAction(CCMoveTo.action(0.5f, CGPoint.ccp(0,  height)));

		playSound();
		
		// Must run after homemenu exists, since it looks up the mute item by tag 1.
		setMuteButtonState();
		
		setIsTouchEnabled(true);//for ad
		
		SplashActivity.getInstance().m_loggingSystem.m_advertisementManager.setShowAds();
		SplashActivity.getInstance().restoreProcs();
		SplashActivity.getInstance().m_loggingSystem.m_dialogadflag = true;
	}//end of onEnter
	
	/**
	 * Chooses the mute images when Global sound is off and the sound images when it is on, so the
	 * button shows the stored state on entry.
	 */
	private void setMuteButtonState(){
		if (!Global.getSound()){
			((CCMenuItemImage)homemenu.getChildByTag(1)).setNormalImage(CCSprite.sprite("btn_mute_off.png"));
			((CCMenuItemImage)homemenu.getChildByTag(1)).setSelectedImage(CCSprite.sprite("btn_mute_on.png"));
		}
		else{
			((CCMenuItemImage)homemenu.getChildByTag(1)).setNormalImage(CCSprite.sprite("btn_sound_off.png"));
			((CCMenuItemImage)homemenu.getChildByTag(1)).setSelectedImage(CCSprite.sprite("btn_sound_on.png"));
		}
	}
	
	/**
	 * Starts s375_12 looping when sound is on and pauses it otherwise; calling it after any change
	 * to the sound setting brings the track in line.
	 */
	private void playSound(){
    	if (Global.getSound()){
        	Global.s375_12.start();
        	Global.s375_12.setLooping(true);	
    	}
    	else
    		Global.s375_12.pause();
	}
	
	/**
	 * Does nothing while m_canTouchAds is false; otherwise fades over 0.5 seconds into a fresh
	 * scene holding a new NewGameScreen at z-order 1.
	 */
	public void onGameStart(Object sender){
			if (SplashActivity.getInstance().m_loggingSystem.m_canTouchAds){
				btnSound();

				CCScene nextScene = CCScene.node();
				nextScene.addChild(new NewGameScreen(), 1);
				CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, nextScene));
			}
			
	}
	
	public void onHelp(Object sender){
		if (SplashActivity.getInstance().m_loggingSystem.m_canTouchAds){
			btnSound();

			CCScene nextScene = CCScene.node();
			nextScene.addChild(new HelpScreen(), 2);
			CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, nextScene));
		}
	}
	
	/**
	 * Only plays the click sound; no scene change follows.
	 */
	public void onResult(Object sender){
		if (SplashActivity.getInstance().m_loggingSystem.m_canTouchAds){
			btnSound();
		}
	}
	
	public void onRemoveAd(Object sender){
		if (SplashActivity.getInstance().m_loggingSystem.m_canTouchAds){
			btnSound();

			SplashActivity.getInstance().purchaseProc();
		}
	}
	
	public void onTwitter(Object sender){
		if (SplashActivity.getInstance().m_loggingSystem.m_canTouchAds){
			btnSound();
			int score = Global.getHighScore();
			String str;
			// Picks the message by default locale: any locale string starting with "ja" gets the
			// Japanese text, all others the English one, and either is passed with the store link
			// to TwitterProc.
			String locale = Locale.getDefault().toString();
			if (locale.startsWith("ja"))
				str = "\u300eAqua Jewel Hunt\u300f  \u304a\u30b9\u30b9\u30e1\u3067\u3059! ";
			else
				str = "I recommend \u300eAqua Jewel Hunt\u300f! ";
			SplashActivity.getInstance().TwitterProc(str, "https://play.google.com/store/apps/details?id=com.galridex.aquajewelhunt");
		}
	}

	/**
	 * Flips the Global sound setting, swapping the mute item's images to show the new state, then
	 * playSound starts or pauses the background track to match.
	 */
	public void onMute(Object sender) {
		if (SplashActivity.getInstance().m_loggingSystem.m_canTouchAds){
			btnSound();
			if (Global.getSound()){
				((CCMenuItemImage)homemenu.getChildByTag(1)).setNormalImage(CCSprite.sprite("btn_mute_off.png"));
				((CCMenuItemImage)homemenu.getChildByTag(1)).setSelectedImage(CCSprite.sprite("btn_mute_on.png"));
				Global.setSound(false);
			}
			else{
				((CCMenuItemImage)homemenu.getChildByTag(1)).setNormalImage(CCSprite.sprite("btn_sound_off.png"));
				((CCMenuItemImage)homemenu.getChildByTag(1)).setSelectedImage(CCSprite.sprite("btn_sound_on.png"));
				Global.setSound(true);
			}
			playSound();	
		}
	}
	
	public void onMoreapp(Object sender) {
		if (SplashActivity.getInstance().m_loggingSystem.m_canTouchAds){
			btnSound();
			SplashActivity.getInstance().setWebView();
		}
	}
	
	/**
	 * Plays s232_92 once, with looping off, and only when sound is on.
	 */
	private void btnSound(){
    	if (Global.getSound()){
			Global.s232_92.start();
			Global.s232_92.setLooping(false);
		}
	}
	
	/**
	 * Hides the remove-ads button only while m_canTouchAds is true; removeadbtn is set in onEnter,
	 * so this needs onEnter to have run.
	 */
	public void hideRemoveAdsButton(){
		if (SplashActivity.getInstance().m_loggingSystem.m_canTouchAds){
			removeadbtn.setVisible(false);//for remove ads status
    	}
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// Acts only while m_canTouchAds is false: a tap inside the box around the close mark sets
		// m_hideHouseAds, any other tap sets m_detectHouseAds; the event is always reported as
		// handled.
		if(!SplashActivity.getInstance().m_loggingSystem.m_canTouchAds){
			CGSize winSize = CCDirector.sharedDirector().winSize();
			// Uses the raw MotionEvent coordinates, whose Y grows downward from the top of the
			// view.
			CGPoint tap = CGPoint.ccp(event.getX(), event.getY());
			// For a 640-wide window: closeMarkX = 640 - 128 = 512, closeMarkY = (960 - 684)/2 =
			// 138, scale = 2, so the hit box spans x 432 to 542 and y 78 to 298.
			float closeMarkX = winSize.width - (winSize.width - 384)/2;
			float closeMarkY = (winSize.width/640*960 - 684)/2;
			float scale = winSize.width/320;
			if((tap.x > closeMarkX - 80)&&(tap.x < closeMarkX + 30)&&(tap.y > closeMarkY - 30*scale)&&(tap.y < closeMarkY + 80*scale)){
				SplashActivity.getInstance().m_loggingSystem.m_hideHouseAds = true;
			}
			else{
				SplashActivity.getInstance().m_loggingSystem.m_detectHouseAds = true;
			}
		}
		return true;
	}
}
