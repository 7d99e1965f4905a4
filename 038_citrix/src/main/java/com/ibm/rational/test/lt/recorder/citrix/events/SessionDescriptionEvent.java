package com.ibm.rational.test.lt.recorder.citrix.events;

import com.ibm.rational.test.lt.core.citrix.util.CharUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Event holding a session description. It is written as "SDE" with a single "description"
 * attribute.
 */
public class SessionDescriptionEvent extends AbstractEvent {
	private static final long serialVersionUID = -870772184567467910L;

	public static final String CODE = "SDE"; //$NON-NLS-1$

	private static final String DESCRIPTION_ATTRIBUTE = "description"; //$NON-NLS-1$
	private String description; // Be careful, this is an encoded string.
	// getDescription decodes it; setDescription stores the value as given.
	
	/**
	 * Return description
	 * @return description
	 */
	public String getDescription() {return CharUtils.decodeString(description);}
	
	/**
	 * Set description
	 * @param aDescription description
	 */
	public void setDescription(String aDescription) {description = aDescription;}

	public int getKind() {
		return KIND_SESSION_DESCRIPTION;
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
		list.add(DESCRIPTION_ATTRIBUTE);
		return list;
	}

	/**
	 * {@inheritDoc}
	 */
	protected List getXmlAttributeValues() {
		List list = super.getXmlAttributeValues();
		// The encoded form is written unchanged and read back unchanged, so it stays encoded
		// through a save and load. Only getDescription decodes it.
		list.add(description);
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

		description = (String)iterator.next();
	}
}
