/*
 * Builds the add action for an XML element whose name the caller chooses. doCreateElement makes a
 * new element with that name and gives it an empty text child. The inherited add logic inserts the
 * element at the marker position and reports it under the generic insertable-element label.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.XmlCreationUtil;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;

/**
 * Action that adds a freely named XmlElement to a parent element.
 */
public class FreeXmlElementAddAction extends AbstractXmlElementAddAction
{
    private static final String DEFAULT_NAME = "NewElement"; //$NON-NLS-1$
    private final String elementName;

    public FreeXmlElementAddAction(final IXmlMessage message,
                                   final XmlElement parent,
                                   final String elementName,
                                   final int markerPosition)
    {
        super(message, parent, markerPosition, 0);
        // A null name falls back to NewElement, so doCreateElement never receives a null name.
        this.elementName = elementName != null ? elementName : DEFAULT_NAME;
    }

    @Override
    protected XmlElement doCreateElement()
    {
        final XmlElement elt = XmlCreationUtil.createXmlElement(this.elementName);
        XmlCreationUtil.updateOrCreateFirstTextElementChild("", elt); //$NON-NLS-1$
        return elt;
    }

    @Override
    protected String getCreatedElementsLabel()
    {
        return WSXMLEMSG.INSERTABLE_ELEMENT;
    }
}
