/*
 * Stand-in for CDT (org.eclipse.cdt.core, which Maven Central lacks): the parser's services.
 */
package org.eclipse.cdt.core.parser;

public class ParserUtil {

	private static final IParserLogService LOG = new IParserLogService() {
		public void traceLog(String message) {
		}

		public boolean isTracing() {
			return false;
		}
	};

	public static IParserLogService getParserLogService() {
		return LOG;
	}
}
