package com.ibm.rational.test.lt.recorder.citrix.events;

import java.util.Iterator;
import java.util.List;

/**
 * Window event representing the resize of a window.
 */
public class WindowResizeEvent extends AbstractWindowEvent {
	
	/**
     * Unique serial version identifier.
     */
	private static final long serialVersionUID = 4196311054246189706L;
	
    /**
     * The unique identifier for the class.
     */
    public static final String CODE = "WSZ";

    /**
     * The XML attribute newWidth.
     */
    private static final String NEW_WIDTH_ATTRIBUTE = "newWidth";

    /**
     * The XML attribute newHeight.
     */
    private static final String NEW_HEIGHT_ATTRIBUTE = "newHeight";

    /**
     * The new width.
     */
    private int newWidth;

    /**
     * The new height.
     */
    private int newHeight;

    /**
     * Returns the new height.
     * 
     * @return The new height.
     */
    public int getNewHeight() {
        return newHeight;
    }

    /**
     * Sets the new height.
     * 
     * @param aNewHeight
     *            The new height.
     */
    public void setNewHeight(final int aNewHeight) {
        this.newHeight = aNewHeight;
    }

    /**
     * Returns the new width.
     * 
     * @return The new width.
     */
    public int getNewWidth() {
        return newWidth;
    }

    /**
     * Sets the new width.
     * 
     * @param aNewWidth
     *            The new width.
     */
    public void setNewWidth(final int aNewWidth) {
        this.newWidth = aNewWidth;
    }

    /**
     * Gets the kind.
     * 
     * @return the kind
     */
    @Override
    public int getKind() {
        return 15;
    }

    /**
     * The list of the XML attribute names.
     */
    private static List xmlAttributeNames = null;

    /**
     * Gets the XML attribute names.
     * 
     * @return XML attribute names
     */
    @SuppressWarnings("unchecked")
    protected List getXmlAttributeNames() {
        // The list is built on the first call and then shared by every instance through this
        // class's own static field.
        if (xmlAttributeNames == null) {
            xmlAttributeNames = buildXmlAttributeNames();
        }
        return xmlAttributeNames;
    }

    /**
     * Builds the XML attribute names.
     * 
     * @return XML attribute names
     */
    protected List buildXmlAttributeNames() {
        // $codepro.audit.disable notificationPoint
        List list = super.buildXmlAttributeNames();
        // Appended after the parent's names, in the same order that getXmlAttributeValues writes
        // the values and initializeProperties reads them.
        list.add(NEW_WIDTH_ATTRIBUTE);
        list.add(NEW_HEIGHT_ATTRIBUTE);
        return list;
    }

    /**
     * Gets the XML attribute values.
     * 
     * @return XML attribute values
     */
    protected List getXmlAttributeValues() {
        List list = super.getXmlAttributeValues();
        // Sizes are written as decimal text, so newWidth = 1024 becomes "1024".
        list.add(Integer.toString(newWidth));
        list.add(Integer.toString(newHeight));
        return list;
    }

    /**
     * Gets the XML name.
     * 
     * @return XML name
     */
    public String getXmlName() {
        return CODE;
    }

    /**
     * Specifies the XML attribute values.
     * 
     * @param iterator
     *            The XML attribute values.
     */
    protected void initializeProperties(final Iterator iterator) {
        // The parent reads its values first, leaving the iterator at newWidth. Non-numeric text
        // throws NumberFormatException, and a missing value throws NoSuchElementException.
        super.initializeProperties(iterator);
        newWidth = Integer.parseInt((String) iterator.next());
        newHeight = Integer.parseInt((String) iterator.next());
    }

}
