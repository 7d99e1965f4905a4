/*
 * Binds exactly one tree element, either an element or a text node, and derives everything from
 * it. Its position among the parent's children gives the bounds, its length is always one, and it
 * is the only element it lists or matches.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;

import java.util.Collections;
import java.util.List;

/** 
 * Binding to a single element (XmlElement or text binding)
 *
 */
public abstract class XmlSingleChildBinding extends XmlChildBinding implements IXmlSingleChildBinding {

    protected TreeElement element;

    /**
     * @param element The element to which this binding is attached to. This element must not be null
     */
    public XmlSingleChildBinding(final TreeElement element) {
        this.element = element;
    }

    @Override
    public TreeElement getElement() {
        return this.element;
    }

    @Override
    protected String toElementString() {
        if (this.element instanceof XmlElement) {
            return XmlElementBinding.toElementString((XmlElement) this.element);
        }
        // A text node has no name of its own here, so its label is its parent element's path
        // followed by ->[Text].
        return XmlElementBinding.toElementString((XmlElement) this.element.getParent()) + "->[Text]";
    }

    @Override
    public Boundaries getBounds() {
        final Boundaries ret = new Boundaries();
        // The position is looked up again on each call, so it follows the element when siblings
        // are inserted or removed. An element no longer among its parent's children gives -1 for
        // both ends, which reads as unknown.
        ret.start = this.element.getParent().getChilds().indexOf(this.element);
        ret.end = ret.start;
        return ret;
    }

    @Override
    public int getLength() {
        return 1;
    }

    @Override
    public XmlElement _getParentElement() {
        return (XmlElement) this.element.getParent();
    }

    @Override
    public XmlSingleChildBinding findSingleChildBinding(final TreeElement childElement) {
        if (this.element == childElement) {
            return this;
        }
        return null;
    }

    @Override
    public void replaceElement(final TreeElement element) {
        // Only the reference changes; later bounds and lookups use the new element's position and
        // identity.
        this.element = element;
    }

    @Override
    public List<TreeElement> getElements() {
        return Collections.singletonList(this.element);
    }

}
