/*
 * Defines an undoable edit on an XML message tree. perform applies the edit and returns the action
 * that reverses it. The other methods report the label, the message, the element to select, the
 * elements added or removed, and the objects whose state changed. Each change record names the
 * object it touched: either a tree element with an ElementChangeKind, or a simple property with a
 * SimplePropertyChangeKind.
 */
package com.ibm.rational.ttt.common.core.xmledit.action;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;

import java.util.Collections;
import java.util.List;

public interface IXmlAction {

	/**
	 * Does nothing and is its own undo. It reports an empty change list and no added or removed
	 * elements.
	 */
	static IXmlAction NULL = new IXmlAction() {

		public IXmlAction perform() {
			return NULL;
		}

		public Object getSelectedElementAfterPerform() {
			return null;
		}

		public List<Change> getChanges() {
			return Collections.emptyList();
		}

		public String getLabel() {
			return "Null Operation";
		}

		public Object[] getRemovedElements() {
			return NO_OBJECTS;
		}

		public Object[] getAddedElements() {
			return NO_OBJECTS;
		}

		public IXmlMessage getMessage() {
			return null;
		}

	};

	public interface Change {

		/**
		 * CompositeXmlAction walks up from this object through its parents to drop changes that
		 * are covered by an ancestor.
		 */
		public Object getObject();
	}

	public enum ElementChangeKind {
		NAME, VALUE, REGEXP, SKIPME, ATTRIBUTES, NAMESPACES, CHILDREN
	}

	public static class ElementChange implements IXmlAction.Change {

		private TreeElement element;
		private ElementChangeKind kind;

		public ElementChange(TreeElement element, ElementChangeKind kind) {
			this.element = element;
			this.kind = kind;
		}

		public TreeElement getElement() {
			return element;
		}

		public ElementChangeKind getKind() {
			return kind;
		}

		public Object getObject() {
			return element;
		}

	}

	public enum SimplePropertyChangeKind {
		NAME, VALUE, REGEXP
	}

	public static class SimplePropertyChange implements IXmlAction.Change {

		private SimpleProperty property;

		private SimplePropertyChangeKind kind;

		public SimplePropertyChange(SimpleProperty property,
				SimplePropertyChangeKind kind) {
			this.property = property;
			this.kind = kind;
		}

		public SimpleProperty getProperty() {
			return property;
		}

		public SimplePropertyChangeKind getKind() {
			return kind;
		}

		public Object getObject() {
			return property;
		}

	}

	static final Object[] NO_OBJECTS = new Object[0];

	public IXmlAction perform(); // returns Undo Action

	/**
	 * A null result makes CompositeXmlAction report null for the whole composite.
	 */
	public List<Change> getChanges();

	public Object getSelectedElementAfterPerform();

	public String getLabel();
	
	public Object[] getRemovedElements();

	public Object[] getAddedElements();

	public IXmlMessage getMessage();
}
