/*
 * A FileHandler whose constructors pass every argument unchanged to the matching FileHandler
 * constructor, adding no behaviour of their own.
 */
package com.ibm.rational.test.lt.core.logging;

import java.io.IOException;
import java.util.logging.FileHandler;

public class PDFileHandler extends FileHandler {

	public PDFileHandler() throws IOException, SecurityException {
		super();
	}

	public PDFileHandler(String pattern) throws IOException, SecurityException {
		super(pattern);
	}

	public PDFileHandler(String pattern, boolean append) throws IOException,
			SecurityException {
		super(pattern, append);
	}

	public PDFileHandler(String pattern, int limit, int count)
			throws IOException, SecurityException {
		super(pattern, limit, count);
	}

	public PDFileHandler(String pattern, int limit, int count, boolean append)
			throws IOException, SecurityException {
		super(pattern, limit, count, append);
	}

}
