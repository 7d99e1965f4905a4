/*
 * Packs RGB colors into 0xRRGGBB ints and back: RGB(255,128,0) gives 0xFF8000, and IntToRGB
 * restores it, ignoring bits above 24.
 */
package com.ibm.rational.ttt.common.ui.prefs;

import org.eclipse.swt.graphics.RGB;

public class PrefsUtil {

	/**
	 * Components are not masked, so each is expected in 0..255.
	 */
	public static int RGBToInt(RGB rgb){
		int val =rgb.red;
		val = (val<<8)|rgb.green;
		val = (val<<8)|rgb.blue;
		return val;	
	}
	
	public static int RGBToInt(int r,int g, int b){
		int val =r;
		val = (val<<8)|g;
		val = (val<<8)|b;
		return val;	
	}

	public static RGB IntToRGB(int val){
		RGB rgb = new RGB(0, 0, 0);
		rgb.blue=val&0xFF;
		val=val>>8;
		rgb.green=val&0xFF;
		val=val>>8;
		rgb.red=val&0xFF;
		return rgb;
	}

}
