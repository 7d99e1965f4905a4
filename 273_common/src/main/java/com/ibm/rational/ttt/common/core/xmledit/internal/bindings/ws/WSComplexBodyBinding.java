package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IWSElementBinding;

/**
 * The binding of a SOAP body that holds the parts of the operation's message directly.
 */
public class WSComplexBodyBinding extends WSPartsContainer implements IWSBodyBinding {

	public WSComplexBodyBinding(XmlElement element, WsdlBinder binder) {
		super(element, binder);
	}

	public IWSElementBinding.WSObjectKind getKind() {
		return IWSElementBinding.WSObjectKind.BODY;
	}
}
