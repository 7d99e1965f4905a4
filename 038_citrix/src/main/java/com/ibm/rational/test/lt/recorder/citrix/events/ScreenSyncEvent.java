package com.ibm.rational.test.lt.recorder.citrix.events;

import java.util.Iterator;
import java.util.List;

/**
 * A screen capture plus an image hash string. It is written as "SSE", with hashCode after the six
 * capture attributes.
 */
public class ScreenSyncEvent extends ScreenCaptureEvent {
	private static final long serialVersionUID = -8653675273132600200L;

	public static final String CODE = "SSE"; //$NON-NLS-1$

	private static final String HASHCODE_ATTRIBUTE = "hashCode"; //$NON-NLS-1$
	private String hashCode;

	/**
	 * Get the image hashcode as a string
	 * @return the hashcode string
	 */
	public String getHashCode() {
		return hashCode;
	}

	/**
	 * set the image hashcode as a string
	 * @param hashCode the hashcode string
	 */
	public void setHashCode(String hashCode) {
		this.hashCode = hashCode;
	}

	public int getKind() {
		return KIND_SCREEN_SYNC;
	}

	/**
	 * Needs its own cache, because ScreenCaptureEvent's cached list does not contain hashCode.
	 */
	private static List xmlAttributeNames = null;

	/**
	 * {@inheritDoc}
	 */
	protected List getXmlAttributeNames() {
		if (xmlAttributeNames == null)
			xmlAttributeNames = buildXmlAttributeNames();
		return xmlAttributeNames;
	}

	/**
	 * {@inheritDoc}
	 */
	protected List buildXmlAttributeNames() {
		List list = super.buildXmlAttributeNames();
		list.add(HASHCODE_ATTRIBUTE);
		return list;
	}

	/**
	 * {@inheritDoc}
	 */
	protected List getXmlAttributeValues() {
		List list = super.getXmlAttributeValues();
		list.add(hashCode);
		return list;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getXmlName() {
		return CODE;
	}

	protected void initializeProperties(Iterator iterator) {
		super.initializeProperties(iterator);

		// Read last, after the six values that ScreenCaptureEvent consumes.
		hashCode = (String)iterator.next();
	}
}
