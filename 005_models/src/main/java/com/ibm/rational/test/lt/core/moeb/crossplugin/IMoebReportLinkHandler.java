package com.ibm.rational.test.lt.core.moeb.crossplugin;

import com.ibm.rational.test.lt.core.moeb.services.FileDownload;

/**
 * Follows a link of a mobile and web UI report in the workbench (the UI plug-in provides it).
 */
public interface IMoebReportLinkHandler {

	void handleMoebReportLink(String link, String testPath, String testStepUid, String reportPath, FileDownload fileDownload, String annotationId);
}
