/*
 * Inserts a clone of the clipboard's content as a SimpleProperty of the target element and never
 * replaces an existing one. Each call to doCreateSimpleProperty yields a new clone made for this
 * parent.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;

import org.eclipse.osgi.util.NLS;

public class SimplePropertyPasteAction extends AbstractSimplePropertyAddAction
{
    private TreeElementClipboard clipboard;
    
    public SimplePropertyPasteAction(final IXmlMessage message,
                                     final XmlElement xmlElement,
                                     final TreeElementClipboard clipboard,
                                     final int position,
                                     final int kind)
    {
        super(message, xmlElement, position, false, kind);
        this.clipboard = clipboard;
    }

    @Override
    protected SimpleProperty doCreateSimpleProperty()
    {
        return (SimpleProperty)this.clipboard.createClone(this.getXmlParent());
    }

    public String getLabel()
    {
        // The label reads the clipboard when it is asked for, so it names whatever the clipboard
        // holds at that moment.
        return NLS.bind(WSXMLEMSG.ACTION_PASTE, this.clipboard.getContentAsSimpleProperty().getName());
    }
}
