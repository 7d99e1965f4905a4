/*
 * Moves an attribute binding up or down among the attribute bindings of an XSD type definition
 * binding, and moves the XML attribute to match, with undo. The binding's list index is taken once
 * at construction, and isValid checks the target index against the list. computeXmlAction turns
 * the binding shift into an attribute shift by counting only the bindings that hold an attribute.
 * perform shifts the attribute, then the binding, and returns a move of -shift that holds the undo
 * XML action.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings;

import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.SimplePropertyShiftAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlAttributeBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDTypeDefinitionBinding;

import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;

public class XSDAttributeBindingMoveAction extends AbstractXmlBindingAction
{
    
    private final XSDTypeDefinitionBinding parentBinding;
    
    private final XmlAttributeBinding binding;
    
    /**
     * Signed number of binding positions: positive moves down, negative moves up.
     */
    private final int shift;

    /**
     * Index in the parent's attribute bindings when this action was made; -1 when the binding is
     * not in that list.
     */
    private final int oldIndex;
    
    
    public XSDAttributeBindingMoveAction(
        IXmlMessage message, XSDTypeDefinitionBinding parentBinding, XmlAttributeBinding binding, int shift)
    {
        super(message);
        this.parentBinding = parentBinding;
        this.binding = binding;
        this.shift = shift;
        this.oldIndex = parentBinding._getAttributeBindings().indexOf(binding);
    }
    
    
    public boolean isValid() {
        // Valid only when the binding was found and oldIndex + shift stays inside the list. For
        // example, with 3 bindings, oldIndex 2 and shift 1 gives 3, which is out of range.
        if (oldIndex == -1)
            return false;
        int newIndex = oldIndex + shift; 
        if (newIndex < 0 || newIndex >= parentBinding._getAttributeBindings().size())
            return false;
        return true;
    }
    
    @Override
    protected IXmlAction computeXmlAction() {
        SimpleProperty attribute = binding.getAttribute();
        // A binding with no attribute has nothing to move in the XML, so a null action is used.
        if (attribute == null)
            return IXmlAction.NULL;
        int shift = getAttributeShift();
        // The count is zero when every binding passed has no attribute; then only the binding
        // order changes.
        if (shift == 0)
            return IXmlAction.NULL;
        return new SimplePropertyShiftAction(message, attribute, 0, shift);
    }
    
    // Counts only the traversed attribute bindings that have an actual attribute.
    private int getAttributeShift() {
        int ret = 0;
        int sign = shift > 0 ? 1 : -1;
        // Walks from oldIndex toward the target and checks the next index at each step. With
        // oldIndex 1 and shift 2, it checks indices 2 and 3; if only index 3 has an attribute, the
        // result is 1. A negative shift walks downward the same way, and a shift of 0 runs no
        // step.
        for (int i = oldIndex; i != oldIndex + shift; i += sign) {
            XmlAttributeBinding binding = parentBinding._getAttributeBindings().get(i + sign);
            if (binding.getAttribute() != null)
                ret += sign;
        }
        return ret;
    }
    
    public List<XmlBindingChange> getBindingChanges() {
        XmlBindingChange ret = new XmlBindingChange(parentBinding);
        // Reported on the parent binding as a child moved from oldIndex to oldIndex + shift.
        ret.getDetails().add(new XmlBindingChange.Detail(XmlBindingChange.DetailKind.CHILD_MOVED, oldIndex, oldIndex+shift, null));
        return Collections.singletonList(ret);
    }
    
    public IXmlBinding getSelectedBindingAfterPerfom() {
        return binding;
    }
    
    public String getLabel() {
        // Only a positive shift reads as a move down; zero or negative reads as a move up.
        return NLS.bind(
            shift > 0 ? WSXMLEMSG.ACTION_MOVE_DOWN : WSXMLEMSG.ACTION_MOVE_UP,
            binding.getLabel());
    }
    
    public IXmlAction perform()
    {
        IXmlAction xmlAction = getXmlAction();
        
        IXmlAction undoXmlAction = xmlAction.perform();
        // The binding list is shifted only after the XML attribute has moved.
        parentBinding.shiftAttributeBinding(binding, shift);
        
        // Constructed after shiftAttributeBinding, so the indexOf in its constructor sees the
        // order after the move, and -shift moves the binding back.
        XSDAttributeBindingMoveAction ret = new XSDAttributeBindingMoveAction(
            message, parentBinding, binding, -shift);
        ret.setXmlAction(undoXmlAction);
        return ret;
    }
    
}
