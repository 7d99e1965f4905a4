/*
 * Offers the children of an element over a position and span as one removable item, named with the
 * remove-element message. Its create action removes those children, and its paste action replaces
 * them with the clipboard's content. Any non-null clipboard content can be pasted.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.insertable;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableElement;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.TreeElementPasteAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.TreeElementsRemoveAction;
import org.eclipse.osgi.util.NLS;

/**
 * The children of an element, from a position over a span, that may be removed: its create action
 * removes them, its paste action replaces them with the clipboard's content.
 */
public class XmlRemovableElement extends AbstractConcreteInsertable implements IXmlInsertableElement {

    public XmlRemovableElement(int position, int span) {
        super(position, span);
    }

    @Override
    public String getName() {
        // The remove message takes the insertable-element text as its argument.
        return NLS.bind(WSXMLEMSG.ACTION_REMOVE, WSXMLEMSG.INSERTABLE_ELEMENT);
    }

    @Override
    public IXmlAction getCreateAction(IXmlMessage message, XmlElement xmlElement) {
        // The position and span are passed through unchanged, so the action removes exactly the
        // children this item covers.
        return new TreeElementsRemoveAction(message, xmlElement, getPosition(), getSpan());
    }

    @Override
    public IXmlAction getPasteAction(IXmlMessage message, XmlElement xmlElement, TreeElementClipboard clipboard) {
        // With the same position and span, the paste replaces the children this item covers.
        return new TreeElementPasteAction(message, xmlElement, clipboard, getPosition(), getSpan());
    }

    @Override
    public boolean isCompatible(TreeElementClipboard clipboard) {
        // Any tree element on the clipboard fits, since no schema type limits what may replace the
        // removed children; empty content gives false.
        return clipboard.getContentAsTreeElement() != null;
    }
}
