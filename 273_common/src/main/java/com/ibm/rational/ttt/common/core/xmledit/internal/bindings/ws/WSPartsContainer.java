/*
 * Base for bindings whose element holds WSDL parts as children. Each child added through addChild
 * goes into the content binding, and part children are first compared with the parts already there
 * to record duplicates; missing parts are supplied from outside through setMissingParts.
 * getDiagnostics and getSeverity read both lists, so setMissingParts must have been called, with a
 * list that may be empty, before either is used.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPart;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XMLBINDMSG;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingDiagnostic;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.osgi.util.NLS;

// Base class for elements containing parts
public abstract class WSPartsContainer extends WSElementBinding {

	// the list of duplicate parts is only created when a duplicate is found
	private List<WsdlPart> partsWithDuplicate;
	// the list of missing parts
	private List<WsdlPart> missingParts;
	
	protected WSPartsContainer(XmlElement element, WsdlBinder binder) {
		super(element, binder);
	}
	
	public void setMissingParts(List<WsdlPart> missingParts) {
		this.missingParts=missingParts;
	}
	
	public void addChild(IWSInternalChildBinding binding) {
		if(binding instanceof WSPartBinding) {
			checkPartDuplicate((WSPartBinding) binding);
		}
		contentBinding.addChildBinding(binding);
	}

	private void checkPartDuplicate(WSPartBinding binding) {
		for(IXmlBinding b : contentBinding._getChildBindings()) {
			if(b instanceof WSPartBinding) {
				// Parts are compared with ==, so only the same WsdlPart object counts; a part can
				// be recorded more than once, e.g. a third copy matches both earlier ones and adds
				// two more entries, which contains does not mind.
				if(binding.getPart() == ((WSPartBinding)b).getPart()){
					addDuplicatePart(binding.getPart());
				}
			}
		}
	}

	private boolean isDuplicatePart(WSPartBinding binding) {
		if(partsWithDuplicate==null) {
			return false;
		}
		return partsWithDuplicate.contains(binding.getPart());
	}
	
	private void addDuplicatePart(WsdlPart part) {
		if(partsWithDuplicate==null) {
			partsWithDuplicate=new ArrayList<WsdlPart>();
		}
		partsWithDuplicate.add(part);		
	}
	
	@Override
	public List<IXmlBindingDiagnostic> getDiagnostics() {
		ArrayList<IXmlBindingDiagnostic> ret = new ArrayList<IXmlBindingDiagnostic>(Math.max(0, contentBinding._getChildBindings().size() -1));
		for (WsdlPart part : missingParts) {
			IXmlBindingDiagnostic d = new XmlBindingDiagnostic(
					XmlBindingDiagnosticSeverity.ERROR, 
					NLS.bind(XMLBINDMSG.WS_ERROR_MISSING_PART,new String[]{part.getPartName(),element.getName()}),
					this);
			ret.add(d);				
		}
		// Every child whose part was recorded is reported, including the first occurrence: two
		// children bound to part P give two duplicate errors, one per child, all attached to this
		// container.
		for(IXmlBinding child : contentBinding._getChildBindings() ) {	
			if(child instanceof WSPartBinding ) {
				WSPartBinding wspb = (WSPartBinding)child;
				if(isDuplicatePart(wspb)) {
					IXmlBindingDiagnostic d = new XmlBindingDiagnostic(
							XmlBindingDiagnosticSeverity.ERROR, 
							NLS.bind(XMLBINDMSG.WS_ERROR_DUPLICATE_PART,new String[]{wspb.getPart().getPartName(),element.getName()}),
							this);
					ret.add(d);				}
			} 
		}
		return ret;
	}
	
	public XmlBindingDiagnosticSeverity getSeverity() {
		if(!missingParts.isEmpty()) {
			return XmlBindingDiagnosticSeverity.ERROR;
		}

		// The duplicate list stays null until a first duplicate is found, hence the null check.
		if(partsWithDuplicate != null && !partsWithDuplicate.isEmpty()) {
			return XmlBindingDiagnosticSeverity.ERROR;
		}
		return XmlBindingDiagnosticSeverity.OK;
	}
	
}
