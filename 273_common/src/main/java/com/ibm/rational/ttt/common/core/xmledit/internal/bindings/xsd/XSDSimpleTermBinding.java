/*
 * Binds one XML element to a single XSD term. The term is fixed at construction, while the
 * partition binding above it is attached later through setParentBinding. Queries for the enclosing
 * complex type go through that parent, and the element declaration is looked up as an adapter on
 * the element itself, so concrete subclasses add only term-specific behaviour.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.IXMLElement;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDComplexTypeDefinitionBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDElementDeclarationBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDSimpleTermBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingsUtil;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlSingleChildBinding;

import org.eclipse.xsd.XSDConcreteComponent;
import org.eclipse.xsd.XSDTerm;

/**
 * Base class for bindings of an element to a simple XSD term
 */
public abstract class XSDSimpleTermBinding extends XmlSingleChildBinding implements IXSDSimpleTermBinding, IXSDInternalTermBinding
{
	protected final XSDTerm term;
	protected XSDParticlePartitionBinding parentBinding;
	
	protected XSDSimpleTermBinding(XSDTerm term, IXMLElement element)
	{
		super(element);
		this.term = term;
	}

	public XSDConcreteComponent getXSDComponent()
	{
		return term;
	}

	public String getXSDLabel()
	{
		return XSDUtils.toString(term);
	}

	public XSDTerm getTerm()
	{
		return term;
	}

	public XSDParticlePartitionBinding getParentBinding()
	{
		return parentBinding;
	}

	public void setParentBinding(XSDParticlePartitionBinding parentBinding)
	{
		this.parentBinding = parentBinding;
	}

	@Override
	public IXMLElement getElement()
	{
		// The cast holds because the constructor only accepts an IXMLElement.
		return (IXMLElement)super.getElement();
	}
	
	public IXSDComplexTypeDefinitionBinding getParentTypeDefinitionBinding()
	{
		// Delegates to the partition parent, so setParentBinding must have been called first; with
		// no parent this throws NullPointerException.
		return parentBinding.getParentTypeDefinitionBinding();
	}
	
	public IXSDElementDeclarationBinding getElementDeclarationBinding()
	{
		return XmlBindingsUtil.getAdapter(getElement(), IXSDElementDeclarationBinding.class);
	}
}
