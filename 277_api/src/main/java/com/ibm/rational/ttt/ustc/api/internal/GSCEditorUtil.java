package com.ibm.rational.ttt.ustc.api.internal;

import com.ibm.rational.ttt.ustc.ui.editors.UEditorInput;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Finds the GSC editor (the universal test client's editor) in the active workbench page.
 */
public final class GSCEditorUtil
{
	private GSCEditorUtil()
	{
	}

	/**
	 * @return the open GSC editor, or null when there is no active page or the editor is not open
	 */
	public static IEditorPart attemptToFindGSCEditor()
	{
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window == null ? null : window.getActivePage();
		// every UEditorInput equals the open editor's input
		return page == null ? null : page.findEditor(new UEditorInput());
	}
}
