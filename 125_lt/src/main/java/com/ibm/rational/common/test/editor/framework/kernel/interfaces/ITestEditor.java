package com.ibm.rational.common.test.editor.framework.kernel.interfaces;

import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * The editor of a test, as its extensions (change decorators, action contributors) see it: its
 * test tree's content, and the editor part that it is (its file, site and dirty state).
 */
public interface ITestEditor {

	/** @return the content provider of the editor's test tree */
	IContentProvider getContentProvider();

	/** @return the file input of the test, or null when the input is no file */
	IFileEditorInput getEditorInput();

	IWorkbenchPartSite getSite();

	boolean isDirty();

	void addPropertyListener(IPropertyListener listener);

	void removePropertyListener(IPropertyListener listener);
}
