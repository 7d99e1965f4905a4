package com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPart;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.xsd.XSDNamedComponent;
import org.eclipse.xsd.XSDSchema;

/**
 * Resolves a WsdlPart to its XSD element or type across several schemas.
 */
public final class PartToTypeUtil {

  /**
   * Do not create an instance of this class.
   */
  private PartToTypeUtil() {}
                                         
  /**
   * Returns a type which is inside the XSDSchema[] that matches the WsdlPart given.
   * Resolved components are cached per part.
   * 
   * @param all the schemas
   * @param partName the part
   * @return the correct type or element associate with the part
   */
  public static XSDNamedComponent getXSDType(XSDSchema[] all, WsdlPart partName){
    // A cached result is only returned for the same schemas it was resolved against. A null
    // result is stored but still resolved again on each call. The map is static, unsynchronized
    // and never emptied here.
    if (PARTMAPTOCOMPONENT.get(partName) != null && Arrays.equals(PARTMAPTOSCHEMAS.get(partName), all))
      return PARTMAPTOCOMPONENT.get(partName);
    else {
      XSDNamedComponent component =  resolveXSD(all, partName);
      PARTMAPTOCOMPONENT.put(partName, component);
      PARTMAPTOSCHEMAS.put(partName, all == null ? null : all.clone());
      return component;
    }
  }
  
  /**
   *  Returns the XSD component which matches the given element or type.
   *  
   * @param all
   * @param part
   * @return
   */
  /*package*/ static XSDNamedComponent resolveXSD(XSDSchema[] all, WsdlPart part) {    
    // getElement true selects an element declaration, false a type definition; a null Boolean
    // throws on unboxing.
    return (part.getElement().booleanValue()) ?
        resolvedXSDElement(all, part): resolveXSDType(all, part); 
  }

  /**
   * Returns the XSDTypeDefinition inside the array XSDSchema[] which matches the given part's localPart and 
   * nameSpaceURI
   *
   * @param all
   * @param typeName
   * @return
   */
  private static XSDNamedComponent resolveXSDType (XSDSchema[] all, WsdlPart typeName){
    for (int index = 0; index < all.length; index++){
      XSDNamedComponent compo = all[index].resolveTypeDefinition(typeName.getNameSpaceURI(), typeName.getLocalPart());
      // A result with no schema is not a definition held in that schema, so the search goes on to
      // the next one.
      if ((compo != null) && (compo.getSchema() != null))
        return compo;
    }
    
    return null;
  }
   
  /**
   * Returns the XSDElementDeclaration inside the array XSDSchema[] which matches the given part's localPart and 
   * nameSpaceURI
   *
   * @param all
   * @param elementName
   * @return
   */
  private static XSDNamedComponent resolvedXSDElement (XSDSchema[] all, WsdlPart elementName){
    for (int index = 0; index < all.length; index++){
      XSDNamedComponent compo = all[index].resolveElementDeclaration(elementName.getNameSpaceURI(), 
          elementName.getLocalPart());
      if ((compo != null) && (compo.getSchema() != null) && (compo.getTargetNamespace() != null) && 
          (compo.getName() != null))
        return compo;
    } 
    
    return null;
  }
  
  private static Map<WsdlPart, XSDNamedComponent> PARTMAPTOCOMPONENT = new HashMap<WsdlPart, XSDNamedComponent>(10);
  private static Map<WsdlPart, XSDSchema[]> PARTMAPTOSCHEMAS = new HashMap<WsdlPart, XSDSchema[]>(10);
}
