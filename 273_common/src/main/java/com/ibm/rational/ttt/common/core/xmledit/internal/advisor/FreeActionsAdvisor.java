/*
 * Lets a user add, remove, move and paste elements, text nodes and attributes with no schema
 * constraints. Each operation on children is checked with TextNodeFilter before it is offered:
 * removals and moves are first tried on a copy of the parent's child list, and they are refused
 * when the resulting layout is not valid. Attribute offers use a single generic attribute whose
 * name is made unique for the current element when the group is created. The nested insertables
 * turn a position and a span of 0 into create or paste actions, so they only insert and never
 * replace.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.advisor;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertable;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableElement;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableElementGroup;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSimplePropertyGroup;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableTextNode;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.FreeXmlAttributeAddAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.FreeXmlElementAddAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.SimplePropertyPasteAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.SimplePropertyRemoveAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.TextElementAddAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.TreeElementPasteAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.TreeElementShiftAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.XmlNamespaceNameChangeAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.AbstractConcreteInsertable;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.AbstractXmlInsertableGroup;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableElementGroup;
import com.ibm.rational.ttt.common.core.xmledit.internal.type.TextNodeFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Advisor allowing free editing of elements, text nodes and attributes.
 */
public class FreeActionsAdvisor extends BasicActionsAdvisor {
	
	
	public FreeActionsAdvisor(IXmlMessage message, TreeElement treeElement, TreeAdvisorOptions options) {
		super(message, treeElement, options);
	}
	
	@Override
	public IXmlInsertableElementGroup getAddableChildren() {
		if(treeElement instanceof TextNodeElement)
			return IXmlInsertableElementGroup.EMPTY;
		XmlInsertableElementGroup ret = new XmlInsertableElementGroup();
		// An element can always be offered here, while a text node is offered only where the
		// filter finds a place for one.
		ret.addItem(new InsertableElement(-1));
		
		if (treeElement != null) {
			TextNodeFilter filter = new TextNodeFilter(treeElement.getChilds());
			int idx = filter.getLastInsertableTextNodePosition();
			// The filter returns -2 when the current children leave no valid place for another
			// text node.
			if(idx != -2)
				ret.addItem(new InsertableText(idx));
		}
		
		return ret;
	}
	
	@Override
	public IXmlInsertableElementGroup getInsertableChildren(TreeElement childBefore) {
		// Expects a non-null childBefore that has a parent, because its index is read from the
		// parent's child list.
		if (treeElement == null) {
			return IXmlInsertableElementGroup.EMPTY;
		}
		int idx = childBefore.getParent().getChilds().indexOf(childBefore);
		XmlInsertableElementGroup ret = new XmlInsertableElementGroup();
		ret.addItem(new InsertableElement(idx));
		TextNodeFilter filter = new TextNodeFilter(treeElement.getChilds());
		// A text node is offered only when the current element is not itself a text node and the
		// filter accepts the position; for example, with children [a, b] and childBefore b, the
		// index is 1 and the text choice depends on isValidTextNodePosition(1).
		if(!(treeElement instanceof TextNodeElement) && filter.isValidTextNodePosition(idx))
			ret.addItem(new InsertableText(idx));
		return ret;
	}
	
	@Override
	public IXmlInsertableElementGroup getRemovableElements(TreeElement child) {
		IXmlInsertableElementGroup ret = super.getRemovableElements(child);
		// Checking is needed only when the superclass offers a removal, and a root element with no
		// parent is returned without any check.
		if(!ret.isEmpty()){
			TreeElement parent = child.getParent();
			if(parent == null)
				return ret;
			// Removal is simulated on a copy so that the real tree stays unchanged; if the
			// remaining children break the text-node rules, nothing is offered.
			List<TreeElement> children = new ArrayList<TreeElement>(parent.getChilds());
			children.remove(child);
			TextNodeFilter filter = new TextNodeFilter(children);
			if(!filter.isValid()){
				return IXmlInsertableElementGroup.EMPTY;
			}
		}
		return ret;
	}
	
