/*
 * Logs runtime messages through PDExecutionLog, with RuntimeMessages as the component, and takes
 * each message's severity from its key. Every log overload works out the level first and then asks
 * wouldLog, so no message is built for a level that is filtered out. getResourceString formats a
 * key with its tokens and gives back a marked form of the key when the resource is missing.
 */
package com.ibm.rational.test.rit.runtime.log;

import com.ibm.rational.test.lt.core.logging.PDExecutionLog;

import java.util.MissingResourceException;

public class RuntimeLog
{
	// The ninth character of a message key gives its severity (E, I or W).
	private static int getLevel(String key) {
		// Null keys, keys shorter than nine characters and unknown ninth characters all keep this
		// level, the same one 'E' maps to. For example, "RRIT0002E_UNZIP_ERROR" has 'E' at index
		// 8.
		int level = 69;
		if (key == null)
			return level;
		if (key.length() >= 9) {
			switch(key.charAt(8)) {
			case 'I' :
				level = 15;
				break;
			case 'W' :
				level = 49;
				break;
			case 'E' :
				level = 69;
				break;
			}
		}
		return level;
	}

	public static void log(String key) {
		int level = getLevel(key);
		if (PDExecutionLog.INSTANCE.wouldLog(RuntimeMessages.INSTANCE,level))
			PDExecutionLog.INSTANCE.log(RuntimeMessages.INSTANCE,key,level);
	}
	public static void log(String key, String arg) {
		// The single argument is passed on as a one-element token array.
		log(key,new String[] {arg});
	}
	public static void log(String key, String[] args) {
		int level = getLevel(key);
		if (PDExecutionLog.INSTANCE.wouldLog(RuntimeMessages.INSTANCE,level))
			PDExecutionLog.INSTANCE.log(RuntimeMessages.INSTANCE,key,level,args);
	}
	public static void log(String key, Throwable t) {
		int level = getLevel(key);
		if (PDExecutionLog.INSTANCE.wouldLog(RuntimeMessages.INSTANCE,level))
			PDExecutionLog.INSTANCE.log(RuntimeMessages.INSTANCE,key,level,t);
	}
	public static void log(String key, String arg, Throwable t) {
		log(key,new String[] {arg},t);
	}
	public static void log(String key, String[] args, Throwable t) {
		int level = getLevel(key);
		if (PDExecutionLog.INSTANCE.wouldLog(RuntimeMessages.INSTANCE,level))
			PDExecutionLog.INSTANCE.log(RuntimeMessages.INSTANCE,key,level,args,t);
	}

	public static String getResourceString(String key) {
		return getResourceString(key,new String[0]);
	}
	
	public static String getResourceString(String key, String[] tokens){
		String strRC = null;
		try{
			// Messages prepared here use level 49, the level a 'W' key maps to.
			strRC = PDExecutionLog.INSTANCE.prepareMessage(RuntimeMessages.INSTANCE, key, 49,tokens);
		}
		catch(MissingResourceException exc){
			// A missing resource comes back as the key between exclamation marks. For example,
			// "ABC" gives "!ABC!".
			strRC = '!' + key + '!';
		}
		return strRC;		
	}
}
