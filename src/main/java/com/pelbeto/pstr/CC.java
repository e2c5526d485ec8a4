package com.pelbeto.pstr;

import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

/**
 * Shared static state for ad pacing and for the two app-list grids.
 */
public class CC {
	
	public static int startAd=0;//counter for big add count
	public static int minBig=5;//minimum number for big add random number
	public static int maxBig=7;//maximum number fro big add random number
	public static int width,height;

	public static ArrayList<String> splashIMG;
	public static int splashTotal=0;

	public static ArrayList<String> moreId;
	public static ArrayList<String> moreIMG;
	public static int moreTotal=0;
	
	/**
	 * Stays true until StartSplash starts the app-list fetch while online.
	 */
	public static boolean fetchNotStarted=true;
	
	/**
	 * Set to 1 when StartSplash's first attempt found no connection. MoreApps then leaves its grid
	 * empty.
	 */
	public static int startedOffline=0;
	
	/**
	 * Returns a value in [min, max] inclusive, e.g. randInt(5, 7) gives 5, 6 or 7. A max below min
	 * makes nextInt throw.
	 */
	public static int randInt(int min, int max) {

        // Usually this can be a field rather than a method variable
        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        int randomNum = rand.nextInt((max - min) + 1) + min;
        Log.d(" random value",""+randomNum);
        return randomNum;
    }
}
