package com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPart;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.xsd.XSDNamedComponent;
import org.eclipse.xsd.XSDSchema;

/**
 * 
 * Utility class to retrive type(complexType or element) from part
 * 
 */
public final class PartToTypeUtil {

    private PartToTypeUtil() {
        //hide constructor
    }
    
    /**
     * get the XSD component (type or element) by the wsdl part, caching the result
     */
    public static XSDNamedComponent getXSDType(final XSDSchema[] xsdsToSearch,final WsdlPart part) {
        // Keyed by part, and a cached hit is only returned for the same schemas it was resolved
        // against. A null result is stored but reads as a miss, so unresolved parts are searched
        // again on every call.
        if(PARTMAPTOCOMPONENT.get(part)!=null && Arrays.equals(PARTMAPTOSCHEMAS.get(part), xsdsToSearch)){
            return PARTMAPTOCOMPONENT.get(part);
        }else{
            final XSDNamedComponent component = resolveXSD(xsdsToSearch, part);   
            PartToTypeUtil.PARTMAPTOCOMPONENT.put(part, component);
            PartToTypeUtil.PARTMAPTOSCHEMAS.put(part, xsdsToSearch == null ? null : xsdsToSearch.clone());
            return component;
        }
        
    }

    static XSDNamedComponent resolveXSD(final XSDSchema[] xsdsToSearch,final WsdlPart part) {
        // Element parts resolve to element declarations, others to type definitions; a null
        // getElement() throws on unboxing.
        return (part.getElement().booleanValue())?resolvedXSDElement(xsdsToSearch, part):resolveXSDType(xsdsToSearch, part);
    }

    private static XSDNamedComponent resolveXSDType(final XSDSchema[] xsdsToSearch,final WsdlPart typeName) {
        for (int index = 0; index < xsdsToSearch.length; index++) {
            final XSDNamedComponent compo = xsdsToSearch[index].resolveTypeDefinition(typeName.getNameSpaceURI(), typeName.getLocalPart());
            // Schemas are searched in array order and the first match wins; a component with no
            // owning schema is skipped.
            if (compo != null && compo.getSchema() != null) {
                return compo;
            }
        }
        return null;
    }

    private static XSDNamedComponent resolvedXSDElement(final XSDSchema[] xsdsToSearch,final WsdlPart elementName) {
        for (int index = 0; index < xsdsToSearch.length; index++) {
            final XSDNamedComponent compo = xsdsToSearch[index].resolveElementDeclaration(elementName.getNameSpaceURI(), elementName.getLocalPart());
            // Elements must also carry a target namespace and a name to count as found.
            if (compo != null && compo.getSchema() != null && compo.getTargetNamespace() != null && compo.getName() != null) {
                return compo;
            }
        }
        return null;
    }
    private static Map<WsdlPart, XSDNamedComponent> PARTMAPTOCOMPONENT = new HashMap<WsdlPart, XSDNamedComponent>(10);
    private static Map<WsdlPart, XSDSchema[]> PARTMAPTOSCHEMAS = new HashMap<WsdlPart, XSDSchema[]>(10);
}
