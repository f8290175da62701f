/*
 * Builds the pause overlay: background, title and a three-button menu for resuming, retrying and
 * saving. Resume plays the game sound and swaps straight back to the stored GameScreen.gameScene,
 * keeping the paused game as it was. Retry resets score and level in Global and fades into a newly
 * built GameScreen scene. Save pauses the music, has GameScreen write its state, calls
 * setcanshowHouseAds on the logging system and fades to the home menu.
 */
package com.galridex.aquajewelhunt;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class PauseScreen extends CCLayer {
	
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		CCLayer layer = new PauseScreen();
		scene.addChild( layer );
		return scene;
	}

	CCMenu pauseMenu; 

	protected PauseScreen()
	{
		setIsTouchEnabled( true );
		float width = CCDirector.sharedDirector().winSize().width;
        float height = CCDirector.sharedDirector().winSize().height;
		float fwidth = width/Global.BASE_WIDTH;
		float fheight = height/Global.BASE_HEIGHT;
        
        //background
        CCSprite background = CCSprite.sprite( "bg_pause.png");
        background.setPosition(width/2 , height/2 );
        background.setScaleX(fwidth);
        background.setScaleY(fheight);
        addChild(background);
		
		//paused title
		CCSprite title = CCSprite.sprite("title_pause.png");
		title.setPosition(CGPoint.ccp(width/2,  440*height/480));
        title.setScaleX(fwidth);
        title.setScaleY(fheight);
        addChild(title);
		
		CCMenuItem resumebtn = CCMenuItemImage.item("btn_pause_resume_off.png", "btn_pause_resume_on.png"
				 ,this,"onResume" );
		resumebtn.setPosition(CGPoint.ccp(width/2,  -height*115/480));
        resumebtn.setScaleX(fwidth);
        resumebtn.setScaleY(fheight);

        CCMenuItem retrybtn = CCMenuItemImage.item("btn_pause_retry_off.png", "btn_pause_retry_on.png"
				 ,this,"onRetry" );
		retrybtn.setPosition(CGPoint.ccp(width/2,  -height*185/480));
        retrybtn.setScaleX(fwidth);
        retrybtn.setScaleY(fheight);
		retrybtn.setTag(1);//for update
		
		CCMenuItem savebtn = CCMenuItemImage.item("btn_pause_save_off.png", "btn_pause_save_on.png"
				 ,this,"onSave" );
		savebtn.setPosition(CGPoint.ccp(width/2,  -height*255/480));
        savebtn.setScaleX(fwidth);
        savebtn.setScaleY(fheight);
		
		pauseMenu = CCMenu.menu(resumebtn, retrybtn, savebtn);
		pauseMenu.setPosition(CGPoint.ccp(0, height));
        addChild(pauseMenu);
	}
	
	 public void onResume(Object o)
	 {
		GameScreen.getInstance().playSound();
		// No transition here: the existing game scene is put back as is rather than rebuilt.
		CCDirector.sharedDirector().replaceScene(GameScreen.gameScene);
	 }
	 
	 public void onRetry(Object o)
	 {
		// The level is set to 1 and then to 0, so Global.level is 0 when the new GameScreen scene
		// is built.
		Global.level = 1;
		Global.setScore(0);
		Global.level = 0;
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, GameScreen.scene()));
	 }
	 
	 public void onSave(Object sender)
	 {
		// Pauses sc_6806 only when sound is on.
		if (Global.getSound())
			Global.sc_6806.pause();
			
	 	// State is saved through the current GameScreen instance before the scene is replaced by
	 	// the home menu.
	 	GameScreen.getInstance().saveAll();

		SplashActivity.getInstance().m_loggingSystem.setcanshowHouseAds();
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, HomeScreen.scene()));
	 }
}
