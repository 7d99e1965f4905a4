package com.ibm.rational.test.rqm.documentmodel.impl;

import com.ibm.rational.test.mt.documentmanager.IAttachment;
import com.ibm.rational.test.mt.infrastructure.debug.Debug;

import java.net.URI;
import java.net.URL;

/**
 * <code>Attachment</code>
 */
public class RQMAttachment implements IAttachment {

	private String m_filePath = null;

	private boolean m_internal = false;

	private String m_id = null;

	// -------------------------------------------------------------------------
	// Constructors & Disposal :

	/**
	 * Constructor
	 * 
	 * @param filePath
	 *            The location of the <code>Attachment</code> file.
	 * @param id
	 *            The attachment id.
	 * @param internal
	 *            Whether it is an internal attachment.
	 */
	public RQMAttachment(String filePath, String id, boolean internal) {
		// Values are stored as given; the path is not checked here, so a path that is not a URL
		// only shows up later as a null from getURI.
		m_filePath = filePath;
		m_id = id;
		m_internal = internal;
	}

	// -------------------------------------------------------------------------
	// Public methods :

	/**
	 * @return The id of the attachment.
	 */
	public String getId() {
		return m_id;
	}

	/**
	 * @return The path of the attachment.
	 */
	public String getAttachmentPath() {
		return m_filePath;
	}

	/**
	 * Return the attachment URI, or <code>null</code> if the path is not a
	 * valid URL.
	 */
	public String getURI() {
		String uri = null;
		try {
			// The path must parse both as a URL and as a URI. Any failure is logged and gives null
			// rather than an exception.
			URL url = new URL(m_filePath);
			uri = new URI(url.toString()).toString();
		} catch (Exception e) {
			Debug.PrintfException(e);
		}
		return uri;
	}

	/**
	 * Return true if it is an internal AMT attachment.
	 */
	public boolean isInternalAttachment() {
		return m_internal;
	}

}
