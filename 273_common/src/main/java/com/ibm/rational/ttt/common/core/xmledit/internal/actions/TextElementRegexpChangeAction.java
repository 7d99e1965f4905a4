/*
 * Sets or clears the regular-expression flag of a text node. When the flag already has the wanted
 * value, nothing happens and null is returned. Otherwise the flag is changed, the node is
 * selected, and the undo is the same action with the opposite value.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;

import org.eclipse.osgi.util.NLS;

/**
 * Action used to change the 'regexp' status of a text node
 * element.
 */
public class TextElementRegexpChangeAction extends AbstractTreeElementAction
{
    
    private boolean newValue;
    
    public TextElementRegexpChangeAction(final IXmlMessage message, final TextNodeElement textElement, final boolean newValue)
    {
        super(message, textElement);
        this.newValue = newValue;
    }
    
    public IXmlAction perform()
    {
        final TextNodeElement textElement = (TextNodeElement)this.getTreeElement();
        if (textElement.isRegularExpression() == this.newValue) return null;
        textElement.setRegularExpression(this.newValue);
        // The REGEXP kind sets this change apart from a VALUE edit of the same node.
        this.setChangeKind(IXmlAction.ElementChangeKind.REGEXP);
        this.setSelectedElementAfterPerform(textElement);
        return new TextElementRegexpChangeAction(this.getMessage(), textElement, !this.newValue);
    }

    public String getLabel()
    {
        return NLS.bind(WSXMLEMSG.ACTION_EDIT_REGEXP,this.getTreeElement().getName());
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
