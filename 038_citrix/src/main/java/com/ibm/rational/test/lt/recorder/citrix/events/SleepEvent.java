/*
 * Pause event carrying a duration in milliseconds, stored as one decimal string attribute named
 * "milliseconds" after the base event attributes. getXmlAttributeValues formats it with
 * Integer.toString and initializeProperties parses it back with Integer.parseInt; for example,
 * 1500 is written as "1500" and read back as 1500.
 */
package com.ibm.rational.test.lt.recorder.citrix.events;

import java.util.Iterator;
import java.util.List;

public class SleepEvent extends AbstractEvent {
	private static final long serialVersionUID = -6055534843360925972L;

	public static final String CODE = "SLE"; //$NON-NLS-1$

	private static final String MILLISECONDS_ATTRIBUTE = "milliseconds"; //$NON-NLS-1$
	private int milliseconds;
	
	public int getMilliseconds() {return milliseconds;}
	public void setMilliseconds(int aMilliseconds) {milliseconds = aMilliseconds;}

	public int getKind() {
		return KIND_SLEEP;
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
		list.add(MILLISECONDS_ATTRIBUTE);
		return list;
	}

	/**
	 * {@inheritDoc}
	 */
	protected List getXmlAttributeValues() {
		List list = super.getXmlAttributeValues();
		list.add(Integer.toString(milliseconds));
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

		// Throws NumberFormatException if the entry is non-numeric or outside the int range, for
		// example "1.5".
		milliseconds = Integer.parseInt((String)iterator.next());
	}
}
