/*
 * Removes one child binding, and the XML range it covers, from a particle binding. The constructor
 * keeps the parent only when it is a WSAbstractParticleBinding; otherwise parentBinding is null
 * and isValid refuses the action. perform saves the child's index, detaches the binding, and runs
 * a TreeElementsRemoveAction over the child's bounds. It returns a WSParticleChildAddAction that
 * holds the same binding, the saved index and the XML undo, so undo reinserts the original binding
 * where it was.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings;

import com.ibm.rational.ttt.common.core.xmledit.IWsdlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.TreeElementsRemoveAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.IWSInternalChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WSAbstractParticleBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WsdlBinder;

import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;

public class WSParticleChildRemoveAction extends AbstractXmlBindingAction {

	protected final IWSInternalChildBinding binding;
	protected final WSAbstractParticleBinding parentBinding;
	protected final WsdlBinder binder;
	/**
	 * Index of the removed child, captured by perform and reported in getBindingChanges.
	 */
	private int oldIndex;
	
	public WSParticleChildRemoveAction(IWsdlMessage message,
			IWSInternalChildBinding binding, WsdlBinder binder) {
		super(message);
		this.binding = binding;
		this.binder = binder;

		if (binding.getParentBinding() instanceof WSAbstractParticleBinding)
			parentBinding = (WSAbstractParticleBinding) binding
					.getParentBinding();
		else
			parentBinding = null;
	}

	public boolean isValid() {
		// Removal must leave at least minOccurs children: with minOccurs 1, two children allow it
		// and one child does not.
		if (parentBinding != null && parentBinding.getMinOccurs()<parentBinding.getAllChildBindings().size()) {
			return true;
		}
		return false;
	}

	protected IXmlAction computeXmlAction() {
		XmlChildBinding.Boundaries bounds = binding.getBounds();
		// Without bounds there is no XML range to delete, so the no-op action is used and only the
		// binding is detached.
		if (bounds == null) {
			return IXmlAction.NULL;
		}
		return new TreeElementsRemoveAction(message, binding
				.getParentElement(), bounds.start, bounds.length());
	}

	public List<XmlBindingChange> getBindingChanges() {
		// The change is keyed on the parent particle, and its detail uses oldIndex, so it is
		// meaningful only after perform.
		XmlBindingChange ret = new XmlBindingChange(parentBinding);
		ret.getDetails().add(new XmlBindingChange.Detail(
								XmlBindingChange.DetailKind.CHILD_REMOVED,
								oldIndex, 0,binding));
		return Collections.singletonList(ret);
	}

	public IXmlBinding getSelectedBindingAfterPerfom() {
		return parentBinding;
	}

	public String getLabel() {
		return NLS.bind(WSXMLEMSG.ACTION_REMOVE, XSDUtils.toString(parentBinding.getElementDeclaration()));
	}

	public IXmlAction perform() {
		IXmlAction xmlAction = getXmlAction();
		// The index is read before the binding is detached; after removal, indexOf would no longer
		// find the binding.
		oldIndex = parentBinding._getChildBindings().indexOf(binding);
		parentBinding.removeChildBinding(binding);
		IXmlAction undoXmlAction = xmlAction.perform();
		// Passing the removed binding makes the add action reuse it instead of binding a new
		// element.
		WSParticleChildAddAction undoAction = new WSParticleChildAddAction((IWsdlMessage)message, parentBinding, oldIndex, binding, binder);
		undoAction.setXmlAction(undoXmlAction);
		return undoAction;
	}

}
