/*
 * Toggles the skip-if-empty flag of an XML element as an undoable edit. perform sets the flag,
 * records the change kind and the element to select, and returns an action that restores the
 * previous value.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;

import org.eclipse.osgi.util.NLS;

public class XmlElementSkipMeChangeAction extends AbstractTreeElementAction
{
    private boolean newValue;


    public XmlElementSkipMeChangeAction(IXmlMessage message, XmlElement textElement, boolean newValue)
    {
        super(message, textElement);
        this.newValue = newValue;
    }

    public IXmlAction perform() {
        XmlElement textElement = (XmlElement)getTreeElement();
        // Setting the value the flag already has is not a change, so null is returned and nothing
        // is recorded.
        if (textElement.is_Skip_If_Empty() == newValue) {
            return null;
        }
        textElement.set_Skip_If_Empty(newValue);
        setChangeKind(IXmlAction.ElementChangeKind.SKIPME);
        setSelectedElementAfterPerform(textElement);
        // The inverse carries !newValue, which is the old value because the flag differed from
        // newValue before the set.
        return new XmlElementSkipMeChangeAction(getMessage(), textElement, !newValue);
    }

    public String getLabel() {
        return NLS.bind(WSXMLEMSG.ACTION_EDIT_SKIPME, getTreeElement().getName());
    }

    public Object[] getRemovedElements() {
        return NO_OBJECTS;
    }

    public Object[] getAddedElements() {
        return NO_OBJECTS;
    }

}
