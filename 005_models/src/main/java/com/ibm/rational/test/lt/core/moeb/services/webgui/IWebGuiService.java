package com.ibm.rational.test.lt.core.moeb.services.webgui;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.BrowserDimension;
import com.ibm.rational.test.lt.core.moeb.services.FileDownload;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.RequestParameter;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.UrlEncodedAction;

import java.io.IOException;

/**
 * The web UI service that the browsers' recorders and players ask: the scripts that they inject,
 * the recorder's landing page and the recorded browser's window.
 */
public interface IWebGuiService {

	@UrlEncodedAction("getJavascriptsSource")
	public FileDownload getJavascriptsSource(@RequestParameter("source_kind") String sourceKind) throws IOException;

	@UrlEncodedAction("getRecorderLandingPage")
	public FileDownload getRecorderLandingPage(@RequestParameter("test") String test) throws IOException;

	@UrlEncodedAction("getBrowserDimension")
	public BrowserDimension getBrowserDimension() throws IOException;
}