	@Override	
	public IXmlAction getMoveDownAction(TreeElement child) {
		return getMoveAction(child, +1);
	}
	
	@Override
	public IXmlAction getMoveUpAction(TreeElement child) {
		return getMoveAction(child, -1);
	}
	
	/**
	 * Returns null whenever the move cannot be offered. Example: with children [a, b, c], moving b
	 * by +1 gives oldPos 1 and a target of 2, which is inside the list, so the copy becomes [a, c,
	 * b] and is checked by the filter; moving c by +1 gives a target of 3, which is equal to the
	 * size, so null is returned.
	 */
	protected IXmlAction getMoveAction(TreeElement child, int shift) {
		if(child == null) return null;
		if(shift == 0) return null;
		TreeElement parent = child.getParent();
		
		if(parent == null) return null;
		List<TreeElement> children = new ArrayList<TreeElement>(parent.getChilds());
		int oldPos = children.indexOf(child);
		if(oldPos + shift < 0 || oldPos + shift >= children.size()) return null;
		children.remove(oldPos);
		children.add(oldPos+shift, child);
		TextNodeFilter filter = new TextNodeFilter(children);
		if(!filter.isValid()) return null;
		// The check above runs only on the copy; the real reordering is left to
		// TreeElementShiftAction, which gets the same shift.
		return new TreeElementShiftAction(message, child, shift);
	}
	
	@Override
	public IXmlInsertableSimplePropertyGroup getAddableAttributes() {
		if (treeElement instanceof XmlElement)
			return new GenericAttributesGroup(FreeXmlAttributeAddAction.getUniqueAttributeName((XmlElement)treeElement));
		return IXmlInsertableSimplePropertyGroup.EMPTY;
	}
	
	@Override
	public IXmlInsertableSimplePropertyGroup getInsertableAttributes(SimpleProperty beforeAttr){
		if (treeElement instanceof XmlElement){
			int pos = ((XmlElement)treeElement).getXmlElementAttribute().indexOf(beforeAttr);
			// A beforeAttr that is not among the element's attributes gives no insertion choice.
			if(pos == -1)
				return IXmlInsertableSimplePropertyGroup.EMPTY;
			return new GenericAttributesGroup(FreeXmlAttributeAddAction.getUniqueAttributeName((XmlElement)treeElement), pos);
		}
		return IXmlInsertableSimplePropertyGroup.EMPTY;
	}
	
	@Override
	public IXmlAction getRemoveNamespaceAction(SimpleProperty ns) {
		if (!(treeElement instanceof XmlElement))
			return null;
		// The span of 1 covers the one namespace declaration being removed.
		return new SimplePropertyRemoveAction(message, ns, 1);
	}
	
	@Override
	public IXmlAction createModifyNamespaceNameAction(SimpleProperty ns, String newName) {
		return new XmlNamespaceNameChangeAction(message, ns, newName);
	}

	/**
	 * Always holds exactly one attribute choice, so the group is never empty and carries the name
	 * and position it was given.
	 */
	static class GenericAttributesGroup extends AbstractXmlInsertableGroup implements IXmlInsertableSimplePropertyGroup {

		String attrName;
		int position;
		
		public GenericAttributesGroup(String attrName) {
			// Position -1 is used when attributes are added without a reference attribute.
			this(attrName, -1);
		}
		public GenericAttributesGroup(String attrName, int position) {
			this.attrName = attrName;
			this.position = position;
		}
		
