/*
 * Edits the value of a text node behind a TextNodeBinding and returns its own undo. perform runs a
 * TextElementValueChangeAction on the node. When the parent binding is an
 * IXSDTypedValueParentBinding, it then lets that parent re-check its typed value. Finally it hands
 * back a new edit action that holds the recorded undo XML action.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings;

import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.TextElementValueChangeAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.TextNodeBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.IXSDTypedValueParentBinding;

import java.util.Collections;
import java.util.List;

public class XMLTextNodeBindingEditAction extends AbstractXmlBindingAction
{
    
    protected final TextNodeBinding binding;
    
    protected final String newValue;
    
    
    public XMLTextNodeBindingEditAction(IXmlMessage message, TextNodeBinding binding, String newValue) {
        super(message);
        this.binding = binding;
        this.newValue = newValue;
    }
    
    
    public boolean isValid() {
        // No check is made, so any value is accepted.
        return true;
    }
    
    @Override
    protected IXmlAction computeXmlAction() {
        return new TextElementValueChangeAction(message, binding.getTextNode(), newValue);
    }
    
    public List<XmlBindingChange> getBindingChanges() {
        // One TEXT_CHANGED detail on this text binding; nothing is replaced.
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
        // The typed value is assessed on the parent binding, not on the text node, and only after
        // the change has been applied.
        IXmlBinding parentBinding = binding.getParentBinding();
        if (parentBinding instanceof IXSDTypedValueParentBinding)
        	((IXSDTypedValueParentBinding)parentBinding)._assessValue();
        
        // Built with a null value. Its effect comes from the undo XML action set on it, which must
        // be the one from this run.
        XMLTextNodeBindingEditAction ret = new XMLTextNodeBindingEditAction(
            message, binding, null);
        ret.setXmlAction(undoXmlAction);
        return ret;
    }
    
}
