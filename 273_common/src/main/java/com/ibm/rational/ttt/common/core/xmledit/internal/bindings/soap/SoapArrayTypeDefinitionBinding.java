/*
 * Binds an XSD type derived from the SOAP encoding Array type. It holds the resolved item type,
 * which may be null, and one content binding that the constructor creates with a link back to this
 * object. Diagnostics and severity both depend only on whether the item type resolved. Child
 * lookups go through the content binding, no attribute bindings are returned, and every declared
 * type is accepted as compatible.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.soap;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.bindings.ISoapArrayTypeDefinitionBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlAttributeBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlSingleChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XMLBINDMSG;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDTypeDefinitionBinding;

import java.util.Collections;
import java.util.List;

import org.eclipse.xsd.XSDTypeDefinition;

public class SoapArrayTypeDefinitionBinding extends XSDTypeDefinitionBinding
implements
	ISoapArrayTypeDefinitionBinding
{
	/**
	 * Null when SoapBinder could not resolve the item type; in that case SoapBinder resolves each
	 * child from its own element declaration instead.
	 */
	protected final XSDTypeDefinition itemType;
	protected final SoapArrayTypeContentBinding contentBinding;

	protected SoapArrayTypeDefinitionBinding(XSDTypeDefinition typeDefinition, XmlElement element, XSDTypeDefinition itemType) {
		super(typeDefinition, element);
		this.itemType = itemType;
		// Passing this lets each item reach getItemType through its content binding.
		this.contentBinding = new SoapArrayTypeContentBinding(this);
	}

	public SoapArrayTypeContentBinding getContentBinding() {
		return contentBinding;
	}

	public List<IXmlBindingDiagnostic> getDiagnostics() {
		if(itemType == null) {
			return XmlBindingDiagnostic.createUniqueErrorDiagnosticList(XMLBINDMSG.WS_ERROR_UNRESOLVED_ARRAY_ITEM, this);
		}
		else {
			return Collections.emptyList();
		}
	}

	public XmlBindingDiagnosticSeverity getSeverity() {
		return error(itemType != null);
	}

	@Override
	public String getXSDLabel() {
		// Wraps the item type's text in Soap-Array[...]; XSDUtils.toString is called with itemType
		// even when it is null.
		return new StringBuilder()
		.append("Soap-Array[")
		.append(XSDUtils.toString(itemType))
		.append("]")
		.toString();
	}

	public IXmlAttributeBinding getAttributeBinding(SimpleProperty attribute) {
		return null;
	}

	public IXmlSingleChildBinding getSingleChildBinding(TreeElement childElement) {
		// Array items are found in the content binding, where SoapBinder registered one binding
		// per child element.
		return contentBinding.findSingleChildBinding(childElement);
	}

	public XSDTypeDefinition getItemType() {
		return itemType;
	}

	public boolean isCompatibleWithType(XSDTypeDefinition declaredType) {
		// Accepts any declared type, which matches getTypeIncompatibilityDiagnostic always
		// returning null.
		return true;
	}

	public String getTypeIncompatibilityDiagnostic(XSDTypeDefinition declaredType) {
		return null;
	}
}
