/*
 * Builds the screen shown before play: background, titles, a high-score readout drawn as eight
 * digit items, and a menu with new-game and continue buttons. All layout happens in the
 * constructor, after which displayScore rewrites the digit items from Global.getHighScore.
 * onNewGame resets level and score in Global and fades into a fresh GameScreen scene, while
 * onContinue works on the existing GameScreen instance and its stored gameScene, so a GameScreen
 * must have been created earlier.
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

public class NewGameScreen extends CCLayer {
	
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		CCLayer layer = new NewGameScreen();
		scene.addChild( layer );
		return scene;
	}
	
	CCMenu newmenu;
	CCMenu numMenu;
	protected NewGameScreen()
	{
		setIsTouchEnabled( true );
		float width = CCDirector.sharedDirector().winSize().width;
        float height = CCDirector.sharedDirector().winSize().height;
		float fwidth = width/Global.BASE_WIDTH;
		float fheight = height/Global.BASE_HEIGHT;

		        
        //background
        CCSprite background = CCSprite.sprite( "bg_main.png");
        background.setPosition(width/2 , height/2 );
        background.setScaleX(fwidth);
        background.setScaleY(fheight);
        addChild(background);
        
        //title
        CCSprite titlestart = CCSprite.sprite( "titile_start.png");
        titlestart.setPosition(width/2 , 425*height/480);
        titlestart.setScaleX(fwidth);
        titlestart.setScaleY(fheight);
        addChild(titlestart);
        
        //title highscore
        CCSprite hscoresprite = CCSprite.sprite( "obj_text_highscore.png");
        hscoresprite.setPosition(CGPoint.ccp(width*150/320,  350*height/480));
        hscoresprite.setScaleX(fwidth);
        hscoresprite.setScaleY(fheight);
        addChild(hscoresprite);
        
        CCMenuItemImage newgamebtn = CCMenuItemImage.item("btn_newgame_off.png", "btn_newgame_on.png"
				 ,this,"onNewGame" );
		newgamebtn.setPosition(CGPoint.ccp(width/2,  -height*210/480));
        newgamebtn.setScaleX(fwidth);
        newgamebtn.setScaleY(fheight);
        
        // The third image is the disabled look, shown when the first-game check below disables
        // continuing.
        CCMenuItemImage resumebtn = CCMenuItemImage.item("btn_cont_on_off.png", "btn_cont_on_on.png", "btn_cont_off_off.png"
				 ,this,"onContinue" );
        resumebtn.setPosition(CGPoint.ccp(width/2,  -height*280/480));
        resumebtn.setScaleX(fwidth);
        resumebtn.setScaleY(fheight);        
        
        
		//display first game
		if(Global.isFirst){
	        resumebtn.setIsEnabled(false);			
		}
		
		//hiscore text(number menu)
		CCMenuItem me;
		numMenu = CCMenu.menu();
		// Digit items get tags 8 to 15 from left to right, each 27*width/480 apart; tag 15 is the
		// ones digit, which displayScore relies on, and all start as the zero image.
		for(int i = 8; i < 16; i++){
			me = CCMenuItemImage.item("obj_text_score_0.png", "obj_text_score_0.png");
	        me.setTag(i);
	        me.setPosition(CGPoint.ccp(170*width/320 + 27*width/480*(i-8),  -height*125/480));
			numMenu.addChild(me);
	        me.setScaleX(fwidth);
	        me.setScaleY(fheight);
		}
		displayScore();
		
		numMenu.setPosition(CGPoint.ccp(0, height));
        addChild(numMenu);

		newmenu = CCMenu.menu(newgamebtn, resumebtn);
		newmenu.setPosition(CGPoint.ccp(0, height));
        addChild(newmenu);		
	}
	
	private void displayScore(){

		int nHighScore = Global.getHighScore();
		int nHighScoreLength =String.valueOf(nHighScore).length();
		// For each power i, tag 15 - i gets digit (score mod 10^(i+1)) / 10^i; a score of 372 has
		// length 3, so i = 3..0 writes 0, 3, 7, 2 to tags 12..15, and tags 8..11 keep the zero
		// image.
		for(int i=nHighScoreLength;i>=0;i--)
		{
		((CCMenuItemImage)numMenu.getChildByTag(16-1-i)).setNormalImage(CCSprite.sprite(String.format("obj_text_score_%d.png", nHighScore % (int)Math.pow(10, i+1) / (int)Math.pow(10, i))));
		((CCMenuItemImage)numMenu.getChildByTag(16-1-i)).setSelectedImage(CCSprite.sprite(String.format("obj_text_score_%d.png", nHighScore % (int)Math.pow(10, i+1) / (int)Math.pow(10, i))));
		}
	}	
	
	public void onNewGame(Object sender)
	{
		// Level and score are reset in Global before GameScreen.scene() builds the new game from
		// them.
		Global.setLevel(0);
		Global.setScore(0);
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, GameScreen.scene()));
	}
	
	public void onContinue(Object o)
	{
		Global.isContinue = true;
		GameScreen.getInstance().setScore();
		// Global.level is stepped back by one after the score is set and before cleanLevel runs on
		// the same instance.
		Global.level-=1;
		GameScreen.getInstance().cleanLevel();
		GameScreen.getInstance().playSound();
		// The flag is cleared after the first call, so the sprite frame cache is set up at most
		// once until something sets it again.
		if (Global.isInitSpriteFrameCache){
			GameScreen.getInstance().initSpriteFrameCache();
			Global.isInitSpriteFrameCache = false;	
		}
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, GameScreen.gameScene));
	}
	
}
