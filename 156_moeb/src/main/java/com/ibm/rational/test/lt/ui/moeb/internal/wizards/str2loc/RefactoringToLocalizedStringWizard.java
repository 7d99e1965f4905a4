/*
 * A one-page wizard that lets the user pick which parameter changes to apply, then on Finish
 * converts each checked TestParameter leaf of a ModelChange tree to type "LocalizedString" with
 * its chosen key. The constructor takes the tree and the editor. addPages hands the tree to the
 * page. performFinish reads the tree back from the page and runs PerformFinish in the wizard
 * container. PerformFinish walks the tree, marks each changed element modified, and then refreshes
 * the editor once.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards.str2loc;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.jobs.ErrorCheckerJob;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.wizards.AbstractPluginDialogSettingsWizard;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class RefactoringToLocalizedStringWizard extends AbstractPluginDialogSettingsWizard
{
	/**
	 * Created in addPages, and performFinish uses it without a null check, so addPages must run
	 * before Finish.
	 */
	private RefactoringToLocalizedStringWizardPage ref_page;
	/**
	 * Tree passed to the page. performFinish reads it back from the page rather than from this
	 * field.
	 */
	private ModelChange changes;
	private TestEditor editor;

	/**
	 * Applies the checked part of the tree. Monitor work is one unit per checked leaf plus one
	 * final unit.
	 */
	private static class PerformFinish implements IRunnableWithProgress
	{
		private ModelChange root;
		private TestEditor editor;

		PerformFinish(ModelChange _root, TestEditor _ed)
		{
			root = _root;
			editor = _ed;
		}
		
		public void run(IProgressMonitor monitor)
				throws InvocationTargetException, InterruptedException
		{
			// Example: a checked root with three leaf children, one of them unchecked, gives count
			// 2 and a task total of 3.
			int count = countLeaf(root);
			monitor.beginTask(MSG.WZ_applyChanges_taskName, count+1);

			// True only if at least one leaf was applied before any cancel.
			boolean chg = apply(root, monitor);

			if(chg)
			{
				// Editor updates happen only when something changed. The selection is saved,
				// cleared during refreshTree and restored afterwards.
				editor.markDirty();
				
				// keep current selection across the refreshTree call
				ISelection sel = editor.getEditorSite().getSelectionProvider().getSelection();
				// clear the selection while the tree is refreshed
				editor.getEditorSite().getSelectionProvider().setSelection(null);
				((LoadTestEditor) editor).refreshTree();
				
				// restore selection
				if (sel != null) {
					editor.getEditorSite().getSelectionProvider().setSelection(sel);
				}
				
				editor.refresh();
				// Re-runs error checking on the modified test after the view refresh.
				new ErrorCheckerJob(editor).schedule();
			}

			// The extra unit reserved by count+1.
			monitor.worked(1);
		}

		/**
		 * An unchecked node counts 0 along with its whole subtree. Any other state counts the
		 * leaves below it, and a childless node counts 1.
		 */
		private int countLeaf(ModelChange c)
		{
			if (c.getCheckState() == ModelChange.CheckState.Unchecked)
				return 0;

			if (c.hasChildren())
			{
				int n = 0;
				for (ModelChange cc : c.getChildren())
					n += countLeaf(cc);
				return n;
			}

			return 1;
		}

		/**
		 * Follows the same pruning as countLeaf, so the worked(1) calls never exceed the task
		 * total. Cancel stops further children but keeps changes already made.
		 */
		private boolean apply(ModelChange c, IProgressMonitor mon)
		{
			if (mon.isCanceled())
				return false;

			if (c.getCheckState() == ModelChange.CheckState.Unchecked)
				return false;

			if (c.hasChildren())
			{
				boolean chg = false;
				for (ModelChange cc : c.getChildren())
				{
					// The |= operator does not short-circuit, so later siblings are still applied
					// after one reports a change.
					chg |= apply(cc, mon);
	
					if (mon.isCanceled())
						break;
				}
	
				// A parent is marked modified only when some descendant actually changed.
				if (chg)
					setModified(c.getModel());

				return chg;
			}

			mon.worked(1);
			
			// A childless checked node must be a TestParameterModelChange, or this cast throws
			// ClassCastException.
			TestParameterModelChange mc = (TestParameterModelChange)c;
			TestParameter model = mc.getModel();
			// The parameter's value is replaced by the selected key, which may be null if
			// validation left it unset.
			model.setParamType("LocalizedString"); //$NON-NLS-1$
			model.setVal(mc.getKey());
			setModified(model);
			
			return true;
		}
		
		private void setModified(CBNamedElement model)
		{
			// Requires the element to be a CBActionElement, or the cast throws.
			ModelStateManager.setStatusModified((CBActionElement) model, null, editor);
		}
	}
	
	public RefactoringToLocalizedStringWizard(ModelChange c, TestEditor ed)
	{
		changes = c;
		editor = ed;
		setNeedsProgressMonitor(true);
	    setWindowTitle(MSG.WZ_title);
		setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/to_localized_string_wiz.gif")); //$NON-NLS-1$
		setHelpAvailable(false);
	}
	

	/**
	 * Adding the page to the wizard.
	 */
	public void addPages()
	{
		ref_page = new RefactoringToLocalizedStringWizardPage("page1"); //$NON-NLS-1$
		ref_page.setChanges(changes);
		addPage(ref_page);
	}
	
	/**
	 * Nothing is taken from the workbench selection. The tree and editor come only from the
	 * constructor.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection)
	{
	}
	
	/**
	 * This method is called when 'Finish' button is pressed in
	 * the wizard. We will create an operation and run it
	 * using wizard as execution context.
	 */
	public boolean performFinish()
	{
		// Settings are saved before running, so they persist even if applying fails.
		ref_page.saveDialogSettings();

		ModelChange changes = ref_page.getChanges();
		PerformFinish op = new PerformFinish(changes, editor);
		try
		{
			// fork=false runs the operation in the calling UI thread, which the direct editor and
			// selection calls in PerformFinish need. cancelable=true enables the monitor's Cancel.
			getContainer().run(false, true, op);
		}
		catch (InvocationTargetException x)
		{
			// Failures are only logged, and the wizard still closes.
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
		}
		catch (InterruptedException x)
		{
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
		}

		// Always closes the wizard, including after cancel or an exception.
		return true;
	}
}
