/*
 * Narrows the multi-element add to a single XmlElement: subclasses build it in doCreateElement,
 * and doCreateElements wraps it in a one-element array for the base perform.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;

/**
 * Common base class for action that add a single {@link XmlElement} to another
 * {@link XmlElement}.
 */
public abstract class AbstractXmlElementAddAction extends AbstractXmlElementsAddAction {

    public AbstractXmlElementAddAction(IXmlMessage message, XmlElement xmlElement, int markerPosition, int removeSpan) {
        super(message, xmlElement, markerPosition, removeSpan);
    }

    protected TreeElement[] doCreateElements() {
        return new TreeElement[] { doCreateElement() };
    }

    protected abstract XmlElement doCreateElement();

}
