package com.ibm.rational.test.lt.core.citrix.log;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.logging.PDLog;

/**
 * Logs a message of a plug-in's catalog by its tag; the ninth character of the tag tells its
 * level (E error, W warning, I information).
 */
public class Log {

	static int getLevel(String tag) {
		if (tag != null && tag.length() >= 9) {
			switch (tag.charAt(8)) {
			case 'W':
				return 49;
			case 'I':
				return 15;
			}
		}
		return 69;
	}

	public static void log(ILTPlugin plugin, String tag) {
		log(plugin, tag, new String[0]);
	}

	public static void log(ILTPlugin plugin, String tag, String subst) {
		log(plugin, tag, new String[] { subst });
	}

	public static void log(ILTPlugin plugin, String tag, String[] subst) {
		int level = getLevel(tag);
		if (PDLog.INSTANCE.wouldLog(plugin, level)) {
			PDLog.INSTANCE.log(plugin, tag, level, subst);
		}
	}

	public static void log(ILTPlugin plugin, String tag, Throwable th) {
		int level = getLevel(tag);
		if (PDLog.INSTANCE.wouldLog(plugin, level)) {
			PDLog.INSTANCE.log(plugin, tag, level, th);
		}
	}

	public static void log(ILTPlugin plugin, String tag, String subst, Throwable th) {
		int level = getLevel(tag);
		if (PDLog.INSTANCE.wouldLog(plugin, level)) {
			PDLog.INSTANCE.log(plugin, tag, level, new String[] { subst }, th);
		}
	}
}
