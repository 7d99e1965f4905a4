/*
 * Sets which attribute declaration fills an attribute wildcard binding, or clears the binding when
 * the declaration is null. computeXmlAction picks one of three edits: remove the existing
 * attribute, add a new one at the first allowed position, or replace the existing attribute where
 * it stands. perform updates both the binding's attribute and its declaration. It returns a
 * replace action that holds the previous declaration and the XML undo edit, so undo restores the
 * earlier filling.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings;

import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.SimplePropertyRemoveAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.XmlAttributeDeclarationAddAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDAttributeWildcardBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDComplexTypeDefinitionBinding;

import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.XSDAttributeDeclaration;

public class XSDAttributeWildcardBindingReplaceAction extends AbstractXmlBindingAction {

	private XSDAttributeWildcardBinding binding;
	private XSDAttributeDeclaration attributeDeclaration;

	public XSDAttributeWildcardBindingReplaceAction(IXmlMessage message,
			XSDAttributeWildcardBinding binding, XSDAttributeDeclaration attributeDeclaration) {
		super(message);
		this.binding = binding;
		this.attributeDeclaration = attributeDeclaration;
	}

	public boolean isValid() {
		// Invalid only when asked to clear a binding that holds no attribute, since there would be
		// nothing to do.
		if( attributeDeclaration == null && binding.getAttribute() == null )
			return false;
		return true;
	}

	@Override
	protected IXmlAction computeXmlAction() {
		if( attributeDeclaration == null ) {
			if( binding.getAttribute() == null )
				return IXmlAction.NULL;
			return new SimplePropertyRemoveAction(message, binding.getAttribute(), 0);
		}

		XSDComplexTypeDefinitionBinding parentBinding = binding.getParentBinding();
		int pos;
		boolean replace;
		// No attribute yet: the new one is added at the start of the range the parent constraint
		// allows, and nothing is replaced.
		if( binding.getAttribute() == null ) {
			pos = parentBinding.getAttributePositionConstraint(binding).start;
			replace = false;
		} else {
			// An attribute exists: its current index is reused with replace set to true. For
			// example, an attribute at index 2 is swapped for the new declaration's attribute at
			// index 2.
			pos = binding.getParentElement().getXmlElementAttribute().indexOf(binding.getAttribute());
			replace = true;
		}
		return new XmlAttributeDeclarationAddAction(message,
				binding.getParentElement(), attributeDeclaration, pos, replace);
	}

	@Override
	public List<XmlBindingChange> getBindingChanges() {
		XmlBindingChange ret = new XmlBindingChange(binding);
		ret.getDetails().add(new XmlBindingChange.Detail(XmlBindingChange.DetailKind.XML_CHANGED, null));
		return Collections.singletonList(ret);
	}

	@Override
	public IXmlBinding getSelectedBindingAfterPerfom() {
		return binding;
	}

	@Override
	public String getLabel() {
		// A null declaration means the binding is being cleared, so the label describes a removal.
		if( attributeDeclaration == null )
			return NLS.bind(WSXMLEMSG.ACTION_REMOVE, binding.getLabel());
		return NLS.bind(WSXMLEMSG.ACTION_REPLACE, XSDUtils.toString(attributeDeclaration));
	}

	@Override
	public IXmlAction perform() {
		// The declaration must be captured before it is overwritten. It becomes the target of the
		// undo action, and if it is null the undo clears the binding.
		XSDAttributeDeclaration previousDecl = binding.getAttributeDeclaration();
		IXmlAction xmlAction = getXmlAction();
		IXmlAction undoXmlAction = xmlAction.perform();

		SimpleProperty newAttribute = extractObject(xmlAction.getAddedElements(), SimpleProperty.class);

		// The attribute and the declaration are updated together so the binding never pairs an
		// attribute with the wrong declaration.
		binding.setAttribute(newAttribute);
		binding.setAttributeDeclaration(attributeDeclaration);

		XSDAttributeWildcardBindingReplaceAction ret = new XSDAttributeWildcardBindingReplaceAction(message, binding, previousDecl);

		ret.setXmlAction(undoXmlAction);
		return ret;
	}
}
