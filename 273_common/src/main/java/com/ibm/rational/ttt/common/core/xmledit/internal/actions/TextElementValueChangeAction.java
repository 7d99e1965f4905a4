/*
 * Replaces the text of a text node and returns an action of the same type that carries the old
 * text as its undo. Equal text is a no-op that returns null. After a change, the node is selected
 * and the change kind is VALUE.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;

import org.eclipse.osgi.util.NLS;

public class TextElementValueChangeAction extends AbstractTreeElementAction
{
    
    private String newValue;
    
    public TextElementValueChangeAction(final IXmlMessage message, final TextNodeElement textElement, final String newValue)
    {
        super(message, textElement);
        this.newValue = newValue;
    }

    public IXmlAction perform()
    {
        final TextNodeElement textElement = (TextNodeElement)this.getTreeElement();
        final String oldValue = textElement.getText();
        if (this.newValue.equals(oldValue)) return null;
        textElement.setText(this.newValue);
        this.setChangeKind(IXmlAction.ElementChangeKind.VALUE);
        this.setSelectedElementAfterPerform(textElement);
        // Running the returned action restores oldValue, and it in turn returns an action that
        // reapplies the new value.
        return new TextElementValueChangeAction(this.getMessage(), textElement, oldValue);
    }
    
    public String getLabel()
    {
        return NLS.bind(WSXMLEMSG.ACTION_EDIT_VALUE, this.getTreeElement().getName());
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
