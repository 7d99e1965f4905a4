package com.ibm.rational.test.mt.rmtdatamodel.model;

import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.emf.common.util.URI;

/**
 * A statement of a manual test document (a step, a verification point, a block, a keyword) as
 * the editors and views show it.
 */
public interface IModelElement {
	public String getID();

	/** @return the id of the statement that this one invokes (a keyword's), null for none */
	public String getInvocationID();

	/** @return the statement type (IStatement.TYPE_*) */
	public int getType();

	public boolean isFolder();

	public boolean isLocal();

	public IModelElement getParent();

	public IModelDocument getDocument();

	public String getDisplayName();

	public void setName(String name);

	public String getProperty(String name);

	/** Sets a property without an undoable operation. */
	public void setPropertyNoUndo(String name, String value);

	/** @return the URI of the document of the statement that this one stands for */
	public URI getURI();

	/** @return the file of the keyword that this statement invokes, else of its document */
	public String getSourceFile();

	/** Adds the element at the end of this block. */
	public void addStatement(IModelElement element);

	/** Removes the element from this block. */
	public void remove(IModelElement element);

	/** @return the index among this block's statements of the statement of that id and invocation id, -1 when none */
	public int getStatementIndex(String id, String invocationID);

	/** @return the operation that adds the element at the index (-1: the end) of this block */
	public IUndoableOperation getAddStatementOperation(int index, IModelElement element);

	/** @return the operation that removes the element from this block */
	public IUndoableOperation getRemoveOperation(IModelElement element);

	/** @return a copy of this statement (with its children when deep) made in the document */
	public IModelElement shallowCopy(IModelDocument document, boolean deep);

	/** @return a copy of this statement and its children made in the document */
	public IModelElement copyToDocument(IModelDocument document);
}
