/*
 * Turns an element bound to an XSD element declaration into an XML fragment and swaps the binding
 * to match, with undo. perform runs a CreateXmlFragmentXmlAction on the element and takes the new
 * XmlFragment from that action's added elements. It gets a fragment binding for it and puts the
 * fragment in place in the parent's single-child binding. It returns an
 * XMLFragmentBindingRemoveAction marked as undo that carries the recorded undo XML action; that
 * remove action in turn returns a create action marked as undo, so the two classes reverse each
 * other.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlFragment;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.CreateXmlFragmentXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlInternalElementBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlSingleChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingsUtil;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDBinder;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDElementDeclarationBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDFragmentElementDeclarationBinding;

import java.util.Collections;
import java.util.List;

public class XMLFragmentBindingCreateAction extends AbstractXmlBindingAction
{
    
    protected final XSDElementDeclarationBinding binding;
    
    protected final XSDBinder binder;
    
    /**
     * Null until perform runs; getBindingChanges and getSelectedBindingAfterPerfom both read it.
     */
    private XSDFragmentElementDeclarationBinding newBinding;
    
    /**
     * Set only through setUndo, by XMLFragmentBindingRemoveAction, when this action reverses a
     * removal. In that case perform reuses the fragment's existing binding instead of binding
     * anew.
     */
    private boolean isUndo = false;
    
    
    public XMLFragmentBindingCreateAction(
        IXmlMessage message,
        XSDElementDeclarationBinding binding,
        XSDBinder binder)
    {
        super(message);
        this.binding = binding;
        this.binder = binder;
    }
    
    void setUndo(boolean isUndo)
    {
        this.isUndo = isUndo;
    }
    
    
    public boolean isValid()
    {
        // An element with no parent gives false.
        if (binding.getElement().getParent() != null)
            return true;
        else
            return false;
    }
    
    @Override
    protected IXmlAction computeXmlAction() {
        return new CreateXmlFragmentXmlAction(message, binding.getElement());
    }
    
    public List<XmlBindingChange> getBindingChanges() {
        // Describes the new fragment binding as replacing the old element binding. It only means
        // something after perform, since before that newBinding is null.
        XmlBindingChange ret = new XmlBindingChange(newBinding);
        ret.getDetails().add(new XmlBindingChange.Detail(XmlBindingChange.DetailKind.BINDING_REPLACED, binding));
        return Collections.singletonList(ret);
    }
    
    public IXmlBinding getSelectedBindingAfterPerfom() {
        return newBinding;
    }
    
    public String getLabel() {
        return getXmlAction().getLabel();
    }
    
    public IXmlAction perform()
    {
        // Read before the XML action runs, because it is the key used later to find the parent's
        // single-child slot that held it.
        XmlElement oldElement = binding.getElement();
        IXmlAction xmlAction = getXmlAction();
        
        IXmlAction undoXmlAction = xmlAction.perform();
        IXmlInternalElementBinding parentElementBinding = binding.getParentElementBinding();
        
        // The fragment is picked by class from the elements the XML action reports as added.
        XmlFragment newFragment = extractObject(xmlAction.getAddedElements(), XmlFragment.class);
        // A first run binds the new fragment with the binder under the parent binding. An undo run
        // instead looks up the binding already adapted to the fragment, so the binding from before
        // the removal comes back.
        if (!isUndo)
            newBinding = binder.bind(newFragment, parentElementBinding);
        else
            newBinding = XmlBindingsUtil.getAdapter(newFragment, XSDFragmentElementDeclarationBinding.class);
        // With no parent element binding, the new binding is still made but no slot is updated.
        if (parentElementBinding != null) {
            IXmlSingleChildBinding singleChildBinding = parentElementBinding.getSingleChildBinding(oldElement);
            singleChildBinding.replaceElement(newFragment);
        }
        
        XMLFragmentBindingRemoveAction ret = new XMLFragmentBindingRemoveAction(
            message, newBinding, binder);
        ret.setXmlAction(undoXmlAction);
        // Marks the remove action as an undo, so its own perform reuses adapters rather than
        // binding again.
        ret.setUndo(true);
        return ret;
    }
    
}
