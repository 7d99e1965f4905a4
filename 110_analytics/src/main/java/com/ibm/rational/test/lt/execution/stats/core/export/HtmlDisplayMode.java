package com.ibm.rational.test.lt.execution.stats.core.export;

/**
 * How an HTML report is laid out: as in the workbench, or for printing.
 */
public enum HtmlDisplayMode {
	CLASSIC, PRINT
}
