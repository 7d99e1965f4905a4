package com.ibm.rational.ttt.common.core.xmledit.internal.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlAttributeBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;

import java.util.List;

/**
 * Base for bindings that occupy a position among a parent element's children. Positions are
 * indices in the parent's child list, and -1 means unknown.
 */
public abstract class XmlChildBinding extends XmlBinding implements IXmlChildBinding {

    /**
     * The boundaries class represents two element indices. The source of these indices is the element position 
     * in a model parent's children 
     *
     */
    public static final class Boundaries {
        /**
         * The first index. If set to -1, then the first index is not specified or is unknown
         */
        public int start = -1;
        
        /**
         * The last index. If set to -1, then the second index is not specified or is unknown.
         */
        public int end = -1;

        public Boundaries() {
            // Default constructor
        }

        public Boundaries(final XmlElement parent) {
            // The range covers all the children of the parent
            this.start = 0;
            // A parent with no children gives start 0 and end -1, so length() is 0.
            this.end = parent.getChilds().size() - 1;
        }

        public int length() {
            // Both ends are inclusive: start 2 and end 4 give 3. An unset pair (-1, -1) gives 1.
            return this.end - this.start + 1;
        }

    }

    @Override
    public XmlElement getParentElement() {
        // Walks up through child bindings until an element binding supplies the element. A chain
        // that reaches neither kind throws.
        IXmlBinding parentBinding = this.getParentBinding();
        if (parentBinding instanceof IXmlInternalElementBinding) {
            return (XmlElement) ((IXmlInternalElementBinding) parentBinding).getElement();
        }
        if (parentBinding instanceof IXmlChildBinding) {
            return ((IXmlChildBinding) parentBinding).getParentElement();
        }
        throw new IllegalStateException();
    }

    @Override
    public abstract Boundaries getBounds();

    /**
     * Get the boundaries constraints this childbinding defines in the parent binding hierarchy
     */
    private Boundaries getConstraintBounds() {
        IXmlBinding parentBinding = this.getParentBinding();
        if (parentBinding instanceof XmlChildRangeBinding<?>) {
            XmlChildRangeBinding<?> b = (XmlChildRangeBinding<?>) parentBinding;
            return b.getChildConstraintBounds(this.getInstanceAsChild());
        }
        return new Boundaries(this.getParentElement());
    }

    @Override
    public Boundaries getInferredBounds() {
        // A binding that holds no position of its own falls back to the gap its parent range
        // allows for it.
        Boundaries bounds = this.getBounds();
        if (bounds == null) {
            return this.getConstraintBounds();
        }
        return bounds;
    }

    public XmlChildBinding getInstanceAsChild() {
        return this;
    }

    /**
     * Get the constrained boundaries for an attribute binding. Attribute constraints are quite different to 
     * text or element bindings. So, their position inside an element may be altered e.g. when they are deleted, or
     * added and they need to be re-ordered consistently. Their position cannot be weakly reordered but must be
     * strictly consistent with their definition in the sibling attribute bindings. This function proposes boundaries 
     * for attributes ordering and position.
     * 
     * @param aBinding The binding to calculate
     * @param currentParent The current parent
     * @param uniqueAttributeBindings A list of attribute bindings that should be ordered (so not lexical bindings)
     */
    public static final Boundaries getAttributePositionConstraint(XmlAttributeBinding aBinding,
            XmlElement currentParent, List<? extends IXmlAttributeBinding> uniqueAttributeBindings) {
        Boundaries ret = new Boundaries();
        // A present attribute is pinned to its current index. indexOf gives -1 if the parent does
        // not hold it.
        if (aBinding.getAttribute() != null) {
            int index = currentParent.getXmlElementAttribute().indexOf(aBinding.getAttribute());
            ret.start = index;
            ret.end = index;
            return ret;
        }
        // Otherwise start is one past the last present attribute before aBinding, and end is the
        // index of the first present one after it. Siblings with no attribute are skipped.
        ret.start = 0;
        boolean bindingFound = false;
        for (IXmlAttributeBinding aBinding2 : uniqueAttributeBindings) {
            // Identity, not equals, locates the binding in the list.
            if (aBinding2 == aBinding) {
                bindingFound = true;
            } else {
                SimpleProperty attribute = aBinding2.getAttribute();
                if (attribute == null) {
                    continue;
                }
                if (bindingFound) {
                    ret.end = currentParent.getXmlElementAttribute().indexOf(attribute);
                    break;
                }
                ret.start = currentParent.getXmlElementAttribute().indexOf(attribute) + 1;
            }
        }
        // No present sibling follows, so end becomes the list size, an append position rather than
        // an inclusive index. Example: 3 attributes and a preceding sibling at index 1 give start
        // 2, end 3.
        if (ret.end == -1) {
            ret.end = currentParent.getXmlElementAttribute().size();
        }
        return ret;
    }

    /**
     * 
     * Get the new index value of an attribute binding, according to constraints given by sibling bindings.
     */
    public static final int getInsertIndex(IXmlAttributeBinding binding, XmlElement parent,
            List<? extends IXmlAttributeBinding> uniqueAttributeBindings) {
        // The result is a position in uniqueAttributeBindings, not in the attribute list. A
        // binding without an attribute goes last.
        SimpleProperty attr = binding.getAttribute();
        if (attr == null) {
            return uniqueAttributeBindings.size();
        }
        int pos = parent.getXmlElementAttribute().indexOf(attr);

        int ret = 0;
        // Counts leading bindings whose attribute sits at or before pos, and stops at the first
        // binding with no attribute. Example: attribute indices 0, 2, 5 and pos 3 give 2.
        for (IXmlAttributeBinding b : uniqueAttributeBindings) {
            if (b.getAttribute() == null) {
                return ret;
            }
            int p = parent.getXmlElementAttribute().indexOf(b.getAttribute());
            if (p > pos) {
                return ret;
            }
            ret++;
        }
        return ret;
    }

}
