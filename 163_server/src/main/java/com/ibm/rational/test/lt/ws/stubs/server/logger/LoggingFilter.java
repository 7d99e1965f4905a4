/*
 * Turns one request/response exchange into log text using the XML tokenizer. It returns an empty
 * string, without formatting anything, when the given level does not allow logging.
 */
package com.ibm.rational.test.lt.ws.stubs.server.logger;

import com.ibm.rational.test.lt.ws.stubs.server.logger.xml.XMLTokenizer;
import com.ibm.rational.test.lt.ws.stubs.server.model.ResponseContents;
import com.ibm.rational.test.lt.ws.stubs.server.model.ServerProperties;
import com.ibm.rational.test.lt.ws.stubs.server.request.HttpRequestHandler;

final class LoggingFilter {

	public static String toLog(LoggingLevelAndOptions level, 
			HttpRequestHandler input, ResponseContents answer, ServerProperties props)throws Exception  {
		if (level.canLog()) {
			return XMLTokenizer.getExchange(level, input, answer, props);
		}
		return "";
	}

}
