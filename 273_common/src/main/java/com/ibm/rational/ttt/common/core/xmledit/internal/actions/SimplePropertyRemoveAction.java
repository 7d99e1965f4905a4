/*
 * Removes a SimpleProperty from its element's property list, marks the element as changed and
 * picks a neighbour to select. It returns a SimplePropertyAddAction that puts the same instance
 * back at the old index.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;

import java.util.List;

public class SimplePropertyRemoveAction extends AbstractSimplePropertyAction
{
    
    public SimplePropertyRemoveAction(final IXmlMessage message,
                                      final SimpleProperty prop,
                                      final int kind)
    {
        super(message, prop, kind);
    }
    
    public IXmlAction perform()
    {
        final SimpleProperty prop = this.getSimpleProperty();
        final XmlElement element = this.getXmlElement();
        final List<?> props = this.getProperties();
        
        // The index is taken before removal so that the undo can re-insert the property at the
        // same spot.
        final int idx = props.indexOf(prop);
        
        final boolean removed = props.remove(prop);

        if (removed)
        {
            this.setElementAsChanged(element);
            int selectedIndex = idx;
            // Selection keeps the old index, clamped to the new end: removing c from [a, b, c]
            // gives index 2 and size 2, so b is selected.
            if (selectedIndex >= props.size()) selectedIndex = props.size()-1;
            if (selectedIndex >= 0) {
                this.setSelectedElementAfterPerform(props.get(selectedIndex));
            } else {
                // An emptied list leaves the index at -1, so the owning element is selected
                // instead.
                this.setSelectedElementAfterPerform(element);
            }
            return new SimplePropertyAddAction(this.getMessage(), element, prop, idx, false, this.getKind());
        }
        else
        {
            // Nothing was removed, so there is nothing to undo.
            return null;
        }
    }
    
    @Override
    protected String getActionLabel()
    {
        return WSXMLEMSG.ACTION_REMOVE;
    }

    public Object[] getRemovedElements()
    {
        return new Object[]{this.getSimpleProperty()};
    }

    public Object[] getAddedElements()
    {
        return NO_OBJECTS;
    }
}
