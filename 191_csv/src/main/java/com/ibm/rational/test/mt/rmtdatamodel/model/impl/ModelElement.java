/*
 * Wraps one document-manager statement for the model views. Reads pass through to the statement,
 * and each change is made on the statement and then reported through ModelDocument.changed, which
 * notifies listeners and may save. Undoable edits are built as StatementOperation objects in the
 * document's undo context: their execute and redo call apply, and their undo calls revert.
 * Wrappers are created on demand, so equality and hashing use the identity of the wrapped
 * statement, not of the wrapper.
 */
package com.ibm.rational.test.mt.rmtdatamodel.model.impl;

import com.ibm.rational.test.mt.documentmanager.IStatement;
import com.ibm.rational.test.mt.rmtdatamodel.model.IModelDocument;
import com.ibm.rational.test.mt.rmtdatamodel.model.IModelElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;

/**
 * A statement of a model document. Two elements are equal when they stand for the same statement.
 */
public class ModelElement implements IModelElement {

	private ModelDocument m_document;
	private IStatement m_statement;

	public ModelElement(ModelDocument document, IStatement statement) {
		m_document = document;
		m_statement = statement;
	}

	public IStatement getStatement() {
		return m_statement;
	}

	public String getID() {
		return m_statement.getId();
	}

	public String getInvocationID() {
		return m_statement.getTargetStatementId();
	}

	public int getType() {
		return m_statement.getType();
	}

	/** @return whether the statement is a block (a folder of a library, a keyword) */
	public boolean isFolder() {
		// This is a bit test, not an equality test: any type value that has the bits of TYPE_GROUP
		// set counts as a folder.
		return (getType() & IStatement.TYPE_GROUP) != 0;
	}

	public boolean isLocal() {
		return m_statement.isLocal();
	}

	public IModelElement getParent() {
		IStatement parent = m_statement.getParent();
		if (parent == null) {
			return null;
		}
		// The root statement maps to the document's single root wrapper, so reference comparisons
		// with getRootBlock match. Any other parent gets a fresh wrapper, which is equal to others
		// by statement.
		return parent == m_document.getDocument().getRootStatement() ? m_document.getRootBlock() : new ModelElement(m_document, parent);
	}

	public IModelDocument getDocument() {
		return m_document;
	}

	public ModelDocument getModelDocument() {
		return m_document;
	}

	/** @return the statements under this one */
	public List getChildren() {
		List children = new ArrayList();
		if (m_statement.getChildren() != null) {
			Iterator it = m_statement.getChildren().iterator();
			while (it.hasNext()) {
				// Each call builds new wrappers, so compare children with equals, not ==.
				children.add(new ModelElement(m_document, (IStatement) it.next()));
			}
		}
		return children;
	}

	/** @return the statement's title (its name property), else its text */
	public String getDisplayName() {
		String name = m_statement.getProperty(IStatement.PROPERTY_NAME);
		// An empty name falls back to the display text, just as a null name does.
		return name != null && name.length() > 0 ? name : m_statement.getDisplayText();
	}

	/** Sets the statement's title (its name property). */
	public void setName(String name) {
		setPropertyNoUndo(IStatement.PROPERTY_NAME, name);
	}

	public String getProperty(String name) {
		return m_statement.getProperty(name);
	}

	public void setPropertyNoUndo(String name, String value) {
		m_statement.setProperty(name, value);
		// Listeners are told after the statement changes, so they read the new value. When the
		// document saves immediately, this also saves, unless an UndoTransaction is open.
		m_document.changed(this, ModelEvent.CHANGED);
	}

	public URI getURI() {
		return m_document.getURI();
	}

	public String getSourceFile() {
		// A local statement, or one with no path of its own, is reported as coming from this
		// document's file.
		String path = isLocal() ? null : m_statement.getPath();
		return path != null ? path : m_document.getName();
	}

	public void addStatement(IModelElement element) {
		m_statement.addChild(((ModelElement) element).m_statement);
		// The event's source is the added element, not this block.
		m_document.changed((ModelElement) element, ModelEvent.ADDED);
	}

	public void remove(IModelElement element) {
		m_statement.removeChild(((ModelElement) element).m_statement);
		m_document.changed((ModelElement) element, ModelEvent.REMOVED);
	}

