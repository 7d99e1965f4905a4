package com.ibm.rational.test.lt.core.moeb.crossplugin;

/**
 * Shows in the workbench the test step that a unified report's link names (the UI plug-in
 * provides it).
 */
public interface IUnifiedReportLinkHandler {

	void handleUnifiedReportNavigate(String testPath, String stepLocator);
}
