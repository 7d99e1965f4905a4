/*
 * Creates RQM test script documents, datapools and log documents, and holds the settings that
 * configure reads from an options map. Each created RQMDocument keeps a reference to this factory
 * and reads the login and datapool URL back through the package-private getters when it saves, so
 * configure should run before save. The open methods return null, so content goes to the server
 * only through newly created objects.
 */
package com.ibm.rational.test.rqm.documentmodel.impl;

import com.ibm.rational.test.mt.documentmanager.DocumentException;
import com.ibm.rational.test.mt.documentmanager.IDatapool;
import com.ibm.rational.test.mt.documentmanager.IDocument;
import com.ibm.rational.test.mt.documentmanager.IDocumentFactory;
import com.ibm.rational.test.mt.documentmanager.ILogDocument;
import com.ibm.rational.test.mt.infrastructure.debug.Assert;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;

/**
 * <code>DocumentFactory</code>
 */
public class RQMDocumentFactory implements IDocumentFactory {

	private String m_login = null;

	private String m_password = null;

	private String m_owner = null;

	private boolean m_groupToStatments = false;

	private boolean m_vpAsExpected = false;

	private String m_vpAsExpectedText = null;

	private String m_datapool_url = null;

	// -------------------------------------------------------------------------
	// Public methods :

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.mt.documentmanager.IDocumentFactory#createDocument(java.lang.String)
	 */

	public IDocument createDocument(String documentPath)
			throws DocumentException {
		Assert.Validate(documentPath != null);
		// The document is handed this factory rather than copies of its settings, so a later
		// configure call also changes documents already created.
		return new RQMDocument(this, documentPath);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.rational.test.mt.documentmanager.IDocumentFactory#openDocument(java
	 * .lang.String, int)
	 */
	public IDocument openDocument(String documentLocation, int OpenMode)
			throws DocumentException {

		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.rational.test.mt.documentmanager.IDocumentFactory#supportsLocation(
	 * java.lang.String)
	 */
	
	public boolean supportsLocation(String documentPath) {

		Assert.Validate(documentPath != null);
		boolean locationValid = false;
		
		try {
			new URL(documentPath);
			locationValid=true;
		} catch (MalformedURLException e){}

		return locationValid;
	}

	/**
	 * Read by RQMDocument.save as the owner written into the script XML.
	 */
	String getLogin() {
		return m_login;
	}

	String getPassword() {
		return m_password;
	}

	String getOwner() {
		return m_owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.rational.test.mt.documentmanager.IDocumentFactory#openLogDocument
	 * (java.lang.String, java.util.HashMap)
	 */
	public ILogDocument openLogDocument(String documentPath, HashMap options)
			 {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.rational.test.mt.documentmanager.IDocumentFactory#createLogDocument
	 * (java.lang.String, java.util.HashMap)
	 */
	public ILogDocument createLogDocument(String documentPath, HashMap options) {
		// Options are passed through unchanged; the factory's own settings are not used here.
		return new RQMLogDocument(documentPath, options);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.rational.test.mt.documentmanager.IDocumentFactory#openDatapool
	 * (java.lang.String, java.util.HashMap)
	 */
	public IDatapool openDatapool(String path, HashMap options)
			throws DocumentException {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.rational.test.mt.documentmanager.IDocumentFactory#createDatapool
	 * (java.lang.String, java.util.HashMap)
	 */
	public IDatapool createDatapool(String path, HashMap options)
			throws DocumentException {
		// options must not be null, since the datapool constructor reads its keys.
		return new RQMDatapool(path, options);
	}
	
	/**
	 * A null map leaves every setting unchanged, and keys not listed are ignored. Keys match
	 * ignoring case, and each value is cast to String, so a non-String value throws
	 * ClassCastException. The two flags become true only for the text true in any case; any other
	 * text, or null, gives false.
	 */
	public void configure(HashMap options) {
		if (options != null) {
			Set keys = options.keySet();
			if (keys != null) {
				Object[] keyArray = keys.toArray();
				for (int i = 0; keyArray != null && i < keyArray.length; i++) {
					String key = (String) keyArray[i];
					String value = (String) options.get(key);
					if (key.equalsIgnoreCase("login")) {
						m_login = value;
					} else if (key.equalsIgnoreCase("password")) {
						m_password = value;
					} else if (key.equalsIgnoreCase("owner")) {
						m_owner = value;
					} else if (key.equalsIgnoreCase("groupsToStatements")) {
						m_groupToStatments = new Boolean(value).booleanValue();
					} else if (key.equalsIgnoreCase("vpAsExpected")) {
						m_vpAsExpected = new Boolean(value).booleanValue();
					} else if (key.equalsIgnoreCase("vpAsExpectedText")) {
						m_vpAsExpectedText = value;
					} else if (key.equalsIgnoreCase("")) {
						m_datapool_url = value;
					}
				}
			}
		}
	}

	boolean getGroupToStatements() {
		return m_groupToStatments;
	}

	boolean getVpAsExpected() {
		return m_vpAsExpected;
	}

	String getVpAsExpectedText() {
		return m_vpAsExpectedText;
	}
	
	String getDatapoolUrl() {
		return m_datapool_url;
	}
}
