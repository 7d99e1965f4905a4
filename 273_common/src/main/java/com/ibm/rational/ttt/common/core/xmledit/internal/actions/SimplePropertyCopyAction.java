/*
 * Copies a SimpleProperty to a shared clipboard without changing the message, so it offers no undo
 * and reports no added or removed elements.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;

/**
 * @see {@link TreeElementCopyAction}
 */
public class SimplePropertyCopyAction extends AbstractSimplePropertyAction
{
    
    private TreeElementClipboard clipboard;

    /**
     * Package-private, so only code in this package builds it, passing in the clipboard it writes
     * to.
     */
    SimplePropertyCopyAction(final IXmlMessage message,
                             final SimpleProperty property,
                             final int kind,
                             final TreeElementClipboard clipboard)
    {
        super(message, property, kind);
        this.clipboard = clipboard;
    }
    
    public IXmlAction perform()
    {
        this.clipboard.setContent(getSimpleProperty());
        // Null means there is nothing to undo, since the document was not changed.
        return null;
    }
    
    @Override
    protected String getActionLabel()
    {
        return WSXMLEMSG.ACTION_COPY;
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
