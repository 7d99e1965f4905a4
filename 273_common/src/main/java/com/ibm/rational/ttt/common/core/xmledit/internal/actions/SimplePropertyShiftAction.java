/*
 * Moves a SimpleProperty by a signed offset within its element's property list. isValid checks
 * that the target index exists. perform moves the property and returns a shift by the opposite
 * offset as its undo. The label says up or down for offsets -1 and 1, and a generic move
 * otherwise.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;

import org.eclipse.emf.common.util.EList;

public class SimplePropertyShiftAction extends AbstractSimplePropertyAction
{
    
    private int shift;

    public SimplePropertyShiftAction(final IXmlMessage message,
                                     final SimpleProperty property,
                                     final int kind,
                                     final int shift)
    {
        super(message, property, kind);
        this.shift = shift;
    }
    
    public boolean isValid()
    {
        final SimpleProperty prop = this.getSimpleProperty();
        final EList<?> properties = this.getProperties();
        // Example: with three properties, the one at index 2 with shift 1 targets index 3, which
        // fails the size check.
        final int idx = properties.indexOf(prop) + this.shift;
        if (idx >= 0 && idx < properties.size()) return true;
        return false;
    }
    
    public IXmlAction perform()
    {
        final SimpleProperty prop = this.getSimpleProperty();
        final EList<?> properties = this.getProperties();
        
        final int idx = properties.indexOf(prop);
        // EList.move takes the new index first and the old one second, so a shift of -1 from index
        // 2 moves the property to index 1.
        properties.move(idx+this.shift,idx);
        // The container is cast to XmlElement, so the property must belong to one.
        this.setElementAsChanged((XmlElement)prop.eContainer());
        this.setSelectedElementAfterPerform(prop);
        
        return new SimplePropertyShiftAction(this.getMessage(), prop, this.getKind(), -this.shift);
    }
    
    @Override
    protected String getActionLabel()
    {
        if (this.shift == -1) return WSXMLEMSG.ACTION_MOVE_UP;
        if (this.shift ==  1) return WSXMLEMSG.ACTION_MOVE_DOWN;
        return WSXMLEMSG.ACTION_MOVE;
    }

    public Object[] getRemovedElements()
    {
        return NO_OBJECTS;
    }

    public Object[] getAddedElements()
    {
        return NO_OBJECTS;
    }
}
