/*
 * Provides default answers for editing one tree element, built on `getTreeElement` and
 * `getMessage`, which subclasses supply. Child and attribute insertion and replacement queries
 * return empty groups. Namespaces are the exception: an `XmlElement` gets a
 * `GenericNamespacesGroup` that offers one namespace insertable at a fixed position. Move, remove
 * and modify queries return a concrete action or null when the operation does not apply, and each
 * `can...` check guards its matching `create...` method. The `SimpleProperty` actions take 0 for
 * attributes and 1 for namespaces as their trailing kind argument.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.advisor;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.ITreeElementAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertable;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableElementGroup;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSimplePropertyGroup;
import com.ibm.rational.ttt.common.core.xmledit.internal.NamespaceAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.SimplePropertyPasteAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.SimplePropertyRemoveAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.SimplePropertyShiftAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.SimplePropertyValueChangeAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.TextElementRegexpChangeAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.TextElementValueChangeAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.TreeElementShiftAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.XmlAttributeNameChangeAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.XmlAttributeRegexpChangeAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.XmlElementNameChangeAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.XmlElementSkipMeChangeAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.XmlFreeNamespaceAddAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.XmlNamespaceNameRefactorAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.AbstractXmlInsertableGroup;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableElementGroup;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlRemovableElement;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class AbstractActionsAdvisor implements ITreeElementAdvisor {

    public IXmlInsertableSimplePropertyGroup getAddableAttributes() {
        return IXmlInsertableSimplePropertyGroup.EMPTY;
    }

    /**
     * Only `XmlElement` nodes carry namespace declarations, so other tree elements get the empty
     * group. Adding uses position -1, whereas inserting passes a real index.
     */
    public IXmlInsertableSimplePropertyGroup getAddableNamespaces() {
        if(!(getTreeElement() instanceof XmlElement))
            return IXmlInsertableSimplePropertyGroup.EMPTY;

        return new GenericNamespacesGroup(-1);
    }

    /**
     * A one-item group whose single insertable creates or pastes a namespace declaration at
     * `position`.
     */
    private static class GenericNamespacesGroup extends AbstractXmlInsertableGroup implements IXmlInsertableSimplePropertyGroup {

        int position;

        public GenericNamespacesGroup(int position) {
            this.position = position;
        }

        /**
         * Span 0 and `isNamespace` true mark this insertable as a namespace declaration rather
         * than an element. Create and paste both use the group's `position`, and paste inserts
         * exactly one property.
         */
        protected final IXmlInsertableSimpleProperty NAMESPACE = new IXmlInsertableSimpleProperty() {

            public String getName() {
                return WSXMLEMSG.INSERTABLE_NAMESPACE;
            }

            public int getSpan() {
                return 0;
            }

            public int getPosition() {
                return position;
            }

            public IXmlAction getCreateAction(IXmlMessage message, XmlElement parent) {
                return new XmlFreeNamespaceAddAction(message, parent, position);
            }

            public IXmlAction getPasteAction(IXmlMessage message, XmlElement parent, TreeElementClipboard clipboard) {
                return new SimplePropertyPasteAction(message, parent, clipboard, position, 1);
            }

            // A clipboard entry fits only when it holds a simple property whose name yields a
            // namespace prefix when read as a namespace declaration; anything else, including an
            // empty clipboard, is rejected.
            public boolean isCompatible(TreeElementClipboard clipboard) {
                SimpleProperty prop = clipboard.getContentAsSimpleProperty();
                if (prop == null)
                    return false;
                if (StringUtil.extractsNamespacePrefixFromNamespaceDeclaration(prop.getName()) == null)
                    return false;
                return true;
            }

            /** {@inheritDoc} */
            public boolean isNamespace() {
                return true;
            }
        };

        /** @return the sub-insertables */
        public List<IXmlInsertable> getSubItems() {
            return Collections.singletonList(NAMESPACE);
        }

        /** @return true if it's logically empty */
        public boolean isEmpty() {
            // Never reported as empty, because the group always holds its single namespace
            // insertable.
            return false;
        }

        /** {@inheritDoc} */
        public boolean isSynthetic() {
            return false;
        }

        /** {@inheritDoc} */
        public String getName() {
            return WSXMLEMSG.INSERTABLE_GROUP;
        }

        public Collection<IXmlInsertable> getCompatibleItems(SimpleProperty prop) {
            // Uses the same prefix test as `isCompatible`, so a property that is not a namespace
            // declaration matches nothing.
            if (StringUtil.extractsNamespacePrefixFromNamespaceDeclaration(prop.getName()) == null)
                return Collections.emptyList();
            return getSubItems();
        }
    }

    public IXmlInsertableSimplePropertyGroup getInsertableAttributes(SimpleProperty beforeAttr) {
        return IXmlInsertableSimplePropertyGroup.EMPTY;
    }

    public IXmlInsertableSimplePropertyGroup getInsertableNamespaces(SimpleProperty beforeNs) {
        if(!(getTreeElement() instanceof XmlElement))
            return IXmlInsertableSimplePropertyGroup.EMPTY;

        // The insertion point is the index of `beforeNs` in the element's namespace list. For
        // example, with namespaces [a, b, c] and `beforeNs` b, the group inserts at 1; an unknown
        // `beforeNs` gives -1 and an empty group.
        int pos = ((XmlElement) getTreeElement()).getXmlElementNameSpace().indexOf(beforeNs);

        if(pos == -1)
            return IXmlInsertableSimplePropertyGroup.EMPTY;

        return new GenericNamespacesGroup(pos);
    }

    public IXmlInsertableElementGroup getAddableChildren() {
        return IXmlInsertableElementGroup.EMPTY;
    }

    public IXmlInsertableElementGroup getInsertableChildren(TreeElement child) {
        return IXmlInsertableElementGroup.EMPTY;
    }

    /**
     * For a list of 3 children, a child at index 2 gives 2 < 2 false and thus null, while index 0
     * or 1 yields a shift of +1.
     */
    public IXmlAction getMoveDownAction(TreeElement child) {
        if (getTreeElement() == null)
            return null;
        List<?> children = getTreeElement().getChilds();
        int idx = children.indexOf(child);
        return (idx < children.size() - 1) ? //
        new TreeElementShiftAction(getMessage(), child, 1) //
            : null;
    }

    /**
     * Only a child found at index 1 or later can move up; the first child, or a child whose
     * `indexOf` returns -1, gets null.
     */
    public IXmlAction getMoveUpAction(TreeElement child) {
        if (getTreeElement() == null)
            return null;
        List<?> children = getTreeElement().getChilds();
        int idx = children.indexOf(child);
        return (idx > 0) ? //
        new TreeElementShiftAction(getMessage(), child, -1) //
            : null;
    }

    public IXmlAction getMoveDownAttributeAction(SimpleProperty attr) {
        if (!(getTreeElement() instanceof XmlElement))
            return null;
        // Attributes are checked against the attribute list and shifted with kind 0; the namespace
        // variants below use the namespace list and kind 1.
        if (canShiftProperty(((XmlElement) getTreeElement()).getXmlElementAttribute(), attr, 1))
            return new SimplePropertyShiftAction(getMessage(), attr, 0, 1);
        return null;
    }

    public IXmlAction getMoveDownNamespaceAction(SimpleProperty ns) {
        if (!(getTreeElement() instanceof XmlElement))
            return null;
        if (canShiftProperty(((XmlElement) getTreeElement()).getXmlElementNameSpace(), ns, 1))
            return new SimplePropertyShiftAction(getMessage(), ns, 1, 1);
        return null;
    }

    public IXmlAction getMoveUpAttributeAction(SimpleProperty attr) {
        if (!(getTreeElement() instanceof XmlElement))
            return null;
        if (canShiftProperty(((XmlElement) getTreeElement()).getXmlElementAttribute(), attr, -1))
            return new SimplePropertyShiftAction(getMessage(), attr, 0, -1);
        return null;
    }

    public IXmlAction getMoveUpNamespaceAction(SimpleProperty ns) {
        if (!(getTreeElement() instanceof XmlElement))
            return null;
        if (canShiftProperty(((XmlElement) getTreeElement()).getXmlElementNameSpace(), ns, -1))
            return new SimplePropertyShiftAction(getMessage(), ns, 1, -1);
        return null;
    }

    /**
     * Returns true only when the property is in the list and its shifted index stays inside it.
     * For example, size 3, index 2, shift +1 gives 3, which is not below 3, so the result is
     * false; index 0 with shift -1 gives -1, also false.
     */
    protected final static boolean canShiftProperty(List<?> properties, SimpleProperty property, int shift) {
        int idx = properties.indexOf(property);
        if (idx == -1)
            return false;
        int newPos = idx + shift;
        if (newPos < 0 || newPos >= properties.size())
            return false;
        return true;
    }

    public IXmlInsertableElementGroup getRemovableElements(TreeElement child) {
        // With no tree element, position 0 is used for a non-null child. Otherwise the child's
        // index is used, and it is -1 when the child is absent. The group always holds one
        // removable item of span 1.
        if (getTreeElement() == null && child == null)
            return IXmlInsertableElementGroup.EMPTY;
        int pos = 0;
        if (getTreeElement() != null)
            pos = getTreeElement().getChilds().indexOf(child);
        XmlInsertableElementGroup ret = new XmlInsertableElementGroup();
        ret.addItem(new XmlRemovableElement(pos, 1));
        return ret;
    }

    public IXmlAction getRemoveAttributeAction(SimpleProperty attr) {
        // Attribute removal is offered unconditionally with kind 0, with no check that the tree
        // element is an `XmlElement`.
        return new SimplePropertyRemoveAction(getMessage(), attr, 0);
    }

    public IXmlAction getRemoveNamespaceAction(SimpleProperty ns) {
        if (!(getTreeElement() instanceof XmlElement))
            return null;
        // A namespace that `NamespaceAdvisor` reports as still needed by the element cannot be
        // removed, so null is returned instead of an action.
        if (NamespaceAdvisor.isNamespaceNeeded((XmlElement) getTreeElement(), ns))
            return null;
        return new SimplePropertyRemoveAction(getMessage(), ns, 1);
    }

    public IXmlInsertableElementGroup getReplacementChildren(TreeElement child) {
        return IXmlInsertableElementGroup.EMPTY;
    }

    /** {@inheritDoc} */
    public boolean canModifyNamespaceName(SimpleProperty ns) {
        // Renaming namespaces is allowed by default; subclasses may override this and thereby
        // disable `createModifyNamespaceNameAction`.
        return true;
    }

    /** {@inheritDoc} */
    public IXmlAction createModifyNamespaceNameAction(SimpleProperty ns, String newName) {
        if (canModifyNamespaceName(ns))
            return new XmlNamespaceNameRefactorAction(getMessage(), ns, newName);
        return null;
    }

    /** {@inheritDoc} */
    public boolean canModifyAttributeName(SimpleProperty attr) {
        return true;
    }

    /** {@inheritDoc} */
    public IXmlAction createModifyAttributeNameAction(SimpleProperty attr, String newName) {
        if (canModifyAttributeName(attr))
            return new XmlAttributeNameChangeAction(getMessage(), attr, newName);
        else
            return null;
    }

    /** {@inheritDoc} */
    public boolean canModifyName() {
        // only xml element have changeable name
        return (getTreeElement() instanceof XmlElement);
    }

    /** {@inheritDoc} */
    public IXmlAction createModifyNameAction(String newName) {
        // `canModifyName` can be overridden, so the `instanceof` test is repeated to keep the cast
        // to `XmlElement` valid whatever the override returns.
        if (canModifyName()) {
            if (!(getTreeElement() instanceof XmlElement))
                return null;
        } else {
            return null;
        }

        return new XmlElementNameChangeAction(getMessage(), (XmlElement) getTreeElement(), newName);
    }

    /** {@inheritDoc} */
    public boolean canModifyValue() {
        // only TextNodeElement have changeable value
        return (getTreeElement() instanceof TextNodeElement);

    }

    /** {@inheritDoc} */
    public IXmlAction createModifyValueAction(String newValue) {
        // As with names, the type is rechecked because an overriding `canModifyValue` could allow
        // a non-text element, and the cast below would then fail.
        if (canModifyValue()) {
            if (!(getTreeElement() instanceof TextNodeElement)) {
                return null;
            }
        } else {
            return null;
        }

        return new TextElementValueChangeAction(getMessage(), (TextNodeElement) getTreeElement(), newValue);
    }

    /** {@inheritDoc} */
    public IXmlInsertableElementGroup getReplacementElements() {
        return IXmlInsertableElementGroup.EMPTY;
    }

    /** {@inheritDoc} */
    public IXmlAction createModifyRegularExpressionAction(boolean newValue) {
        // The regular-expression flag applies only to text nodes, and skip-me below only to XML
        // elements; any other node type gets null.
        if (getTreeElement() instanceof TextNodeElement) {
            return new TextElementRegexpChangeAction(getMessage(), (TextNodeElement) getTreeElement(), newValue);
        } else
            return null;
    }

    /** {@inheritDoc} */
    public IXmlAction createModifySkipMeAction(boolean newValue) {
        if (getTreeElement() instanceof XmlElement) {
            return new XmlElementSkipMeChangeAction(getMessage(), (XmlElement) getTreeElement(), newValue);
        } else
            return null;
    }

    /** {@inheritDoc} */
    public boolean canModifyAttributeValue(SimpleProperty attribute) {
        // Attribute and namespace values are editable by default; the `create` methods below
        // consult these hooks, so overriding them disables value edits.
        return true;
    }

    /** {@inheritDoc} */
    public boolean canModifyNamespaceValue(SimpleProperty namespace) {
        return true;
    }

    /** {@inheritDoc} */
    public IXmlAction createModifyAttributeValueAction(SimpleProperty attribute, String newValue) {
        if (canModifyAttributeValue(attribute)) {
            return new SimplePropertyValueChangeAction(getMessage(), attribute, newValue, 0);
        }
        return null;
    }

    /** {@inheritDoc} */
    public IXmlAction createModifyAttributeRegexpAction(SimpleProperty attribute, boolean newValue) {
        // Unlike the other attribute edits, the regular-expression change is created without a
        // `can...` check.
        return new XmlAttributeRegexpChangeAction(getMessage(), attribute, newValue);
    }

    /** {@inheritDoc} */
    public IXmlAction createModifyNamespaceValue(SimpleProperty namespace, String newValue) {
        if (canModifyNamespaceValue(namespace)) {
            return new SimplePropertyValueChangeAction(getMessage(), namespace, newValue, 1);
        }
        return null;
    }

}
