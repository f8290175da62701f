/*
 * Holds process-wide static state shared by the screens: the sound flag and players, the current
 * level and score, and a context for preferences. Scores and arrays are saved in the private
 * "myPrefs" preferences file. setContext must be called before any preference method, and
 * m_soundPool must be assigned before loadSound. The high score is stored as a string and parsed
 * again on every read.
 */
package com.galridex.aquajewelhunt;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.ArrayList;

import org.cocos2d.nodes.CCDirector;

public class Global {
	
	// Sound
	public static boolean isSound;
	/**
	 * Must be created before loadSound or playSound(int) run; both call it directly.
	 */
	public static SoundPool m_soundPool;

	public static int m_bubbleSoundID;
	public static int m_selectSoundID;
	public static int m_goodSoundID;
	
	/**
	 * All players start null; s375_12 must be assigned before a GameOverScreen is built, because
	 * its playSound calls methods on it.
	 */
	public static MediaPlayer nse_s282_85=null;
	public static MediaPlayer s375_12=null;
	public static MediaPlayer sc_6806=null;
	public static MediaPlayer s232_11=null;
	public static MediaPlayer s232_92=null;
	public static MediaPlayer s172_09=null;
	public static MediaPlayer sc_2070_1=null;

	
	public static boolean isContinue = false;
	
	public static boolean isFirst = true;
	
	/**
	 * Design resolution used by the screens to compute their scale factors.
	 */
	public static final int BASE_WIDTH = 480;
	public static final int BASE_HEIGHT = 854;
	
	public static final int NEW_GAME_SCREEN_ORDER = 1;
	public static final int HELP_SCREEN_ORDER = 2;
	public static final int RESULT_SCREEN_ORDER = 3;
	public static final int RANKING_SCRREN_ORDER = 4;
	public static final int GAME_SCREEN_ORDER = 5;
	public static final int PAUSE_SCREEN_ORDER = 6;
	public static final int GAME_OVER_SCREEN_ORDER = 7;
	
	public static int level;
	public static int score;
	
	public static int nHighScore;
	
	/**
	 * Application context behind every preference call except IsPayedVersion.
	 */
	public static Context ctx;
	
	public static void setLevel(int lv){
		level = lv;
	}
	
	public static int getLevel(){
		return level;
	}
	
	public static void setScore(int s){
		score = s;
	}
	
	public static int getScore(){
		return score;
	}	
	
	/**
	 * commit() writes synchronously, so a later getSharedPrefers sees the new value.
	 */
	public static void saveSharedPrefers(String key, String value){
		SharedPreferences myPrefs;
		myPrefs = ctx.getSharedPreferences("myPrefs",
		        Context.MODE_PRIVATE);

		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(key, value);
		prefsEditor.commit();
	}
	
	/**
	 * Returns the given default when the key is absent.
	 */
	public static String getSharedPrefers(String key, String value){
		SharedPreferences myPrefs;
		myPrefs = ctx.getSharedPreferences("myPrefs",
		        Context.MODE_PRIVATE);
		
		String ret = myPrefs.getString(key, value);
		return ret;				
	}
	
	/**
	 * Stores the list as "Status_size" plus "Status_0".."Status_{n-1}". Keys from an earlier,
	 * longer list are left in place, but loadArray never reads past the new size. Returns commit's
	 * success flag.
	 */
	public static boolean saveArray(ArrayList<String> sKey)
    {
        SharedPreferences sp = ctx.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
 
        SharedPreferences.Editor mEdit = sp.edit();
        /* sKey is an array */
        mEdit.putInt("Status_size", sKey.size());
 
        for (int i=0; i<sKey.size(); i++){
        	mEdit.remove("Status_" + i);
        	mEdit.putString("Status_" + i, sKey.get(i));
        }
 
        return mEdit.commit();
    }
	
	/**
	 * Rebuilds the list from "Status_size", which defaults to 0 and yields an empty list; a
	 * missing entry comes back as null.
	 */
	public static ArrayList<String> loadArray()
    {
        SharedPreferences mSharedPreference1 = ctx.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        
        ArrayList<String>array = new ArrayList<String>();
		array.clear();
        int size = mSharedPreference1.getInt("Status_size", 0);
        for (int i=0; i<size; i++){
        	array.add(mSharedPreference1.getString("Status_" + i, null));
        }
        return array;
     }
	
	public static void setContext(Context applicationContext) {
		ctx = applicationContext;
	}
	
	public static void setSound(boolean enable){
		isSound = enable;
	}
	
	public static boolean getSound(){
		return isSound;
	}
	
	/**
	 * Overwrites the stored value without comparing it to the old one, so callers decide whether
	 * it is a new best.
	 */
	public static void setHighScore(int nScore){
		nHighScore = nScore;
		saveSharedPrefers("hiscore",String.valueOf(nHighScore));
		addOnlineRanking(nScore);
	}
	
	/**
	 * Reads the stored string each time and overwrites the cached field; a missing key yields 0,
	 * and a non-numeric value makes Integer.valueOf throw NumberFormatException.
	 */
	public static int getHighScore(){
		nHighScore = Integer.valueOf(getSharedPrefers("hiscore","0"));
		return nHighScore;
	}
	

//GREE SCORE SUBMIT	
	public static String GREE_ID = "YOUR_GREE_APP_ID";
	public static String GREE_LEADERBOARD_ID = "YOUR_GREE_LEADERBOARD_ID";
	
	final static String gameID 		= "YOUR_GAME_ID";
	final static String gameName 	= "Aqua Jewel Hunt";
	final static String gameKey 	= "YOUR_GAME_KEY";
	final static String gameSecret  = "YOUR_GAME_SECRET";
	
	// Online ranking submission is currently disabled.
	public static void addOnlineRanking(int score){
	} 
	
	/**
	 * Reads the same "myPrefs" file, but through the director's activity rather than ctx, so it
	 * works before setContext is called.
	 */
	public static boolean IsPayedVersion() 
	{
		SharedPreferences prefs;
		
		prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences(
			        "myPrefs", Context.MODE_PRIVATE);
		boolean isPaid = prefs.getBoolean("AquaJewelHunt_PaidVersion", false);
		return isPaid;
	}
	
	public static boolean isInitSpriteFrameCache=false;
	
	/**
	 * Keeps the IDs that SoundPool returns; these are what playSound(int) expects.
	 */
	public static void loadSound(Context context)   
    {					
		m_bubbleSoundID = m_soundPool.load(context,R.raw.sc_2070_1, 1);  
		m_selectSoundID = m_soundPool.load(context,R.raw.s232_11, 1);  
		m_goodSoundID = m_soundPool.load(context,R.raw.s282_89, 1);  
    }
	
	/**
	 * Plays once at full volume on both channels and normal rate, and only while the sound flag is
	 * on.
	 */
	static public void playSound(int soundID) 
	{
		if(Global.isSound)
			m_soundPool.play(soundID, 1, 1, 0, 0, 1);
	}
}
