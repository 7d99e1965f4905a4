package com.ibm.rational.test.lt.core.sap;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.logging.PDLog;

/**
 * The problem determination log of the SAP plug-ins: a message of the plug-in's catalog by its
 * id, whose ninth character tells the level (E error, W warning, I information), with its
 * arguments and the exception.
 */
public class LoggerUtil {

	private static int level(String key) {
		if (key != null && key.length() >= 9) {
			switch (key.charAt(8)) {
			case 'W':
				return 49;
			case 'I':
				return 15;
			}
		}
		return 69;
	}

	public static void log(ILTPlugin plugin, String key) {
		PDLog.INSTANCE.log(plugin, key, level(key));
	}

	public static void log(ILTPlugin plugin, String key, String arg) {
		PDLog.INSTANCE.log(plugin, key, level(key), new String[] { arg });
	}

	public static void log(ILTPlugin plugin, String key, String[] args) {
		PDLog.INSTANCE.log(plugin, key, level(key), args);
	}

	public static void log(ILTPlugin plugin, String key, Throwable thrown) {
		PDLog.INSTANCE.log(plugin, key, level(key), thrown);
	}

	public static void log(ILTPlugin plugin, String key, String arg, Throwable thrown) {
		PDLog.INSTANCE.log(plugin, key, level(key), new String[] { arg }, thrown);
	}

	public static void log(ILTPlugin plugin, String key, String[] args, Throwable thrown) {
		PDLog.INSTANCE.log(plugin, key, level(key), args, thrown);
	}
}
