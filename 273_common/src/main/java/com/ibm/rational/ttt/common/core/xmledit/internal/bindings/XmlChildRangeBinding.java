package com.ibm.rational.ttt.common.core.xmledit.internal.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * A binding that holds a range of identifiable sibling child bindings. It can also receive orphan bindings.
 *
 * @param <T> The type of child this child range binding is attached to
 */
public abstract class XmlChildRangeBinding<T extends IXmlChildBinding> extends XmlChildBinding {

    /**
     * The list of ordered recognized child bindings for this child range 
     */
    protected List<T> childBindings = new ArrayList<T>();

    protected void addChildBinding(final T child) {
        // Keeps childBindings ordered by the start index of each child's bounds.
        this.addChildBinding(child, this.getInsertIndex(child));
    }

    /**
     * Add a new child binding at specified index
     */
    protected void addChildBinding(final T child, final int index) {
        this.childBindings.add(index, child);
    }

    /**
     * Remove an existing child
     */
    protected boolean removeChildBinding(final IXmlChildBinding child) {
        return this.childBindings.remove(child);
    }

    public List<T> _getChildBindings() {
        // Returns the live list, so changes through it affect this range.
        return this.childBindings;
    }

    /**
     * Children without bounds go last. A bounded child goes before the first child that is
     * unbounded or starts later, so equal starts land after existing ones. Example: starts 1, 4
     * and a candidate at 3 give index 1.
     */
    private int getInsertIndex(IXmlChildBinding binding) {
        Boundaries bounds = binding.getBounds();
        if (bounds == null) {
            return this.childBindings.size();
        }
        int i = 0;
        for (IXmlChildBinding child: this.childBindings) {
            Boundaries b = child.getBounds();
            if (b == null || b.start > bounds.start) {
                return i;
            }
            i++;
        }
        return i;
    }

    /**
     * This method returns the index boundaries in the ordered parent childs array in which a child binding
     * inserted at the given index may be placed.
     *
     * @param index The proposed index to calculate range for insertion
     */
    public Boundaries getInsertableChildConstraintBounds(int index) {
        if (this.getParentElement() == null) {
            throw new IllegalStateException();
        }
        Boundaries ret = new Boundaries();
        boolean indexPassed = false;
        // start is one past the end of the last bounded child before index. end is the start of
        // the first bounded child at or after index. Example: [2,3] at 0, [6,6] at 1 and index 1
        // give start 4, end 6.
        for (int i = 0; i < this.childBindings.size(); i++) {
            if (i == index) {
                indexPassed = true;
            }
            Boundaries b = this.childBindings.get(i).getBounds();
            if (b == null) {
                continue;
            }
            if (indexPassed) {
                ret.end = b.start;
                break;
            }
            ret.start = b.end + 1;
        }

        this.fillContextBoundaries(ret);

        return ret;

    }

    /**
     * This method returns the index boundaries that enclose all the objects in the ordered parent childs array which are governed by this
     * childbinding, except the selected one, which if not null will defined the end index.
     * @param selected is a child binding, null is not allowed
     */
    public Boundaries getChildConstraintBounds(XmlChildBinding selected) {
        if (this.getParentElement() == null) {
            throw new IllegalStateException();
        }
        Boundaries ret = new Boundaries();

        boolean childFound = false;
        for (T child: this.childBindings) {
            // Matched by identity, and the selected child's own bounds are left out.
            if (child == selected) {
                childFound = true;
                continue;
            }
            Boundaries b = child.getBounds();
            if (b == null) {
                continue;
            }
            if (childFound) {
                ret.end = b.start;
                break;
            }
            ret.start = b.end + 1;
        }
        // Sides with no bounded neighbour are inherited from the enclosing range.
        this.fillContextBoundaries(ret);
        return ret;
    }

    /**
     * Check a boundaries that was constructed from this range's children and fill it with 
     * bounds that export from parent's bounds
     */
    private void fillContextBoundaries(Boundaries selfBoundaries) {
        // Only sides still at -1 are replaced. The parent is asked with this range as the selected
        // child.
        if (selfBoundaries.start == -1 || selfBoundaries.end == -1) {
            IXmlBinding parentBinding = this.getParentBinding();
            Boundaries constraint = null;
            if (parentBinding instanceof XmlChildRangeBinding<?>) {
                constraint = ((XmlChildRangeBinding<?>) parentBinding).
                        getChildConstraintBounds(this.getInstanceAsChild());
            } else if (parentBinding instanceof XmlMultipleChildBinding) {
                constraint = ((XmlMultipleChildBinding) parentBinding).getChildConstraintBounds(this.getInstanceAsChild());
            } else {
                // Outside any range, the limit is the whole child list of the parent element, [0,
                // size-1].
                constraint = new Boundaries(this.getParentElement());
            }
            if (selfBoundaries.start == -1) {
                selfBoundaries.start = constraint.start;
            }
            if (selfBoundaries.end == -1) {
                selfBoundaries.end = constraint.end;
            }
        }

    }

    @Override
    public Boundaries getBounds() {
        if (this.childBindings.isEmpty()) {
            return null;
        }
        Boundaries ret = new Boundaries();
        // Spans from the first bounded child's start to the last bounded child's end. This relies
        // on childBindings being in position order.
        for (IXmlChildBinding child: this.childBindings) {
            Boundaries b = child.getBounds();
            if (b != null) {
                if (ret.start == -1) {
                    ret.start = b.start;
                }
                ret.end = b.end;
            }
        }
        // Every child is unbounded, so the range holds no position and getLength() reports 0.
        if (ret.start == -1) {
            return null;
        }
        return ret;
    }

    @Override
    public String toElementString() {
        return "XmlChildRange";
    }

    @Override
    public int getLength() {
        Boundaries bounds = this.getBounds();
        if (bounds == null) {
            return 0;
        }
        return bounds.end - bounds.start + 1;
    }

    @Override
    public XmlElement _getParentElement() {
        XmlElement parent = null;
        // The first child that reports a parent element decides the result.
        for (IXmlChildBinding child: this.childBindings) {
            parent = child._getParentElement();
            if (parent != null) {
                return parent;
            }
        }
        return null;
    }

    @Override
    public IXmlSingleChildBinding findSingleChildBinding(TreeElement childElement) {
        IXmlSingleChildBinding ret = null;
        for (IXmlChildBinding child: this.childBindings) {
            ret = child.findSingleChildBinding(childElement);
            if (ret != null) {
                return ret;
            }
        }
        return null;
    }

    @Override
    public List<TreeElement> getElements() {
        ArrayList<TreeElement> ret = new ArrayList<TreeElement>();
        for (IXmlChildBinding child: this.childBindings) {
            ret.addAll(child.getElements());
        }
        return ret;
    }

}
