/*
 * Declares a single-method contract for objects that supply an IRtbViewer on request.
 */
package com.ibm.rational.test.lt.server.analytics.extensibility;

import com.ibm.rational.test.lt.server.analytics.rtb.IRtbViewer;

public interface IRtbViewerProvider {
	public IRtbViewer getViewer();
}
