package com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator.GenerationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator.MultiSchemaTypeTool;
import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator.XmlElementCreatorFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPart;

import java.util.List;
import java.util.Map;

import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDNamedComponent;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTypeDefinition;

/**
 * Builds the XmlElement that stands for one WSDL part, shaped by style and encoding.
 */
public class SchemaContentUtil {
 
  
  /**
   * Do not create an instance of this class.
   */
  private SchemaContentUtil() {}
  
  /**
   * Create the content for the Part whatever its style (document-literal, rpc-encoded, ...).
   * 
   * @param all
   * @param partName the part
   * @param operation the operation which contains this part
   * @return the XmlElement which represents this part
   */
  public static XmlElement createParameterForPart(Map nameSpaces, XSDSchema[] all,
      WsdlPart partName, WsdlOperation operation, int style, int encoding) {
    // A part that resolves to nothing ends in the UnsupportedOperationException below.
    XSDNamedComponent component = PartToTypeUtil.getXSDType(all, partName);

    if (component != null) {
      MultiSchemaTypeTool tool = new MultiSchemaTypeTool(all, 
          EnvelopeCreationUtil.getTargetNameSpaceForOperation(operation));
      // The factory is a shared instance; these settings must be made before
      // createXmlElementForPart runs in the argument list below, and they remain set afterwards.
      XmlElementCreatorFactory.INSTANCE.setTypeTool(tool);
      XmlElementCreatorFactory.INSTANCE.setConfiguration(style, encoding);
      XmlElementCreatorFactory.INSTANCE.setNameSpacesScope(nameSpaces);
      
      return convertToParameter(
          nameSpaces,
          component,
          XmlElementCreatorFactory.INSTANCE.createXmlElementForPart(component),
          partName.getPartName(), 
          style, encoding, tool);
    }

    throw new UnsupportedOperationException();
  }
  
  private static class CopyUtil {
    /**
     * Contents are appended; anything already in the target lists is kept.
     */
    public static void updateFrom (XmlElement from, XmlElement to){
      to.setName(from.getName());
      to.setNameSpace(from.getNameSpace());
      moveList(from.getChilds(), to.getChilds());
      moveList(from.getXmlElementAttribute(), to.getXmlElementAttribute());
      moveList(from.getXmlElementNameSpace(), to.getXmlElementNameSpace());
    }
    
    private static void moveList (List from, List to){
      // Loops over an array snapshot, so the loop does not read the live source list while items
      // are being added elsewhere.
      Object [] all = from.toArray();
      for (int index = 0; index < all.length; index++)
        to.add (all[index]); 
    }
  }
    
  /**
   * Transforms the existing XmlElement in order to have what we want to get for the parameter.
   * 
   * @param component
   * @param element
   * @param partName
   * @param style
   * @param encoding
   * @return
   */
  public static com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement convertToParameter (Map nameSpaces, XSDNamedComponent component, XmlElement [] element, String partName, int style,
      int encoding, MultiSchemaTypeTool tool){

    final boolean IS_AN_ELEMENT = (component instanceof XSDElementDeclaration);
    com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement param = (com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement) DataModelCreationUtil.createXmlElement(partName);
    
    // The RPC branch reads element[0] with no length check, so it needs at least one element
    // except where addChilds is used.
    if (GenerationUtil.isRPCStyle(style)){
      // What are we going to put inside the <param0>
      if (typeWhichEndsIntoASimpleType(component)){
        // At this place, we know that the only one element inside the array at position 0 is the wrapper
        if (GenerationUtil.isSoapEncArray((XSDTypeDefinition)component)){
          param.getChilds().addAll(element[0].getChilds());
        }
        else
          param.getChilds().addAll(element[0].getChilds());
      }
      else if (IS_AN_ELEMENT)
        CopyUtil.updateFrom(element[0], param);
      else 
        DataModelCreationUtil.addChilds(param, element);
      
      // Only types get an xsi:type here; an element declaration already supplies its own name and
      // namespace.
      if (!IS_AN_ELEMENT)
        // Enter the only one type name inside the xsi:type attribute.
        GenerationUtil.updateXmlElement(component, param, encoding, nameSpaces, tool);
      
      return param;
    }
    
    // Handle the case if document or encoded || literal
    if (IS_AN_ELEMENT){
      // For the document literal, nothing must be added to the param0 because it already inside
      if (element.length > 0)
        CopyUtil.updateFrom(element[0], param);
    }
    else {
      if (typeWhichEndsIntoASimpleType(component)){
        if (GenerationUtil.isSoapEncArray((XSDTypeDefinition)component)){
          // At this place, we know that the only one element inside the array at position 0 is the wrapper
          if (element.length > 0){
            param.getChilds().addAll(element[0].getChilds());
          }
        }
        else {
          if (element.length > 0)
            param.getChilds().addAll(element[0].getChilds());
          }
      }
      else
        DataModelCreationUtil.addChilds(param, element);
      
      // Non-element parts always get their type information applied before returning.
      GenerationUtil.updateXmlElement(component, param, encoding, nameSpaces, tool);
      return param;
    }
    
    // Reached only for element declarations.
    return param;  
  }
  
  /**
   * Returns true if the given component is a simple type, or a complex type definition
   * which has inside a xs:sequence/all having a simple element.
   *  
   * @param component
   * @return
   */
  private static boolean typeWhichEndsIntoASimpleType (XSDNamedComponent component){
    // Anything that is neither a simple nor a type definition, such as an element declaration,
    // gives false.
    if (component instanceof XSDSimpleTypeDefinition)
      return true;
    else if (component instanceof XSDTypeDefinition)
      return (GenerationUtil.isAComplexTypeDefinitionWithASimpleTypeIn((XSDTypeDefinition)component)) ?
          true: false;
    else
      return false;
  }
}
