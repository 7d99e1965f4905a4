/*
 * Binds an XML fragment to an XSD element declaration without resolving its content against a
 * schema type. The type binding is an XSDFragmentTypeBinding with no type definition, child and
 * attribute lookups always return null, and nil is never reported. Diagnostics and severity come
 * only from an optional resolution diagnostic; otherwise the list is empty and the severity is OK.
 * Insertion matching accepts only untyped insertables for the identical declaration object.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlFragment;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlAttributeBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableTypedElement;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlInternalElementBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlSingleChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlElementBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.ResolutionDiagnostic;

import java.util.Collections;
import java.util.List;

import org.eclipse.xsd.XSDConcreteComponent;
import org.eclipse.xsd.XSDElementDeclaration;

public class XSDFragmentElementDeclarationBinding extends XmlElementBinding<XmlFragment> implements
		IXSDInternalElementDeclarationBinding {

	// === Members

	private final XSDElementDeclaration elementDeclaration;
	/**
	 * Type binding for the fragment; setTypeDefinitionBinding keeps its parent link pointing back
	 * here.
	 */
	private XSDFragmentTypeBinding typeBinding;
	private IXmlInternalElementBinding parentElementBinding;
	/**
	 * The only source of diagnostics for this binding; null means getDiagnostics is empty and
	 * getSeverity is OK.
	 */
	private ResolutionDiagnostic resolutionDiagnostic;

	// === Constructors

	public XSDFragmentElementDeclarationBinding(XSDElementDeclaration elementDeclaration, XmlFragment fragment) {
		super(fragment);
		this.elementDeclaration= elementDeclaration;
	}

	// === XSD annotation

	@Override
	public final XSDElementDeclaration getElementDeclaration() {
		return this.elementDeclaration;
	}

	@Override
	public final XSDFragmentTypeBinding getTypeDefinitionBinding() {
		return this.typeBinding;
	}

	/**
	 * Unlinks the old type binding before linking the new one. No compatibility check is made,
	 * unlike XSDElementDeclarationBinding, because the fragment type binding has no type
	 * definition to compare with.
	 */
	public final void setTypeDefinitionBinding(XSDFragmentTypeBinding typeBinding) {
		if (this.typeBinding != null) {
			this.typeBinding.setParentBinding(null);
		}
		this.typeBinding= typeBinding;
		if (typeBinding != null) {
			typeBinding.setParentBinding(this);
		}
	}

	public void _setResolutionDiagnostic(ResolutionDiagnostic resolutionDiagnostic) {
		this.resolutionDiagnostic= resolutionDiagnostic;
	}

	// === Diagnostics

	@Override
	public List<IXmlBindingDiagnostic> getDiagnostics() {
		// A resolution problem becomes a warning that names the fragment's element.
		if (this.resolutionDiagnostic != null) {
			return XmlBindingDiagnostic
					.createUniqueWarningDiagnosticList(
							this.resolutionDiagnostic.getUserDiagnostic(this.element.getName(),
									ResolutionDiagnostic.ReferentKind.ELEMENT), this);
		}

		return Collections.emptyList();
	}

	@Override
	public XmlBindingDiagnosticSeverity getSeverity() {
		// Severity is taken from the resolution diagnostic itself rather than from the warning
		// list.
		if (this.resolutionDiagnostic != null) {
			return this.resolutionDiagnostic.getSeverity();
		}

		return XmlBindingDiagnosticSeverity.OK;
	}

	// === XSD labeling

	@Override
	public XSDConcreteComponent getXSDComponent() {
		return this.elementDeclaration;
	}

	@Override
	public String getXSDLabel() {
		return XSDUtils.toString(getElementDeclaration());
	}

	// === IXmlElementDeclarationBinding

	@Override
	public boolean isNil() {
		// Fragments never carry a nil flag, so this is always false.
		return false;
	}

	@Override
	public IXmlBinding getParentBinding() {
		// Returns the binding the parent holds for this fragment as a child, or null before
		// setParentElementBinding has been called.
		if (this.parentElementBinding == null) {
			return null;
		}
		return this.parentElementBinding.getSingleChildBinding(getElement());
	}

	public void setParentElementBinding(IXmlInternalElementBinding parentElementBinding) {
		this.parentElementBinding= parentElementBinding;
	}

	// === XmlBinding

	@Override
	public IXmlInternalElementBinding getParentElementBinding() {
		return this.parentElementBinding;
	}

	@Override
	public IXmlSingleChildBinding getSingleChildBinding(TreeElement childElement) {
		// Fragment content is not split into bound children or attributes, so both lookups yield
		// null.
		return null;
	}

	@Override
	public IXmlAttributeBinding getAttributeBinding(SimpleProperty attribute) {
		return null;
	}

	// === IXmlInsertable

	@Override
	public boolean matches(IXmlInsertableTypedElement insertable) {
		// Uses the same declaration identity test as XSDElementDeclarationBinding, but any typed
		// insertable is rejected.
		if (this.elementDeclaration == null) {
			return false;
		}
		if (insertable.getElementDeclaration() != this.elementDeclaration) {
			return false;
		}
		if (insertable.getType() == null) {
			return true;
		}

		// Fragment elements only match fragment elements defined without type
		return false;
	}
}
