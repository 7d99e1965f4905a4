package com.ibm.rational.test.lt.recorder.citrix.events;

import java.util.Iterator;
import java.util.List;

/**
 * Window event representing the move of a window.
 */
public class WindowMoveEvent extends AbstractWindowEvent {
	
	/**
     * Unique serial version identifier.
     */
	private static final long serialVersionUID = -8287424074520736698L;
	
    /**
     * The unique identifier for the class.
     */
    public static final String CODE = "WMO";

    /**
     * The XML attribute newPosX.
     */
    private static final String NEW_POS_X_ATTRIBUTE = "newPosX";

    /**
     * The XML attribute newPosY.
     */
    private static final String NEW_POS_Y_ATTRIBUTE = "newPosY";

    /**
     * The new horizontal position.
     */
    private int newPosX;

    /**
     * The new vertical position.
     */
    private int newPosY;

    /**
     * Returns the new horizontal position.
     * 
     * @return The new horizontal position.
     */
    public int getNewPosX() {
        return newPosX;
    }

    /**
     * Sets the new horizontal position.
     * 
     * @param aNewPosX
     *            The new horizontal position.
     */
    public void setNewPosX(final int aNewPosX) {
        this.newPosX = aNewPosX;
    }

    /**
     * Returns the new vertical position.
     * 
     * @return The new vertical position.
     */
    public int getNewPosY() {
        return newPosY;
    }

    /**
     * Sets the new vertical position.
     * 
     * @param aNewPosY
     *            The new vertical position.
     */
    public void setNewPosY(final int aNewPosY) {
        this.newPosY = aNewPosY;
    }

    /**
     * Gets the kind.
     * 
     * @return the kind
     */
    @Override
    public int getKind() {
        return 14;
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
        list.add(NEW_POS_X_ATTRIBUTE);
        list.add(NEW_POS_Y_ATTRIBUTE);
        return list;
    }

    /**
     * Gets the XML attribute values.
     * 
     * @return XML attribute values
     */
    protected List getXmlAttributeValues() {
        List list = super.getXmlAttributeValues();
        // Positions are written as signed decimal text, so newPosX = -8 becomes "-8".
        list.add(Integer.toString(newPosX));
        list.add(Integer.toString(newPosY));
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
        // The parent reads its values first, leaving the iterator at newPosX. Non-numeric text
        // throws NumberFormatException, and a missing value throws NoSuchElementException.
        super.initializeProperties(iterator);
        newPosX = Integer.parseInt((String) iterator.next());
        newPosY = Integer.parseInt((String) iterator.next());
    }

}
