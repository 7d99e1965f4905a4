/*
 * Builds a body element for a WSDL message, which the inherited add action inserts under the given
 * envelope element. The message's operation and the known schemas drive the construction, and
 * isReturn chooses between the call and return forms.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.EnvelopeCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IWsdlMessage;

import org.eclipse.xsd.XSDSchema;

public class WsdlBodyAddAction extends AbstractXmlElementAddAction {

	
	
	public WsdlBodyAddAction(IWsdlMessage message, XmlElement xmlElement, int position, int span) {
		
		super(message, xmlElement, position, span);
		
	}

	protected XmlElement doCreateElement() {

		// The target XML element is handed to the creation utility as the envelope that receives
		// the new body.
		XmlElement envelope = getXmlElement();
		
		XSDSchema[] knownSchemas = getKnownSchemas();

		WsdlOperation operation = ((IWsdlMessage)getMessage()).getOperation();
		
		// A message that is not a return gets the method-call body. A return message gets the
		// method-return body.
		if(!((IWsdlMessage)getMessage()).isReturn()){
			return EnvelopeCreationUtil.createBodyForMethodCall(operation, envelope, knownSchemas);
		}else{
			return EnvelopeCreationUtil.createBodyForMethodReturn(operation, envelope, knownSchemas);
		}

	}


	/**
	 * Fixed label text, not taken from the created element.
	 */
	protected String getCreatedElementsLabel() {
		return "Body";
	}

	
}
