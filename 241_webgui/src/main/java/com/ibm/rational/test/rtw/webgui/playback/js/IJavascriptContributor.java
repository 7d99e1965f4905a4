package com.ibm.rational.test.rtw.webgui.playback.js;

/**
 * Script contributing object
 * 
 * The javascript contributor provides a method to return a JS script.
 * 
 */
public interface IJavascriptContributor {
	/**
	 * The javascript 
	 * @return javascript by the contributor
	 */
	String getJavascript();
}
