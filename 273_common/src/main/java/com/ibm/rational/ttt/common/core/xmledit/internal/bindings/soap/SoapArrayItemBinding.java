/*
 * Binds one element inside a SOAP-encoded array and reports whether it fits the array's item type.
 * The content binding sets the parent link when it adds the item, and a caller clears the matching
 * flag through setMatching when the element does not fit. When the flag is cleared, getDiagnostics
 * walks from this item to the content binding and on to the array type definition to name the
 * expected item type.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.soap;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.IXMLElement;
import com.ibm.rational.ttt.common.core.xmledit.bindings.ISoapArrayItemBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDElementDeclarationBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XMLBINDMSG;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingsUtil;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlSingleChildBinding;

import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;

public class SoapArrayItemBinding extends XmlSingleChildBinding
implements
	ISoapArrayItemBinding
{
	private SoapArrayTypeContentBinding parentBinding;
	/**
	 * Starts true in the constructor, so a new item reports no error until setMatching(false) is
	 * called.
	 */
	private boolean matching;

	public SoapArrayItemBinding(IXMLElement element) {
		super(element);
		this.matching = true;
	}

	public SoapArrayTypeContentBinding getParentBinding() {
		return parentBinding;
	}

	public void setParentBinding(SoapArrayTypeContentBinding binding) {
		this.parentBinding = binding;
	}

	public void setMatching(boolean matching) {
		this.matching = matching;
	}

	public List<IXmlBindingDiagnostic> getDiagnostics() {
		if(! this.matching) {
			// The message names the QName of the array's item type, reached through
			// parentBinding.getParentBinding().getItemType(). This path depends on the item having
			// been added to a content binding, which sets the parent link, and on the array having
			// a resolved item type.
			return XmlBindingDiagnostic.createUniqueErrorDiagnosticList(
					NLS.bind(
							XMLBINDMSG.XSD_ERROR_EXPECTING, 
							parentBinding.getParentBinding().getItemType().getQName()), 
					this);
		}
		else {
			return Collections.emptyList();
		}
	}

	public XmlBindingDiagnosticSeverity getSeverity() {
		// Severity follows the same matching flag that getDiagnostics tests.
		return error(matching);
	}

	public IXSDElementDeclarationBinding getElementDeclarationBinding() {
		// The declaration binding is not stored here; it is looked up as an adapter on the same
		// element each time.
		return XmlBindingsUtil.getAdapter(getElement(), IXSDElementDeclarationBinding.class);
	}

	@Override
	public IXMLElement getElement() {
		return (IXMLElement) super.getElement();
	}
}
