/*
 * Keeps a datapool's variable names and a few options in memory, and writes them to an RQM server
 * as one XML document. The constructor takes the id from the path, and the attachment, name and
 * field length from the options map. addVariable builds an ordered list of names with no
 * duplicates. save turns that state into XML and puts it to the path's URL.
 */
package com.ibm.rational.test.rqm.documentmodel.impl;

import com.ibm.rational.test.mt.documentmanager.DocumentException;
import com.ibm.rational.test.mt.documentmanager.IDatapool;
import com.ibm.rational.test.mt.documentmanager.context.DocumentUtil;
import com.ibm.rational.test.mt.infrastructure.misc.HtmlUtil;
import com.ibm.rational.test.rqm.client.RQMConnectionHelper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * interface <code>Datapool</code>
 */
public class RQMDatapool implements IDatapool {
	/**
	 * Ordered variable names; save writes one variable element per non-null entry, in list order.
	 */
	private List m_variables = new ArrayList();

	private String m_path = null;

	private String m_id = null;

	private String m_attachmentId = null;

	private String m_datapoolName = "";

	private int m_maxFieldLength = 0;

	/**
	 * The id is the text after the last slash of the path, so a path ending in /datapools/dp7
	 * gives dp7, and a path with no slash is used whole. Option keys match ignoring case and
	 * unknown keys are ignored; options must not be null, and a max_field_length value must be an
	 * Integer.
	 */
	RQMDatapool(String filePath, HashMap options) {
		m_path = filePath;
		if (filePath != null) {
			int index = filePath.lastIndexOf('/');
			m_id = filePath.substring(index + 1);
		}
		Set keys = options.keySet();
		Iterator iter = keys.iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			if ("datapool_attachment".equalsIgnoreCase(key)) {
				m_attachmentId = (String) options.get(key);
			} else if ("datapool_name".equalsIgnoreCase(key)) {
				m_datapoolName = (String) options.get(key);
			} else if ("max_field_length".equalsIgnoreCase(key)) {
				m_maxFieldLength = ((Integer) options.get(key)).intValue();
			}
		}
	}

	/**
	 * Removing before adding keeps each name once and moves a repeated name to the end: adding a,
	 * b, then a leaves [b, a].
	 */
	public void addVariable(String varName) throws DocumentException {
		m_variables.remove(varName);
		m_variables.add(varName);
	}

	public String getId() {
		return m_id;
	}

	public int getRowCount() {
		// TODO put real method here to get the row count;
		return 0;
	}

	public Object getValue(int row, String varName) {
		// TODO put real method here to get the value;
		return null;
	}

	public int getVariableCount() {
		int varCount = 0;
		if (m_variables != null) {
			varCount = m_variables.size();
		}
		return varCount;
	}

	/**
	 * Returns the field itself, not a copy, so changes made through it change what save writes.
	 */
	public List getVariables() {
		return m_variables;
	}

	public boolean load() throws DocumentException {
		// TODO should load the datapool here. If the load is ok return true,
		// if not return false.
		return false;
	}

	private static final String DATAPOOL_XML_HEADER = HtmlUtil
			.MakeStartTag("?xml version=\"1.0\" encoding=\"utf-8\"?")
			+ "\r\n"
			+ HtmlUtil
					.MakeStartTag("datapool xmlns=\"http://galbenia.net/xmlns/alm/qm/v0.1/\" xmlns:jzalm=\"http://galbenia.net/xmlns/alm/v0.1/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"")
			+ "\r\n";

	private static final String DATAPOOL_XML_FOOTER = HtmlUtil
			.MakeEndTag("datapool")
			+ "\r\n";

	/**
	 * Returns true or throws: any exception in the try block, including the one raised for a
	 * status other than 200 or 201, is caught and rethrown as a DocumentException naming the path.
	 */
	public boolean save() throws DocumentException {
		boolean status = false;
		// Builds the datapool XML and puts it to the RQM server.
		String xmlData = DATAPOOL_XML_HEADER;
		// identifier
		xmlData += HtmlUtil.MakeNrTabs(1);
		xmlData += HtmlUtil.MakeStartTag("dc:identifier");
		xmlData += m_id;
		xmlData += HtmlUtil.MakeEndTag("dc:identifier") + "\r\n";

		// title
		xmlData += HtmlUtil.MakeNrTabs(1);
		xmlData += HtmlUtil.MakeStartTag("dc:title");
		xmlData += DocumentUtil.transformHtmlTags(m_datapoolName);
		xmlData += HtmlUtil.MakeEndTag("dc:title") + "\r\n";

		// description
		xmlData += HtmlUtil.MakeNrTabs(1);
		xmlData += HtmlUtil.MakeStartTag("dc:description");
		xmlData += HtmlUtil.MakeEndTag("dc:description") + "\r\n";
		// variables
		xmlData += HtmlUtil.MakeNrTabs(1);
		xmlData += HtmlUtil.MakeStartTag("variables") + "\r\n";
		for (int i = 0; i < m_variables.size(); i++) {
			String variableName = (String) m_variables.get(i);
			if (variableName != null) {
				xmlData += HtmlUtil.MakeNrTabs(2);
				// Each variable name serves as both its id and its name attribute, escaped so that
				// quotes or ampersands cannot break the attribute.
				xmlData += HtmlUtil
						.MakeStartTag("variable type=\"0\" id=\""
								+ escapeXml(variableName) + "\" name=\"" + escapeXml(variableName)
								+ "\"")
						+ "\r\n";

				xmlData += HtmlUtil.MakeNrTabs(3);
				// FieldLength is the max_field_length option, or 0 when the constructor found
				// none; the same value is written for every variable.
				xmlData += HtmlUtil
						.MakeStartTag("description type=\"text/plain\" ExternalType=\"INTER\" InternalType=\"INTER\" FieldLength=\""
								+ m_maxFieldLength
								+ "\" DecimalPlaces=\"0\" DataSequence=\"S\" Minimum=\"0\" Maximum=\"0\" RepeatCount=\"1\" Interval=\"1\" Seed=\"7\"")
						+ "\r\n";
				xmlData += HtmlUtil.MakeNrTabs(3);
				xmlData += HtmlUtil.MakeEndTag("description")
						+ "\r\n";

				xmlData += HtmlUtil.MakeNrTabs(2);
				xmlData += HtmlUtil.MakeEndTag("variable") + "\r\n";
			}
		}
		xmlData += HtmlUtil.MakeNrTabs(1);
		xmlData += HtmlUtil.MakeEndTag("variables") + "\r\n";

		// atachments
		xmlData += HtmlUtil.MakeNrTabs(1);
		xmlData += HtmlUtil.MakeStartTag("attachment href=\"" + m_attachmentId
				+ "\"");
		xmlData += HtmlUtil.MakeEndTag("attachment") + "\r\n";

		xmlData += DATAPOOL_XML_FOOTER;

		try {
			// A null or malformed path fails here and ends in the DocumentException below.
			URL url = new URL(m_path);
			Map retMap = RQMConnectionHelper.putToServer(url, xmlData);
			Integer responseCode = (Integer) retMap
					.get("rqm_responseCode");

			if (responseCode.intValue() != HttpURLConnection.HTTP_OK
					&& responseCode.intValue() != HttpURLConnection.HTTP_CREATED) {
				// Error creating document
				throw new DocumentException("Error sending datapool on RQM server: "
						+ m_path);
			}
			status = true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new DocumentException("Cannot save datapool on RQM server: "
					+ m_path);
		}

		return status;
	}

	/**
	 * Ampersands are replaced first so that the entities added by later replacements are not
	 * escaped again; for example a<b&c becomes a&lt;b&amp;c. The text must not be null.
	 */
	private static String escapeXml(String text) {
		return text.replaceAll("&", "&amp;").replaceAll("<", "&lt;")
				.replaceAll(">", "&gt;").replaceAll("\"", "&quot;")
				.replaceAll("'", "&apos;");
	}

	public boolean saveAs(String filename) throws DocumentException {
		// TODO should save the current state of the memory representation to a
		// new file on disk. If the save is succesful return true, if not return
		// false.
		return false;
	}

	public void setValue(int row, String varName, Object value)
			throws DocumentException {
		// TODO put real method here to set the value;
	}
}
