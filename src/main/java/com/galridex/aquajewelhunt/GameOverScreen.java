/*
 * Builds the game-over layer: a scaled background, title and labels, a sixteen-slot digit display
 * showing the current and high score, and four image buttons whose callbacks are looked up by
 * method name. Everything is laid out once in the constructor. The score is read from Global when
 * the layer is created, so the layer must be built after the run's final score is set. Creating it
 * also starts or pauses the looping Global.s375_12 player, depending on the sound flag.
 */
package com.galridex.aquajewelhunt;

import java.util.Locale;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class GameOverScreen extends CCLayer{
	
	/**
	 * Holds the tweet, retry, leaderboard and home buttons, in that order from top to bottom.
	 */
	CCMenu overmenu;
	/**
	 * Sixteen digit slots found by tag: tags 0–7 form the current-score row and tags 8–15 the
	 * high-score row, with the ones digit in the last slot of each row.
	 */
	CCMenu numMenu;

	// returns a CCScene that contains this layer as the only child
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		CCLayer layer = new GameOverScreen();
		scene.addChild(layer);
		return scene;
	}

	protected GameOverScreen() {
		this.setIsTouchEnabled(true);
		

		float winsizeX = CCDirector.sharedDirector().winSize().width;
		float winsizeY = CCDirector.sharedDirector().winSize().height;
		// Scale factors are relative to the 480x854 design size; a 720x1280 screen gives about 1.5
		// on both axes.
		float mul_x = winsizeX/Global.BASE_WIDTH;
		float mul_y = winsizeY/Global.BASE_HEIGHT;
		
			
		CCSprite bg = CCSprite.sprite("bg_pause.png");
		bg.setPosition(winsizeX/2, winsizeY/2);
		bg.setScaleX(mul_x);
		bg.setScaleY(mul_y);
		this.addChild(bg);
		
		CCSprite gameover = CCSprite.sprite("title_gameover.png");
		// Positions are fractions of a 320x480 layout, so 440*winsizeY/480 puts the title at about
		// 92% of the screen height.
		gameover.setPosition(CGPoint.ccp(winsizeX/2,440*winsizeY/480));
		gameover.setScaleX(mul_x);
		gameover.setScaleY(mul_y);
		this.addChild(gameover);
		
		CCSprite scoresprite = CCSprite.sprite("obj_text_score.png");
		scoresprite.setPosition(150*winsizeX/320, 395*winsizeY/480);
		scoresprite.setScaleX(mul_x);
		scoresprite.setScaleY(mul_y);
		this.addChild(scoresprite);
		
		CCSprite hscoresprite = CCSprite.sprite("obj_text_highscore.png");
		hscoresprite.setPosition(CGPoint.ccp(150*winsizeX/320,350*winsizeY/480));
		hscoresprite.setScaleX(mul_x);
		hscoresprite.setScaleY(mul_y);
		this.addChild(hscoresprite);
		
		CCMenuItem tweetbtn = CCMenuItemImage.item(
				"btn_tweet_off.png", "btn_tweet_on.png", GameOverScreen.this, "onTweet");
		// The y values are negative because the menu holding these buttons is later placed at (0,
		// winsizeY), so each offset is measured down from the top edge.
		tweetbtn.setPosition(CGPoint.ccp(winsizeX/2, -190*winsizeY/480));
		tweetbtn.setScaleX(mul_x);
		tweetbtn.setScaleY(mul_y);
		
		CCMenuItem retrybtn = CCMenuItemImage.item(
				"btn_retry_off.png", "btn_retry_on.png", GameOverScreen.this, "onRetry");
		retrybtn.setPosition(CGPoint.ccp(winsizeX/2, -255*winsizeY/480));
		retrybtn.setScaleX(mul_x);
		retrybtn.setScaleY(mul_y);
		
		CCMenuItem lbbtn = CCMenuItemImage.item(
				"btn_lb_off.png", "btn_lb_on.png", GameOverScreen.this, "onLeaderBoard");
		lbbtn.setPosition(CGPoint.ccp(winsizeX/2, -320*winsizeY/480));
		lbbtn.setScaleX(mul_x);
		lbbtn.setScaleY(mul_y);
		
		
		CCMenuItem homebtn = CCMenuItemImage.item(
				"btn_home_off.png","btn_home_on.png" ,GameOverScreen.this, "onHome");
		homebtn.setPosition(CGPoint.ccp(winsizeX/2,-385*winsizeY/480));
		homebtn.setScaleX(mul_x);
		homebtn.setScaleY(mul_y);
		
		numMenu = CCMenu.menu();

        // Lays out two rows of eight slots spaced 27/480 of the width apart; every slot starts
        // with the "0" image, so slots that displayScore does not touch show zero.
        for(int i=0;i<16;i++){
        	CCMenuItem me = CCMenuItemImage.item("obj_text_score_0.png", "obj_text_score_0.png");
        	me.setTag(i);
        	if(i<8){
        		me.setPosition(CGPoint.ccp(170*winsizeX/320+i*27*winsizeX/480,-82*winsizeY/480));
        	} else { 
        		me.setPosition(CGPoint.ccp(170*winsizeX/320+(i-8)*27*winsizeX/480,-130*winsizeY/480));
        	}
    		numMenu.addChild(me);
    		me.setScaleX(mul_x);
			me.setScaleY(mul_y);
        }
        
        // Must run after all sixteen slots are added, because displayScore finds them by tag.
        displayScore();
        
        numMenu.setPosition(CGPoint.ccp(0, winsizeY));
        addChild(numMenu);
        
        overmenu = CCMenu.menu(tweetbtn,retrybtn,lbbtn,homebtn);
        overmenu.setPosition(CGPoint.ccp(0, winsizeY));
        this.addChild(overmenu);
        
        playSound();
        
	}
	
	/**
	 * start() comes before setLooping(true), so the track keeps repeating; with sound off the same
	 * player is paused rather than stopped.
	 */
	private void playSound(){
		if(Global.getSound()){
			Global.s375_12.start();
			Global.s375_12.setLooping(true);
		} else {
			Global.s375_12.pause();
		}		
	}
	
	/**
	 * Writes each decimal digit right-aligned into its row: digit i is score % 10^(i+1) / 10^i and
	 * goes to tag 7-i (or 15-i). For 123 the length is 3, so i runs 3..0 and tags 4,5,6,7 get
	 * 0,1,2,3. Both the normal and selected images are replaced, so a touched slot does not change
	 * its look.
	 */
	private void displayScore(){
		int nCurrentScore = Global.getScore();
		int nHighScore = Global.getHighScore();
		
		int nCurrentScoreLength = String.valueOf(nCurrentScore).length();
		int nHighScoreLength = String.valueOf(nHighScore).length();
		
		for(int i=nCurrentScoreLength; i>=0; i--){
			((CCMenuItemImage) numMenu.getChildByTag(7-i)).setNormalImage(CCSprite.sprite(String.format("obj_text_score_%d.png", nCurrentScore%(int)Math.pow(10, i+1)/(int)Math.pow(10, i))));
			((CCMenuItemImage) numMenu.getChildByTag(7-i)).setSelectedImage(CCSprite.sprite(String.format("obj_text_score_%d.png", nCurrentScore%(int)Math.pow(10, i+1)/(int)Math.pow(10, i))));
		}
		
		for(int i=nHighScoreLength; i>=0; i--){
			((CCMenuItemImage) numMenu.getChildByTag(15-i)).setNormalImage(CCSprite.sprite(String.format("obj_text_score_%d.png", nHighScore%(int)Math.pow(10, i+1)/(int)Math.pow(10, i))));
			((CCMenuItemImage) numMenu.getChildByTag(15-i)).setSelectedImage(CCSprite.sprite(String.format("obj_text_score_%d.png", nHighScore%(int)Math.pow(10, i+1)/(int)Math.pow(10, i))));
		}
		
	}
	
	/**
	 * The message uses the current score and switches to Japanese when the default locale string
	 * starts with "ja"; nothing is posted while the stored high score is 0.
	 */
	public void onTweet(Object sender)
	{
		int nHighScore=Global.getHighScore();
		String twitterText;
		String lang = Locale.getDefault().toString();
		if(lang.startsWith("ja"))
			twitterText="『Aqua Jewel Hunt』で" + Global.getScore() + "点獲得!おススメです!";
		else
			twitterText="I got " + Global.getScore() + " points in 『Aqua Jewel Hunt』! ";
		
		if(nHighScore > 0)
			SplashActivity.getInstance().TwitterProc(twitterText, "https://play.google.com/store/apps/details?id=com.galridex.aquajewelhunt");
	}
	
	/**
	 * Resets the existing GameScreen in place: level is 1 while initvariable and setScore run,
	 * then 0 before cleanLevel. It then fades back to the reused GameScreen.gameScene instead of
	 * building a new scene.
	 */
	public void onRetry(Object sender) {
		Global.setLevel(1);
		Global.setScore(0);
		GameScreen.getInstance().initvariable();
		GameScreen.getInstance().setScore();
		Global.setLevel(0);
		GameScreen.getInstance().cleanLevel();
		GameScreen.getInstance().playSound();
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f,
				GameScreen.gameScene));
	}
	
	public void onLeaderBoard(Object sender) {
	}

	/**
	 * Flags the logging system so it can show its ads, then fades into a newly built home scene.
	 */
	public void onHome(Object sender) {
		SplashActivity.getInstance().m_loggingSystem.setcanshowHouseAds();
		CCDirector.sharedDirector().replaceScene(
				new CCFadeTransition(0.5f, HomeScreen.scene()));
	}
}
