/*
 * Sets the value of a SimpleProperty and returns an action of the same kind that holds the old
 * value. Undoing it restores that value, and redoing the undo restores the new one.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;

public class SimplePropertyValueChangeAction extends AbstractSimplePropertyAction
{
    
    private String newValue;
    
    public SimplePropertyValueChangeAction(final IXmlMessage message,
                                           final SimpleProperty property,
                                           final String newValue,
                                           final int kind)
    {
        super(message, property, kind);
        this.newValue = newValue;
    }

    public IXmlAction perform()
    {
        final SimpleProperty prop = this.getSimpleProperty();
        final String oldValue = prop.getValue();

        // An equal value is a no-op with no undo. Either value may be null.
        if (this.newValue == null ? oldValue == null : this.newValue.equals(oldValue)) return null;
        
        // The VALUE change kind is recorded only after a real change, because the equal-value path
        // returns before this point.
        prop.setValue(this.newValue);
        this.setChangeKind(IXmlAction.SimplePropertyChangeKind.VALUE);
        
        // The undo reuses this action's message and kind; its new value is oldValue, which may be
        // null.
        return new SimplePropertyValueChangeAction(
            this.getMessage(),
            prop,
            oldValue,
            this.getKind()
        );
    }
    
    @Override
    protected String getActionLabel()
    {
        return WSXMLEMSG.ACTION_EDIT_VALUE;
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
