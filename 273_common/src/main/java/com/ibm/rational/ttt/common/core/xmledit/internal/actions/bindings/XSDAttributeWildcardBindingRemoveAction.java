/*
 * Removes an attribute wildcard binding from its parent complex type binding. When an attribute is
 * bound, it also removes that attribute from the XML. perform records the binding's index before
 * removing it. It returns an add action that puts the same binding back at that index together
 * with the XML undo edit.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings;

import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.SimplePropertyRemoveAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDAttributeWildcardBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDComplexTypeDefinitionBinding;

import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;

public class XSDAttributeWildcardBindingRemoveAction extends
		AbstractXmlBindingAction {

	private final XSDAttributeWildcardBinding binding;
	private final XSDComplexTypeDefinitionBinding parentBinding;
	/**
	 * Set only in perform, so getBindingChanges reports the true position only after perform has
	 * run.
	 */
	private int oldIndex;

	public XSDAttributeWildcardBindingRemoveAction(IXmlMessage message,
			XSDAttributeWildcardBinding binding) {
		super(message);
		this.binding = binding;
		this.parentBinding = binding.getParentBinding();
	}

	public boolean isValid() {
		return true;
	}

	@Override
	protected IXmlAction computeXmlAction() {
		// A wildcard with no attribute yet exists only as a binding, so no XML edit is needed.
		if( binding.getAttribute() == null )
			return IXmlAction.NULL;
		return new SimplePropertyRemoveAction(message, binding.getAttribute(), 0);
	}

	@Override
	public List<XmlBindingChange> getBindingChanges() {
		XmlBindingChange ret = new XmlBindingChange(parentBinding);
		ret.getDetails().add(new XmlBindingChange.Detail(XmlBindingChange.DetailKind.CHILD_REMOVED, oldIndex, 0, binding));
		return Collections.singletonList(ret);
	}

	@Override
	public IXmlBinding getSelectedBindingAfterPerfom() {
		return parentBinding;
	}

	@Override
	public String getLabel() {
		// The XML action's label is used when there is a real edit, otherwise a generic remove
		// label built from the binding.
		if( getXmlAction() != IXmlAction.NULL )
			return getXmlAction().getLabel();
		return NLS.bind(WSXMLEMSG.ACTION_REMOVE, binding.getLabel());
	}

	@Override
	public IXmlAction perform() {
		IXmlAction xmlAction = getXmlAction();
		IXmlAction undoXmlAction = xmlAction.perform();

		// The index must be read before removal. indexOf gives -1 if the binding is not in the
		// parent's list.
		oldIndex = parentBinding._getAttributeBindings().indexOf(binding);
		parentBinding.removeAttributeBinding(binding);

		// The removed binding itself is passed back, so undo reinserts the same object at its old
		// index.
		XSDAttributeWildcardBindingAddAction ret = new XSDAttributeWildcardBindingAddAction(message,
				parentBinding,
				binding,
				oldIndex);
		ret.setXmlAction(undoXmlAction);

		return ret;

	}

}
