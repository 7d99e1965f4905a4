package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.EnvelopeCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IWsdlMessage;

//todo maybe we would like to open an editor on the first valid part in this case of create from WSDL

public class WsdlEnvelopeAddAction extends AbstractXmlElementAddAction {

	
	
	public WsdlEnvelopeAddAction(IWsdlMessage message, int position,	int span) {
		
		// No parent element is passed, and the envelope is built from the operation alone.
		super(message, null, position, span);
		
	}

	/**
	 * isReturn chooses between the method-return envelope and the method-call envelope.
	 */
	protected XmlElement doCreateElement() {

		WsdlOperation operation = ((IWsdlMessage)getMessage()).getOperation();
		
		if(!((IWsdlMessage)getMessage()).isReturn()){
			return EnvelopeCreationUtil.createEnveloppeForMethodCall(operation);
		}else{
			return EnvelopeCreationUtil.createEnveloppeForMethodReturn(operation);
		}

	}


	protected String getCreatedElementsLabel() {
		return "Envelope";
	}

	
}
