/*
 * Stand-in for CDT (org.eclipse.cdt.core, which Maven Central lacks): the include paths and macros that the parser is given.
 */
package org.eclipse.cdt.core.parser;

import java.util.Collections;
import java.util.Map;

public class ScannerInfo implements IScannerInfo {

	private final Map<String, String> symbols;
	private final String[] includePaths;

	public ScannerInfo() {
		this(Collections.<String, String>emptyMap(), new String[0]);
	}

	public ScannerInfo(Map<String, String> symbols, String[] includePaths) {
		this.symbols = symbols;
		this.includePaths = includePaths;
	}

	public Map<String, String> getDefinedSymbols() {
		return symbols;
	}

	public String[] getIncludePaths() {
		return includePaths;
	}
}
