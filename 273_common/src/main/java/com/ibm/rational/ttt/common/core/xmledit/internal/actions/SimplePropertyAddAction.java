/*
 * Inserts one given SimpleProperty into an XML element at a set position. The inherited add logic
 * calls doCreateSimpleProperty, which returns the same instance this action was built with rather
 * than a copy. SimplePropertyRemoveAction builds this action as its undo, so the removed object
 * goes back to its old index.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;

import org.eclipse.osgi.util.NLS;

public class SimplePropertyAddAction extends AbstractSimplePropertyAddAction
{
    private SimpleProperty property;
    
    public SimplePropertyAddAction(final IXmlMessage message,
                                   final XmlElement parent,
                                   final SimpleProperty property,
                                   final int position,
                                   final boolean replace,
                                   final int kind)
    {
        super(message, parent, position, replace, kind);
        this.property = property;
    }

    @Override
    protected SimpleProperty doCreateSimpleProperty()
    {
        return this.property;
    }

    public String getLabel()
    {
        return NLS.bind(WSXMLEMSG.ACTION_ADD, this.property.getName());
    }
}
