/*
 * Binds a body element and counts message-name children as they are added through addChild; a
 * valid body has exactly one. Diagnostics and severity are both derived from that count, while
 * other children are only stored in the content binding.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IWSElementBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XMLBINDMSG;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingDiagnostic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;

// Standard WS-I Body
public class WSSimpleBodyBinding extends WSElementBinding implements IWSBodyBinding {

	private int messageNameCount = 0;
	
	public WSSimpleBodyBinding(XmlElement element, WsdlBinder binder) {
		super(element, binder);
	}

	public void addChild(IWSInternalChildBinding child) {
		if(child instanceof WSMessageNameBinding) {
			// The count only grows; nothing here removes children.
			messageNameCount++;
		}
		contentBinding.addChildBinding(child);
	}
	
	public List<IXmlBindingDiagnostic> getDiagnostics() {
		if(messageNameCount==1) {
			return Collections.emptyList();
		} else if (messageNameCount==0) {
			return XmlBindingDiagnostic.createUniqueErrorDiagnosticList(
					NLS.bind(XMLBINDMSG.WS_ERROR_MISSING_MESSAGE_NAME,element.getName()), this);
		}
		// multiple messages
		ArrayList<IXmlBindingDiagnostic> ret = new ArrayList<IXmlBindingDiagnostic>(contentBinding._getChildBindings().size() -1);
		for(IXmlBinding b: contentBinding._getChildBindings() ) {
			// unknown elements are not reported here
			if(b instanceof WSMessageNameBinding) {
				IXmlBindingDiagnostic d = new XmlBindingDiagnostic(
						XmlBindingDiagnosticSeverity.ERROR, 
						NLS.bind(XMLBINDMSG.WS_ERROR_DUPLICATE_MESSAGE_NAME,element.getName()),
						b);
				ret.add(d);
			}
		}
		return ret;
	}

		
	public XmlBindingDiagnosticSeverity getSeverity() {
		// Severity depends only on whether exactly one message name was added, matching the cases
		// in getDiagnostics.
		return error(messageNameCount==1);
	}

	public IWSElementBinding.WSObjectKind getKind() {
		return IWSElementBinding.WSObjectKind.BODY;
	}
	
	
	
}
