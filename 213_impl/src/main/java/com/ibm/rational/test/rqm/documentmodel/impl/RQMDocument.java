package com.ibm.rational.test.rqm.documentmodel.impl;

import com.ibm.rational.test.mt.documentmanager.DocumentException;
import com.ibm.rational.test.mt.documentmanager.IAttachment;
import com.ibm.rational.test.mt.documentmanager.IDocument;
import com.ibm.rational.test.mt.documentmanager.IStatement;
import com.ibm.rational.test.mt.documentmanager.context.DocumentUtil;
import com.ibm.rational.test.mt.infrastructure.debug.Assert;
import com.ibm.rational.test.mt.infrastructure.misc.HtmlUtil;
import com.ibm.rational.test.rqm.client.RQMConnectionHelper;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Test script kept in memory and sent to the RQM server as testscript XML by save. Loading,
 * statement lookup, versions and undo do nothing here.
 */
public class RQMDocument implements IDocument {

	// -------------------------------------------------------------------------
	// Member Variables :
	private RQMStatement m_rootStatement=null;

	private int m_openMode=0;

	private String m_uniqueId=null;

	private URL m_url = null;

	private String m_name = null;

	private String m_tags = null;

	RQMDocumentFactory m_documentFactory = null;

	// -------------------------------------------------------------------------
	// Constants :
	private static final String CRLF = "\r\n";

	private static final String TAB = "\t";

	private static final String SCRIPT_XML_HEADER = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
			+ CRLF
			+ "<testscript xmlns=\"http://galbenia.net/xmlns/alm/qm/v0.1/\" xmlns:jzalm=\"http://galbenia.net/xmlns/alm/v0.1/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
			+ CRLF;

	private static final String SCRIPT_XML_FOOTER = "</testscript>"
			+ CRLF;

	private static final String SCRIPT_TYPE = "Manual";
	// -------------------------------------------------------------------------
	// Constructors :

	RQMDocument(RQMDocumentFactory docFactory, String documentPath) {
		// A malformed path is swallowed: the URL, factory, unique id and root statement all stay
		// null, since each is set only after the URL parses.
		try {
			m_url = new URL(documentPath);
			m_documentFactory = docFactory;

			String filePath = m_url.getFile();
			if (filePath != null) {
				// URL.getFile keeps any query, so "/qm/scripts/42?x=1" gives "42?x=1". A path
				// ending in '/' gives an empty id.
				int index = filePath.lastIndexOf('/');
				if (index >= 0) {
					m_uniqueId = filePath.substring(index + 1);
				}
			}
			// save writes only the children of this root, so steps must be added under it to reach
			// the server.
			m_rootStatement = new RQMStatement(this, 4);
		} catch (MalformedURLException e) {
		}
	}

	public String getTags() {
		return m_tags;
	}

	public void setTags(String tags) {
		m_tags = tags;
	}

	/**
	 * Create a new instance of <code>DocumentStatement</code> and return it.
	 * 
	 * @param documentStatementType
	 *            The kind of <code>DocumentStatement</code> to create.
	 * @return The new <code>DocumentStatement</code>.
	 */
	public IStatement createStatement(int documentStatementType) {
		return new RQMStatement(this, documentStatementType);
	}

	/**
	 * Copying a statement is not supported.
	 * 
	 * @param source
	 *            The source statement to copy.
	 * @return Always <code>null</code>.
	 */
	public IStatement createStatement(IStatement source) {

		return null;
	}

	/**
	 * Create a new instance of <code>IAttachment</code> to be associated to a
	 * document or one of its statements. The id is taken from the last
	 * segment of the location.
	 * 
	 * @param location
	 *            The location of the attachment. Cannot be
	 *            <code>null</code>.
	 * @param shouldCopy
	 *            Whether it is an internal attachment.
	 */
	public IAttachment createAttachment(String location, boolean shouldCopy) {

		Assert.Validate(location != null);

		// The id is null when getAttachmentId cannot parse the location. shouldCopy is stored as
		// the internal flag.
		return new RQMAttachment(location, getAttachmentId(location),
				shouldCopy);
	}
	
