/*
 * Contract for stub request loggers: initializeLog prepares the log, then log records each handled
 * request together with the response sent for it.
 */
package com.ibm.rational.test.lt.ws.stubs.server.logger;

import com.ibm.rational.test.lt.ws.stubs.server.model.ResponseContents;
import com.ibm.rational.test.lt.ws.stubs.server.model.ServerProperties;
import com.ibm.rational.test.lt.ws.stubs.server.request.HttpRequestHandler;

public interface IStubLogger {
	
	void initializeLog() throws Exception;
	void log(HttpRequestHandler input,ResponseContents answer)throws Exception;

	public ServerProperties getServerProperties();
	public String getLogLocation();
}
