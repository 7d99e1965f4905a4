/*
 * Switches the regular-expression flag of an XML attribute on or off through a binding, with undo.
 * isValid allows the action only when the attribute exists and its flag differs from the requested
 * one. perform runs an XmlAttributeRegexpChangeAction and lets a typed-value binding re-check
 * itself. It then returns an action with the opposite flag that carries the recorded undo XML
 * action.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings;

import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.XmlAttributeRegexpChangeAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlAttributeBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.IXSDTypedValueParentBinding;

import java.util.Collections;
import java.util.List;

public class XMLAttributeBindingRegexpEditAction extends AbstractXmlBindingAction
{
    
    protected final XmlAttributeBinding binding;
    
    protected final boolean newValue;
    
    
    public XMLAttributeBindingRegexpEditAction(IXmlMessage message, XmlAttributeBinding binding, boolean newValue) {
        super(message);
        this.binding = binding;
        this.newValue = newValue;
    }
    
    
    public boolean isValid() {
        // A binding without an attribute gives false. So does a request for the flag already set:
        // an attribute flag of true with newValue true is no change.
        if (binding.getAttribute() != null && binding.getAttribute().isRegularExpression() != newValue)
            return true;
        else
            return false;
    }
    
    @Override
    protected IXmlAction computeXmlAction() {
        return new XmlAttributeRegexpChangeAction(message, binding.getAttribute(), newValue);
    }
    
    public List<XmlBindingChange> getBindingChanges() {
        XmlBindingChange ret = new XmlBindingChange(binding);
        // One REGEXP_CHANGED detail on the same binding; the binding itself is kept, not replaced.
        ret.getDetails().add(new XmlBindingChange.Detail(XmlBindingChange.DetailKind.REGEXP_CHANGED, null));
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
        // This runs after the XML change, so the binding sees the new flag.
        if (binding instanceof IXSDTypedValueParentBinding)
            ((IXSDTypedValueParentBinding)binding)._assessValue();
        
        // The inverse asks for !newValue. After turning the flag on (newValue true), the attribute
        // holds true and the inverse wants false, so the inverse passes its own isValid test.
        XMLAttributeBindingRegexpEditAction ret = new XMLAttributeBindingRegexpEditAction(
            message, binding, !newValue);
        ret.setXmlAction(undoXmlAction);
        return ret;
    }
    
}
