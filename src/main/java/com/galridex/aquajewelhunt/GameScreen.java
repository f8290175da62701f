/*
 * Runs one level of a 10x10 tap-to-clear jewel board on a cocos2d layer. The first tap on a cell
 * selects the connected group that engine.find returns and previews its points. A second tap
 * inside that group removes it, and control then passes from ccTouchesEnded through the scheduled
 * callbacks bubble and resetPuzzle, which drop jewels down, close empty columns and end the level
 * when no two orthogonal neighbours match. Grid state lives in puzzleArray, and puzzlelist keeps
 * the sprites in the same row*10+col order; findarray plus count carry the current group between
 * these calls. Points reach Global's score through queued, stepped animations, and reaching the
 * level target sets bStageClear, which decides between the next level and the game-over screen.
 */
package com.galridex.aquajewelhunt;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class GameScreen extends CCLayer{
	
	/**
	 * Holds the scene last built by scene(), which wraps a new instance of this layer.
	 */
	static CCScene gameScene;
	CCMenu numMenu;
	CCMenu scoreMenu;
	
	/**
	 * Size of the current group in findarray; set from engine.find on a selecting tap and read
	 * later by bubble and resetPuzzle.
	 */
	int count;
	int escore;
	
	/**
	 * One sprite per cell in row*10+col order, 100 entries after createPuzzle; resetPuzzle swaps
	 * entries whenever it moves a jewel, so list index and grid cell stay matched.
	 */
	Vector <CCSprite>puzzlelist;
	/**
	 * Two sprites per selected cell: index 2k is the highlight panel for findarray[k], which is
	 * added to the layer and later plays the pop animation, and 2k+1 is the white overlay.
	 */
	Vector <CCSprite>selectedarray;
	ArrayList <CCAnimation> bubbleAni;
	public boolean myGameOverFlag;
	
	/**
	 * bSel is true while a group of two or more is highlighted; bAction blocks further selection
	 * from the confirming tap until resetPuzzle ends; bCleanup marks that the level-end path ran,
	 * which gotoNextLevel requires.
	 */
	boolean bSel, bAction, bCleanup;
	float width, height;
	/**
	 * Bounding box of the selected group in columns (X) and rows (Y), used to centre the praise
	 * label.
	 */
	int maxX, maxY, minX, minY;
	/**
	 * Jewel kind of the selected group, read by bubble to build frame names.
	 */
	int puzzleindex;
	float scaleX, scaleY;
	
	/**
	 * Target score per level, indexed by level-1 for levels 1 to 15; past level 15 the target
	 * grows by 4000 per level, so level 17 needs 46000 + 2*4000 = 54000.
	 */
	int []levelscore={1000,3000,5000,8000,10000,13000,16000,20000,23000,27000,30000,34000,38000,42000,46000,52000,56000,60000,64000,68000};
	/**
	 * End-of-level bonus indexed by the number of jewels left, so an empty board earns 2000 and
	 * three left earn 1800; ten or more left earn nothing.
	 */
	int []bonusscore={2000,1950,1900,1800,1650,1500,1200,900,600,300};
	
	/**
	 * Board by [row][column]: values 0 to 7 name a jewel kind and -1 marks an empty cell; row 0 is
	 * the top row on screen.
	 */
	int[][] puzzleArray = new int[10][10];
	/**
	 * Cell indices (row*10+col) of the current group; only the first count entries are meaningful.
	 */
	int[] findarray = new int[100];
	ArrayList <ArrayList<CCSpriteFrame>> bubbleAniFrames;
	CCSprite sign;
	CCSprite stage;
	CCSprite levelup;
	CCSprite gover;
	
	boolean bStageClear;
	
	/**
	 * Score animations are served in order: ordercnt is the next ticket handed out, curorder the
	 * ticket now being counted, and scorecnt the step (0 to 20) reached within it.
	 */
	int ordercnt;
	int scorecnt;
	int curorder;
	
	int myGameScore;
	int signnum;
	/**
	 * Set by the constructor, so getInstance returns the most recently created screen.
	 */
	public static GameScreen _instance = null;
	
	protected GameScreen(){
		_instance = this;
		init();
	}
	
	/**
	 * Constructing the layer runs init, which already deals the first board before the scene is
	 * returned.
	 */
	public  static CCScene scene(){
		CCScene scene = CCScene.node();
		CCLayer layer = new GameScreen();
		scene.addChild(layer);
		gameScene = scene;
		return scene;	
	}
	
	public static GameScreen getInstance(){
		return _instance;
	}
	
	/**
	 * Restarts the score-animation tickets from 0 and clears the running game score.
	 */
	public void initvariable(){
		ordercnt = 0;
		scorecnt = 0;
		curorder = 0;
		myGameScore = 0;
	}
	
	/**
	 * Resets counters, then loads the 24 sheets (8 jewel kinds by 3 pop variants) into the shared
	 * frame cache as init does; bubble and resetPuzzle look frames up by name from that cache.
	 */
	public void initSpriteFrameCache(){
		initvariable();
		for(int i=1 ; i<=8 ; i++){
			for(int j=1 ; j<=3 ; j++){
				CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(String.format("bubble_%d_%d.plist",i,j));
				CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet(String.format("bubble_%d_%d.png",i,j));
				addChild(spriteSheet);			
			}
		}
	}
	
	public void initGame(){
		myGameScore = 0;
	}
	
	public void init(){
		ordercnt = 0;
		scorecnt = 0;
		curorder = 0;
		
		setIsTouchEnabled(true);

		puzzlelist=new Vector <CCSprite>();
		selectedarray=new Vector <CCSprite>();
		width =  CCDirector.sharedDirector().winSize().width;
		height = CCDirector.sharedDirector().winSize().height;
		
		// Artwork is laid out for Global.BASE_WIDTH by BASE_HEIGHT; these factors stretch each
		// sprite to the real window.
		scaleX = width/Global.BASE_WIDTH;
		scaleY = height/Global.BASE_HEIGHT;
		
		CCSprite background = CCSprite.sprite("bg_main.png");							
		background.setPosition(width/2, height/2);
		background.setScaleX( scaleX);
		background.setScaleY( scaleY);
		addChild(background);
		
		CCSprite banner = CCSprite.sprite("header_bg.png");
		banner.setPosition(CGPoint.ccp(width/2, height*425/480));
		banner.setScaleX(scaleX);
		banner.setScaleY(scaleY);
		addChild(banner);
		
		// 10x10 grid of background panels
		for(int i=0;i<100;i++){
			CCSprite panel = CCSprite.sprite("panel.png");
			// Cell centre is x = width/20 + col*width/10 and y = height*360/480 - width/20 -
			// row*width/10, so on a 320x480 window cell (0,0) sits at (16, 344); panels use scaleX
			// on both axes to stay square.
			panel.setPosition(CGPoint.ccp(width/20+(width/10)*(i%10),height*360/480-width/20-(width/10)*(i/10)));
			panel.setScaleX(scaleX);
			panel.setScaleY(scaleX);
			addChild(panel);
		}
		
		for(int i=1 ; i<=8 ; i++){
			for(int j=1 ; j<=3 ; j++){
				CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(String.format("bubble_%d_%d.plist",i,j));
				CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet(String.format("bubble_%d_%d.png",i,j));
				addChild(spriteSheet);			
			}
		}
		
		numMenu = CCMenu.menu();
		
		CCMenuItem me;
		// tags 0-5: score digits, 6-11: clear score digits, 12-14: level digits
		for(int i=0 ; i<15 ; i++){
			// Every slot starts as a zero image and is retextured by setScore and setLevel, which
			// find it by tag.
			me = CCMenuItemImage.item("obj_text_score_0.png", "obj_text_score_0.png");
			me.setTag(i);
			
			if(i<6)
				me.setPosition(CGPoint.ccp(width*75/320 + width*20/480*i, -height*70/480));
			else if(i<12)
				me.setPosition(CGPoint.ccp( width*90/320 + width*16/480*(i+1), -height*70/480));
			else
				me.setPosition(CGPoint.ccp(width*75/320+width*20/480*((i-12)), -height*42/480));
			me.setScaleX(scaleX);
			me.setScaleY(scaleY);
			numMenu.addChild(me);
		}
		
		me = CCMenuItemImage.item("obj_text_score_slash.png", "obj_text_score_slash.png");
		me.setPosition(CGPoint.ccp(width*74/320+width*20/480*6, -height*70/480));
		me.setScaleX(scaleX);
		me.setScaleY(scaleY);
		numMenu.addChild(me);
		
		// The pause button calls onPause through the menu's selector.
		me = CCMenuItemImage.item("btn_pause_off.png", "btn_pause_on.png", this, "onPause");
		me.setPosition(CGPoint.ccp(width*297/320, -height*35/480));
		me.setScaleX(scaleX);
		me.setScaleY(scaleY);
		numMenu.addChild(me);
		
		// The menu origin is the top-left corner, so the negative y offsets above count down from
		// the top edge.
		numMenu.setPosition(CGPoint.ccp(0, height));
		addChild(numMenu);
		
		// Starts transparent; setScore or setBonusScore fades it in when the target is reached.
		stage = CCSprite.sprite("obj_text_clear.png");
		stage.setOpacity(0);
		stage.setPosition(CGPoint.ccp(width*270/320, height*405/480));
		stage.setScaleX(scaleX);
		stage.setScaleY(scaleY);
		addChild(stage);
		
		CCSprite scorebar = CCSprite.sprite("scorebar.png");
		scorebar.setPosition(CGPoint.ccp((width/2), height*380/480));
		scorebar.setScaleX(scaleX);
		scorebar.setScaleY(scaleY);
		addChild(scorebar);
		
		// Preview of the selected group: tags 0-1 show the jewel count, 2-5 the points, 6 a points
		// caption, 7 a bonus caption and 8 a jewel caption; captions 7 and 8 share a spot and only
		// one is made visible at a time.
		scoreMenu = CCMenu.menu();
		me = CCMenuItemImage.item("num_0.png", "num_0.png");
		me.setPosition(CGPoint.ccp(width*89/320, -height*100/480));
		me.setScaleX(scaleX);
		me.setScaleY(scaleY);
		me.setTag(0);
		scoreMenu.addChild(me);
		
		me = CCMenuItemImage.item("num_0.png", "num_0.png");
		me.setPosition(CGPoint.ccp(width*102/320, -height*100/480));
		me.setScaleX(scaleX);
		me.setScaleY(scaleY);
		me.setTag(1);
		scoreMenu.addChild(me);
		
		me = CCMenuItemImage.item("obj_text__head_jewel.png", "obj_text__head_jewel.png");
		me.setPosition(CGPoint.ccp(width*135/320, -height*100/480));
		me.setScaleX(scaleX);
		me.setScaleY(scaleY);
		me.setTag(8);
		scoreMenu.addChild(me);
		
		me = CCMenuItemImage.item("num_0.png", "num_0.png");
		me.setPosition(CGPoint.ccp(width*183/320, -height*100/480));
		me.setScaleX(scaleX);
		me.setScaleY(scaleY);
		me.setTag(2);
		scoreMenu.addChild(me);
		
		me = CCMenuItemImage.item("num_0.png", "num_0.png");
		me.setPosition(CGPoint.ccp(width*196/320, -height*100/480));
		me.setScaleX(scaleX);
		me.setScaleY(scaleY);
		me.setTag(3);
		scoreMenu.addChild(me);
		
		me = CCMenuItemImage.item("num_0.png", "num_0.png");
		me.setPosition(CGPoint.ccp(width*209/320, -height*100/480));
		me.setScaleX(scaleX);
		me.setScaleY(scaleY);
		me.setTag(4);
		scoreMenu.addChild(me);
		
		me = CCMenuItemImage.item("num_0.png", "num_0.png");
		me.setPosition(CGPoint.ccp(width*222/320, -height*100/480));
		me.setScaleX(scaleX);
		me.setScaleY(scaleY);
		me.setTag(5);
		scoreMenu.addChild(me);
		
		me = CCMenuItemImage.item("obj_text__head_pt.png", "obj_text__head_pt.png");
		me.setPosition(CGPoint.ccp(width*240/320, -height*100/480));
		me.setScaleX(scaleX);
		me.setScaleY(scaleY);
		me.setTag(6);
		scoreMenu.addChild(me);
		
		me = CCMenuItemImage.item("obj_text__head_bonus.png", "obj_text__head_bonus.png");
		me.setPosition(CGPoint.ccp(width*135/320, -height*100/480));
		me.setScaleX(scaleX);
		me.setScaleY(scaleY);
		me.setTag(7);
		scoreMenu.addChild(me);
		
		// Parked one screen width to the right so it is off screen; showScore slides it to x = 0.
		scoreMenu.setPosition(CGPoint.ccp(width,height));
		addChild(scoreMenu);
		
		levelup = CCSprite.sprite("obj_text_levelup.png");
		// Starts off screen at twice the width; resetPuzzle slides it to the centre on a cleared
		// level and cleanLevel moves it back.
		levelup.setPosition(CGPoint.ccp(width*2, height/2));
		levelup.setScaleX(scaleX);
		levelup.setScaleY(scaleY);
		addChild(levelup);
		
		// cleanLevel increments Global.level before dealing the board, so the screen opens one
		// level above the stored value.
		cleanLevel();
		setScore();
		
		playSound();	
		
		myGameOverFlag = false;
		myGameScore = 0;
	}
	
	/**
	 * Removes old highlight and jewel sprites, fills puzzleArray from the saved board or at
	 * random, then creates one sprite per cell at its grid position.
	 */
	public void createPuzzle(){

		bSel = false;
		bAction=false;
		bCleanup = false;
				
		if(selectedarray.size()!=0){
			for(int i=0;i<count;i++){
				removeChild(selectedarray.get(i),true);
			}
			selectedarray.removeAllElements();
		}
		
		if(puzzlelist.size()!=0){
			for(int i=0;i<100;i++)
				removeChild(puzzlelist.get(i),true);
			puzzlelist.removeAllElements();
		}
		
		// A continued game restores the 100 saved cell values in the row-major order saveAll
		// writes, then clears the flag so later levels are random.
		if(Global.isContinue){
			ArrayList <String> array = Global.loadArray();
			
			myGameScore = Global.score;
			for(int i=0;i<100;i++)
				puzzleArray[i/10][i%10] = Integer.parseInt(array.get(i));
			
			Global.isContinue = false;
		}else
			makeRandomArray();
		
		for(int i=0;i<100;i++)
		{
			CCSprite puzzle;
			// Empty cells still get an invisible sprite so puzzlelist keeps exactly 100 entries
			// matching the grid indices.
			if(puzzleArray[i/10][i%10]==-1){
				puzzle = CCSprite.sprite ("jewel_0.png");		
				puzzle.setOpacity(0);
			}
			else
				puzzle = CCSprite.sprite (String.format("jewel_%d.png",puzzleArray[i/10][i%10]));		
			puzzle.setPosition(CGPoint.ccp(width/20+(width/10)*(i%10),height*360/480-width/20-(width/10)*(i/10)));
			puzzle.setScaleX(scaleX);
			puzzle.setScaleY(scaleY);
			puzzlelist.add(puzzle);
			
			addChild(puzzle);
		}
	}
	
	/**
	 * Chooses five kinds, then fills all 100 cells, retrying any draw that is not one of them.
	 */
	public void makeRandomArray()
	{		
		int [] randnum={-1,-1,-1,-1,-1};
		
		// pick 5 distinct jewel kinds out of 8
		int n=0;
		while(n<5)
		{
			// (int)(random*10) is 0 to 9 and %8 maps 8 and 9 onto 0 and 1, so kinds 0 and 1 are
			// drawn twice as often as the others.
			int r = (int)(Math.random()*10)%8;
			// A draw is kept only while engine.isValued returns false against the n picks made so
			// far.
			if(!engine.isValued(r,randnum,n))
			{
			randnum[n]=r;
			n++;	
			}
		}

		// fill the board using only the picked kinds
		n=0;
		int r;
		while(n<100)
		{			
			r = (int)(Math.random()*10)%8;	
			if(engine.isValued(r,randnum,5))
			{
				puzzleArray[n/10][n%10]=r;
				n++;
			}	
		}
	}
	
	/**
	 * A tap with nothing selected, or outside the highlighted group, selects the group under the
	 * finger; a tap inside the group removes it. While bAction is set, taps only play the select
	 * sound.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{ 
		CGPoint location = CGPoint.ccp(event.getX(), event.getY());
		CGPoint locationGL = CCDirector.sharedDirector().convertToGL(location);
		CGPoint tapPosition = convertToNodeSpace(locationGL);
		
		// Column comes from x and row from the distance below the board top at height*360/480,
		// both in cells of width/10; on 320x480 a tap at (100, 300) gives column 3, row 1.
		// Truncation toward zero also maps taps up to one cell above the board to row 0.
		int j=(int)(tapPosition.x/(width/10));
		int i=(int)((height*360/480-tapPosition.y)/(width/10));
		
		if(i<0||i>9||j<0||j>9)
		{}
		else{
			
			Global.playSound(Global.m_selectSoundID);
			
			// Confirming needs a live selection and the tapped cell among the first count entries
			// of findarray.
			if(bSel && engine.isValued(i*10+j,findarray,count) && !bAction)
			{
				bAction  = true;
				 
				// Praise label by group size: 7-9 good, 10-13 great, 14-17 excellent, 18 or more
				// marvellous; it is only placed on the layer when more than six jewels go.
				if(count>6 && count<10)
					sign = CCSprite.sprite("obj_text_good.png");			
				else if(count<14){
					sign = CCSprite.sprite("obj_text_great.png");			
				}
				else if(count<18){
					sign = CCSprite.sprite("obj_text_excellent.png");			
				}
				else if(count>=18){
					sign = CCSprite.sprite("obj_text_marvellous.png");			
				}
					
				if(count>6){
					// Centred on the group's bounding box: minX plus half the column span, and the
					// same for rows.
					sign.setPosition(CGPoint.ccp(width/20+(width/10)*minX+(width/10)*(maxX-minX)/2, height*360/480-width/20-(width/10)*minY-(width/10)*(maxY-minY)/2));
					sign.setScaleX(width/320);
					sign.setScaleY(height/480);
					addChild(sign);
					
					sign.runAction(CCSequence.actions(CCScaleTo.action(0.2f, 1.2f), CCDelayTime.action(0.5f), CCScaleTo.action(0.2f, 0)));
					
					if(Global.getSound())
						Global.playSound(Global.m_goodSoundID);
				}
				// Cells are emptied in puzzleArray at once, while their sprites stay visible until
				// bubble hides them.
				for(int k=0; k< count;k++)
				{
					puzzleArray[findarray[k]/10][findarray[k]%10]=-1;										
					selectedarray.get(k*2+1).runAction(CCSequence.actions(CCFadeIn.action(0.2f),CCDelayTime.action(0.1f), CCCallFunc.action(this, "bubble")));
				}
				// The layer schedules bubble 0.3 s later, which hides the removed jewels and
				// starts the pop animation.
				runAction(CCSequence.actions(CCDelayTime.action(0.3f),CCCallFunc.action(this, "bubble")));
				
				// Group value is 5*count^2, so 4 jewels give 80 points and 10 give 500; the
				// preview in slideScore shows the same formula.
				escore = count*5*count;
				// The list carries the points and the ticket ordercnt, so this animation waits
				// until every earlier one has finished counting.
				ArrayList <Integer> temp = new ArrayList <Integer>();
				temp.add(escore);
				temp.add(ordercnt);
				
				aniScore(temp);
									
				// myGameScore gets the full value now, while Global's score catches up over the
				// animation.
				myGameScore += escore;	
				ordercnt++;

			}
			else if(!bAction)
			{
				if(selectedarray.size()!=0)
				{
					for(int k=0; k< count; k++)
					{
						removeChild(selectedarray.get(k*2),true);
						removeChild(selectedarray.get(k*2+1),true);
					}
					selectedarray.removeAllElements();
				}
				// findarray is seeded with the tapped cell and count with 1 before engine.find,
				// whose return value becomes the new group size.
				count=1;
				findarray[0]=i*10+j;
				count=engine.find(i, j, puzzleArray, findarray, count);				
				// A lone jewel cannot be removed: the preview slides out and nothing stays
				// selected.
				if(count>1)
				{
					slideScore();
					
					puzzleindex=puzzleArray[findarray[0]/10][findarray[0]%10];
					minX=findarray[0]%10;
					minY=findarray[0]/10;
					// Minima start at the first cell and maxima at 0, then each bound widens over
					// every group cell.
					maxX=maxY=0;

					
					for(int k=0; k< count; k++)
					{
						if(maxX<findarray[k]%10) 
						    maxX=findarray[k]%10;
						if(minX>findarray[k]%10)
                            minX=findarray[k]%10;
                        if(maxY<findarray[k]/10) 
                            maxY=findarray[k]/10;
                        if(minY>findarray[k]/10)
                            minY=findarray[k]/10;
						
						// Only the panel sprite joins the layer here; both sprites go into
						// selectedarray, keeping cell k at indices 2k and 2k+1.
						CCSprite selSprite = CCSprite.sprite ("panel_select.png");
						selSprite.setPosition(CGPoint.ccp(width/20+(width/10)*(findarray[k]%10),height*360/480-width/20-(width/10)*(findarray[k]/10)));
						selSprite.setScaleX(scaleX);
						selSprite.setScaleY(scaleX);
						selectedarray.add(selSprite);
	
						CCSprite whiteSprite = CCSprite.sprite("white_select.png");		
						whiteSprite.setPosition(CGPoint.ccp(width/20+(width/10)*(findarray[k]%10),height*360/480-width/20-(width/10)*(findarray[k]/10)));
						whiteSprite.setOpacity(0);
						whiteSprite.setScaleX(scaleX);
						whiteSprite.setScaleY(scaleX);						
						selectedarray.add(whiteSprite);
						
						addChild(selSprite);
					}
					bSel = true;
				}
				else
				{
					bSel = false;
					scoreMenu.runAction(CCMoveTo.action(0.1f, CGPoint.ccp(width,height)));
				}
			}

		}		
		return super.ccTouchesEnded(event);
	}
	
	/**
	 * Builds three 8-frame pop animations for the selected kind, with frame names using
	 * puzzleindex+1. It then hides each removed jewel, plays one random variant on that cell's
	 * highlight panel, and schedules resetPuzzle 0.3 s later.
	 */
	public void bubble()
	{
		bubbleAniFrames = new ArrayList <ArrayList<CCSpriteFrame>>(); 
		
		for(int i=0 ; i<3 ; i++){
			ArrayList <CCSpriteFrame> frame = new ArrayList <CCSpriteFrame> ();	
			for(int k=1 ; k<=8 ; k++){
				String fn = String.format("obj_bubble_%d_%d_%d.png", puzzleindex+1, i+1, k);
				CCSpriteFrame spriteFrame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(fn);
				frame.add(k-1, spriteFrame);
				bubbleAniFrames.add(i, frame);
			}
		}
				
		bubbleAni = new ArrayList <CCAnimation>();
		for(int i=0 ; i<3 ; i++)
			bubbleAni.add(i, CCAnimation.animation("bubble", 0.1f, bubbleAniFrames.get(i)));
		
		for(int k=0; k< count; k++)
		{
			puzzlelist.get(findarray[k]).setVisible(false);
			selectedarray.get(k*2+1).setVisible(false);
			// Draws 0 to 9 taken %3: 0, 3, 6 and 9 give variant 0, so variant 0 comes up 4 times
			// in 10 and the others 3 times.
			int r = (int)(Math.random()*10)%3;
			selectedarray.get(k*2).runAction(CCAnimate.action(bubbleAni.get(r)));
		}
		
		if(Global.isSound)
			Global.playSound(Global.m_bubbleSoundID);

		runAction(CCSequence.actions(CCDelayTime.action(0.3f), CCCallFunc.action(this, "resetPuzzle")));
		scoreMenu.runAction(CCMoveTo.action(0.1f, CGPoint.ccp(width,height)));
	}
	
	/**
	 * Removes the highlights, applies gravity and column closing to puzzleArray and puzzlelist
	 * together, then checks for the end of the level. It relies on findarray and count still
	 * describing the removed group, which bAction keeps new taps from changing.
	 */
	public void resetPuzzle() 
	{		
		for(int k=0; k< count; k++) 
		{	
			removeChild(selectedarray.get(k*2),true);
			removeChild(selectedarray.get(k*2+1),true);
		}
		selectedarray.removeAllElements();
		
		// row collects each affected column once, with n counting them, so a column is compacted
		// only once however many cells it lost.
		int n=0;	
		int pos = -1;
		int []row= new int[10];
		
		// let jewels fall down into the emptied cells of each affected column
		int i;
		for(int k=0; k< count; k++)		
			if(!engine.isValued(findarray[k]%10,row,n))	
			{	
				row[n]=findarray[k]%10;		
				n++;  
				// Scans the column from the bottom: each empty cell pulls down the nearest jewel
				// above it, and when none is left above, the column is done; the cell just vacated
				// is met again as i decreases.
				for(i=9; i>=0; i--)  		
					if(puzzleArray[i][findarray[k]%10]==-1) 
					{
						for(int j=i-1; j>=0; j--)
							if(puzzleArray[j][findarray[k]%10]!=-1)
							{
								pos=j;
								break;
							}
						if(pos==-1)
							break;
						// The sprite slides to cell i, then grid value and list entry are swapped
						// so both still agree on row*10+col.
						puzzlelist.get(pos*10+findarray[k]%10).runAction(CCMoveTo.action(0.1f, CGPoint.ccp(width/20+(width/10)*((i*10+findarray[k]%10)%10), height*360/480-width/20-(width/10)*((i*10+findarray[k]%10)/10))));
						puzzleArray[i][findarray[k]%10]=puzzleArray[pos][findarray[k]%10];
						puzzleArray[pos][findarray[k]%10]=-1;
						Collections.swap(puzzlelist,i*10+findarray[k]%10, pos*10+findarray[k]%10);
						pos=-1;
					}
			}

		// collect fully empty columns
		n = 0;
		int []blank = new int[10];
		// A column counts as blank only when rows 0 through 9 are all -1; the first jewel found
		// ends the scan of that column.
		for(i=0; i<10; i++)
			for(int j=0; j<10; j++)
				if(puzzleArray[j][i]==-1)						
				{
					if(j==9)
					{
						blank[n]=i;
						n++;
					}
				}	
				else
					break;
		// shift the remaining columns left over the empty ones
		int move = 0;
		if(n>0)
		{
			// move is the number of blank columns left of column i; with blank = {2, 5}, column 3
			// moves to 2 and column 6 to 4. Blank columns hold no jewels, so nothing moves out of
			// them.
			for(i=blank[0]+1;i<10;i++)
			{
				for(int k=n-1;k>=0;k--)
				{
					if(i>blank[k])
					{
						move = k+1;
						break;
					}
				}
				
				for(int j=0;j<10;j++)
					if(puzzleArray[j][i]!=-1)
					{
						puzzlelist.get(j*10+i).runAction(CCMoveTo.action(0.1f, CGPoint.ccp(width/20+(width/10)*(i-move), height*360/480-width/20-(width/10)*j)));
						puzzleArray[j][i-move]=puzzleArray[j][i];
						puzzleArray[j][i]=-1;
						Collections.swap(puzzlelist,j*10+i-move, j*10+i);	
					}
			}
		}
		removeChild(sign, true);

		if(checkGameover()){
			
			// With fewer than ten jewels left the bonus comes from bonusscore, and setBonusScore
			// checks whether myGameScore plus that bonus reaches the target before the bonus is
			// counted up.
			int bubbleLeft = 0;
			int bonusScore = 0;
			for(i=0;i<10;i++)
				for(int j=0;j<10;j++)
					if(puzzleArray[i][j]!=-1)	
						bubbleLeft++;
			if(bubbleLeft<10)
				bonusScore = bonusscore[bubbleLeft];
			
			setBonusScore(bonusScore);
						
			n=0;
			// Every remaining jewel plays the second pop variant of its kind, while n recounts
			// them for the bonus below.
			for(i=0;i<10;i++)
			{
				for(int j=0;j<10;j++)
				{
					if(puzzleArray[i][j]!=-1)
					{
						ArrayList <CCSpriteFrame> bubbleAniFrames = new ArrayList <CCSpriteFrame>();
						for(int k=1 ; k<=8 ; k++)
							bubbleAniFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("obj_bubble_%d_2_%d.png", puzzleArray[i][j]+1, k)));
						CCAnimation bubbleAni = CCAnimation.animation("bubble", 0.1f, bubbleAniFrames);
						
						puzzlelist.get(i*10+j).runAction(CCAnimate.action(bubbleAni));
						n++;
					}
				}
			}
			
			// n equals bubbleLeft here, so the bonus is queued as one more score animation only
			// when fewer than ten jewels remain; both branches do the same.
			if(n==0){
				ArrayList <Integer> temp = new ArrayList <Integer>();
				temp.add(bonusscore[n]);
				temp.add(ordercnt);
				
				aniScore(temp);
				
				myGameScore += bonusscore[n];
				slideBonusScore(bonusscore[n]);
				
				ordercnt++;
			}else if(n<10){
				ArrayList <Integer> temp = new ArrayList <Integer>();
				temp.add(bonusscore[n]);
				temp.add(ordercnt);
				
				aniScore(temp);
					
				myGameScore += bonusscore[n];
				slideBonusScore(bonusscore[n]);
				
				ordercnt++;
			}
			
			if(bStageClear){
				if(Global.getSound()){
					Global.nse_s282_85.start();
					Global.nse_s282_85.setLooping(false);
				}
				Global.isFirst = false;
				
				levelup.runAction(CCMoveTo.action(0.5f, CGPoint.ccp(width/2, height/2)));						
				// Each queued score animation takes about one second (21 callbacks 0.05 s apart),
				// so one extra second is waited for each animation still ahead of the last ticket.
				float delayTime = 2.5f + (ordercnt-1-curorder);
				runAction(CCSequence.actions(CCDelayTime.action(delayTime), CCCallFunc.action(this, "gotoNextLevel")));
				
			}else{
				if(Global.isSound){
					Global.s172_09.start();
					Global.s172_09.setLooping(false);
				}
				
				float delayTime = 2.0f + (ordercnt-1-curorder);
	            runAction(CCSequence.actions( CCDelayTime.action(delayTime), CCCallFunc.action(this, "onGameOver")));
				myGameOverFlag = true;					 
				Global.isFirst = true;
			}
			
			// Lets gotoNextLevel act once for this level.
			bCleanup = true;
		}
		
		bAction = false;
		bSel = false;
	}

	
	
	/**
	 * Acts only after resetPuzzle finished a cleared level; clearing bCleanup keeps a second call
	 * from advancing twice.
	 */
	public void gotoNextLevel(){
		if(bCleanup && bStageClear)
		{
			bCleanup = false;
			cleanLevel();
		}
	}
	
	/**
	 * Pauses sc_6806, stores a new high score if there is one, and fades to GameOverScreen over
	 * 0.8 s.
	 */
	public void onGameOver(){	
		
		if(Global.sc_6806.isPlaying())
			Global.sc_6806.pause();
		
		compareHighScore();
	
		CCScene scene = CCScene.node();	
		scene.addChild(new GameOverScreen(),7);	
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.8f, scene));		
	}
	
	/**
	 * Hides the level-end visuals, resets bStageClear, bumps Global.level and deals a new board;
	 * Global.level must change before setLevel, which reads it for the digits and the target.
	 */
	public void cleanLevel(){
		
		levelup.runAction(CCMoveTo.action(0.05f, CGPoint.ccp(width*2, height/2)));
	
		scoreMenu.runAction(CCMoveTo.action(0.5f, CGPoint.ccp(width,height)));
		stage.runAction(CCFadeOut.action(0.5f));
		
		bStageClear = false;		
		compareHighScore();
		Global.level++;
		createPuzzle();
		setLevel();
	}
	
	/**
	 * Keeps the higher of the stored high score and Global's current score.
	 */
	public void compareHighScore() {
		int nPreviosHighScore = Global.getHighScore();
		int nCurrentScore = Global.getScore();
		
		if(nPreviosHighScore < nCurrentScore)
			Global.setHighScore(nCurrentScore);
	}

	// game is over when no two neighbouring jewels share a kind
	private boolean checkGameover(){
		
		// Checks all four neighbours of each jewel; an empty neighbour holds -1 and never equals a
		// kind, and the edge tests keep indices within 0-9.
		for(int i=0;i<10;i++)
			for(int j=0;j<10;j++){
				if(puzzleArray[i][j]!=-1){
					if(i!=0){
						if(puzzleArray[i-1][j]==puzzleArray[i][j])
							return false;
					}
					if(i!=9){
						if(puzzleArray[i+1][j]==puzzleArray[i][j])
							return false;
					}
					if(j!=0){
						if(puzzleArray[i][j]==puzzleArray[i][j-1])
							return false;
					}
					if(j!=9){
						if(puzzleArray[i][j]==puzzleArray[i][j+1])
							return false;
					}
				}
			}
			
		return true;
	}
	
	/**
	 * Shows Global.level in tags 12-14 and the level's target in tags 6-11. Digit i of a value is
	 * value % 10^(i+1) / 10^i, so level 7 shows 0,0,7 and target 5000 shows 0,0,5,0,0,0.
	 */
	private void setLevel(){
		int i;

		for(i=2;i>= 0;i--){
			((CCMenuItemImage)numMenu.getChildByTag(14-i)).setNormalImage(CCSprite.sprite(String.format("obj_text_score_%d.png", Global.level%(int)Math.pow(10, i+1)/(int)Math.pow(10, i))));
			((CCMenuItemImage)numMenu.getChildByTag(14-i)).setSelectedImage(CCSprite.sprite(String.format("obj_text_score_%d.png", Global.level%(int)Math.pow(10, i+1)/(int)Math.pow(10, i))));
		}
		
		int tmpscore;
		// With Global.isFirst set and no game over, the target is the first entry and the flag is
		// cleared so later calls use the level; otherwise Global.level must be at least 1 for the
		// index.
		if(Global.isFirst && !myGameOverFlag){
			tmpscore = levelscore[0];
			Global.isFirst = false;
		}
		else{
			if(Global.level<=15)
				tmpscore = levelscore[Global.level-1];
			else	
				tmpscore = levelscore[14] + (Global.level-15)*4000;
		}
		
		for(i=5;i>=0;i--){
			((CCMenuItemImage)numMenu.getChildByTag(11-i)).setNormalImage(CCSprite.sprite(String.format("obj_text_clerascore_%d.png", tmpscore%(int)Math.pow(10, i+1)/(int)Math.pow(10, i))));
			((CCMenuItemImage)numMenu.getChildByTag(11-i)).setSelectedImage(CCSprite.sprite(String.format("obj_text_clerascore_%d.png", tmpscore%(int)Math.pow(10, i+1)/(int)Math.pow(10, i))));
		}	
	}

	/**
	 * The first time Global.score reaches the target, the clear label fades in and bStageClear is
	 * set; the six digits in tags 0-5 are then redrawn, so scores above 999999 lose their top
	 * digits.
	 */
	public void setScore(){
		int i;
		int tmpscore;
		
		if(Global.isFirst && !myGameOverFlag)
			tmpscore = levelscore[0];
		else{
			if(Global.level<=15)
				tmpscore = levelscore[Global.level-1];
			else
				tmpscore = levelscore[14] + (Global.level-15)*4000;
		}

		if(Global.score >= tmpscore && !bStageClear){
			stage.runAction(CCSequence.actions(CCFadeIn.action(0.5f)));
			if(Global.isSound){
				Global.nse_s282_85.start();
				Global.nse_s282_85.setLooping(false);
			}
			bStageClear = true;
		}
		
		for(i=5;i>=0;i--){
			((CCMenuItemImage)numMenu.getChildByTag(5-i)).setNormalImage(CCSprite.sprite(String.format("obj_text_score_%d.png", Global.score%(int)Math.pow(10, i+1)/(int)Math.pow(10, i))));
			((CCMenuItemImage)numMenu.getChildByTag(5-i)).setSelectedImage(CCSprite.sprite(String.format("obj_text_score_%d.png", Global.score%(int)Math.pow(10, i+1)/(int)Math.pow(10, i))));			
		}		
	}
	
	/**
	 * Same test as setScore but on myGameScore plus a bonus not yet added, so the end bonus alone
	 * can clear a level.
	 */
	public void setBonusScore(int bonusScore){
		int tmpscore;
		
		if(Global.isFirst && !myGameOverFlag)
			tmpscore = levelscore[0];
		else{
			if(Global.level<=15)
				tmpscore = levelscore[Global.level-1];
			else
				tmpscore = levelscore[14] + (Global.level-15)*4000;
		}
		
		if((myGameScore+bonusScore) >= tmpscore && !bStageClear){
			stage.runAction(CCSequence.actions(CCFadeIn.action(0.5f)));	
			if(Global.isSound){
				Global.nse_s282_85.start();
				Global.nse_s282_85.setLooping(false);
			}
			bStageClear = true;
		}
	}
	
	// params: [0] score to add, [1] order number; the score is counted up in 20 steps
	private void aniScore(ArrayList <Integer> params){
		
		// If another ticket is being counted, retries after 0.05 s through callFunction; otherwise
		// adds one twentieth and hands over to callFunction for the remaining steps. Once all 20
		// steps are done it frees the next ticket.
		if(params.get(1)!=curorder){
			runAction(CCSequence.actions(CCDelayTime.action(0.05f), CCCallFuncND.action(this, "callFunction", params)));
		}else if(scorecnt < 20){		
			scorecnt++;
			int score = Global.getScore();
			Global.setScore(score + params.get(0)/20);
			setScore();
						
			runAction(CCSequence.actions(CCDelayTime.action(0.05f), CCCallFuncND.action(this, "callFunction", params)));
		}
		else{							
			scorecnt=0;
			curorder++; 						
		}
	}
	
	/**
	 * Continues aniScore's loop: steps 0-18 add value/20 and step 19 adds the remainder, so the
	 * total is exact; for 45 points, 19 steps of 2 make 38 and the last adds 7. Step 20 resets
	 * scorecnt and advances curorder.
	 */
	public void callFunction(Object target, Object data){
		
		// data is the points-and-ticket list passed through CCCallFuncND.
		ArrayList <Integer> params = (ArrayList)data;
		
		if(params.get(1)!=curorder){
			runAction(CCSequence.actions(CCDelayTime.action(0.05f), CCCallFuncND.action(this, "callFunction", params)));
		}else if(scorecnt < 20){
			if(scorecnt < 19){
				int score = Global.getScore();
				Global.setScore(score + params.get(0)/20);
			}
			else{
				int scoreStep = params.get(0)/20;
				int scoreAdd = params.get(0) - scoreStep*19; 
				Global.setScore(Global.getScore() + scoreAdd);
			}			
			scorecnt++;
			setScore();
						
			runAction(CCSequence.actions(CCDelayTime.action(0.05f), CCCallFuncND.action(this, "callFunction", params)));
		}
		else{							
			scorecnt=0;
			curorder++; 						
		}
	}
	
	/**
	 * Fills the preview with the group size and its 5*count^2 points, so 12 jewels show 12 and
	 * 0,7,2,0. It hides the count's tens digit below 10, shows the jewel caption, then slides the
	 * menu out and back in through showScore.
	 */
	private void slideScore(){
		if(count<10)
			scoreMenu.getChildByTag(0).setVisible(false);
		else
			scoreMenu.getChildByTag(0).setVisible(true);

		scoreMenu.getChildByTag(1).setVisible(true);
		scoreMenu.getChildByTag(2).setVisible(true);
		scoreMenu.getChildByTag(7).setVisible(false);
		scoreMenu.getChildByTag(8).setVisible(true);
		
		for(int i=1;i>=0;i--){
			CCSprite sprite = CCSprite.sprite(String.format("num_%d.png",count%(int)Math.pow(10, i+1)/(int)Math.pow(10, i)));
			((CCMenuItemImage)scoreMenu.getChildByTag(1-i)).setNormalImage(sprite);
			((CCMenuItemImage)scoreMenu.getChildByTag(1-i)).setSelectedImage(sprite);
		}	
		for(int i=3;i>=0;i--){				
			((CCMenuItemImage)scoreMenu.getChildByTag(5-i)).setNormalImage(CCSprite.sprite(String.format("num_%d.png",(count*5*count)%(int)Math.pow(10, i+1)/(int)Math.pow(10, i))));
			((CCMenuItemImage)scoreMenu.getChildByTag(5-i)).setSelectedImage(CCSprite.sprite(String.format("num_%d.png",(count*5*count)%(int)Math.pow(10, i+1)/(int)Math.pow(10, i))));
		}
				
		scoreMenu.runAction(CCSequence.actions(CCMoveTo.action(0.1f, CGPoint.ccp(width, height)), CCDelayTime.action(0.1f), CCCallFunc.action(this, "showScore")));
	}
	
	/**
	 * Reuses the preview for the end bonus: count digits hidden, bonus caption shown, four bonus
	 * digits in tags 2-5.
	 */
	private void slideBonusScore(int bonus){
		scoreMenu.getChildByTag(0).setVisible(false);
		scoreMenu.getChildByTag(1).setVisible(false);
		scoreMenu.getChildByTag(2).setVisible(true);
		scoreMenu.getChildByTag(7).setVisible(true);
		scoreMenu.getChildByTag(8).setVisible(false);

		for(int i=3;i>=0;i--){				
			((CCMenuItemImage)scoreMenu.getChildByTag(5-i)).setNormalImage(CCSprite.sprite(String.format("num_%d.png",bonus%(int)Math.pow(10, i+1)/(int)Math.pow(10, i))));
			((CCMenuItemImage)scoreMenu.getChildByTag(5-i)).setSelectedImage(CCSprite.sprite(String.format("num_%d.png",bonus%(int)Math.pow(10, i+1)/(int)Math.pow(10, i))));
		}
				
		scoreMenu.runAction(CCSequence.actions(CCMoveTo.action(0.1f, CGPoint.ccp(width, height)), CCDelayTime.action(0.1f), CCCallFunc.action(this, "showScore")));
	}
	
	/**
	 * Slides the preview onto the screen; moving it back to x = width hides it again.
	 */
	public void showScore(){
		scoreMenu.runAction(CCMoveTo.action(0.1f, CGPoint.ccp(0, height)));
	}
	
	/**
	 * With sound on, pauses sc_6806 and plays s375_12 once before fading to PauseScreen; playSound
	 * restarts sc_6806 when it finds s375_12 still playing.
	 */
	public void onPause(Object sender){		
		if(Global.isSound){
			Global.sc_6806.pause();
			Global.sc_6806.setLooping(false);
			Global.s375_12.start();
			Global.s375_12.setLooping(false);
		}
		CCScene scene = CCScene.node();	
		scene.addChild(new PauseScreen(),6);	
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, scene));		
	}
	
	/**
	 * Saves the level, myGameScore and the 100 cells in row-major order, the form createPuzzle
	 * reads back when Global.isContinue is set.
	 */
	public void saveAll(){		
		Global.saveSharedPrefers("level", String.valueOf(Global.level));		
		Global.saveSharedPrefers("score",  String.valueOf(myGameScore));
		compareHighScore();
		
		ArrayList <String> array = new ArrayList <String>();
		for(int i=0;i<100;i++){
			int num = puzzleArray[i/10][i%10];
			array.add(String.valueOf(num));
		}
		Global.saveArray(array);
	}
	
	/**
	 * With sound on, restarts sc_6806 from the beginning and loops it only when s375_12 is
	 * playing, pausing that first; with sound off it pauses sc_6806.
	 */
	public void playSound()
	{
		if(Global.isSound){
			if(Global.s375_12.isPlaying()){
				Global.s375_12.pause();
				Global.sc_6806.seekTo(0);
				Global.sc_6806.start();
				Global.sc_6806.setLooping(true);
			}				
		}else{
			if(Global.sc_6806.isPlaying())
				Global.sc_6806.pause();				
		}
	}
	
}
