package com.ibm.rational.test.lt.core.moeb.services.reports;

import com.ibm.rational.test.lt.core.moeb.model.transfer.reports.TestReport;
import com.ibm.rational.test.lt.core.moeb.services.FileDownload;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.RequestParameter;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.UrlEncodedAction;

import java.io.IOException;

/**
 * The mobile and web UI reports' service: a report's page (at once, or behind a page that waits
 * for it), its elements (the steps' snapshots), the actions of its links and the reports of a test.
 */
public interface IReportService {

	/** A page that waits for the report's page, then opens it. */
	@UrlEncodedAction("prebrowse")
	public FileDownload prebrowseReport(@RequestParameter("path") String reportPath,
			@RequestParameter("allowtestlink") Boolean inPlugin) throws IOException;

	@UrlEncodedAction("browse")
	public FileDownload browseReport(@RequestParameter("path") String reportPath,
			@RequestParameter("allowtestlink") Boolean inPlugin) throws IOException;

	@UrlEncodedAction("getElement")
	public FileDownload getElement(@RequestParameter("path") String reportPath, @RequestParameter("name") String elementPath)
			throws IOException;

	/** A link of the report followed in the workbench (the test's step, a snapshot's element, ...). */
	@UrlEncodedAction("linkAction")
	public void linkAction(@RequestParameter("link") String action, @RequestParameter("context") String context,
			@RequestParameter("teststepuid") String testElementUid, @RequestParameter("path") String reportPath,
			@RequestParameter("index") String index, @RequestParameter("color") String color) throws IOException;

	@UrlEncodedAction("getTestReports")
	public TestReport[] getAllReports(@RequestParameter("testuid") String testPath) throws IOException;
}
