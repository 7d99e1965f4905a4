/*
 * Creates option model elements from a fully qualified type-name string through the shared
 * OptionsFactory instance, returning them as CBActionElement. Three names are recognised, built
 * from one package prefix; any other name returns null.
 */
package com.ibm.rational.test.lt.models.ipot.options.internal;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.extension.ModelElementFactory;
import com.ibm.rational.test.lt.models.ipot.options.OptionsFactory;

public class IpotElementFactory implements ModelElementFactory {

    /**
     * Prefix joined to each simple type name below, so callers must pass the full qualified name.
     */
    private static String IPOT_TYPE_PREFIX=
            "com.ibm.rational.test.lt.models.ipot.options."; //$NON-NLS-1$
    
    private static String IPOT_OPTIONS     = IPOT_TYPE_PREFIX + "IPOTOptions"; //$NON-NLS-1$
    private static String RESOURCE_LOCATION= IPOT_TYPE_PREFIX + "ResourceLocation"; //$NON-NLS-1$
    private static String RESPONSE_TIME_BREAKDON = IPOT_TYPE_PREFIX + "ResponseTimeBreakdown"; //$NON-NLS-1$

    public CBActionElement createElement(String type)
    {
    OptionsFactory factory= OptionsFactory.eINSTANCE;
    Object o= null;

    if ( IPOT_OPTIONS.equals( type ) )
        {
        o= factory.createIPOTOptions();
        }
    else if ( RESOURCE_LOCATION.equals( type ) )
        {
        o= factory.createResourceLocation();
        }
    else if ( RESPONSE_TIME_BREAKDON.equals( type ) )
        {
        o= factory.createResponseTimeBreakdown();
        }

    // When no branch matched, o is still null and the cast returns null.
    return (CBActionElement)o;
    }
}
