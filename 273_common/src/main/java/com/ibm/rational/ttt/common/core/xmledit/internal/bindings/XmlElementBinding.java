package com.ibm.rational.ttt.common.core.xmledit.internal.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.IXMLElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;

/** 
 * Top level binding to an EMF element. The bindings tree built at the child binding levels has this binding at the top.
 * It is directly registered to the model's listeners
 *
 */
public abstract class XmlElementBinding<T extends IXMLElement> extends XmlBinding implements IXmlInternalElementBinding {
    
    protected final T element;

    /**
     * An element is mandatory for an XmlElementBinding  
     */
    public XmlElementBinding(final T element) {
        // Not checked for null here, but bind(), unbind() and toElementString() dereference it.
        this.element = element;
    }

    @Override
    public final T getElement() {
        return this.element;
    }

    @Override
    public void bind() {
        // Registers in the element's EMF adapter list. Each bind must be paired with unbind, or
        // the adapter stays attached.
        this.element.eAdapters().add(this);
    }

    @Override
    public void unbind() {
        this.element.eAdapters().remove(this);
    }

    @Override
    protected String toElementString() {
        return toElementString(this.element);
    }

    /**
     * Builds the path of the element from its root, names separated by "->"
     */
    public static String toElementString(IXMLElement element) {
        // Example: root "a" with child "b" gives "a->b".
        final StringBuffer buf = new StringBuffer();
        toString(element, buf);
        return buf.toString();
    }

    private static void toString(TreeElement element, StringBuffer buf) {
        // Recursing first puts ancestors before the element. Recursion stops at the element whose
        // parent is null.
        if (element.getParent() != null) {
            toString(element.getParent(), buf);
            buf.append("->");
        }
        buf.append(element.getName());
    }

}
