/*
 * Stands for a child slot that holds no model element: it reports no bounds, no parent, no
 * elements and zero length, and finds no child binding for any element.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;

import java.util.Collections;
import java.util.List;

public abstract class XmlEmptyChildBinding extends XmlChildBinding {

    @Override
    public Boundaries getBounds() {
        // With null bounds, getInferredBounds falls back to the parent's constraint bounds, and a
        // range binding appends this binding at the end of its list.
        return null;
    }

    @Override
    protected String toElementString() {
        return "Empty child binding";
    }

    @Override
    public XmlElement _getParentElement() {
        return null;
    }

    @Override
    public IXmlSingleChildBinding findSingleChildBinding(TreeElement childElement) {
        return null;
    }

    @Override
    public int getLength() {
        return 0;
    }

    @Override
    public List<TreeElement> getElements() {
        return Collections.emptyList();
    }

}
