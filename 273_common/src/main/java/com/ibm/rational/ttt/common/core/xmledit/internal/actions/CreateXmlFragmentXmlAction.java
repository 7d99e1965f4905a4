/*
 * Replaces an XML element in its parent with a text node that holds the serialized form of a
 * namespace-normalized clone of that element. The marker position is the element's index among its
 * parent's children and the span is 1, so exactly that element is swapped out. The base perform
 * then builds the undo.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.XmlCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;

/**
 * Action that create an xml fragment from an xml element.
 */
public class CreateXmlFragmentXmlAction extends AbstractTreeElementAddAction {

    private XmlElement xe;

    public CreateXmlFragmentXmlAction(IXmlMessage message, XmlElement xe) {
        // With no parent, the index falls back to 0.
        super(message, xe.getParent(), xe.getParent() != null ? xe.getParent().getChilds().indexOf(xe) : 0, 1);
        this.xe = xe;
    }

    protected TreeElement doCreateElement() {
        // The normalized clone, not xe, is what gets serialized into the fragment's text.
        XmlElement clone = XmlCreationUtil.normalizeNameSpaceAndCreateCloneFrom(xe);
        TextNodeElement fragment = XmlCreationUtil.createXmlFragmentElement(SerializationUtil.serialize(clone));
        return fragment;
    }

    @Override
    protected TreeElement[] doCreateElements() {
        return new TreeElement[] { doCreateElement() };
    }

    @Override
    protected String getCreatedElementsLabel() {
        return WSXMLEMSG.ACTION_CREATE_XML_FRAGMENT;
    }

    @Override
    public String getLabel() {
        return WSXMLEMSG.ACTION_CREATE_XML_FRAGMENT;
    }
}
