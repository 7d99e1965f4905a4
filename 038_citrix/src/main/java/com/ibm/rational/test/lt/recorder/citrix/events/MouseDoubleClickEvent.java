/*
 * Mouse double-click event that extends AbstractEvent directly, unlike the down, move and up
 * events, so it carries only the base attributes. It supplies its kind, the XML name "MDC" and a
 * per-class cache of those names.
 */
package com.ibm.rational.test.lt.recorder.citrix.events;

import java.util.List;

public class MouseDoubleClickEvent extends AbstractEvent {
	private static final long serialVersionUID = -6360121227769227011L;

	public static final String CODE = "MDC"; //$NON-NLS-1$

	public int getKind() {
		return KIND_MOUSE_DOUBLE_CLICK;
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
