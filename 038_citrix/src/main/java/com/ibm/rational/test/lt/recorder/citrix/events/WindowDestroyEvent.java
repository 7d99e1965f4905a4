package com.ibm.rational.test.lt.recorder.citrix.events;

import java.util.List;

/**
 * Window event representing the destruction of a window.
 */
public class WindowDestroyEvent extends AbstractWindowEvent {
	
	/**
     * Unique serial version identifier.
     */
	private static final long serialVersionUID = 4668522598896471096L;
	
    /**
     * The unique identifier for the class.
     */
    public static final String CODE = "WDS";

    /**
     * Gets the kind.
     * 
     * @return the kind
     */
    @Override
    public int getKind() {
        return 13;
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
        // No attributes are added here, so the inherited builder yields the parent's names. They
        // are cached once in this class's own static field.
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
