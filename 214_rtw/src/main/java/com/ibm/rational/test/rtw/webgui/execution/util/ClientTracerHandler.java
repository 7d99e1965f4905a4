/*
 * Forwards java.util.logging records to ClientTracer. The message is filled in with MessageFormat
 * and sent at debug whatever the record's own level, and any attached throwable is sent separately
 * at error.
 */
package com.ibm.rational.test.rtw.webgui.execution.util;

import java.text.MessageFormat;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

public class ClientTracerHandler extends Handler {
	@Override
	public void publish(LogRecord record) {
		String message = record.getMessage();
		if (message != null && !message.isEmpty()) {
			Object [] params = record.getParameters();
			if (params != null) {
				try {
					// A malformed pattern throws here, and the raw message is then sent
					// unformatted.
					message = MessageFormat.format(message, params);
				} catch (IllegalArgumentException e){
					
				}
			}
			
			ClientTracer.debug(message);
		}
		
		if (record.getThrown() != null) {
			ClientTracer.thrown(record.getThrown());
		}
	}

	@Override
	public void flush() {
		
	}

	@Override
	public void close() throws SecurityException {
		
	}

}
