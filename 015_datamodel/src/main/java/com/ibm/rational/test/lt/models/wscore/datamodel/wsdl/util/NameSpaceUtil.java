package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.util;

import javax.xml.namespace.QName;

/**
 * This class provide usefull methods when manipulating QNames
 * 
 * 
 */
final class NameSpaceUtil {
    
    /**
     * <code>NAMESPACESEPARATOR</code> String
     */
    private static final String NAMESPACESEPARATOR = ":"; //$NON-NLS-1$
    
    
    private NameSpaceUtil(){
        //hide constructor
    }

    /**
     * Returns readable name to the given qname.
     * 
     * @param name
     *            the qname
     * @return the full name
     */
    public static String getFullName(final QName name) {
        final StringBuilder builder = new StringBuilder();
        // Example: namespace urn:a and local part Op give urn:a:Op. The separator can also occur
        // inside the URI, so the result cannot be split back reliably.
        builder.append(String.valueOf(name.getNamespaceURI()));
        builder.append(NameSpaceUtil.NAMESPACESEPARATOR);
        builder.append(name.getLocalPart());
        return builder.toString();
    }

}
