/*
 * Finds test suite files (extension "testsuite") in a workbench selection of files, navigator
 * proxies and folders, and opens a data correlation rules wizard over them. selectionChanged
 * stores the selection and runs the scan in check-only mode to enable or disable the action. run
 * rescans fully, saves any dirty editors on the found files, then shows the wizard in a dialog.
 * Each scan also resets and sets a shared flag recording whether a folder contributed files, and
 * run passes it to the wizard as its page choice.
 */
package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.wizard.SeveralTestRulesDataCorrelationWizard;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.hyades.test.ui.navigator.AbstractProxy;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class RuleDataCorrelationForSeveralTestAction extends Action implements IObjectActionDelegate 
{
	public static final String RULE_ACTION_DEFINITION_ID = "com.ibm.rational.test.lt.testeditor.ruleCorrelation4SeveralTests";

	private LoadTestEditor m_editor;
	
	private IWorkbenchPart workbench;
	private ISelection selection;
	/**
	 * Reset by every scan; true only when some selected container held at least one test suite
	 * file.
	 */
	private boolean selection_contains_container;
	
	
	public RuleDataCorrelationForSeveralTestAction() 
	{	
		super(LoadTestEditorPlugin.getResourceString("AR2ST.action.tooltip"), 
			LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("e", "rulesdc.gif"));
		
		setActionDefinitionId(RULE_ACTION_DEFINITION_ID);
		setId(RULE_ACTION_DEFINITION_ID);
		// Stays disabled until setTestEditor gets a non-null editor or selectionChanged finds test
		// suites.
		setEnabled(false);
	}
	
	public void setTestEditor(LoadTestEditor loadTestEditor) 
	{
		m_editor = loadTestEditor;
		setEnabled(m_editor != null);
	}
	
	public void run() 
	{
		run(null);
	}
	
	public void run(IAction action)
	{
		// Full scan without the early stop, so every test suite under selected folders is
		// collected; null means the selection is unusable.
		ArrayList<IFile> test_files = getTestFileForSelection(selection, false);
		if( test_files == null )
			return;
		// Read right after the scan, since each call to getTestFileForSelection overwrites the
		// flag.
		boolean select_test_page = selection_contains_container;
		
		//save all editors on these files that may be dirty
		if( !IDE.saveAllEditors(test_files.toArray(new IFile[0]), true) )
			return;

		SeveralTestRulesDataCorrelationWizard wizard = new SeveralTestRulesDataCorrelationWizard(test_files, select_test_page);
		wizard.setNeedsProgressMonitor(true);
		
		// Falls back to the active workbench window when setActivePart has not supplied a part.
		IWorkbenchWindow w = workbench != null ? workbench.getSite().getWorkbenchWindow()
			: PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		
		// The files already reach the wizard through its constructor, so an empty selection is
		// passed here.
		wizard.init(w.getWorkbench(), new StructuredSelection());
		
		WizardDialog dialog = new WizardDialog(w.getShell(), wizard);
		dialog.create();
		dialog.open();
	}
	
	public void selectionChanged(IAction action, ISelection _selection)
	{
		selection = _selection;
		
		ArrayList<IFile> sublist = getTestFileForSelection(selection, true);
		
		action.setEnabled(sublist != null);
	}
	
	/**
	 * Returns null unless some item qualifies; a selected file that is not a test suite stops the
	 * loop and forces null, e.g. [a.testsuite, b.txt] gives null. Duplicates are added once.
	 */
	private ArrayList<IFile> getTestFileForSelection(ISelection selection, final boolean just_check_action_enablement)
	{
		boolean enabled = false;
		final ArrayList<IFile> test_files = new ArrayList<IFile>();
		
		selection_contains_container = false;
		
		if( selection instanceof StructuredSelection ) 
		{
			StructuredSelection ss = (StructuredSelection)selection;
			
			for( Iterator<?> I = ss.iterator(); I.hasNext(); ) 
			{
				Object o = I.next();
				
				//if it is a proxy, extract the underlying resource
				if( o instanceof AbstractProxy ) 
				{
					AbstractProxy p = (AbstractProxy)o;
					o = p.getUnderlyingResource();
				}
				
				if( o instanceof IFile ) 
				{
					IFile file = (IFile)o;
					
					if( !"testsuite".equals(file.getFileExtension() ) ) 
					{
						enabled = false;
						break;
					}
					
					enabled = true;
					
					if( !test_files.contains(file) )
						test_files.add(file);
				}
				
				else if( o instanceof IContainer ) 
				{
					final IContainer container = (IContainer)o;
					// One-element array so the anonymous visitor can write a flag the enclosing
					// method reads.
					final boolean[] have_at_least_one_test_file = new boolean[1];
					
					if( container.isAccessible() )
						try 
						{
							container.accept(new IResourceVisitor() 
							{
								public boolean visit(IResource resource) throws CoreException 
								{
									// In check-only mode one found suite is enough, so every later
									// resource is skipped without descending.
									if( just_check_action_enablement && have_at_least_one_test_file[0] )
										return false;
									
									if( resource instanceof IFile ) 
									{
										IFile f = (IFile)resource;
										
										if( "testsuite".equals(f.getFileExtension() ) ) 
										{
											have_at_least_one_test_file[0] = true;
											
											if( !test_files.contains(f) )
												test_files.add(f);
										}
										
										// Only containers return true, so with DEPTH_INFINITE the
										// walk descends into subfolders but not past files.
										return false;
									}
									
									return true;
								}
							}, IResource.DEPTH_INFINITE, false);
						}
						catch(CoreException x) 
						{
							LoadTestEditorPlugin.getLogger().logError("E0032_RULES_DC_FAILED", x);
							// Logged, not thrown; the flag check below still runs, so suites found
							// before the failure re-enable the action.
							enabled = false;
						}
					
					if( have_at_least_one_test_file[0] )
					{
						enabled  = true;
						selection_contains_container = true;
					}
				}
			}
		}
		
		// Also reached for a selection that is not structured or is empty.
		if( !enabled )
			return null;
		
		return test_files;
	}
	
	public void setActivePart(IAction action, IWorkbenchPart targetPart) 
	{
		// The part's window is used by run to parent the wizard dialog.
		workbench = targetPart;
	}	
}
