/*
 * Shows a two-page help screen. The image file names for each page come from the string resources
 * help1 and help2, so the images can vary with locale. The page image is itself a menu item, and
 * tapping it swaps between the two pages, with firstpage tracking which one is shown. A home
 * button fades back to a new home scene.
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

public class HelpScreen extends CCLayer{
	
	CCMenu helpmenu;
	/**
	 * True while page one (help1) is shown; tapHelp reads it and flips it.
	 */
	boolean firstpage;
	
	// returns a CCScene that contains this layer as the only child
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		CCLayer layer = new HelpScreen();
		scene.addChild(layer);
		return scene;
	}


	protected HelpScreen() {
		this.setIsTouchEnabled(true);
	
		

		float winsizeX = CCDirector.sharedDirector().winSize().width;
		float winsizeY = CCDirector.sharedDirector().winSize().height;
		float mul_x = winsizeX/Global.BASE_WIDTH;
		float mul_y = winsizeY/Global.BASE_HEIGHT;
		
		CCSprite bg = CCSprite.sprite("bg_main.png");
		bg.setPosition(winsizeX/2, winsizeY/2);
		bg.setScaleX(mul_x);
		bg.setScaleY(mul_y);
		this.addChild(bg);
		
		CCMenuItem helptitle = CCMenuItemImage.item(
				"title_help.png", "title_help.png");
		helptitle.setPosition(CGPoint.ccp(winsizeX/2, -30*winsizeY/480));
		helptitle.setScaleX(mul_x);
		helptitle.setScaleY(mul_y);
		
		// Tag 1 lets tapHelp find this item inside helpmenu; the same resource name is used for
		// both the normal and selected images.
		CCMenuItemImage helpscreen = CCMenuItemImage.item(
			    CCDirector.sharedDirector().getActivity().getString(R.string.help1), CCDirector.sharedDirector().getActivity().getString(R.string.help1), HelpScreen.this, "tapHelp");
		helpscreen.setPosition(CGPoint.ccp(winsizeX/2, -215*winsizeY/480));
		helpscreen.setScaleX(mul_x);
		helpscreen.setScaleY(mul_y);
		helpscreen.setTag(1);
		firstpage = true;
		
		CCMenuItemImage homebtn = CCMenuItemImage.item(
				 "btn_home_off.png", "btn_home_on.png", HelpScreen.this, "onHome");
		homebtn.setPosition(CGPoint.ccp(winsizeX/2, -400*winsizeY/480));
		homebtn.setScaleX(mul_x);
		homebtn.setScaleY(mul_y);

		helpmenu = CCMenu.menu(helptitle,helpscreen,homebtn);
		// Placing the menu at the top edge makes the negative item offsets count downward from
		// there.
		helpmenu.setPosition(CGPoint.ccp(0, winsizeY));
		this.addChild(helpmenu);

	}
	
	/**
	 * Replaces both images of the tagged item so it keeps the new page when pressed, then flips
	 * firstpage; taps alternate help1, help2, help1 and so on.
	 */
	public void tapHelp(Object sender) {
		if(firstpage){
			((CCMenuItemImage) helpmenu.getChildByTag(1)).setNormalImage(CCSprite.sprite(CCDirector.sharedDirector().getActivity().getString(R.string.help2)));
			((CCMenuItemImage) helpmenu.getChildByTag(1)).setSelectedImage(CCSprite.sprite(CCDirector.sharedDirector().getActivity().getString(R.string.help2)));
			firstpage = false;
		} else{
			((CCMenuItemImage) helpmenu.getChildByTag(1)).setNormalImage(CCSprite.sprite(CCDirector.sharedDirector().getActivity().getString(R.string.help1)));
			((CCMenuItemImage) helpmenu.getChildByTag(1)).setSelectedImage(CCSprite.sprite(CCDirector.sharedDirector().getActivity().getString(R.string.help1)));
			firstpage =true;
		}
	}
	
	/**
	 * Builds a new home scene each time rather than reusing one.
	 */
	public void onHome(Object sender)
	{
		CCDirector.sharedDirector().replaceScene(
				new CCFadeTransition(0.5f, HomeScreen.scene()));
	
	}
	
}
