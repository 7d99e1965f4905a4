/*
 * Base for actions whose target is one TreeElement. It holds the message and that element, and
 * keeps the single change and the selection that a subclass records while performing. The change
 * can be scoped to the element itself through setChangeKind or to its parent's children through
 * setParentChanged, and the later call wins.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;

import java.util.Collections;
import java.util.List;

/**
 * Common base class for actions that manage a {@link TreeElement}.
 */
public abstract class AbstractTreeElementAction implements IXmlAction {

    private IXmlMessage message;
    private TreeElement treeElement;
    /**
     * Only one change is kept; getChanges wraps it in a one-element list.
     */
    private ElementChange change;
    private Object selectedElementAfterPerform;

    public AbstractTreeElementAction(IXmlMessage message, TreeElement treeElement) {
        this.message = message;
        this.treeElement = treeElement;
    }

    public final List<Change> getChanges() {
        return Collections.<Change> singletonList(change);
    }

    public final Object getSelectedElementAfterPerform() {
        return selectedElementAfterPerform;
    }

    protected final void setChangeKind(ElementChangeKind kind) {
        change = new ElementChange(treeElement, kind);
    }

    protected final void setParentChanged() {
        // For actions that alter the element's place among its siblings; the element must have a
        // parent.
        change = new ElementChange(treeElement.getParent(), ElementChangeKind.CHILDREN);
    }

    protected final void setSelectedElementAfterPerform(Object element) {
        selectedElementAfterPerform = element;
    }

    public final TreeElement getTreeElement() {
        return treeElement;
    }

    public final IXmlMessage getMessage() {
        return message;
    }

}
