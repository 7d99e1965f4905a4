/*
 * Stand-in for CDT (org.eclipse.cdt.core, which Maven Central lacks): where the parser tells what it does.
 */
package org.eclipse.cdt.core.parser;

public interface IParserLogService {

	void traceLog(String message);

	boolean isTracing();
}
