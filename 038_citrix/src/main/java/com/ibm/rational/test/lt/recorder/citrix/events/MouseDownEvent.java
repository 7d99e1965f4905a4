/*
 * Mouse-down event that adds no fields to AbstractMouseEvent. It supplies its kind, the XML name
 * "MDO" and a private static cache of the attribute names, which is built on the first call to
 * getXmlAttributeNames.
 */
package com.ibm.rational.test.lt.recorder.citrix.events;

import java.util.List;

public class MouseDownEvent extends AbstractMouseEvent {
	private static final long serialVersionUID = 4665255601129488090L;

	public static final String CODE = "MDO"; //$NON-NLS-1$

	public int getKind() {
		return KIND_MOUSE_DOWN;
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
