/*
 * Acts as the simple type binding of a fragment element. It has no schema type definition, no
 * component or label, no attributes and no children, and it always reports OK. Its only content is
 * a TextNodeBinding over the whole fragment, created in the constructor, linked back to this
 * binding and returned by getValueBinding. XSDFragmentElementDeclarationBinding sets the parent
 * through setParentBinding when it adopts this binding and clears it when the binding is replaced.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlFragment;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.bindings.ITextNodeBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDSimpleTypeDefinitionBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlAttributeBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlSingleChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.TextNodeBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlElementBinding;

import java.util.Collections;
import java.util.List;

import org.eclipse.xsd.XSDConcreteComponent;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTypeDefinition;

public class XSDFragmentTypeBinding extends XmlElementBinding<XmlFragment> implements
		IXSDSimpleTypeDefinitionBinding {

	/**
	 * Null until a declaration binding adopts this binding, and reset to null when that binding
	 * switches to another type binding.
	 */
	private XSDFragmentElementDeclarationBinding parentBinding;
	private TextNodeBinding valueBinding;

	public XSDFragmentTypeBinding(XmlFragment element) {
		super(element);

		// The value binding is created once here and never replaced, so getValueBinding returns
		// the same object for the life of this binding.
		valueBinding= new TextNodeBinding(element);
		valueBinding.setParentBinding(this);
	}

	@Override
	public List<IXmlAttributeBinding> getAttributeBindings() {
		return Collections.emptyList();
	}

	public void setParentBinding(XSDFragmentElementDeclarationBinding parentBinding) {
		this.parentBinding= parentBinding;
	}

	// === XSDTypeDefinitionBinding

	@Override
	public XSDTypeDefinition getTypeDefinition() {
		// No schema type backs a fragment, so the type definition, component and label are all
		// null.
		return null;
	}

	// === XmlBinding

	@Override
	public IXmlBinding getParentBinding() {
		return this.parentBinding;
	}

	// === XSD labeling

	@Override
	public XSDConcreteComponent getXSDComponent() {
		return null;
	}

	@Override
	public String getXSDLabel() {
		return null;
	}

	// === Diagnostic

	@Override
	public List<IXmlBindingDiagnostic> getDiagnostics() {
		return Collections.emptyList();
	}

	@Override
	public XmlBindingDiagnosticSeverity getSeverity() {
		return XmlBindingDiagnosticSeverity.OK;
	}

	@Override
	public IXmlAttributeBinding getAttributeBinding(SimpleProperty attribute) {
		return null;
	}

	@Override
	public IXmlSingleChildBinding getSingleChildBinding(TreeElement childElement) {
		return null;
	}

	@Override
	public List<IXmlBinding> getOtherChildBindings() {
		return Collections.emptyList();
	}

	// === IXSDSimpleTypeDefinitionBinding

	@Override
	public XSDSimpleTypeDefinition getSimpleTypeDefinition() {
		// Null as well, so the fragment's text is reachable only through getValueBinding.
		return null;
	}

	@Override
	public ITextNodeBinding getValueBinding() {
		return valueBinding;
	}

}
