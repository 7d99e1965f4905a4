/*
 * Event that records switching recording on or off, held in one boolean. The boolean is written as
 * the attribute "enable" after the base event attributes, and initializeProperties reads it back
 * from the next entry.
 */
package com.ibm.rational.test.lt.recorder.citrix.events;

import java.util.Iterator;
import java.util.List;

public class ToggleRecordingEvent extends AbstractEvent {
	private static final long serialVersionUID = -5153733363650798709L;

	public static final String CODE = "TOG"; //$NON-NLS-1$

	private static final String ENABLE_ATTRIBUTE = "enable"; //$NON-NLS-1$
	private boolean enable;

	public boolean isEnable() {return enable;}
	public void setEnable(boolean enable) {this.enable = enable;}

	public int getKind() {
		return KIND_TOGGLE_RECORDING;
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
	protected List buildXmlAttributeNames() {
		List list = super.buildXmlAttributeNames();
		list.add(ENABLE_ATTRIBUTE);
		return list;
	}

	/**
	 * {@inheritDoc}
	 */
	protected List getXmlAttributeValues() {
		List list = super.getXmlAttributeValues();
		// Stored as the string "true" or "false".
		list.add(Boolean.toString(enable));
		return list;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getXmlName() {
		return CODE;
	}

	/**
	 * {@inheritDoc}
	 */
	protected void initializeProperties(Iterator iterator) {
		super.initializeProperties(iterator);

		// Boolean.valueOf gives true only for a case-insensitive "true"; any other string, or
		// null, gives false, and the result is unboxed into the field.
		enable =  Boolean.valueOf((String)iterator.next());
	}
}
