/*
 * Wraps a ready-made binding action as an element that can only be created, never pasted. Every
 * query except the create action returns a fixed value.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.insertable;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlBindingAction;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableElement;

public class XmlInsertableBindingElement implements IXmlInsertableElement {

    // -------------------------------------------------------------------------
    // Variables 
    // -------------------------------------------------------------------------

    protected final IXmlBindingAction action;

    // -------------------------------------------------------------------------
    // Constructors 
    // -------------------------------------------------------------------------

    public XmlInsertableBindingElement(IXmlBindingAction action) {
        // The action is stored as given, and the same instance is returned on every
        // getCreateAction call.
        this.action = action;
    }

    @Override
    public IXmlAction getCreateAction(IXmlMessage message, XmlElement xmlElement) {
        // The message and the element arguments are ignored.
        return action;
    }

    @Override
    public IXmlAction getPasteAction(IXmlMessage message, XmlElement xmlElement,
            TreeElementClipboard clipboard) {
        // Pasting is unsupported, which matches isCompatible always returning false.
        // AbstractXmlInsertableGroup.getCompatibleItems therefore never includes this item.
        return null;
    }

    @Override
    public boolean isCompatible(TreeElementClipboard clipboard) {
        return false;
    }

    @Override
    public int getPosition() {
        // The position and span are fixed at 0 and do not depend on any schema.
        return 0;
    }

    @Override
    public int getSpan() {
        return 0;
    }

    @Override
    public String getName() {
        // There is no display name. Callers that show names receive null.
        return null;
    }
}
