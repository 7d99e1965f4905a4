/*
 * Opens a selected test run result file. If the editor of the test suite that produced the run is
 * already open, it selects that run in the editor's header and activates the editor. Otherwise it
 * falls back to plain open-file behaviour.
 */
package com.ibm.rational.testrt.ui.navigator.actions;

import com.ibm.rational.testrt.test.model.RunAccess;
import com.ibm.rational.testrt.ui.editors.testsuite.TestSuiteEditor;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.OpenFileAction;
import org.eclipse.ui.part.FileEditorInput;

public class OpenRunResultFileAction extends OpenFileAction
	{
	public OpenRunResultFileAction(IWorkbenchPage page)
		{
		super(page);
		}

	@Override
	public void run()
		{
		if (getStructuredSelection()!=null)
			{
			// The first element is cast to IFile, so the selection must hold files, and only that
			// first file is handled.
			IFile file	= (IFile) getStructuredSelection().getFirstElement();
			if (file!=null)
				{
				IFile tsfile	= RunAccess.GetTestSuiteFileFromRunResult(file);
				IEditorPart ed	= PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findEditor(new FileEditorInput(tsfile));
				if (ed!=null)
					{
					TestSuiteEditor tseditor	= (TestSuiteEditor) ed;
					tseditor.getHeader().setSelectedRun(RunAccess.GetTestSuiteRunIndexFromRunResult(file));
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().activate(ed);
					return;
					}
				}
			}
		
		// Reached when there is no selection, no file, or no open suite editor.
		super.run();
		}
	}
