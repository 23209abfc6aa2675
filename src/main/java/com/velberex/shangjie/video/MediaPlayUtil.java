/*
 * Holds a single static MediaPlayer and path string shared by every caller.
 */
package com.velberex.shangjie.video;

import android.media.MediaPlayer;

public class MediaPlayUtil {
	
	private static MediaPlayer mediaPlayer;
	private static String pathString;
	
	public static void getInitanse(String path){
		if(mediaPlayer==null){
			synchronized (MediaPlayUtil.class) {
			}
		}
		
	}
	
	

}
