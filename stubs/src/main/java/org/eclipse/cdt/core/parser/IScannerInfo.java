/*
 * Stand-in for CDT (org.eclipse.cdt.core, which Maven Central lacks): the include paths and macros that the parser is given.
 */
package org.eclipse.cdt.core.parser;

import java.util.Map;

public interface IScannerInfo {

	Map<String, String> getDefinedSymbols();

	String[] getIncludePaths();
}
