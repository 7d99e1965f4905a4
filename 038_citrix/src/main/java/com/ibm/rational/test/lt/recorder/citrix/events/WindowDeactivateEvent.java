package com.ibm.rational.test.lt.recorder.citrix.events;

import java.util.List;

/**
 * Window event representing the deactivation of a window.
 */
public class WindowDeactivateEvent extends AbstractWindowEvent {
	
	/**
     * Unique serial version identifier.
     */
	private static final long serialVersionUID = -2240099186079648442L;
	
    /**
     * The unique identifier for the class.
     */
    public static final String CODE = "WDC";

    /**
     * Gets the kind.
     * 
     * @return the kind
     */
    @Override
    public int getKind() {
        return 12;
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
    protected List getXmlAttributeNames() {
        // This class adds no attributes, so the inherited builder yields the parent's names. They
        // are cached in this class's own static field on the first call.
        if (xmlAttributeNames == null) {
            xmlAttributeNames = buildXmlAttributeNames();
        }
        return xmlAttributeNames;
    }

    /**
     * Gets the XML name.
     * 
     * @return XML name
     */
    public String getXmlName() {
        return CODE;
    }

}
