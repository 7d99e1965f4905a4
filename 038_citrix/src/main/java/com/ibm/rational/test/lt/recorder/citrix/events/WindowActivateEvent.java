/*
 * Window-activate event that adds no fields to AbstractWindowEvent. It supplies its kind, the XML
 * name "WAC" and a private static cache of the inherited attribute-name list, which is built on
 * first use.
 */
package com.ibm.rational.test.lt.recorder.citrix.events;

import java.util.List;

public class WindowActivateEvent extends AbstractWindowEvent {
	private static final long serialVersionUID = 6515023507272640222L;

	public static final String CODE = "WAC"; //$NON-NLS-1$

	public int getKind() {
		return KIND_WINDOW_ACTIVATE;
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
