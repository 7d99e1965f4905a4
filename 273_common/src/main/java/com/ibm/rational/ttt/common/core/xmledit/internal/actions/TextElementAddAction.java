/*
 * Adds one text node to a tree element at a given position. With a schema type, the text starts as
 * that type's default value from SimpleTypeDefaultValues; without one, it starts empty.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator.SimpleTypeDefaultValues;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.XmlCreationUtil;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;

import org.eclipse.xsd.XSDTypeDefinition;

/**
 * Action that adds a Text Node to a tree element.
 */
public class TextElementAddAction extends AbstractTreeElementAddAction
{
    
    private XSDTypeDefinition type;
    
    public TextElementAddAction(final IXmlMessage message,
                                final TreeElement treeElement,
                                final XSDTypeDefinition type,
                                final int position)
    {
        super(message, treeElement, position, 0);
        this.type = type;
    }
    
    public TextElementAddAction(final IXmlMessage message,
                                final TreeElement treeElement,
                                final int position)
    {
        // This constructor leaves type null, so doCreateElement falls back to empty text.
        super(message, treeElement, position, 0);
    }

    protected TreeElement doCreateElement()
    {
        if (this.type != null)
          return XmlCreationUtil.createTextNodeElement(SimpleTypeDefaultValues.getDefaultValue(this.type));
        else
          return XmlCreationUtil.createTextNodeElement("");
    }
    
    protected TreeElement[] doCreateElements()
    {
        // The inherited add logic receives a single-slot array, with one fresh text node built by
        // doCreateElement on each call.
        return new TreeElement[] {this.doCreateElement()};
    }

    protected String getCreatedElementsLabel()
    {
        return WSXMLEMSG.INSERTABLE_TEXT;
    }
}
