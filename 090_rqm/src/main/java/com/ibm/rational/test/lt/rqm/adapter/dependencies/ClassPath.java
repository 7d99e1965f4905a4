package com.ibm.rational.test.lt.rqm.adapter.dependencies;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/** DOM tag/attribute constants for parsing the workspace .classpath file  */
public class ClassPath {
    public static final String CLASSPATHENTRY_TAG = "classpathentry";
    
    public static final String KIND_ATTRIBUTE = "kind";
    public static final String OUTPUT_ATTRIBUTE = "output";
    public static final String PATH_ATTRIBUTE = "path";
    
    /**
     * Values of the kind attribute. testAttribute compares them ignoring case.
     */
    public static final String LIB_ATTRIBUTE = "lib";
    public static final String SRC_ATTRIBUTE = "src";

    /**
     * Tests an attribute from a {@link Node} for a specific value.
     * 
     * @param attributeMap the {@link NamedNodeMap} of attributes from a {@link Node}
     * @param attributeName the name of the attribute
     * @param expectedValue the expected value for the attribute
     * @return true if the attribute exists with a specific value.
     */
    protected static boolean testAttribute(NamedNodeMap attributeMap, String attributeName,
	    String expectedValue) {

	Node node = attributeMap.getNamedItem(attributeName);
	if (node != null) {
	    // The comparison ignores case, so kind="LIB" matches "lib". A missing attribute gives
	    // false rather than an exception.
	    if (node.getNodeValue().compareToIgnoreCase(expectedValue) == 0) {
		return true;
	    }
	}
	return false;
    }

    /**
     * Get an attribute from a {@link Node}.
     * 
     * @param attributeMap the {@link NamedNodeMap} of attributes from a {@link Node}
     * @param attributeName the name of the attribute
     * @return the string value for the attribute, or null.
     */
    protected static String getAttribute(NamedNodeMap attributeMap, String attributeName) {

	// Null means the attribute is absent. An attribute present with no value comes back as an
	// empty string, not null.
	Node node = attributeMap.getNamedItem(attributeName);
	if (node != null) {
	    return node.getNodeValue();
	}
	return null;
    }
}