	/**
	 * Uses only the URI path, without query or fragment. A single trailing slash is dropped first,
	 * so ".../files/a.txt/" still gives "a.txt". If URI.create rejects the location, or the URI
	 * has no path (opaque, so getPath is null), the exception is printed and null is returned.
	 */
	private String getAttachmentId(String location) {
		Assert.Validate(location != null);
		URI uri = null;
		String id=null;
		try {
			uri = URI.create(location);
			id = uri.getPath();
			// Strip a trailing slash so the last path segment is used
			if( id.endsWith("/")) {
				id = id.substring(0, id.length() - 1);
			}
			int lIndex = id.lastIndexOf('/');
			id = id.substring(lIndex + 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}
	/**
	 * Set the document name.
	 * 
	 * @param documentName
	 *            The document name to set. Cannot be <code>null</code>.
	 */
	public void setName(String documentName) {
		Assert.Validate(documentName != null);
		m_name = documentName;
	}

	/**
	 * Retrieve the document name.
	 * 
	 * @return The document name.
	 */
	public String getName() {
		return m_name;
	}

	/**
	 * Not supported.
	 * 
	 * @return Always <code>null</code>.
	 */
	public List getAllStatements() {

		return null;

	}

	/**
	 * Not supported.
	 * 
	 * @return Always <code>null</code>.
	 */
	public String getLatestVersion() {

		return null;
	}

	/**
	 * Get the mode by which the Document was open.
	 * 
	 * @return The open mode, or 0.
	 */
	public int getOpenMode() {
		return m_openMode;
	}

	/**
	 * Get the <code>Path</code> that refers to the location of that
	 * document.
	 * 
	 * @return The document URL as a string, or <code>null</code>.
	 */

	public String getPath() {
		String location=null;
		if (m_url != null) {
			location =  m_url.toString();
		}
		return location;
	}

	/**
	 * Retrieve the root statement of this document.
	 * 
	 * @return The root statement.
	 */
	public IStatement getRootStatement() {
		return m_rootStatement;
	}

	/**
	 * Not supported.
	 * 
	 * @param uniqueStatementId
	 *            The unique id of the statement to be found.
	 * @return Always <code>null</code>.
	 */
	public IStatement getStatementByUniqueId(String uniqueStatementId) {
		return null;
	}

	/**
	 * Not supported.
	 * 
	 * @param statementId
	 *            The id of the statement to be found.
	 * 
	 * @return Always <code>null</code>.
	 */
	public IStatement getStatementById(String statementId) {
		return null;
	}

	/**
	 * Not supported.
	 * 
	 * @return Always <code>null</code>.
	 */
	public String getVersion() {
		return null;
	}

	/**
	 * Loading is not supported.
	 * 
	 * @return Always <code>false</code>.
	 * @throws DocumentException 
	 */
	public boolean load() throws DocumentException {
		return false;
	}

	/**
	 * Sends the document as a test script to the RQM server.
	 * 
	 * @return Always <code>false</code>.
	 * @throws DocumentException 
	 *             if the document could not be sent.
	 */
	public boolean save() throws DocumentException {
		// Requires a document built from a valid URL, because the factory and root statement are
		// set only then. The name is used for both the title and the description.
		boolean status = false;
		String xmlScript = "";
		xmlScript+=SCRIPT_XML_HEADER + CRLF;
		xmlScript+=TAB+HtmlUtil.MakeStartTag("dc:identifier")+escapeXml(getUniqueId())+HtmlUtil.MakeEndTag("dc:identifier")+CRLF+CRLF;
		xmlScript+=TAB+HtmlUtil.MakeStartTag("dc:title") + DocumentUtil.transformHtmlTags(getName()) + HtmlUtil.MakeEndTag("dc:title")+CRLF+CRLF;
		xmlScript+=TAB+HtmlUtil.MakeStartTag("dc:description") + DocumentUtil.transformHtmlTags(getName()) + HtmlUtil.MakeEndTag("dc:description")+CRLF+CRLF;
		xmlScript+=TAB+HtmlUtil.MakeStartTag("dc:creator")+HtmlUtil.MakeEndTag("dc:creator")+CRLF+CRLF;
		// Add the owner
		xmlScript+=TAB+HtmlUtil.MakeStartTag("jzalm:owner")+escapeXml(m_documentFactory.getLogin())+HtmlUtil.MakeEndTag("jzalm:owner")+CRLF+CRLF;
		xmlScript+=TAB+HtmlUtil.MakeStartTag("jzalm:state")+"com.ibm.rqm.planning.common.new"+HtmlUtil.MakeEndTag("jzalm:state")+CRLF+CRLF;
		xmlScript+=TAB+HtmlUtil.MakeStartTag("type") + SCRIPT_TYPE + HtmlUtil.MakeEndTag("type")+CRLF+CRLF;
		xmlScript+=TAB+HtmlUtil.MakeStartTag("tags") + (m_tags!=null?escapeXml(m_tags):"") + HtmlUtil.MakeEndTag("tags")+CRLF+CRLF;
		// Add the datapool
		if( m_documentFactory.getDatapoolUrl() != null && !m_documentFactory.getDatapoolUrl().equals(""))
			xmlScript+=TAB+HtmlUtil.MakeStartTag("datapool href=\"" + m_documentFactory.getDatapoolUrl()+"\"") + HtmlUtil.MakeEndTag("datapool")+CRLF;
		// Add the steps
		xmlScript+=TAB+HtmlUtil.MakeStartTag("steps") + CRLF+CRLF;

		IStatement rootStatement = getRootStatement();
		int nrChildren = rootStatement.getChildrenCount();
		for (int i =0; i<nrChildren; i++) {
			// Every child must be an RQMStatement or the cast fails. Only the root's direct
			// children are visited here.
			RQMStatement stmt = (RQMStatement) rootStatement.getChild(i);
			xmlScript += stmt.toXmlString();
		}
		// Terminate the steps
		xmlScript+=TAB+HtmlUtil.MakeEndTag("steps") + CRLF;

		// Add the footer
		xmlScript+=SCRIPT_XML_FOOTER;

		// The inner DocumentException is caught by the catch below, so any failure, including a
		// response code other than 200 or 201, surfaces as "Cannot save document".
		try {
			Map retMap = RQMConnectionHelper.putToServer(m_url, xmlScript);
			Integer responseCode = (Integer) retMap
					.get("rqm_responseCode");

			if (responseCode.intValue() != HttpURLConnection.HTTP_OK
					&& responseCode.intValue() != HttpURLConnection.HTTP_CREATED) {
				// Error creating document
				throw new DocumentException("Error sending document on RQM server: "
						+ m_url);
			}
			status = true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new DocumentException("Cannot save document on RQM server: "
					+ m_url);
		}

		return status;

	}

	/**
	 * Saving to another path is not supported.
	 * 
	 * @param path
	 *            The path where the file should be saved.
	 * 
	 * @return Always <code>false</code>.
	 * @throws DocumentException 
	 */
	public boolean saveAs(String path) throws DocumentException {
		return false;

	}

	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Retrieve the unique identifier for this document.
	 * 
	 * @return The unique identifier.
	 */
	public String getUniqueId() {
		return m_uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		Assert.Validate(uniqueId != null);
		m_uniqueId = uniqueId;
	}

	/**
	 * Change tracking, undo and redo do nothing; canUndo and canRedo always return false to match.
	 */
	public void startTrackingChanges() {

	}

	public void stopTrackingChanges() {

	}

	public void undo() {

	}

	public boolean canUndo() {
		return false;
	}

	public void redo() {

	}

	public boolean canRedo() {
		return false;
	}
}
