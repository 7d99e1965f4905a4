/*
 * Edits the text value of an XML attribute behind an attribute binding and produces its own undo.
 * perform runs a SimplePropertyValueChangeAction on the binding's attribute and lets a typed-value
 * binding re-check itself. It then returns a new edit action that carries the undo XML action
 * recorded by that run.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings;

import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.SimplePropertyValueChangeAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlAttributeBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.IXSDTypedValueParentBinding;

import java.util.Collections;
import java.util.List;

public class XMLAttributeBindingEditAction extends AbstractXmlBindingAction
{
    
    protected final XmlAttributeBinding binding;
    
    protected final String newValue;
    
    
    public XMLAttributeBindingEditAction(IXmlMessage message, XmlAttributeBinding binding, String newValue) {
        super(message);
        this.binding = binding;
        this.newValue = newValue;
    }
    
    
    /**
     * No check is made here, so any new value is accepted, null included.
     */
    public boolean isValid() {
        return true;
    }
    
    @Override
    protected IXmlAction computeXmlAction() {
        return new SimplePropertyValueChangeAction(message, binding.getAttribute(), newValue, 0);
    }
    
    /**
     * Reports one TEXT_CHANGED detail, with no extra argument, on the edited binding itself; no
     * binding is replaced.
     */
    public List<XmlBindingChange> getBindingChanges() {
        XmlBindingChange ret = new XmlBindingChange(binding);
        ret.getDetails().add(new XmlBindingChange.Detail(XmlBindingChange.DetailKind.TEXT_CHANGED, null));
        return Collections.singletonList(ret);
    }
    
    public IXmlBinding getSelectedBindingAfterPerfom() {
        return null;
    }
    
    public String getLabel() {
        return getXmlAction().getLabel();
    }
    
    public IXmlAction perform()
    {
        IXmlAction xmlAction = getXmlAction();
        
        IXmlAction undoXmlAction = xmlAction.perform();
        // This runs after the XML change, so the binding assesses the value just written.
        if (binding instanceof IXSDTypedValueParentBinding)
            ((IXSDTypedValueParentBinding)binding)._assessValue();
        
        // The inverse is built with a null value. What it undoes is held by the undo XML action
        // handed over through setXmlAction, which comes from this run.
        XMLAttributeBindingEditAction ret = new XMLAttributeBindingEditAction(
            message, binding, null);
        ret.setXmlAction(undoXmlAction);
        return ret;
    }
    
}
