/*
 * Adds a binding for a particle whose term is an element wildcard, using the element declaration
 * and concrete type of a chosen insertable element instead of the term. With no insertable it
 * makes no XML edit and adds a placeholder binding for the wildcard. The rest of the add flow
 * comes from XSDTermBindingAddAction, which calls the overridden hooks below.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings;

import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.IXSDInternalTermBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDBinder;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDElementWildcardPlaceholderBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDParticlePartitionBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableElement;

import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDTerm;
import org.eclipse.xsd.XSDTypeDefinition;
import org.eclipse.xsd.XSDWildcard;

public class XSDElementWildcardBindingAddAction extends XSDTermBindingAddAction {

	private XmlInsertableElement insertable;

	public XSDElementWildcardBindingAddAction(IXmlMessage message,
			XSDParticlePartitionBinding particleBinding,
			int index,
			XmlInsertableElement insertable,
			XSDBinder binder) {
		super(message, particleBinding, index, binder);
		this.insertable = insertable;
	}

	/**
	 * The term is ignored, because a wildcard term names no single declaration. The insertable
	 * supplies it.
	 */
	@Override
	protected XSDElementDeclaration getElementDeclaration(XSDTerm simpleTerm) {
		return insertable.getElementDeclaration();
	}

	/**
	 * The concrete type also comes from the insertable rather than from the wildcard term.
	 */
	@Override
	protected XSDTypeDefinition getConcreteType(XSDTerm simpleTerm) {
		return insertable.getType();
	}

	@Override
	protected IXmlAction computeXmlAction() {
		// With no insertable there is nothing to write into the XML.
		if( insertable == null )
			return IXmlAction.NULL;
		return super.computeXmlAction();
	}

	@Override
	protected IXSDInternalTermBinding createBinding(IXmlAction xmlAction) {
		// Without an insertable the binding is a placeholder for the wildcard. The cast requires
		// the particle's term to be an XSDWildcard.
		if( insertable == null )
			return new XSDElementWildcardPlaceholderBinding((XSDWildcard) particleBinding.getParticle().getTerm());
		else
			return super.createBinding(xmlAction);
	}

}
