package com.ibm.rational.test.lt.testgen.http;

import com.ibm.rational.test.lt.testgen.core.config.IExtensionPreferences;

/**
 * Interface for page boundary detection routines.
 */
public interface IPageBoundaryDetector {
	/**
	 * Decides whether this HTTP request marks a page boundary.
	 * @param hpr HTTP request to be evaluated
	 * @return true if this request is a page boundary
	 */
	boolean isPageBoundary(ParsedHttpRequest hpr);

	/**
	 * Decides whether this HTTP response marks a page boundary.
	 * @param resp HTTP response to be evaluated
	 * @return true if this response is a page boundary
	 */
	boolean isPageBoundary(ParsedHttpResponse resp);

	/**
	 * Sets the configuration preferences.
	 * @param preferences new configuration preferences
	 */
	void setPreferences(IExtensionPreferences preferences);
}
