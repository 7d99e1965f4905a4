package com.ibm.rational.test.lt.core;

/**
 * Logging sink taking either a message string or a throwable.
 */
public interface ISimpleLog {

	/**
	 * Log a string
	 * @param msg
	 */
	public void log(String msg);

	/**
	 * Log an exception
	 * @param t
	 */
	public void log(Throwable t);

	/**
	 * A writer whose lines go to this log, one log(String) a line.
	 */
	public default java.io.PrintWriter getPrintWriter() {
		return new java.io.PrintWriter(new java.io.Writer() {
			private final StringBuilder line = new StringBuilder();

			@Override
			public void write(char[] cbuf, int off, int len) {
				for (int i = off; i < off + len; i++) {
					if (cbuf[i] == '\n') {
						log(line.toString());
						line.setLength(0);
					} else if (cbuf[i] != '\r') {
						line.append(cbuf[i]);
					}
				}
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
				if (line.length() > 0) {
					log(line.toString());
					line.setLength(0);
				}
			}
		}, true);
	}
}
