/*
 * Stands for the slot one WSDL part fills inside an element's content: the child bindings that
 * matched the part are gathered in the inherited childBindings, and diagnostics and severity both
 * judge their count. A required part needs exactly one child; an optional part allows zero or one.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPart;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IWSPartParticleBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XMLBINDMSG;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingDiagnostic;

import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;

public class WSPartParticleBinding extends WSChildRangeBinding implements IWSInternalChildBinding, IWSPartParticleBinding {

	private final WsdlPart part;
	private final boolean optional;
	private WSElementContentBinding parentBinding;

	public WSPartParticleBinding(WsdlPart part, boolean optional) {
		this.part = part;
		this.optional = optional;
	}

	public WSElementContentBinding getParentBinding() {
		return parentBinding;
	}

	public void setParentBinding(WSChildRangeBinding parentBinding) {
		// The parent must be a WSElementContentBinding; any other WSChildRangeBinding fails the
		// cast with ClassCastException.
		this.parentBinding = (WSElementContentBinding) parentBinding;
	}

	public List<IXmlBindingDiagnostic> getDiagnostics() {
		// Missing is tested first, so a required part with no child gives the missing-part error;
		// two or more children give one duplicate error for the whole particle, e.g. three matches
		// still yield a single message.
		if (!optional && childBindings.isEmpty()) {
			// send error
			return XmlBindingDiagnostic.createUniqueErrorDiagnosticList(
					NLS.bind(XMLBINDMSG.WS_ERROR_MISSING_PART,part.getPartName(),getParentElement().getName()),this);
		} else if (childBindings.size() > 1) {
			return XmlBindingDiagnostic.createUniqueErrorDiagnosticList(
					NLS.bind(XMLBINDMSG.WS_ERROR_DUPLICATE_PART,part.getPartName(),getParentElement().getName()),this);
		} else {
			return Collections.emptyList();
		}
	}

	public XmlBindingDiagnosticSeverity getSeverity() {
		if (!optional && childBindings.isEmpty()) {
			return XmlBindingDiagnosticSeverity.ERROR;
		} else if (childBindings.size() > 1) {
			return XmlBindingDiagnosticSeverity.ERROR;
		} else {
			return XmlBindingDiagnosticSeverity.OK;
		}
	}

	public WsdlPart getPart() {
		return part;
	}
	
	public boolean isOptional() {
		return optional;
	}
	
}
