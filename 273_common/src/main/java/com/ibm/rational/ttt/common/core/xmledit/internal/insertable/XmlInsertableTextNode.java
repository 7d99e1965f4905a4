/*
 * Offers a text node for insertion at one position in an element: the create action adds text of
 * the given schema type, and the paste action inserts the clipboard's content there. A paste is
 * offered only when the clipboard holds a text node. The span is always zero, so both actions
 * insert and neither replaces a sibling.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.insertable;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableTextNode;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.TextElementAddAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.TreeElementPasteAction;
import org.eclipse.xsd.XSDTypeDefinition;

/**
 * The text that an element of a simple (or mixed) type may hold, inserted at a position.
 */
public class XmlInsertableTextNode extends AbstractConcreteInsertable implements IXmlInsertableTextNode {

    /**
     * The schema type handed to the add action for the new text.
     */
    private final XSDTypeDefinition type;

    public XmlInsertableTextNode(XSDTypeDefinition type, int position) {
        // Span 0: the text is inserted and never replaces a sibling.
        super(position, 0);
        this.type = type;
    }

    @Override
    public String getName() {
        return WSXMLEMSG.INSERTABLE_TEXT;
    }

    @Override
    public IXmlAction getCreateAction(IXmlMessage message, XmlElement xmlElement) {
        // Passes the type and the insertion position to the add action.
        return new TextElementAddAction(message, xmlElement, type, getPosition());
    }

    @Override
    public IXmlAction getPasteAction(IXmlMessage message, XmlElement xmlElement, TreeElementClipboard clipboard) {
        // The span here is always 0, so the paste inserts at the position and replaces nothing.
        return new TreeElementPasteAction(message, xmlElement, clipboard, getPosition(), getSpan());
    }

    @Override
    public boolean isCompatible(TreeElementClipboard clipboard) {
        // Only a TextNodeElement fits where text is expected; null content also gives false.
        return clipboard.getContentAsTreeElement() instanceof TextNodeElement;
    }
}
