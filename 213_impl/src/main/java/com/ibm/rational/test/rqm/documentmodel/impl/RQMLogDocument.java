package com.ibm.rational.test.rqm.documentmodel.impl;

import com.ibm.rational.test.mt.documentmanager.DocumentException;
import com.ibm.rational.test.mt.documentmanager.ILogDocument;
import com.ibm.rational.test.mt.documentmanager.ILogEvent;
import com.ibm.rational.test.mt.documentmanager.context.DocumentUtil;
import com.ibm.rational.test.mt.infrastructure.debug.Assert;
import com.ibm.rational.test.mt.infrastructure.misc.HtmlUtil;
import com.ibm.rational.test.rqm.client.RQMConnectionHelper;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An execution result log held as a tree of RQMLogEvent objects and written to the server as one
 * executionresult XML document. Loading is not supported.
 */
public class RQMLogDocument implements ILogDocument {

	/**
	 * Replaced by the map passed to the constructor; events read their options from it.
	 */
	HashMap m_options = new HashMap();
	private URL m_url = null;

	private String m_uniqueId = null;

	private String m_owner = null;

	private String m_associatedScript = null;

	private List m_rootEvents = new ArrayList();

	private String m_logName = ""; //$NON-NLS-1$

	private static final String LOG_XML_HEADER = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n" + //$NON-NLS-1$
			"<qm:executionresult xmlns:qm=\"http://galbenia.net/xmlns/alm/qm/v0.1/\" xmlns:er=\"http://galbenia.net/xmlns/alm/qm/v0.1/executionresult/v0.1\" xmlns:jzalm=\"http://galbenia.net/xmlns/alm/v0.1/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">\r\n"; //$NON-NLS-1$

	private static final String LOG_XML_FOOTER = "</qm:executionresult>\r\n";         //$NON-NLS-1$

	/**
	 * The ID is the last path segment of the location, e.g. ".../executionresult/run42" gives
	 * "run42". If the location is not a valid URL, the error is only printed and the URL, ID,
	 * owner and script path all stay null.
	 */
	RQMLogDocument(String location, HashMap options) {
		m_options = options;
		try {
			m_url = new URL(location);
			String filePath = m_url.getFile();
			if (filePath != null) {
				int index = filePath.lastIndexOf('/');
				if (index >= 0)
					m_uniqueId = filePath.substring(index + 1);
			}
			// Both values are cast to String, so the options must hold Strings, or nothing, under
			// these keys.
			m_owner = (String) options.get("owner");//$NON-NLS-1$
			m_associatedScript = (String) options.get("testscript");//$NON-NLS-1$
		} catch (MalformedURLException mue) {
			mue.printStackTrace();
		}
	}

	/**
	 * Creates an instance of an ILogEvent form this log file.
	 * @return the newly created ILogEvent instance
	 */
	public ILogEvent createLogEvent() {
		return new RQMLogEvent(this, null);
	}

	/**
	 * Returns an unique identifier for the log file.
	 * For an RQM document this is the last segment of the URL path.
	 * @return String, unique ID for the log document
	 */
	public String getId() {
		return m_uniqueId;
	}

	/**
	 * Sets the name for the log document.
	 * @param name Name for the document.
	 */
	public void setName(String name) {
		m_logName = name;
	}

	/**
	 * Gets the name of the document
	 * @return the name of this document
	 */
	public String getName() {
		return m_logName;
	}

	/**
	 * Gets the list of root log events.
	 * @return List of ILogEvent, root log events.
	 */
	public List getRootLogEvents() {
		return m_rootEvents;
	}

	/**
	 * Gets the test script path if one has been specified
	 * in the options.
	 */
	public String getScriptPath() {
		return m_associatedScript;
	}

	/**
	 * Loading the log document from the server is not supported.
	 */
	public boolean load() throws DocumentException {
		return false;
	}

