/*
 * Window caption change event that adds a caption string to the fields of AbstractWindowEvent. The
 * caption is written under the attribute name "newCaption" after the inherited attributes, and
 * initializeProperties restores it from the next entry.
 */
package com.ibm.rational.test.lt.recorder.citrix.events;

import java.util.Iterator;
import java.util.List;

public class WindowCaptionChangeEvent extends AbstractWindowEvent {
	private static final long serialVersionUID = -520712547805431882L;
	public static final String CODE = "WCC"; //$NON-NLS-1$

	private static final String NEW_CAPTION_ATTRIBUTE = "newCaption"; //$NON-NLS-1$
	private String caption;

	public int getKind() {
		return KIND_WINDOW_CAPTION_CHANGE;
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

	public String getCaption() {
		return caption;
	}

	/**
	 * The setter is named setNewCaption and the getter getCaption; both work on the same caption
	 * field.
	 */
	public void setNewCaption(String aCaption) {
		caption = aCaption;
	}

	/**
	 * {@inheritDoc}
	 */
	protected List buildXmlAttributeNames() {
		List list = super.buildXmlAttributeNames();
		list.add(NEW_CAPTION_ATTRIBUTE);
		return list;
	}

	/**
	 * {@inheritDoc}
	 */
	protected List getXmlAttributeValues() {
		List list = super.getXmlAttributeValues();
		list.add(caption);
		return list;
	}

	/**
	 * {@inheritDoc}
	 */
	protected void initializeProperties(Iterator iterator) {
		super.initializeProperties(iterator);

		// Read after the superclass has taken its entries, which matches the position where
		// getXmlAttributeValues appends the caption.
		caption = (String)iterator.next();
	}
}
