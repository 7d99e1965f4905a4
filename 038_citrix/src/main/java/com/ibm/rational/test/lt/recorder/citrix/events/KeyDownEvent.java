/*
 * Key-down event that adds no fields to AbstractKeyEvent. It supplies only its kind, the XML name
 * "KDO" and a private static cache of the inherited attribute-name list, which is built on first
 * use.
 */
package com.ibm.rational.test.lt.recorder.citrix.events;

import java.util.List;

public class KeyDownEvent extends AbstractKeyEvent {
	private static final long serialVersionUID = 5696510129660481441L;

	public static final String CODE = "KDO"; //$NON-NLS-1$

	public int getKind() {
		return KIND_KEY_DOWN;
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
