/*
 * Static wrappers that pass each hot key call straight to Win32Utils with the same arguments and
 * return its int result unchanged.
 */
package com.ibm.rational.test.lt.recorder.core.util;

public class HotKeys {	
	public static int initializeHotKeys(long windowReference, Object callerObject) {
		return Win32Utils.initializeHotKeys(windowReference, callerObject);
	}
	/**
	 * Modifier and key codes are forwarded as given, with no checks here.
	 */
	public static int registerHotKeys(long windowReference, int modifier, int key) {
		return Win32Utils.registerHotKeys(windowReference, modifier, key);
	}
	public static int unregisterHotKeys(long windowReference, int idHotKey) {
		return Win32Utils.unregisterHotKeys(windowReference, idHotKey);	
	}
	public static int uninitializeHotKeys(long windowReference) {
		return Win32Utils.uninitializeHotKeys(windowReference);
	}	
}
