/*
 * Turns an XML fragment bound to an XSD fragment declaration back into a plain element and swaps
 * the binding to match, with undo. perform runs a RemoveXmlFragmentXmlAction on the fragment and
 * takes the new XmlElement from that action's added elements. It gets an element-declaration
 * binding for it and puts the element in place in the parent's single-child binding. It returns an
 * XMLFragmentBindingCreateAction marked as undo that carries the recorded undo XML action,
 * mirroring the create action.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlFragment;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.RemoveXmlFragmentXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlInternalElementBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlSingleChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingsUtil;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDBinder;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDElementDeclarationBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDFragmentElementDeclarationBinding;

import java.util.Collections;
import java.util.List;

public class XMLFragmentBindingRemoveAction extends AbstractXmlBindingAction
{
    
    protected final XSDFragmentElementDeclarationBinding binding;
    
    protected final XSDBinder binder;
    
    /**
     * Null until perform runs. getBindingChanges and getSelectedBindingAfterPerfom return or wrap
     * it, so they give nothing useful before then.
     */
    private XSDElementDeclarationBinding newBinding;
    
    /**
     * Set through setUndo by XMLFragmentBindingCreateAction when this action reverses a creation.
     * It switches perform from building a new binding to reusing the element's existing adapter.
     */
    private boolean isUndo = false;
    
    
    public XMLFragmentBindingRemoveAction(
        IXmlMessage message,
        XSDFragmentElementDeclarationBinding binding,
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
        // Removal is allowed only while the fragment reports no error.
        if (binding.getElement().getError() == null)
            return true;
        else
            return false;
    }
    
    @Override
    protected IXmlAction computeXmlAction() {
        return new RemoveXmlFragmentXmlAction(message, binding.getElement());
    }
    
    public List<XmlBindingChange> getBindingChanges() {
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
        // Kept from before the XML action runs, so it can be used to find the single-child slot
        // that held the fragment.
        XmlFragment oldFragment = binding.getElement();
        IXmlAction xmlAction = getXmlAction();
        
        IXmlAction undoXmlAction = xmlAction.perform();
        IXmlInternalElementBinding parentElementBinding = binding.getParentElementBinding();
        
        // The new element is picked by class from the elements the XML action lists as added.
        XmlElement newElement = extractObject(xmlAction.getAddedElements(), XmlElement.class);
        // On a first run, bindHierarchy builds a binding for the new element under the parent
        // binding. On an undo run, the element's existing XSDElementDeclarationBinding adapter is
        // reused.
        if (!isUndo)
            newBinding = binder.bindHierarchy(newElement, parentElementBinding);
        else
            newBinding = XmlBindingsUtil.getAdapter(newElement, XSDElementDeclarationBinding.class);
        // Without a parent element binding, no slot is updated.
        if (parentElementBinding != null) {
            IXmlSingleChildBinding singleChildBinding = parentElementBinding.getSingleChildBinding(oldFragment);
            singleChildBinding.replaceElement(newElement);
        }
        
        XMLFragmentBindingCreateAction ret = new XMLFragmentBindingCreateAction(
            message, newBinding, binder);
        ret.setXmlAction(undoXmlAction);
        // Marked as undo so that its perform, in turn, reuses the fragment binding instead of
        // binding again.
        ret.setUndo(true);
        return ret;
    }
    
}
