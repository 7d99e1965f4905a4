/*
 * Puts a tree element into a shared clipboard without changing the message, so it returns no undo
 * and reports no added or removed elements. The label includes the element's name.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;

import org.eclipse.osgi.util.NLS;

public class TreeElementCopyAction extends AbstractTreeElementAction
{
    private TreeElementClipboard clipboard;

    /**
     * Package-private, so only code in this package creates it, handing it the clipboard to fill.
     */
    TreeElementCopyAction(final IXmlMessage message,
                          final TreeElement treeElement,
                          final TreeElementClipboard clipboard)
    {
        super(message, treeElement);
        this.clipboard = clipboard;
    }
    
    @Override
    public IXmlAction perform()
    {
        this.clipboard.setContent(this.getTreeElement());
        // Null signals that there is nothing to undo.
        return null;
    }

    public String getLabel()
    {
        return NLS.bind(WSXMLEMSG.ACTION_COPY, this.getTreeElement().getName());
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
