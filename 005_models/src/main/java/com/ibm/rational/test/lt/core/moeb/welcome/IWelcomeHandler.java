package com.ibm.rational.test.lt.core.moeb.welcome;

import com.ibm.rational.test.lt.core.moeb.services.FileDownload;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Supplies the page that the welcome service sends to a device, chosen by the device's operating
 * system (a request parameter) or by its browser's user agent.
 */
public interface IWelcomeHandler {

	/**
	 * @return the page for that operating system, or null when this handler has none
	 */
	FileDownload handleOsParameter(String deviceOs, HttpServletRequest request, HttpServletResponse response, Map<String, String> substitutions) throws IOException;

	/**
	 * @return the page for that user agent, or null when this handler has none
	 */
	FileDownload handleUserAgent(String userAgent, HttpServletRequest request, HttpServletResponse response, Map<String, String> substitutions) throws IOException;
}