		/**
		 * Reads attrName and position from the enclosing group, so its actions use the values
		 * given to the constructor.
		 */
		protected final IXmlInsertableSimpleProperty ATTRIBUTE = new IXmlInsertableSimpleProperty(){
			@Override
			public String getName() {
				return attrName;
			}
			@Override
			public int getSpan() {
				return 0;
			}
			@Override
			public int getPosition() {
				return position;
			}
			@Override
			public IXmlAction getCreateAction(IXmlMessage message, XmlElement element) {
				// The span of 0 means the new attribute is inserted and no existing attribute is
				// replaced.
				return new FreeXmlAttributeAddAction(message, element, position, false, 0, attrName);
			}
			@Override
			public IXmlAction getPasteAction(IXmlMessage message, XmlElement element, TreeElementClipboard clipboard) {
				return new SimplePropertyPasteAction(message, element, clipboard, position, 0);
			}
			@Override
			public boolean isCompatible(TreeElementClipboard clipboard) {
				SimpleProperty prop = clipboard.getContentAsSimpleProperty();
				if(prop == null) return false;
				// A property name from which a namespace prefix can be extracted is a namespace
				// declaration, and it cannot be pasted as a plain attribute.
				if(StringUtil.extractsNamespacePrefixFromNamespaceDeclaration(prop.getName()) != null)
					return false;
				return true;
			}

			@Override
			public boolean isNamespace() {
				return false;
			}

		};

		@Override
		public List<IXmlInsertable> getSubItems() {
			return Collections.<IXmlInsertable>singletonList(ATTRIBUTE);
		}

		@Override
		public boolean isEmpty() {
			return false;
		}

		@Override
		public boolean isSynthetic() {
			return false;
		}

		@Override
		public String getName() {
			return WSXMLEMSG.INSERTABLE_GROUP;
		}

		public Collection<IXmlInsertable> getCompatibleItems(SimpleProperty prop) {
			// namespace declarations are not compatible with plain attributes
			if(StringUtil.extractsNamespacePrefixFromNamespaceDeclaration(prop.getName()) != null)
				return Collections.emptyList();
			return getSubItems();
		}
	}

	/**
	 * Inserts a text node at its position without replacing anything; it accepts only a text node
	 * from the clipboard.
	 */
	private static class InsertableText extends AbstractConcreteInsertable implements IXmlInsertableTextNode {
		protected InsertableText(int position) {
			super(position, 0);
		}

		@Override
		public String getName() {
			return WSXMLEMSG.INSERTABLE_TEXT;
		}

		@Override
		public IXmlAction getCreateAction(IXmlMessage message, XmlElement xmlElement) {
			return new TextElementAddAction(message, xmlElement, getPosition());
		}

		@Override
		public IXmlAction getPasteAction(IXmlMessage message, XmlElement xmlElement, TreeElementClipboard clipboard) {
			return new TreeElementPasteAction(message, xmlElement, clipboard, getPosition(), getSpan());
		}

		@Override
		public boolean isCompatible(TreeElementClipboard clipboard) {
			TreeElement treeElement = clipboard.getContentAsTreeElement();
			return (treeElement instanceof TextNodeElement);
		}
	}
	
	/**
	 * Inserts an element at its position without replacing anything; it accepts only an XmlElement
	 * from the clipboard.
	 */
	private static class InsertableElement extends AbstractConcreteInsertable implements IXmlInsertableElement {
		protected InsertableElement(int position) {
			super(position, 0);
		}
	
		@Override
		public String getName() {
			return WSXMLEMSG.INSERTABLE_ELEMENT;
		}
	
		@Override
		public IXmlAction getCreateAction(IXmlMessage message, XmlElement xmlElement) {
			return new FreeXmlElementAddAction(message, xmlElement, null, getPosition());
		}
	
		@Override
		public IXmlAction getPasteAction(IXmlMessage message, XmlElement xmlElement, TreeElementClipboard clipboard) {
			return new TreeElementPasteAction(message, xmlElement, clipboard, getPosition(), getSpan());
		}
	
		@Override
		public boolean isCompatible(TreeElementClipboard clipboard) {
			TreeElement treeElement = clipboard.getContentAsTreeElement();
			return (treeElement instanceof XmlElement);
		}
	}
}
