/*
 * Creates the XML element for one WSDL part. Parts whose getElement is true go through the
 * inherited XmlElementAddAction creation. Other parts are built as a parameter element named after
 * the part, from the type of the element declaration and an element the creator factory makes for
 * that type. adjustNamespaceNeeded allows the namespace adjustment only for element parts with
 * useType 1.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.SchemaContentUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator.MultiSchemaTypeTool;
import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator.XmlElementCreatorFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPart;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IWsdlMessage;

import java.util.Map;
import java.util.Set;

import org.eclipse.xsd.XSDElementDeclaration;

public class WsdlPartAddAction extends XmlElementAddAction {

	
	
	/**
	 * The part chooses the creation path, the namespace rule and the label.
	 */
	private WsdlPart part;

	
	
	public WsdlPartAddAction(IWsdlMessage message, XmlElement xmlElement, XSDElementDeclaration elementDeclaration,
			WsdlPart part, int position, int span) {
		
		// The declaration goes to the parent constructor, and doCreateXmlElement later reads it
		// back through the inherited elementDeclaration field.
		super(message, xmlElement, elementDeclaration, null, position, span);

		this.part = part;
		
	}
	
	
	//overriden because on the WSDL case, 
	//we simply need to create the XmlElement with the good namespace
	//and do not rely on the creator
	protected XmlElement doCreateXmlElement(Map<String, String> namespacePrefixes,
			Set<String> schemaNamespaces, int useType, int parameterStyle,
			MultiSchemaTypeTool multiSchemaTypeTool) {
		
		// The namespace maps, use type, parameter style and type tool are passed unchanged to
		// whichever path is chosen.
		if(part.getElement()) {
			
			return super.doCreateXmlElement(namespacePrefixes, schemaNamespaces,
					useType, parameterStyle, multiSchemaTypeTool);
			
		} else {

			//build the corresponding parameter element
			return SchemaContentUtil.convertToParameter(namespacePrefixes, elementDeclaration
					.getType(), XmlElementCreatorFactory.INSTANCE
					.createXmlElementForPart(elementDeclaration.getType()),
					part.getPartName(), useType, parameterStyle, multiSchemaTypeTool);
			
		}
		
	}
	
	/**
	 * Example: an element part with useType 1 returns true. The same part with any other useType,
	 * or any part whose getElement is false, returns false.
	 */
	protected boolean adjustNamespaceNeeded(int useType, int parameterStyle) {
		
		//only element parts with use type 1 get their namespace adjusted
		
		if(part.getElement() && 
				useType == 1) {
			return true;
		}
		
		return false;
		
	}


	/**
	 * The label is the part name, not a fixed text as in the envelope, body and header actions.
	 */
	protected String getCreatedElementsLabel() {
		return part.getPartName();
	}
	

}
