package com.ibm.rational.common.test.editor.framework.extensions;

import org.eclipse.jface.action.IToolBarManager;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestEditor;

/**
 * Contributes actions to the tool bars of a test editor.
 */
public interface ITestEditorActionContributor {

	void initialize(ITestEditor testEditor);

	/** Adds actions to the tool bar of the editor's form. */
	void contributeEditorToolbar(IToolBarManager manager);

	/** Adds actions to the tool bar of the editor's test tree. */
	void contributeTreeToolbar(IToolBarManager manager);

	void dispose();
}
