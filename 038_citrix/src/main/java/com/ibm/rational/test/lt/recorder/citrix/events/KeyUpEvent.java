/*
 * Key-up event that adds no fields to AbstractKeyEvent. It supplies only its kind, the XML name
 * "KUP" and a private static cache of the inherited attribute-name list, which is built on first
 * use.
 */
package com.ibm.rational.test.lt.recorder.citrix.events;

import java.util.List;

public class KeyUpEvent extends AbstractKeyEvent {
	private static final long serialVersionUID = -4333200342333462920L;

	public static final String CODE = "KUP"; //$NON-NLS-1$

	public int getKind() {
		return KIND_KEY_UP;
	}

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
	public String getXmlName() {
		return CODE;
	}
}
