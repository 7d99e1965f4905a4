/*
 * Removes one header-extension child binding from its parent particle binding together with its
 * XML elements. It returns a WSHeaderExtensionAddAction that reinserts the same binding at its old
 * position as the undo.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings;

import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.TreeElementsRemoveAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.IWSInternalChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WSHeaderExtensionParticleBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WsdlBinder;

import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;

public class WSHeaderExtensionRemoveAction extends AbstractXmlBindingAction {

    protected final IWSInternalChildBinding binding;
    protected final WSHeaderExtensionParticleBinding parentBinding;
    protected final WsdlBinder binder;
    
    private int oldIndex;

    public WSHeaderExtensionRemoveAction(IXmlMessage message, IWSInternalChildBinding binding, WsdlBinder binder) {
        super(message);
        this.binding = binding;
        this.binder = binder;
        // Any other parent leaves parentBinding null, which makes isValid return false.
        if (binding.getParentBinding() instanceof WSHeaderExtensionParticleBinding) {
            this.parentBinding = (WSHeaderExtensionParticleBinding)binding.getParentBinding(); 
        }
        else {
            parentBinding = null;
        }
    }
    
    public boolean isValid() {
        // Removal must keep at least minOccurs children, e.g. minOccurs 1 with 2 children is
        // valid, but with 1 child it is not.
        if (parentBinding!=null && parentBinding.getMinOccurs() < parentBinding.getAllChildBindings().size()) {
            return true;
        }
        return false;
    }
    
    @Override
    protected IXmlAction computeXmlAction() {
        XmlChildBinding.Boundaries bounds = binding.getBounds();
        if (bounds==null) {
            // With no bounds there is nothing in the XML to remove, so a no-op action is used.
            return IXmlAction.NULL;
        }
        return new TreeElementsRemoveAction(message, binding.getParentElement(), bounds.start, bounds.length());
    }
    
    public List<XmlBindingChange> getBindingChanges() {
        // oldIndex is set only in perform, so the reported position is meaningful only after
        // perform has run.
        XmlBindingChange ret = new XmlBindingChange(parentBinding);
        ret.getDetails().add (
            new XmlBindingChange.Detail (
                XmlBindingChange.DetailKind.CHILD_REMOVED, oldIndex, 0, binding
            )
        );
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
        // The index must be read before removeChildBinding. After removal, indexOf would no longer
        // find the binding.
        oldIndex = parentBinding._getChildBindings().indexOf(binding);
        parentBinding.removeChildBinding(binding);
        IXmlAction undoXmlAction = xmlAction.perform();
        // The undo reuses the removed binding object and its old index, so undo restores both tree
        // position and identity.
        WSHeaderExtensionAddAction undoAction = new WSHeaderExtensionAddAction (message, parentBinding, oldIndex, binding, binder);
        undoAction.setXmlAction(undoXmlAction);
        return undoAction;
    }
    
}
