package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IWSElementBinding;

/**
 * The binding of a SOAP envelope: its header particle, body and other children.
 */
public class WSEnvelopeBinding extends WSElementBinding {

	public WSEnvelopeBinding(XmlElement element, WsdlBinder binder) {
		super(element, binder);
	}

	public IWSElementBinding.WSObjectKind getKind() {
		return IWSElementBinding.WSObjectKind.ENVELOPE;
	}
}
