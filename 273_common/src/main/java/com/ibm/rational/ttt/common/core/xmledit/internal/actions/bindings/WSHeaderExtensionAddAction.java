/*
 * Inserts one new header-extension element into a WSHeaderExtensionParticleBinding at a given
 * child index and keeps the binding tree in step with the XML. computeXmlAction turns the index
 * into an XML insert position from the inferred bounds of the particle or of the preceding child.
 * perform runs that XML action, then binds the new element unless a binding was supplied. It
 * registers the binding at the index. It returns a WSHeaderExtensionRemoveAction as its undo,
 * which carries the XML undo action.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.XmlElementAddAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.IWSInternalChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WSHeaderExtensionParticleBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WsdlBinder;

import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.XSDElementDeclaration;

public class WSHeaderExtensionAddAction extends AbstractXmlBindingAction {

    protected final WSHeaderExtensionParticleBinding particleBinding;
    protected final int index;
    protected final WsdlBinder binder;

    /**
     * Null unless supplied by the second constructor. Otherwise perform fills it from the element
     * it creates and keeps it for later calls.
     */
    private IWSInternalChildBinding createdBinding;
    
    public WSHeaderExtensionAddAction(final IXmlMessage message, final WSHeaderExtensionParticleBinding particleBinding, final int index, final WsdlBinder binder) {
        super(message);
        this.particleBinding = particleBinding;
        this.index = index;
        this.binder = binder;
    }
    
    /**
     * Used when undoing a removal: the binding that was removed is passed back in, so perform
     * reinserts that same object instead of binding a fresh one.
     */
    public WSHeaderExtensionAddAction(final IXmlMessage message, final WSHeaderExtensionParticleBinding particleBinding, final int index, final IWSInternalChildBinding binding, final WsdlBinder binder) {
        this (message, particleBinding, index, binder);
        this.createdBinding = binding;
    }
    
    public boolean isValid() {
        // Only the max occurs is checked
        if (particleBinding.getMaxOccurs() != -1 && particleBinding.getAllChildBindings().size() >= particleBinding.getMaxOccurs()) {
            return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected IXmlAction computeXmlAction() {

        int xmlElementInsertPosition;

        // Index 0 inserts at the particle's own inferred start. Any other index inserts just after
        // the previous child, e.g. index 2 with child 1 ending at 7 gives position 8.
        if (index==0) {
            xmlElementInsertPosition = particleBinding.getInferredBounds().start;
        }
        else {
            List<IWSInternalChildBinding> children = particleBinding._getChildBindings();
            // Assumes index - 1 is a valid position in the child list, so index must not exceed
            // the current child count.
            IXmlChildBinding binding = children.get(index - 1); 
            xmlElementInsertPosition = binding.getInferredBounds().end + 1;
        }
        XmlElement parent = particleBinding.getParentElement();
        XSDElementDeclaration decl = particleBinding.getElementDeclaration();
        
        return new XmlElementAddAction(message, parent, decl, null, xmlElementInsertPosition, 0);
    }

    public List<XmlBindingChange> getBindingChanges() {
        XmlBindingChange ret = new XmlBindingChange(particleBinding);
        // Reports the addition as a child added at the requested index of the particle binding.
        ret.getDetails().add (
            new XmlBindingChange.Detail(
                XmlBindingChange.DetailKind.CHILD_ADDED, 0, index, null
            )
        );
        return Collections.singletonList(ret);
    }
    
    public IXmlBinding getSelectedBindingAfterPerfom() {
        return createdBinding;
    }
    
    public String getLabel() {
        return NLS.bind(WSXMLEMSG.ACTION_ADD, XSDUtils.toString(particleBinding.getElementDeclaration()));
    }
    
    public IXmlAction perform() {
        IXmlAction xmlAction = getXmlAction();
        IXmlAction undoXmlAction = xmlAction.perform();
        
        // Binding happens only after the XML action has run, because the created element is read
        // from that action's added elements.
        if (createdBinding==null) {
            XmlElement createdElement = extractObject (xmlAction.getAddedElements(), XmlElement.class); 
            createdBinding = binder.bindChild(createdElement, particleBinding);
        }
        // The binding is registered at the same index that was used to compute the XML position,
        // so tree order and document order match.
        particleBinding.addChildBinding(createdBinding, index);
        WSHeaderExtensionRemoveAction ret = new WSHeaderExtensionRemoveAction (message, createdBinding, binder);
        // The remove action gets the undo XML action directly, so it reverses exactly what was
        // just inserted.
        ret.setXmlAction(undoXmlAction);
        return ret;
    }

}
