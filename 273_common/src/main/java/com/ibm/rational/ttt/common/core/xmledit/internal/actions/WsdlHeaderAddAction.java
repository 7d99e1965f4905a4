/*
 * Builds a header element for a WSDL message under the given envelope element, using the operation
 * and the known schemas. isReturn chooses the call or return form, and the inherited add action
 * performs the insertion.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.EnvelopeCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IWsdlMessage;

import org.eclipse.xsd.XSDSchema;

public class WsdlHeaderAddAction extends AbstractXmlElementAddAction {

	
	
	public WsdlHeaderAddAction(IWsdlMessage message, XmlElement xmlElement, int position, int span) {
		
		super(message, xmlElement, position, span);
		
	}

	protected XmlElement doCreateElement() {
		// The target XML element serves as the envelope passed to the creation utility.
		XmlElement envelope = getXmlElement();
		XSDSchema[] knownSchemas = getKnownSchemas();
		WsdlOperation operation = ((IWsdlMessage)getMessage()).getOperation();
		
		// The same call or return choice is made as for the body, with the same trailing true flag
		// passed in both branches.
		if(!((IWsdlMessage)getMessage()).isReturn()){
			return EnvelopeCreationUtil.createHeaderForMethodCall(operation, envelope, knownSchemas, true);
		}else{
			return EnvelopeCreationUtil.createHeaderForMethodReturn(operation, envelope, knownSchemas, true);
		}

	}


	//TODO this should use NLS
	protected String getCreatedElementsLabel() {
		// Fixed label text, not taken from the created element.
		return "Header";
	}

	
}
