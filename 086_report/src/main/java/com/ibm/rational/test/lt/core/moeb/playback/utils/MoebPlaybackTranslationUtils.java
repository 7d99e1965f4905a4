package com.ibm.rational.test.lt.core.moeb.playback.utils;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEntry;
import com.ibm.rational.test.lt.report.moeb.resource.Messages;

import org.eclipse.osgi.util.NLS;

/**
 * Turns the messages that a device logs for a step (a key of the playback's messages and its
 * arguments) into the report's text.
 */
public class MoebPlaybackTranslationUtils {

	private MoebPlaybackTranslationUtils() {
	}

	public static String translateEntries(DeviceTestLogEntry[] entries, boolean warnings) {
		return translateEntries(entries, warnings, null);
	}

	/**
	 * @param warnings whether the entries are warnings: their number is then added to response[0]
	 * @return the entries' texts, one a line; null when there are none
	 */
	public static String translateEntries(DeviceTestLogEntry[] entries, boolean warnings, int[] response) {
		if (entries == null || entries.length == 0)
			return null;
		StringBuilder text = new StringBuilder();
		for (DeviceTestLogEntry entry : entries) {
			if (entry == null || entry.key == null)
				continue;
			if (text.length() > 0)
				text.append('\n');
			text.append(translate(entry));
			if (warnings && response != null)
				response[0]++;
		}
		return text.toString();
	}

	/** The key's message with the entry's arguments; the key and its arguments when no message has that key. */
	private static String translate(DeviceTestLogEntry entry) {
		Object[] args = entry.args == null ? new Object[0] : entry.args;
		try {
			return NLS.bind((String) Messages.class.getField(entry.key).get(null), args);
		} catch (ReflectiveOperationException | ClassCastException e) {
			StringBuilder text = new StringBuilder(entry.key);
			for (Object arg : args)
				text.append(' ').append(arg);
			return text.toString();
		}
	}
}
