package com.ibm.rational.test.lt.recorder.citrix.events;

import java.util.Iterator;
import java.util.List;

/**
 * Window event representing the creation of a window.
 */
public class WindowCreateEvent extends AbstractWindowEvent {
	
	/**
     * Unique serial version identifier.
     */
	private static final long serialVersionUID = 8609613964299295319L;
	
    /**
     * The unique identifier for the class.
     */
    public static final String CODE = "WCR";

    /**
     * The XML attribute caption.
     */
    private static final String CAPTION_ATTRIBUTE = "caption";

    /**
     * The XML attribute parentWindowId.
     */
    private static final String PARENT_WINDOW_ID_ATTRIBUTE = "parentWindowId";

    /**
     * The XML attribute posX.
     */
    private static final String POS_X_ATTRIBUTE = "posX";

    /**
     * The XML attribute posY.
     */
    private static final String POS_Y_ATTRIBUTE = "posY";

    /**
     * The XML attribute width.
     */
    private static final String WIDTH_ATTRIBUTE = "width";

    /**
     * The XML attribute height.
     */
    private static final String HEIGHT_ATTRIBUTE = "height";

    /**
     * The XML attribute windowStyles.
     */
    private static final String WINDOW_STYLES_ATTRIBUTE = "windowStyles"; // $codepro.audit.disable
																			// stringLiterals,
																			// *

    /**
     * The XML attribute windowExtStyles.
     */
    private static final String WINDOW_EXT_STYLES_ATTRIBUTE = "windowExtStyles";

    /**
     * The window caption.
     */
    private String caption;

    /**
     * The parent window id.
     */
    private int parentWindowId;

    /**
     * The horizontal position.
     */
    private int posX;

    /**
     * The vertical position.
     */
    private int posY;

    /**
     * The width.
     */
    private int width;

    /**
     * The height.
     */
    private int height;

    /**
     * The window styles.
     */
    private int windowStyles;

    /**
     * The window extended styles.
     */
    private int windowExtStyles;

    /**
     * Returns the window caption.
     * 
     * @return The window caption.
     */
    public String getCaption() {
        // caption is the only field here that can be null. It is written as is by
        // getXmlAttributeValues and read back with a cast to String.
        return caption;
    }

    /**
     * Sets the window caption.
     * 
     * @param aCaption
     *            The window caption.
     */
    public void setCaption(final String aCaption) {
        this.caption = aCaption;
    }

    /**
     * Returns the height.
     * 
     * @return The height.
     */
    public int getHeight() {
        return height;
    }

    /**
     * Sets the height.
     * 
     * @param aHeight
     *            The height.
     */
    public void setHeight(final int aHeight) {
        this.height = aHeight;
    }

    /**
     * Returns the parent window id.
     * 
     * @return The parent window id.
     */
    public int getParentWindowId() {
        return parentWindowId;
    }

    /**
     * Sets the parent window id.
     * 
     * @param aParentWindowId
     *            The parent window id.
     */
    public void setParentWindowId(final int aParentWindowId) {
        this.parentWindowId = aParentWindowId;
    }

    /**
     * Returns the horizontal position.
     * 
     * @return The horizontal position.
     */
    public int getPosX() {
        return posX;
    }

    /**
     * Sets the horizontal position.
     * 
     * @param aPosX
     *            The horizontal position.
     */
    public void setPosX(final int aPosX) {
        this.posX = aPosX;
    }

    /**
     * Returns the vertical position.
     * 
     * @return The vertical position.
     */
    public int getPosY() {
        return posY;
    }

    /**
     * Sets the vertical position.
     * 
     * @param aPosY
     *            The vertical position.
     */
    public void setPosY(final int aPosY) {
        this.posY = aPosY;
    }

    /**
     * Returns the width.
     * 
     * @return The width.
     */
    public int getWidth() {
        return width;
    }

    /**
     * Sets the width.
     * 
     * @param aWidth
     *            The width.
     */
    public void setWidth(final int aWidth) {
        this.width = aWidth;
    }

    /**
     * Returns the window extended styles.
     * 
     * @return The window extended styles.
     */
    public int getWindowExtStyles() {
        return windowExtStyles;
    }

    /**
     * Sets the window extended styles.
     * 
     * @param aWindowExtStyles
     *            The window extended styles.
     */
    public void setWindowExtStyles(final int aWindowExtStyles) {
        this.windowExtStyles = aWindowExtStyles;
    }

    /**
     * Returns the window styles.
     * 
     * @return The window styles.
     */
    public int getWindowStyles() {
        return windowStyles;
    }

    /**
     * Sets the window styles.
     * 
     * @param aWindowStyles
     *            The window styles.
     */
    public void setWindowStyles(final int aWindowStyles) {
        this.windowStyles = aWindowStyles;
    }

    /**
     * Gets the kind.
     * 
     * @return the kind
     */
    @Override
    public int getKind() {
        // Each window event class in this package returns its own kind value, from 11 for create
        // through 15 for resize.
        return 11;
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
        // The names are built on the first call and kept in this class's own static field, so all
        // instances share one list. Each subclass needs its own field because its list differs
        // from its parent's.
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
        // The parent's names come first and these eight follow. Keep this order the same as
        // getXmlAttributeValues writes and initializeProperties reads, because the three line up
        // entry by entry.
        List list = super.buildXmlAttributeNames();
        list.add(CAPTION_ATTRIBUTE);
        list.add(PARENT_WINDOW_ID_ATTRIBUTE);
        list.add(POS_X_ATTRIBUTE);
        list.add(POS_Y_ATTRIBUTE);
        list.add(WIDTH_ATTRIBUTE);
        list.add(HEIGHT_ATTRIBUTE);
        list.add(WINDOW_STYLES_ATTRIBUTE);
        list.add(WINDOW_EXT_STYLES_ATTRIBUTE);
        return list;
    }

    /**
     * Gets the XML attribute values.
     * 
     * @return XML attribute values
     */
    protected List getXmlAttributeValues() {
        List list = super.getXmlAttributeValues();
        // Numbers are written as decimal text, so a width of 640 becomes "640" and a negative posX
        // of -8 becomes "-8".
        list.add(caption);
        list.add(Integer.toString(parentWindowId));
        list.add(Integer.toString(posX));
        list.add(Integer.toString(posY));
        list.add(Integer.toString(width));
        list.add(Integer.toString(height));
        list.add(Integer.toString(windowStyles));
        list.add(Integer.toString(windowExtStyles));
        return list;
    }

    /**
     * Gets the XML name.
     * 
     * @return XML name
     */
    public String getXmlName() {
        // CODE doubles as the XML element name for this event.
        return CODE;
    }

    /**
     * Specifies the XML attribute values.
     * 
     * @param iterator
     *            The XML attribute values.
     */
    protected void initializeProperties(final Iterator iterator) {
        // The parent takes its values from the iterator first. The eight reads below then follow
        // the order in which the names were listed.
        super.initializeProperties(iterator);
        caption = (String) iterator.next();
        // Each numeric value must be decimal int text, or parseInt throws NumberFormatException.
        // Too few values make next() throw NoSuchElementException.
        parentWindowId = Integer.parseInt((String) iterator.next());
        posX = Integer.parseInt((String) iterator.next());
        posY = Integer.parseInt((String) iterator.next());
        width = Integer.parseInt((String) iterator.next());
        height = Integer.parseInt((String) iterator.next());
        windowStyles = Integer.parseInt((String) iterator.next());
        windowExtStyles = Integer.parseInt((String) iterator.next());
    }
}
