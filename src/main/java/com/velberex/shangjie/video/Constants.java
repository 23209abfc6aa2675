/*
 * Holds process-wide static state: a play position starting at -1 and a shared Canvas.
 */
package com.velberex.shangjie.video;

import android.graphics.Canvas;

/**
 * 变量常量
 */
public class Constants {
	
	
	public static int playPosition=-1;
	
	private static Canvas canvas;
	 public static Canvas getCanvas() {
	        return canvas;
	    }

	    public static void setCanvas(Canvas canvas) {
	        Constants.canvas = canvas;
	    }
}
