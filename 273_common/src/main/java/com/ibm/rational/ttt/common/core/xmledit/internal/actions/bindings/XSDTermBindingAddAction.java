/*
 * Inserts one new occurrence of a particle's term into an XSD particle-partition binding at a
 * given child index. computeXmlAction finds the tree position just after the previous child, or at
 * the partition's start for index 0. It then builds either a model-group add or an element add.
 * perform runs that action, binds the added elements according to the term kind (unless a binding
 * was supplied), inserts the binding into the partition and returns a term-binding remove action
 * as its undo. Subclasses can override how the element declaration and concrete type are chosen.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.XmlElementAddAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.XmlModelGroupAddAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.IXSDInternalTermBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDBinder;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDParticlePartitionBinding;

import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDTerm;
import org.eclipse.xsd.XSDTypeDefinition;
import org.eclipse.xsd.XSDWildcard;

public class XSDTermBindingAddAction extends AbstractXmlBindingAction {

	protected final XSDParticlePartitionBinding particleBinding;

	protected final int index;

	protected final XSDBinder binder;

	/**
	 * This is null until perform binds the added elements, unless the package-private constructor
	 * supplied a binding to reuse.
	 */
	private IXSDInternalTermBinding createdBinding;

	public XSDTermBindingAddAction(
			IXmlMessage message, 
			XSDParticlePartitionBinding particleBinding, 
			int index, 
			XSDBinder binder) {

		super(message);
		this.particleBinding = particleBinding;
		this.index = index;
		this.binder = binder;
	}

	XSDTermBindingAddAction(
			IXmlMessage message, 
			XSDParticlePartitionBinding particleBinding, 
			int index, 
			IXSDInternalTermBinding termBinding,
			XSDBinder binder) {

		this(message, particleBinding, index, binder);
		this.createdBinding = termBinding;
	}

	public boolean isValid() {
		// Validity depends only on whether the partition accepts one more term.
		return particleBinding.canAddTerms(1);
	}

	@Override
	public String getLabel() {
		return NLS.bind(
				WSXMLEMSG.ACTION_ADD, 
				XSDUtils.toString( particleBinding.getParticle().getTerm() )
		);
	}

	@Override
	public IXmlAction perform() {
		final IXmlAction xmlAction = getXmlAction();
		final IXmlAction undoXmlAction = xmlAction.perform();

		if(createdBinding == null)
			createdBinding = createBinding(xmlAction);
		
		// The binding goes into the partition at the requested index, matching the position used
		// for the XML insert.
		particleBinding.addTermBinding(createdBinding, index);

		final XSDTermBindingRemoveAction ret = new XSDTermBindingRemoveAction(message, createdBinding, binder);
		ret.setXmlAction(undoXmlAction);

		return ret;
	}

	protected IXSDInternalTermBinding createBinding(IXmlAction xmlAction) {

		final XSDTerm term = particleBinding.getParticle().getTerm();
		final List<TreeElement> createdElements = extractObjects(xmlAction.getAddedElements(), TreeElement.class);

		// Element declarations and wildcards bind the first added element. A model group binds a
		// range of the parent's children, starting at the first added element.
		if(term instanceof XSDElementDeclaration) {

			final XSDElementDeclaration decl = (XSDElementDeclaration) term;
			return binder.bindHierarchy(decl, (XmlElement)createdElements.get(0));

		} else if(term instanceof XSDWildcard) {

			final XSDWildcard wildcard = (XSDWildcard) term;
			return binder.bindHierarchy(wildcard, (XmlElement)createdElements.get(0));

		} else if(term instanceof XSDModelGroup) {

			final XmlElement parent = particleBinding.getParentElement();
			final XSDModelGroup group = (XSDModelGroup) term;

			// With no added elements, the group is bound at position 0 with length 0.
			final int firstPos = createdElements.isEmpty() ? 0 : parent.getChilds().indexOf(createdElements.get(0));
			return binder.bindHierarchy(group, parent, firstPos, createdElements.size());

		} else {

			// Any other term kind cannot be bound here.
			throw new IllegalStateException();

		}
	}	

	@Override
	protected IXmlAction computeXmlAction() {

		final List<IXmlChildBinding> children = particleBinding._getChildBindings();
		final int xmlElementInsertPosition;
		// Example: for index 3, if child 2 has inferred bounds ending at 5, the new content is
		// inserted at 6.
		if(index == 0) {
			xmlElementInsertPosition = particleBinding.getInferredBounds().start;
		} else {
			final IXmlChildBinding binding = children.get(index - 1);
			xmlElementInsertPosition = binding.getInferredBounds().end + 1;
		}

		final XSDTerm term = particleBinding.getParticle().getTerm();
		final XmlElement parent = particleBinding.getParentElement();

		if(term instanceof XSDModelGroup) {
			final XSDModelGroup group = (XSDModelGroup) term;
			return new XmlModelGroupAddAction(message, parent, group, xmlElementInsertPosition, 0);
		} else {
			// Non-group terms, wildcards included, go through getElementDeclaration. The base
			// version throws for anything but an element declaration, so adding a wildcard needs a
			// subclass override.
			XSDElementDeclaration decl = getElementDeclaration(term);
			XSDTypeDefinition concreteType = getConcreteType(term);
			return new XmlElementAddAction(message, parent, decl, concreteType, xmlElementInsertPosition, 0);
		}
	}

	protected XSDElementDeclaration getElementDeclaration(XSDTerm simpleTerm) {
		if(simpleTerm instanceof XSDElementDeclaration) {
			return (XSDElementDeclaration) simpleTerm;
		}
		throw new IllegalStateException("Unsupported term");
	}

	/**
	 * The base implementation supplies no concrete type.
	 */
	protected XSDTypeDefinition getConcreteType(XSDTerm simpleTerm) {
		return null;
	}

	@Override
	public IXmlBinding getSelectedBindingAfterPerfom() {
		return this.createdBinding;
	}

	@Override
	public List<XmlBindingChange> getBindingChanges() {
		XmlBindingChange ret = new XmlBindingChange(particleBinding);
		// The change is reported as CHILD_ADDED at index on the partition binding, with 0 as the
		// first position argument.
		ret.getDetails().add(new XmlBindingChange.Detail(
				XmlBindingChange.DetailKind.CHILD_ADDED, 
				0, 
				index, 
				null));
		return Collections.singletonList(ret);
	}
}
