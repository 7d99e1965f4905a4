/*
 * Removes a bound WSDL header part element from its part particle binding. The constructor accepts
 * only a parent that is a WSPartParticleBinding; any other parent leaves parentBinding null, and
 * isValid then refuses the action. perform records the binding's index, detaches it from the
 * particle, and removes its XML range. It returns a WSHeaderPartAddAction that holds the same
 * binding, its old index and the XML undo, so undo puts back the identical binding object.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperationInformation;
import com.ibm.rational.ttt.common.core.xmledit.IWsdlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.TreeElementsRemoveAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WSPartBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WSPartParticleBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WsdlBinder;

import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;

public class WSHeaderPartRemoveAction extends AbstractXmlBindingAction {

	protected final WSPartBinding binding;
	protected final WSPartParticleBinding parentBinding;
	protected final WsdlBinder binder;
	/**
	 * Position the binding had among the particle's children; set by perform and reported by
	 * getBindingChanges.
	 */
	private int oldIndex;

	public WSHeaderPartRemoveAction(IWsdlMessage message,
			WSPartBinding binding, WsdlBinder binder) {
		super(message);
		this.binding = binding;
		this.binder = binder;

		if (binding.getParentBinding() instanceof WSPartParticleBinding)
			parentBinding = (WSPartParticleBinding) binding
					.getParentBinding();
		else
			parentBinding = null;
	}

	public boolean isValid() {
		// Besides needing a particle parent, removal is allowed only when the operation
		// information that contains the part reports no header part.
		if (parentBinding != null && ((WsdlOperationInformation) parentBinding.getPart()
				.eContainer()).getHeaderPart() == null) {
			return true;
		}
		return false;
	}

	protected IXmlAction computeXmlAction() {
		XmlChildBinding.Boundaries bounds = binding.getBounds();
		// A binding without bounds has no XML to delete, so the shared no-op action is returned.
		if (bounds == null) {
			return IXmlAction.NULL;
		}
		return new TreeElementsRemoveAction(message, binding
				.getParentElement(), bounds.start, bounds.length());
	}

	public List<XmlBindingChange> getBindingChanges() {
		// The change is keyed on the particle, and its detail carries the index captured in
		// perform, so it is meaningful only after perform.
		XmlBindingChange ret = new XmlBindingChange(parentBinding);
		ret.getDetails().add(
				new XmlBindingChange.Detail(
						XmlBindingChange.DetailKind.CHILD_REMOVED, oldIndex, 0,
						binding));
		return Collections.singletonList(ret);
	}

	public IXmlBinding getSelectedBindingAfterPerfom() {
		return parentBinding;
	}

	public String getLabel() {
		return NLS.bind(WSXMLEMSG.ACTION_REMOVE, parentBinding.getPart().getPartName());
	}

	public IXmlAction perform() {
		IXmlAction xmlAction = getXmlAction();
		// The index must be read before the binding is detached, because indexOf on the list after
		// removal would no longer find it.
		oldIndex = parentBinding._getChildBindings().indexOf(binding);
		parentBinding.removeChildBinding(binding);
		IXmlAction undoXmlAction = xmlAction.perform();
		WSHeaderPartAddAction undoAction = new WSHeaderPartAddAction(
				(IWsdlMessage) message, parentBinding, oldIndex, binding,
				binder);
		undoAction.setXmlAction(undoXmlAction);
		return undoAction;
	}

}
