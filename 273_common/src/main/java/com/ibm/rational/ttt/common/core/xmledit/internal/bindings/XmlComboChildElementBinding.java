/*
 * Binds one child element to the model by adding itself to that element's adapter list in bind and
 * removing itself in unbind, so it only hears element changes between those two calls.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.IXMLElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;

public abstract class XmlComboChildElementBinding extends XmlSingleChildBinding implements IXmlInternalElementBinding {

    public XmlComboChildElementBinding(final IXMLElement element) {
        super(element);
    }

    @Override
    public IXMLElement getElement() {
        return (IXMLElement) super.getElement();
    }

    @Override
    public void bind() {
        this.element.eAdapters().add(this);
    }

    @Override
    public void unbind() {
        this.element.eAdapters().remove(this);
    }

    @Override
    public XmlElement getParentElement() {
        // Takes the parent straight from the element rather than climbing the binding chain as the
        // inherited version does.
        return (XmlElement) this.element.getParent();
    }

}
