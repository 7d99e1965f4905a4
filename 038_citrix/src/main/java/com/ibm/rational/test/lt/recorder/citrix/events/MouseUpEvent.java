/*
 * Mouse-up event that adds no fields to AbstractMouseEvent. It supplies its kind, the XML name
 * "MUP" and a private static cache of the attribute names, which is built on the first call to
 * getXmlAttributeNames.
 */
package com.ibm.rational.test.lt.recorder.citrix.events;

import java.util.List;

public class MouseUpEvent extends AbstractMouseEvent {
	private static final long serialVersionUID = -6548462651354813896L;

	public static final String CODE = "MUP"; //$NON-NLS-1$

	public int getKind() {
		return KIND_MOUSE_UP;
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
