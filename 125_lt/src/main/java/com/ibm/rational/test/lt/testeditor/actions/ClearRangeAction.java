/*
 * Editor action delegate that removes the regions holding the selected test elements and then
 * offers to delete the files whose names the editor returns. selectionChanged and setActiveEditor
 * refresh the editor from the plug-in's active editor. checkSelection enables the action only when
 * every selected item is an action element of an LTTest and at least one lies in a region, and it
 * stores that selection for run. run removes the regions and asks before deleting the returned
 * files. The files are deleted in a cancellable workspace operation under a progress dialog, and
 * the stored selection is then selected again.
 */
package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.util.TestTreeRegion;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.WorkspaceModifyDelegatingOperation;

public class ClearRangeAction implements IEditorActionDelegate {

	/**
	 * Deletes each named file and uses one progress unit per name. A failed delete shows an error
	 * on the UI thread, and the loop then goes on with the next name.
	 */
	class DeleteTestsOp implements IRunnableWithProgress {
		private List<String> m_fileNames;
		
		public DeleteTestsOp(List<String> fileName) {
			m_fileNames = fileName;
		}
		
		public void run(IProgressMonitor pm) throws InvocationTargetException, InterruptedException {
			SubMonitor submon = SubMonitor.convert(pm, LoadTestEditorPlugin.getResourceString("Deleting.Tests.Oper"), m_fileNames.size()); //$NON-NLS-1$
			for (final Iterator<String> iter = m_fileNames.iterator(); iter.hasNext();) {
				String fileName = iter.next();
				
				// Names are looked up as paths under the workspace root. A missing member or one
				// that is not a file is skipped, but still counted so the progress total matches
				// the list size.
				IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(fileName);
				if (resource != null && resource.exists() && resource instanceof IFile) {
					submon.subTask(fileName);
					IFile file = (IFile)resource;
					SubMonitor child = submon.newChild(1, SubMonitor.SUPPRESS_NONE);
					try {
						// Forced delete, so it goes ahead even when the file is out of sync with
						// the file system, and no local history copy is kept.
						file.delete(true, false, child);
					}
					catch (final Throwable e) {
						// This runs on the worker thread, so the dialog is opened synchronously on
						// the display thread.
						Display.getDefault().syncExec(new Runnable() {
							public void run() {
								MessageDialog.openError(Display.getDefault().getActiveShell(), m_editor.getEditorName(), 
										TestEditorPlugin.getString("Could.Not.Delete.File", new String[] {fileName, e.getLocalizedMessage()})); //$NON-NLS-1$
							}
						});
					}
				}
				else {
					submon.worked(1);
				}
			}
			submon.done();
		}
	}

	/**
	 * Set only by checkSelection when a selection passes. selectionChanged clears it first, so a
	 * rejected selection leaves it null.
	 */
	private IStructuredSelection m_selection;
	private TestEditor m_editor;
	/**
	 * The latest action proxy. selectedElementsAlreadyExported writes its menu text.
	 */
	private IAction m_action = null;
	
