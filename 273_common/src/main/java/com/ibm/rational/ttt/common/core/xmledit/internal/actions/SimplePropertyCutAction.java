/*
 * Places the property on the clipboard and then removes it from its element through
 * SimplePropertyRemoveAction. The undo it returns re-inserts the property, while the clipboard
 * keeps its copy.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;

/**
 * Copies the property to the clipboard, then removes it.
 */
public class SimplePropertyCutAction extends SimplePropertyRemoveAction
{
    
    private TreeElementClipboard clipboard;

    SimplePropertyCutAction(final IXmlMessage message,
                            final SimpleProperty prop,
                            final int kind,
                            final TreeElementClipboard clipboard)
    {
        super(message, prop, kind);
        this.clipboard = clipboard;
    }
    
    public IXmlAction perform()
    {
        // The clipboard is filled before removal, so it holds the property even when removal finds
        // nothing and returns null.
        this.clipboard.setContent(getSimpleProperty());
        return super.perform();
    }
    
    @Override
    protected String getActionLabel()
    {
        return WSXMLEMSG.ACTION_CUT;
    }
}