	/**
	 * Saving the log document to the server
	 */
	public boolean save() throws DocumentException {
		boolean status = false;

		String xmlData = ""; //$NON-NLS-1$
		String overallResult = getOverallResult();

		List rootEvents = getRootLogEvents();
		int eventSize = 0;

		// The start and end times of the whole log are taken from the
		// first and last root events.

		long startTime = 0;
		long endTime = 0;

		// With no root events both times stay 0. With a single root event, start and end come from
		// that same event.
		eventSize = rootEvents.size();
		if (eventSize != 0) {
			RQMLogEvent startEvent = (RQMLogEvent) rootEvents.get(0);
			startTime = startEvent.getTimestamp();
			RQMLogEvent endEvent = (RQMLogEvent) rootEvents.get(eventSize - 1);
			endTime = endEvent.getTimestamp();

		}

		xmlData = xmlData + LOG_XML_HEADER;
		xmlData = xmlData + "\r\n"; //$NON-NLS-1$

		xmlData = xmlData
				+ "\t"	+ HtmlUtil.MakeStartTag("dc:identifier") + m_uniqueId + HtmlUtil.MakeEndTag("dc:identifier") + "\r\n" + "\r\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		xmlData = xmlData
				+ "\t" + HtmlUtil.MakeStartTag("dc:title") + DocumentUtil.transformHtmlTags(getName()) + HtmlUtil.MakeEndTag("dc:title") + "\r\n" + "\r\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		xmlData = xmlData
				+ "\t" + HtmlUtil.MakeStartTag("dc:description") + DocumentUtil.transformHtmlTags(getName()) + HtmlUtil.MakeEndTag("dc:description") + "\r\n" + "\r\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		xmlData = xmlData + "\t" + HtmlUtil.MakeStartTag("dc:creator") + m_owner + HtmlUtil.MakeEndTag("dc:creator") + "\r\n" + "\r\n";         //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		xmlData = xmlData + "\t" + HtmlUtil.MakeStartTag("jzalm:owner") + m_owner + HtmlUtil.MakeEndTag("jzalm:owner") + "\r\n" + "\r\n";     //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		xmlData = xmlData
				+ "\t" + HtmlUtil.MakeStartTag("jzalm:state") + overallResult + HtmlUtil.MakeEndTag("jzalm:state") + "\r\n" + "\r\n";     //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		xmlData = xmlData + "\t" + HtmlUtil.MakeStartTag("er:machine") + "localhost" + HtmlUtil.MakeEndTag("er:machine") + "\r\n" + "\r\n";     //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		xmlData = xmlData + "\t" + HtmlUtil.MakeStartTag("er:buildid") + HtmlUtil.MakeEndTag("er:buildid") + "\r\n" + "\r\n";                 //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		xmlData = xmlData + "\t" + HtmlUtil.MakeStartTag("er:log") + HtmlUtil.MakeEndTag("er:log") + "\r\n" + "\r\n";                         //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		xmlData = xmlData + "\t" + HtmlUtil.MakeStartTag("er:starttime") + startTime + HtmlUtil.MakeEndTag("er:starttime") + "\r\n" + "\r\n";  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		xmlData = xmlData + "\t" + HtmlUtil.MakeStartTag("er:endtime") + endTime + HtmlUtil.MakeEndTag("er:endtime") + "\r\n" + "\r\n";        //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		xmlData = xmlData + "\t" + HtmlUtil.MakeStartTag("er:pointspassed") + HtmlUtil.MakeEndTag("er:pointspassed") + "\r\n" + "\r\n";       //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		xmlData = xmlData + "\t" + HtmlUtil.MakeStartTag("er:pointsfailed") + HtmlUtil.MakeEndTag("er:pointsfailed") + "\r\n" + "\r\n";       //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		xmlData = xmlData + "\t" + HtmlUtil.MakeStartTag("er:pointsattempted") + HtmlUtil.MakeEndTag("er:pointsattempted") + "\r\n" + "\r\n";       //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		xmlData = xmlData + "\t" + HtmlUtil.MakeStartTag("er:pointsblocked") + HtmlUtil.MakeEndTag("er:pointsblocked") + "\r\n" + "\r\n";       //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		xmlData = xmlData + "\t" + HtmlUtil.MakeStartTag("er:pointsinconclusive") + HtmlUtil.MakeEndTag("er:pointsinconclusive") + "\r\n" + "\r\n";   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		xmlData = xmlData + "\t" + HtmlUtil.MakeStartTag("er:stepResults") + "\r\n" + "\r\n";                                                 //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		List list = new ArrayList();
		// The first and last root events only give the start and end times. Only the events
		// between them are written, so fewer than three root events give an empty stepResults
		// element. Each middle event contributes its children, not itself.
		for (int i = 1; rootEvents != null && i < rootEvents.size() - 1; i++) {
			RQMLogEvent child = (RQMLogEvent) rootEvents.get(i);
			for (int j = 0; j < child.getChildren().size(); j++) {
				RQMLogEvent child2 = (RQMLogEvent) child.getChild(j);
				xmlData = xmlData + child2.toXmlString();
				// Attachments are gathered from the same events that are written as steps, depth
				// first, with duplicates kept.
				list = getAllAttachments(list, child2); 
			} 
		}

		xmlData = xmlData + "\t" + HtmlUtil.MakeEndTag("er:stepResults") + "\r\n";     //$NON-NLS-1$ //$NON-NLS-2$
		
		xmlData = xmlData
				+ HtmlUtil.MakeStartTag("me:totalattempts propertyType=\"integer\" propertyValue=\"1\" xmlns:me=\"http://galbenia.net/xmlns/alm/qm/v0.1/manualexecution/v0.1\""); //$NON-NLS-1$		
		xmlData = xmlData + HtmlUtil.MakeEndTag("me:totalattempts") + "\r\n";     //$NON-NLS-1$ //$NON-NLS-2$
		
		xmlData = xmlData
				+ HtmlUtil.MakeStartTag("qm:testscript href=\"" + m_associatedScript + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		xmlData = xmlData + HtmlUtil.MakeEndTag("qm:testscript") + "\r\n";     //$NON-NLS-1$ //$NON-NLS-2$
		xmlData = xmlData
				+ HtmlUtil.MakeStartTag("qm:testcase href=\"../testcase/RMTMigration\""); //$NON-NLS-1$
		xmlData = xmlData + HtmlUtil.MakeEndTag("qm:testcase") + "\r\n";     //$NON-NLS-1$ //$NON-NLS-2$
		xmlData = xmlData
				+ HtmlUtil.MakeStartTag("qm:executionworkitem href=\"../executionworkitem/RMTMigrationEWI\""); //$NON-NLS-1$
		xmlData = xmlData + HtmlUtil.MakeEndTag("qm:executionworkitem") + "\r\n";         //$NON-NLS-1$ //$NON-NLS-2$

		// Attachment references go after the test script, test case and execution work item
		// references.
		if (list.size() > 0)
		{
			for (int k = 0; k < list.size(); k++)
			{
				String attachmentPath = (String) list.get(k);
				xmlData = xmlData
						+ HtmlUtil.MakeStartTag("qm:attachment href=\"" + attachmentPath + "\"") + "\r\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				xmlData = xmlData + HtmlUtil.MakeEndTag("qm:attachment") + "\r\n";     //$NON-NLS-1$ //$NON-NLS-2$
			} 
		}

		xmlData = xmlData + LOG_XML_FOOTER;

		try {

			// The document is sent to the URL it was created from.
			Map retMap = RQMConnectionHelper.putToServer(m_url, xmlData);
			Integer responseCode = (Integer) retMap.get("rqm_responseCode"); //$NON-NLS-1$
			// Only 200 and 201 count as success.
			if ((responseCode.intValue() == HttpURLConnection.HTTP_OK ) || (responseCode.intValue() == HttpURLConnection.HTTP_CREATED ))
			{
				status = true;
			} else
				throw new DocumentException("Error sending document on RQM server: " + m_url); //$NON-NLS-1$

		} catch (Exception e) {
			// Every failure in this block, including the bad-response exception above and a
			// missing response code, ends here and is rethrown with the "Cannot save" message.
			e.printStackTrace();
			throw new DocumentException("Cannot save document on RQM server: " + m_url); //$NON-NLS-1$
		}
		return status;
	}

	/**
	 * Combines the results of the middle root events, the same ones written as steps, starting
	 * from passed and keeping the most severe. Example: results passed, failed and error give
	 * error, since error has severity 5.
	 */
	private String getOverallResult() {
		String overallResult = RQMLogEvent.RESULT_PASSED;

		List rootEvents = getRootLogEvents();

		for (int i = 1; rootEvents != null && i < rootEvents.size() - 1; i++) {
			RQMLogEvent child = (RQMLogEvent) rootEvents.get(i);
			overallResult = getOverallResult(child, overallResult);
		}
		return overallResult;
	}

	private String getOverallResult(RQMLogEvent event, String resultSoFar) {

		Assert.Validate(event != null);
		Assert.Validate(resultSoFar != null);

		String overallResult = resultSoFar;

		// An event whose result equals the result so far is not descended into. For a parent,
		// getResult is already the most severe result of its leaves, so its children cannot raise
		// it.
		if (!(resultSoFar.equalsIgnoreCase(event.getResult()))) {
			Integer resultSoFarSeverity = (Integer) RQMLogEvent.s_result2SeverityMap
					.get(resultSoFar);
			Integer eventResultSeverity = (Integer) RQMLogEvent.s_result2SeverityMap
					.get(event.getResult());

			// Results missing from the severity map never replace the result so far.
			if ((resultSoFarSeverity != null) && (eventResultSeverity != null)
					&& (eventResultSeverity.intValue() > resultSoFarSeverity
							.intValue())) {
				overallResult = event.getResult();
			}

			List eventChildren = event.getChildren();
			if (eventChildren.size() > 0) {
				for (int i = 0; i < eventChildren.size(); i++)
					overallResult = getOverallResult(
							(RQMLogEvent) eventChildren.get(i), overallResult);
			} else
				return overallResult;

		} else
			return overallResult;

		return overallResult;
	}

	/**
	 * Appends to and returns the same list it was given, so callers accumulate attachments across
	 * calls.
	 */
	private List getAllAttachments(List list, RQMLogEvent event) {

		Assert.Validate(list != null);
		Assert.Validate(event != null);

		List eventAttachments = event.getAttachments();

		List eventChildren = event.getChildren();

		if (eventAttachments.size() > 0)
			list.addAll(eventAttachments);

		if (eventChildren.size() > 0) {
			for (int i = 0; i < eventChildren.size(); i++)
				list = getAllAttachments(list, (RQMLogEvent) eventChildren
						.get(i));
		} else
			return list;

		return list;
	}

	public void addRootEvent(ILogEvent event) {
		Assert.Validate(event != null);
		// save casts every root event to RQMLogEvent.
		Assert.Validate(event instanceof RQMLogEvent);
		m_rootEvents.add(event);
	}

	/**
	 * Returns the stored map itself, not a copy; events read groupToSteps from it.
	 */
	HashMap getOptionsMap() {
		return m_options;
	}
}
