package com.ibm.rational.test.lt.datacorrelation.execution.util;

import org.eclipse.hyades.test.common.event.MessageEvent;

import com.ibm.rational.test.lt.kernel.KEventConstants;

/**
 * Helpers of data correlation at run time.
 */
public final class StringUtils {

	private StringUtils() {
	}

	/** A message event of data correlation that tells the text, as an error. */
	public static MessageEvent createDCEvent(String text) {
		MessageEvent event = new MessageEvent();
		event.setEventType(KEventConstants.TYPE_DATA_CORRELATION);
		event.setSeverity(2);
		event.setText(text);
		return event;
	}
}
