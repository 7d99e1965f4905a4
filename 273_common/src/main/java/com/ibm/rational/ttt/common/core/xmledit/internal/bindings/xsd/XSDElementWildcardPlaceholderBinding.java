/*
 * Stands in for a wildcard term of a particle partition when no XML element is bound to it. It
 * holds only the wildcard and a parent partition binding set through setParentBinding. It has no
 * element and no element declaration binding, reports no diagnostics with OK severity, and scores
 * 0 for validation and 1 for wildcards, like a matched XSDElementWildcardBinding.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDComplexTypeDefinitionBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDElementDeclarationBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDElementWildcardBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlEmptyChildBinding;

import java.util.Collections;
import java.util.List;

import org.eclipse.xsd.XSDConcreteComponent;
import org.eclipse.xsd.XSDTerm;
import org.eclipse.xsd.XSDWildcard;

public class XSDElementWildcardPlaceholderBinding extends XmlEmptyChildBinding implements IXSDElementWildcardBinding,
		IXSDInternalTermBinding {

	protected final XSDWildcard wildcard;

	/**
	 * Must be set before getParentTypeDefinitionBinding is called, because that method
	 * dereferences it directly.
	 */
	private XSDParticlePartitionBinding parentBinding;

	public XSDElementWildcardPlaceholderBinding(XSDWildcard wildcard) {
		super();
		this.wildcard= wildcard;
	}

	@Override
	public XSDWildcard getWildcard() {
		return this.wildcard;
	}

	@Override
	public XmlElement getElement() {
		// No element exists here because the placeholder represents a wildcard with nothing bound
		// to it.
		return null;
	}

	@Override
	public IXSDElementDeclarationBinding getElementDeclarationBinding() {
		return null;
	}

	@Override
	public XSDParticlePartitionBinding getParentBinding() {
		return this.parentBinding;
	}

	@Override
	public IXSDComplexTypeDefinitionBinding getParentTypeDefinitionBinding() {
		// Resolves the enclosing complex type binding through the parent partition binding.
		return this.parentBinding.getParentTypeDefinitionBinding();
	}

	@Override
	public XSDTerm getTerm() {
		return this.wildcard;
	}

	@Override
	public XSDConcreteComponent getXSDComponent() {
		return this.wildcard;
	}

	@Override
	public String getXSDLabel() {
		return XSDUtils.toString(this.wildcard);
	}

	@Override
	public List<IXmlBindingDiagnostic> getDiagnostics() {
		return Collections.emptyList();
	}

	@Override
	public XmlBindingDiagnosticSeverity getSeverity() {
		return XmlBindingDiagnosticSeverity.OK;
	}

	@Override
	public int getValidationScore() {
		// An unfilled wildcard adds no mismatch, yet its wildcard score of 1 is the same as that
		// of a bound wildcard.
		return 0;
	}

	@Override
	public int getWildcardScore() {
		return 1;
	}

	@Override
	public void setParentBinding(XSDParticlePartitionBinding parentBinding) {
		this.parentBinding= parentBinding;
	}
}
