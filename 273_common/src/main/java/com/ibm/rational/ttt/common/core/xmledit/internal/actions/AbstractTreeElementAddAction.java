/*
 * Inserts the elements a subclass creates under a parent at a marker position, optionally
 * replacing a span of existing children, and returns the matching undo action. A null parent means
 * the message root itself is being set: exactly one XmlElement must be created, and it replaces
 * any current root. Subclasses supply doCreateElements and getCreatedElementsLabel. The label
 * reads as add when nothing is removed and as replace otherwise.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;

import java.util.Arrays;
import java.util.List;

import org.eclipse.osgi.util.NLS;

/**
 * Common base class for actions that add {@link TreeElement} to another
 * {@link TreeElement}.
 */
public abstract class AbstractTreeElementAddAction extends AbstractTreeElementAction {

    /**
     * Child index where the new elements go; -1 stands for after the last child.
     */
    protected int markerPosition;
    /**
     * Number of existing children, starting at markerPosition, that the new elements replace.
     */
    protected int removeSpan;
    private TreeElement[] createdElements;

    protected abstract TreeElement[] doCreateElements();

    public AbstractTreeElementAddAction(IXmlMessage message, TreeElement parentElement, int markerPosition, int removeSpan) {
        super(message, parentElement);
        // A marker position of -1 means "after the last child"
        if (markerPosition == -1 && removeSpan > 0)
            throw new IllegalArgumentException("position=CHILD_LAST is forbidden when removeSpan > 0");
        // With no parent, only the single root can be replaced.
        if (parentElement == null && removeSpan > 1)
            throw new IllegalArgumentException("Cannot replace the root element with span > 1");
        this.markerPosition = markerPosition;
        this.removeSpan = removeSpan;
    }

    public IXmlAction perform() {
        TreeElement parentElement = getTreeElement();
        // Local copy, so -1 is resolved here without changing the field that getRemovedElements
        // still reads.
        int position = markerPosition;
        createdElements = doCreateElements();
        TreeElement[] removedElements = new TreeElement[0];
        if (parentElement == null) {
            if (createdElements.length != 1)
                throw new IllegalStateException("Root element must be unique");
            if (!(createdElements[0] instanceof XmlElement))
                throw new IllegalStateException("Root element must an XML element");
            XmlElement oldRoot = getMessage().getRootElement();
            if (oldRoot != null)
                removedElements = new TreeElement[] { oldRoot };
            getMessage().setRootElement((XmlElement) createdElements[0]);
        } else {
            if (position == -1)
                position = parentElement.getChilds().size();
            List<TreeElement> children = parentElement.getChilds();
            if (removeSpan > 0) {
                // The sublist is a view of children. Copying it to an array before clear keeps the
                // removed elements for the undo, while clear takes them out of children. E.g.
                // children [a, b, c], position 1, span 1 and created [x, y]: b is removed and the
                // result is [a, x, y, c].
                List<TreeElement> removed = children.subList(position, position + removeSpan);
                removedElements = removed.toArray(new TreeElement[removed.size()]);
                removed.clear();
            }
            children.addAll(position, Arrays.<TreeElement> asList(createdElements));
        }
        setChangeKind(ElementChangeKind.CHILDREN);
        setSelectedElementAfterPerform(createdElements.length > 0 ? createdElements[0] : null);

        // A plain insert is undone by removing the inserted count at the resolved position. A
        // replace is undone by putting the removed elements back over that same count.
        if (removeSpan == 0) {
            return new TreeElementsRemoveAction(getMessage(), parentElement, position, createdElements.length);
        } else {
            return new TreeElementsAddAction(getMessage(), parentElement, removedElements, position, createdElements.length);
        }
    }

    public String getLabel() {
        return NLS.bind(getActionLabel(), getCreatedElementsLabel());
    }

    protected String getActionLabel() {
        if (removeSpan == 0)
            return WSXMLEMSG.ACTION_ADD;
        return WSXMLEMSG.ACTION_REPLACE;
    }

    protected abstract String getCreatedElementsLabel();

    @Override
    public Object[] getRemovedElements() {
        if (removeSpan == 0)
            return NO_OBJECTS;
        // The children are read at call time, so before perform this names the elements the span
        // will replace.
        TreeElement element = getTreeElement();
        // Null parent: the replaced element is the current root, if there is one.
        if (element == null) {
            XmlElement currentRoot = getMessage().getRootElement();
            if (currentRoot != null) {
                return new Object[] { currentRoot };
            }
            return NO_OBJECTS;
        }
        List<?> children = element.getChilds();
        return children.subList(markerPosition, markerPosition + removeSpan).toArray();
    }

    @Override
    public Object[] getAddedElements() {
        return createdElements;
    }
}
