package com.ibm.rational.test.mt.rmtdatamodel.model;

import java.io.IOException;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.emf.common.util.URI;

/**
 * A manual test document as the editors and views of the manual test tool show it (a script, a
 * keyword, a keyword library): its statements as model elements under its root block, saved
 * through the document manager.
 */
public interface IModelDocument {
	public String getID();

	/** @return the path of the document's file */
	public String getName();

	public URI getURI();

	public IModelElement getRootBlock();

	/** @return a new step of the document, in no block yet */
	public IModelElement createStep();

	/** @return a new block (a folder) of the document, in no block yet */
	public IModelElement createBlock();

	public void save() throws IOException;

	public void saveAs(String path) throws IOException;

	/** Whether each change is saved at once. */
	public void SetImmediateSave(boolean immediate);

	public void setIsKeyword(boolean keyword);

	/** @return whether the document is a keyword */
	public boolean getIsKeyword();

	/** @return the time the file was last modified when the document was read or saved */
	public long getLastMod();

	public String getLibraryDisplayName();

	public void setLibraryDisplayName(String name);

	public String getLibraryDescription();

	public void setLibraryDescription(String description);

	/** @return the context of the document's undoable operations */
	public IUndoContext getModelUndoContext();
}
