/*
 * Event that marks a named response-time point and carries a starter flag besides the base event
 * fields. Both values are written as strings after the inherited attributes, under the names
 * "response time" and "starter". initializeProperties restores them in that same order.
 */
package com.ibm.rational.test.lt.recorder.citrix.events;

import java.util.Iterator;
import java.util.List;

public class ResponseTimeEvent extends AbstractEvent {
	private static final long serialVersionUID = 4886554666211702116L;

	public static final String CODE = "RTS"; //$NON-NLS-1$

	private static final String RT_ATTRIBUTE = "response time"; //$NON-NLS-1$
	private static final String RT_STARTER = "starter"; //$NON-NLS-1$
	private String rtName;
	private boolean starter;
	
	/**
	 * Get response time name
	 * @return the name
	 */
	public String getRTName() {
		return rtName;
	}

	/**
	 * Set response time name
	 * @param name the name to set
	 */
	public void setRTName(String name) {
		rtName = name;
	}

	public boolean isStarter() {
		return starter;
	}

	public void setStarter(boolean value) {
		starter = value;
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
		list.add(RT_ATTRIBUTE);
		list.add(RT_STARTER);
		return list;
	}

	/**
	 * {@inheritDoc}
	 */
	protected List getXmlAttributeValues() {
		List list = super.getXmlAttributeValues();
		list.add(rtName);
		// Written as "true" or "false". Boolean.valueOf turns it back into true only for a
		// case-insensitive "true"; any other string, or null, gives false.
		list.add(Boolean.toString(starter));
		return list;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getXmlName() {
		return CODE;
	}

	public int getKind() {
		return KIND_RESPONSE_TIME;
	}

	/**
	 * {@inheritDoc}
	 */
	protected void initializeProperties(Iterator iterator) {
		super.initializeProperties(iterator);

		// Takes two entries, the name first and then the flag, which matches the order used in
		// getXmlAttributeValues, so the two methods must change together.
		rtName =  (String)iterator.next();
		starter =  Boolean.valueOf((String)iterator.next());
	}

}
