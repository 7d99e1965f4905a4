/*
 * Adds a new SimpleProperty to an element's attribute or namespace list, optionally replacing the
 * one at the given index, and returns the action that reverses it. Subclasses supply only the new
 * property through doCreateSimpleProperty. perform places it, records the change and the
 * selection, and builds the undo from the removed or the created property.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;

import java.util.List;

/**
 * Common base class for actions that add a {@link SimpleProperty} to an
 * {@link XmlElement}.
 */
public abstract class AbstractSimplePropertyAddAction extends AbstractTreeElementAction {

    /**
     * Index in the target list; -1 means append.
     */
    protected final int position;
    /**
     * When true, the property at position is removed and the new one takes its place.
     */
    protected final boolean replace;
    protected final int kind;

    private SimpleProperty createdProperty;
    private SimpleProperty removedProperty;

    public AbstractSimplePropertyAddAction(IXmlMessage message, XmlElement parent, int position, boolean replace, int kind) {
        super(message, parent);
        this.position = position;
        this.replace = replace;
        this.kind = kind;
    }

    protected final XmlElement getXmlParent() {
        return (XmlElement) getTreeElement();
    }

    public IXmlAction perform() {

        if (replace) {
            // Removal comes first so that position still names the original property, and the new
            // one then lands in the freed slot. E.g. attributes [a, b, c] with position 1: b is
            // removed and the new n is inserted at 1, giving [a, n, c].
            removedProperty = getProperties().remove(position);
        }
        createdProperty = doCreateSimpleProperty();
        if (position == -1) {
            getProperties().add(createdProperty);
        } else {
            getProperties().add(position, createdProperty);
        }
        setChangeKind(kind == AbstractSimplePropertyAction.KIND_ATTRIBUTE ? ElementChangeKind.ATTRIBUTES
                : ElementChangeKind.NAMESPACES);
        setSelectedElementAfterPerform(createdProperty);

        // A replace is undone by re-adding the removed property at the same index with replace
        // set, which swaps the created one back out. A plain add is undone by removing the created
        // property.
        if (replace) {
            return new SimplePropertyAddAction(getMessage(), getXmlParent(), removedProperty, position,
                    true, kind);
        } else {
            return new SimplePropertyRemoveAction(getMessage(), createdProperty, kind);
        }
    }

    protected final List<SimpleProperty> getProperties() {
        // Only the two kind constants map to a list; any other kind yields null.
        switch (kind) {
        case AbstractSimplePropertyAction.KIND_ATTRIBUTE:
            return getXmlParent().getXmlElementAttribute();
        case AbstractSimplePropertyAction.KIND_NAMESPACE:
            return getXmlParent().getXmlElementNameSpace();
        default:
            return null;
        }
    }

    protected abstract SimpleProperty doCreateSimpleProperty();

    @Override
    public Object[] getRemovedElements() {
        if (replace) {
            return new Object[] { removedProperty };
        }
        return NO_OBJECTS;
    }

    @Override
    public Object[] getAddedElements() {
        return new Object[] { createdProperty };
    }
}