	public ClearRangeAction() {
	}

	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		if (targetEditor instanceof LoadTestEditor) {
			// m_editor comes from the plug-in's active editor, not from targetEditor.
			getTestEditor();
			m_action = action;
			
			updateIcons();
		}
		else {
			m_editor = null;
			action.setEnabled(false);
			m_selection = null;
		}
	}

	public void run(IAction action) {
		m_action = action;
		// Depends on checkSelection having stored a selection while a LoadTestEditor was active.
		// The editor removes the regions and returns the file names offered for deletion.
		List<String> fileNames = ((LoadTestEditor)m_editor).removeRegionsFor(m_selection.toArray());
		if (!fileNames.isEmpty()) {
			// The prompt text, followed by one file name per line.
			StringBuffer sb = new StringBuffer(LoadTestEditorPlugin.getResourceString("Delete.Tests.Split")); //$NON-NLS-1$
			for (final Iterator iter = fileNames.iterator(); iter.hasNext();) {
				String fileName = (String)iter.next();
				sb.append(fileName).append('\n');
			}
			if (!MessageDialog.openQuestion(Display.getDefault().getActiveShell(), m_editor.getEditorName(), sb.toString())) {
				return;
			}
			
			// There is no parent shell. run(true, true, ...) forks the operation off the UI thread
			// and allows cancelling.
			ProgressMonitorDialog pmd = new ProgressMonitorDialog(null);
			// The delegating operation runs the deletions as a single workspace modification.
			WorkspaceModifyDelegatingOperation op = new WorkspaceModifyDelegatingOperation( new DeleteTestsOp(fileNames));
			try {
				pmd.run(true, true, op);
			}
			catch (InvocationTargetException e) {
				// Reports the exception thrown inside the operation when there is one, and
				// otherwise the wrapper itself.
				showError(e.getTargetException() != null ? e.getTargetException() : e);
			}
			catch (InterruptedException e) {
			}
			catch (Throwable e) {
				showError(e);
			}
		}
		// Reached when no files were returned or after the delete attempt. Declining the question
		// returns before this.
		m_editor.getForm().getTreeSection().getTreeView().setSelection(m_selection);
	}

	private void updateIcons() {
	}

	/**
	 * Prints the stack trace and shows the localized message, or toString() when that message is
	 * null.
	 */
	private void showError(Throwable e) {
		e.printStackTrace();
		MessageDialog.openError(Display.getDefault().getActiveShell(), m_editor.getEditorName(),
				e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString());
	}

	public void selectionChanged(IAction action, ISelection selection) {
		// The selection is cleared first, then every new selection is checked again.
		m_selection = null;
		
		m_action = action;
		getTestEditor();
		action.setEnabled(checkSelection( (IStructuredSelection) selection));
	}

	/**
	 * The checks run in order: a LoadTestEditor is active, the selection is not empty, the first
	 * element is an action element, the test is an LTTest, and the elements lie in at least one
	 * region. Only if all pass is the selection kept.
	 */
	public boolean checkSelection(IStructuredSelection ssel) {
		if(m_editor==null || !(m_editor instanceof LoadTestEditor)) {
			return false;
		}
		
		if (ssel.isEmpty()) return false;
		
		if (!(ssel.getFirstElement() instanceof CBActionElement)) {
			return false;
		}
		
		CBTest test = m_editor.getTest();
		if (!(test instanceof LTTest)) {
			return false;
		}
		
		if (!selectedElementsAlreadyExported(ssel)) {
			return false;
		}
		
		m_selection = ssel;
		return true;
	}
	
	/**
	 * Collects the distinct regions of the selected elements and sets the menu text as a side
	 * effect. One region is named in the text, several get a generic label. Returns false when no
	 * element lies in a region, or when one is no action element, as run's removeRegionsFor needs.
	 */
	private boolean selectedElementsAlreadyExported(IStructuredSelection ssel) {
		ArrayList<TestTreeRegion> ranges = new ArrayList<TestTreeRegion>();
		for (final Iterator iter = ssel.toList().iterator(); iter.hasNext();) {
			Object element = iter.next();
			if (!(element instanceof CBActionElement)) {
				return false;
			}
			TestTreeRegion range = ((LoadTestEditor)m_editor).getElementRegion((CBActionElement) element);
			// contains drops repeats, so three elements in the same region give one entry and the
			// single-region menu text.
			if (range != null && !ranges.contains(range)) {
				ranges.add(range);
			}
		}
		
		switch (ranges.size()) {
		case 0:
			break;
		case 1:
			m_action.setText(LoadTestEditorPlugin.getPluginHelper().getString("Mnu.ClearRange", ranges.get(0).getDescription())); //$NON-NLS-1$
			break;
		default:
			m_action.setText(LoadTestEditorPlugin.getResourceString("Mnu.ClearRanges")); //$NON-NLS-1$
			break;
		}
		return !ranges.isEmpty();
	}

	/**
	 * get the active editor
	 * 
	 */
	public TestEditor getTestEditor() {
		// Any exception while asking the plug-in leaves m_editor null, and checkSelection then
		// rejects every selection.
		try {
			// get the active editor
			m_editor = TestEditorPlugin.getDefault().getActiveEditor();
		} catch (Exception e) {
			m_editor = null;
		}
		return m_editor;
	}

}
