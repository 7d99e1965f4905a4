/*
 * Adapts the client trace interface onto the execution log. Each level method maps its level to a
 * fixed numeric severity and hands the message to the injected IPDExecutionLog, naming this object
 * as the reporting component. If the level's bundle lacks the key, the key is formatted locally
 * with its arguments and logged as finished text. If the bundle knows the key, the key and its
 * arguments are passed on for the logger to resolve. INFO and above read the translatable bundle,
 * while TRACE and DEBUG read the non-translatable one. Both bundles are loaded lazily and wrapped
 * so that a lookup of an unknown key returns the key instead of throwing.
 */
package com.ibm.rational.test.rtw.webgui.execution.util;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.ResourceBundle;

public class PDLogTrace implements IClientTrace, // Desktop-based trace
		ILTExecutionSubComponent {
	private static String PLAYBACK_TRANSLATABLE = "PlaybackTranslatable";

	private static String PLAYBACK_NON_TRANSLATABLE = "PlaybackNonTranslatable";

	private ResourceBundle playbackTranslatable;

	private ResourceBundle playbackNonTranslatable;

	private ResourceBundle playbackTranslatableInner;

	private ResourceBundle playbackNonTranslatableInner;

	private IPDExecutionLog pdLogger;

	public PDLogTrace(IPDExecutionLog pdLogger) {
		this.pdLogger = pdLogger;
	}

	public PDLogTrace() {
		// Without an argument, the shared PDExecutionLog instance is used.
		this(PDExecutionLog.INSTANCE);
	}

	public void setLevel(IClientTrace.TraceLevel level) {
		pdLogger.setLogLevel(getPDLogLevel(level));
	}

	/**
	 * For example, key "Saved {0}" with args ["a.txt"] that is missing from the bundle is logged
	 * as the text "Saved a.txt". A key the bundle holds is sent unformatted along with its args.
	 */
	private void log(String key, int level, String... args) {
		String nonResource = getNonResourceString(key, level, args);
		if (nonResource != null) {
			pdLogger.log(this, nonResource, level);
		} else {
			pdLogger.log(this, key, level, args);
		}
	}

	private void log(String key, int level, Throwable ex) {
		pdLogger.log(this, key, level, ex);
	}

	/**
	 * The severities are TRACE 11, DEBUG 15, INFO 19, WARNING 49, and ERROR and FATAL both 69. A
	 * level with no case yields -1. The same numbers are written out again in the public level
	 * methods below, so changing one means changing both.
	 */
	private int getPDLogLevel(IClientTrace.TraceLevel level) {
		int ilevel = -1;
		switch (level) {
		case TRACE:
			ilevel = 11;
			break;
		case DEBUG:
			ilevel = 15;
			break;
		case INFO:
			ilevel = 19;
			break;
		case WARNING:
			ilevel = 49;
			break;
		case ERROR:
			ilevel = 69;
			break;
		case FATAL:
			ilevel = 69;
			break;
		default:
			break;
		}
		return ilevel;
	}

	private ResourceBundle getResourceBundle(int severity) {
		ResourceBundle resourceBundle = null;
		// The threshold of 15 is DEBUG's severity, so DEBUG and TRACE use the non-translatable
		// bundle and INFO (19) and above use the translatable one.
		if (severity > 15)
			resourceBundle = getTranslatableResourceBundle();
		else
			resourceBundle = getNonTranslatableResourceBundle();
		return resourceBundle;
	}

	private String getNonResourceString(String key, int level, String... args) {
		String str = null;
		ResourceBundle rb = getResourceBundle(level);
		// the wrapping bundles hand back the key itself when no resource exists
		if (rb.getString(key) == key) {
			Object[] oa = args;
			try {
				// A pattern such as "a {" makes format throw, which leaves str null so the caller
				// logs the raw key with its args.
				str = MessageFormat.format(key, oa);
			} catch (IllegalArgumentException e) {
				// key is not a valid message pattern
			}
		}
		return str;
	}

	public void trace(String key, String... args) {
		log(key, 11, args);
	}

	public void debug(String key, String... args) {
		log(key, 15, args);
	}

	public void info(String key, String... args) {
		log(key, 19, args);
	}

	public void warning(String key, String... args) {
		log(key, 49, args);
	}

	public void error(String key, String... args) {
		log(key, 69, args);
	}

	public void fatal(String key, String... args) {
		log(key, 69, args);
	}

	public void exception(String key, Exception e) {
		// A null key falls back to the generic exception key. The throwable is logged at error
		// severity 69 with no message arguments.
		log((key == null) ? "CRRTWW0200E_EXCEPTION" : key, 69, e);
	}

	public void thrown(String key, Throwable t) {
		log((key == null) ? "CRRTWW0200E_EXCEPTION" : key, 69, t);
	}

	public void error(String key, Error t) {
		log((key == null) ? "CRRTWW0200E_EXCEPTION" : key, 69, t);
	}

	public long getThreadId() {
		return -1;
	}

	public boolean isEnabled(IClientTrace.TraceLevel level) {
		// Uses the same level mapping as setLevel, so the answer matches what a log call at that
		// level would do.
		return pdLogger.wouldLog(this, getPDLogLevel(level));
	}

	public ResourceBundle getTranslatableResourceBundle() {
		// The inner bundle is loaded on the first call and kept. ResourceBundle.getBundle throws
		// MissingResourceException if no PlaybackTranslatable bundle can be found.
		if (playbackTranslatable == null) {
			playbackTranslatableInner = ResourceBundle.getBundle(PLAYBACK_TRANSLATABLE);
			playbackTranslatable = new ResourceBundle() {

				// Returning the very key object lets getNonResourceString detect a miss by
				// reference comparison.
				protected Object handleGetObject(String key) {
					if (playbackTranslatableInner.containsKey(key))
						return playbackTranslatableInner.getString(key);
					else
						return key;
				}

				public Enumeration<String> getKeys() {
					return playbackTranslatableInner.getKeys();
				}
			};
		}
		return playbackTranslatable;
	}

	public ResourceBundle getNonTranslatableResourceBundle() {
		if (playbackNonTranslatable == null) {
			playbackNonTranslatableInner = ResourceBundle.getBundle(PLAYBACK_NON_TRANSLATABLE);
			playbackNonTranslatable = new ResourceBundle() {
				protected Object handleGetObject(String key) {
					if (playbackNonTranslatableInner.containsKey(key))
						return playbackNonTranslatableInner.getString(key);
					else
						return key;
				}

				public Enumeration<String> getKeys() {
					return playbackNonTranslatableInner.getKeys();
				}
			};
		}
		return playbackNonTranslatable;
	}

	public String getComponentType() {
		return "Desktop Execution";
	}

	public String getComponent() {
		return "com.ibm.rational.test.rtw.webgui.execution";
	}

	public String getSubComponent() {
		return "com.ibm.rational.test.rtw.webgui.execution";
	}

	public String getComponentIdType() {
		return "Functional test Execution";
	}

	public String getApplication() {
		// If the bundle lacks WUT_NAME, the wrapper returns the key text itself.
		return getNonTranslatableResourceBundle().getString("WUT_NAME");
	}

}
