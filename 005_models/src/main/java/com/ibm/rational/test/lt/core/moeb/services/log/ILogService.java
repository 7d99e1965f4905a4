/*
 * Declares one action that a device calls to log a message. The message's level, source, device
 * UID, timestamp and text each arrive as the request parameter that its annotation names.
 */
package com.ibm.rational.test.lt.core.moeb.services.log;

import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusMessage;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.RequestParameter;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.UrlEncodedAction;

import java.io.IOException;

/** The log service: a device's messages written to the workbench's log. */
public interface ILogService {
	/**
	 * The level arrives as plain text and the timestamp as a long.
	 */
	@UrlEncodedAction("log")
	public StatusMessage sendLog(@RequestParameter("logLvl") String levelString, @RequestParameter("logCmp") String source,
			@RequestParameter("devUID") String deviceUID, @RequestParameter("dateMsg") long timeStamp,
			@RequestParameter("logMsg") String message) throws IOException;
}
