/*
 * Presents whichever alternative is currently selected as this binding: bounds, length, label,
 * parent element, child lookup and element list all come from getSelectedAlternative. Each of them
 * returns null, zero, an empty list or a placeholder label when nothing is selected. Constraint
 * bounds for children come from this binding's own place in its parent, so every alternative is
 * given the same range.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;

import java.util.Collections;
import java.util.List;

/**
 * A binding that selects an alternative within a set of alternatives, each alternative being a child binding.
 * By consequence, all the alternative child bindings must represent the same objects range
 *
 */
public abstract class XmlMultipleChildBinding extends XmlChildBinding implements IXmlMultipleBinding {

    @Override
    public Boundaries getBounds() {
        final XmlChildBinding sel = this.getSelectedAlternative();
        return sel == null? null: sel.getBounds();
    }

    @Override
    public int getLength() {
        final XmlChildBinding sel = this.getSelectedAlternative();
        return sel == null? 0: sel.getLength();
    }

    @Override
    public abstract XmlChildBinding getSelectedAlternative();

    @Override
    protected String toElementString() {
        final XmlChildBinding sel = this.getSelectedAlternative();
        return sel == null? "[No alternative]": sel.toElementString();
    }

    @Override
    public XmlElement _getParentElement() {
        final XmlChildBinding sel = this.getSelectedAlternative();
        return sel == null? null: sel._getParentElement();
    }

    /**
     * The selected argument is not used. The request is passed up with this binding in its place,
     * so the constraint is the gap this binding occupies among its siblings. When the parent is
     * neither a range nor a multiple binding, it covers all of the parent element's children.
     */
    public Boundaries getChildConstraintBounds(final XmlChildBinding selected) {
        IXmlBinding parentBinding = this.getParentBinding();
        if (parentBinding instanceof XmlChildRangeBinding<?>) {
            return ((XmlChildRangeBinding<?>) parentBinding).getChildConstraintBounds(this.getInstanceAsChild());
        }
        if (parentBinding instanceof XmlMultipleChildBinding) {
            return ((XmlMultipleChildBinding) parentBinding).getChildConstraintBounds(this.getInstanceAsChild());
        }
        return new Boundaries(this.getParentElement());
    }

    /**
     * A multiple child binding is equal to itself and to its selected alternative
     */
    @Override
    public boolean equals(Object o) {
        // Another multiple binding is equal only when it is this very instance. Any other child
        // binding is equal only when it is the same object as the current selection, so the answer
        // changes when the selection changes. The multiple check must come first because a
        // multiple binding is itself a child binding.
        if (o instanceof XmlMultipleChildBinding) {
            if (o == this) {
                return true;
            } else {
                return false;
            }
        }
        if (o instanceof XmlChildBinding) {
            if (o == this.getSelectedAlternative()) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Keeps the inherited hash code instead of computing one from the selected alternative.
        return super.hashCode();
    }

    @Override
    public IXmlSingleChildBinding findSingleChildBinding(TreeElement childElement) {
        final XmlChildBinding sel = this.getSelectedAlternative();
        return sel == null? null: sel.findSingleChildBinding(childElement);
    }

    @Override
    public List<TreeElement> getElements() {
        XmlChildBinding sel = this.getSelectedAlternative();
        if (sel == null) {
            return Collections.emptyList();
        }
        return sel.getElements();
    }

}
