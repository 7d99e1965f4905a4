/*
 * Recorded event that adds a file name to the fields handled by AbstractEvent. Its XML form
 * appends the attribute name "icaFile" to the inherited names and the filename to the inherited
 * values, and initializeProperties reads the filename back after the superclass has taken its own
 * entries.
 */
package com.ibm.rational.test.lt.recorder.citrix.events;

import java.util.Iterator;
import java.util.List;

public class ICAEvent extends AbstractEvent {
	private static final long serialVersionUID = -1804472238899056396L;
	
	public static final String CODE = "ICA"; //$NON-NLS-1$

	private static final String FILENAME_ATTRIBUTE = "icaFile"; //$NON-NLS-1$
	private String filename;
	
	/**
	 * Return ICA filename
	 * @return ICA filename
	 */
	public String getFilename() {return filename;}
	
	/**
	 * Set ICA filename
	 * @param aFilename ICA filename
	 */
	public void setFilename(String aFilename) {filename = aFilename;}

	public int getKind() {
		return KIND_ICA;
	}

	/**
	 * Built on the first call to getXmlAttributeNames and reused after that; because it is private
	 * and static, it is separate from the caches of the other event classes.
	 */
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
		list.add(FILENAME_ATTRIBUTE);
		return list;
	}

	/**
	 * {@inheritDoc}
	 */
	protected List getXmlAttributeValues() {
		List list = super.getXmlAttributeValues();
		list.add(filename);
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

		// Takes exactly one entry, which matches the single value appended in
		// getXmlAttributeValues.
		filename = (String)iterator.next();
	}
}