	/** @return the index among this block's statements of the statement of that id and invocation id, -1 when none */
	public int getStatementIndex(String id, String invocationID) {
		List children = m_statement.getChildren();
		for (int i = 0; children != null && i < children.size(); i++) {
			IStatement child = (IStatement) children.get(i);
			// A null invocationID matches on id alone. id must not be null, because equals is
			// called on it.
			if (id.equals(child.getId()) && (invocationID == null || invocationID.equals(child.getTargetStatementId()))) {
				return i;
			}
		}
		return -1;
	}

	public boolean isAncestorOf(ModelElement element) {
		// The walk starts from the element's parent, so an element is not its own ancestor.
		// Parents are compared by reference.
		for (IStatement s = element.m_statement.getParent(); s != null; s = s.getParent()) {
			if (s == m_statement) {
				return true;
			}
		}
		return false;
	}

	public IModelElement shallowCopy(IModelDocument document, boolean deep) {
		ModelDocument target = (ModelDocument) document;
		IStatement copy;
		// With deep set, the document manager copies the statement whole. Otherwise only the type
		// and properties are copied onto a new statement in the target document, and children are
		// not copied.
		if (deep) {
			copy = target.getDocument().createStatement(m_statement);
		} else {
			copy = target.getDocument().createStatement(m_statement.getType());
			Iterator it = m_statement.getProperties().entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry property = (Map.Entry) it.next();
				copy.setProperty((String) property.getKey(), (String) property.getValue());
			}
		}
		return new ModelElement(target, copy);
	}

	public IModelElement copyToDocument(IModelDocument document) {
		return shallowCopy(document, true);
	}

	/** @return the operation that adds the element at the end of this block */
	public IUndoableOperation getAddStatementOperation(ModelElement element) {
		return getAddStatementOperation(-1, element);
	}

	/** @return the operation that adds the element at the index (-1: the end) of this block */
	public IUndoableOperation getAddStatementOperation(final int index, IModelElement element) {
		final ModelElement child = (ModelElement) element;
		return new StatementOperation("Add", child) { //$NON-NLS-1$
			void apply() {
				// An index out of range appends instead of inserting. In a block of 3 statements,
				// -1 or 5 appends, while index 3 inserts at the end through the indexed call.
				if (index < 0 || index > m_statement.getChildrenCount()) {
					m_statement.addChild(child.m_statement);
				} else {
					m_statement.addChild(child.m_statement, index);
				}
				m_document.changed(child, ModelEvent.ADDED);
			}

			void revert() {
				m_statement.removeChild(child.m_statement);
				m_document.changed(child, ModelEvent.REMOVED);
			}
		};
	}

	/** @return the operation that removes the element from this block */
	public IUndoableOperation getRemoveOperation(IModelElement element) {
		final ModelElement child = (ModelElement) element;
		// The index is captured when the operation is built, so revert reinserts the statement at
		// the position it had then. It is -1 when the block has no children list or the element is
		// not among its children.
		final int index = m_statement.getChildren() == null ? -1 : m_statement.getChildren().indexOf(child.m_statement);
		return new StatementOperation("Remove", child) { //$NON-NLS-1$
			void apply() {
				m_statement.removeChild(child.m_statement);
				m_document.changed(child, ModelEvent.REMOVED);
			}

			void revert() {
				m_statement.addChild(child.m_statement, index);
				m_document.changed(child, ModelEvent.ADDED);
			}
		};
	}

	public boolean equals(Object other) {
		return other instanceof ModelElement && ((ModelElement) other).m_statement == m_statement;
	}

	public int hashCode() {
		// The hash uses the identity of the statement, matching equals, so two wrappers of one
		// statement share a hash.
		return System.identityHashCode(m_statement);
	}

	/** A change of this block's statements, in the document's undo context. */
	private abstract class StatementOperation extends AbstractOperation {
		StatementOperation(String label, ModelElement child) {
			super(label);
			// Registering the document's undo context lets the history undo and redo this
			// operation together with the document's other operations.
			addContext(m_document.getModelUndoContext());
		}

		abstract void apply();

		abstract void revert();

		public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
			apply();
			return Status.OK_STATUS;
		}

		public IStatus redo(IProgressMonitor monitor, IAdaptable info) {
			apply();
			return Status.OK_STATUS;
		}

		public IStatus undo(IProgressMonitor monitor, IAdaptable info) {
			revert();
			return Status.OK_STATUS;
		}
	}
}
