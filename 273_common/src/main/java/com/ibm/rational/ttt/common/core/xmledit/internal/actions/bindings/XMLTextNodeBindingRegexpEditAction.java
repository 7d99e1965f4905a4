/*
 * Switches the regular-expression flag of a text node behind a TextNodeBinding, with undo. perform
 * runs a TextElementRegexpChangeAction and lets a typed-value parent binding re-check itself. It
 * then returns an action with the opposite flag that carries the recorded undo XML action.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings;

import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.TextElementRegexpChangeAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.TextNodeBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.IXSDTypedValueParentBinding;

import java.util.Collections;
import java.util.List;

public class XMLTextNodeBindingRegexpEditAction extends AbstractXmlBindingAction
{
    
    protected final TextNodeBinding binding;
    
    protected final boolean newValue;
    
    
    public XMLTextNodeBindingRegexpEditAction(IXmlMessage message, TextNodeBinding binding, boolean newValue) {
        super(message);
        this.binding = binding;
        this.newValue = newValue;
    }
    
    
    public boolean isValid() {
        // XOR is true only when the flags differ. Requesting true on a node already marked as a
        // regular expression gives true ^ true = false, so the action is not valid.
        return newValue ^ binding.getTextNode().isRegularExpression();
    }
    
    @Override
    protected IXmlAction computeXmlAction() {
        return new TextElementRegexpChangeAction(message, binding.getTextNode(), newValue);
    }
    
    public List<XmlBindingChange> getBindingChanges() {
        XmlBindingChange ret = new XmlBindingChange(binding);
        // One REGEXP_CHANGED detail on this text binding; the binding is kept.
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
        // The parent binding is re-assessed here, after the flag has changed.
        IXmlBinding parentBinding = binding.getParentBinding();
        if (parentBinding instanceof IXSDTypedValueParentBinding)
        	((IXSDTypedValueParentBinding)parentBinding)._assessValue();
        
        // Asks for !newValue. After a successful run this differs from the node's flag, so the
        // inverse passes isValid.
        XMLTextNodeBindingRegexpEditAction ret = new XMLTextNodeBindingRegexpEditAction(
            message, binding, !newValue);
        ret.setXmlAction(undoXmlAction);
        return ret;
    }
    
}
