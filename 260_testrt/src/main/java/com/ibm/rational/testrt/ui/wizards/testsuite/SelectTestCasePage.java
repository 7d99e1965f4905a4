/*
 * Selection page backed by a checkbox tree in which checking a node spreads to a container's
 * subtree and up through its parents, after which the page is revalidated. The page is complete
 * when at least one checked resource is a test case and all checked elements share one project;
 * getEmptySelectionErrorMsg runs the same checks to choose the message. doCreate opens the test
 * case wizard, refreshes the tree and checks the new test cases. The viewer exists only after
 * createTreeViewer: getSelectedTestResources and setSelectedTestResources allow for its absence,
 * while isPageComplete and initSelection need it.
 */
package com.ibm.rational.testrt.ui.wizards.testsuite;

import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;
import com.ibm.rational.testrt.ui.wizards.testcase.NewTestCaseWizard;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ICheckStateProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

/**
 * Page with the list of all test cases from the project that can be selected by ticks
 */ 
public class SelectTestCasePage extends AbstractSelectTestResourcePage {

	/**
	 * Created in createTreeViewer; null before that.
	 */
	private CheckboxTreeViewer viewer;
	
	public SelectTestCasePage(String pageName) {
		super("test_case", pageName, true);
	}


    protected String getCreateButtonLabel()
    {
    	return WIZARDMSG.TESTCASE_CREATE_BUTTON;
    }

	protected String getSelectionLabel() 
	{
		return WIZARDMSG.TESTCASE_SELECT_LABEL;
	}

	protected Image getSourceLabelImage() 
	{
		return IMG.Get("obj16/testcase_16.gif");
	}

	protected String getHelpContextId()
	{
		return "com.ibm.rational.testrt.test.ui.wuws0010"; 
	}

	protected void setContentProviders()
	{
		// Do nothing as the viewer already exists
	}
	
    /**
     * Mirrors isPageComplete but returns the message for the first failed check, or null when the
     * selection is valid.
     */
    protected String getEmptySelectionErrorMsg()
    {
		if (viewer.getCheckedElements().length == 0)
		{
			return WIZARDMSG.TESTCASE_EMPTYTC_ERROR_MSG; 
		}
		boolean isTestCase = false;
		for (Object f : viewer.getCheckedElements())
		{
			if ((f instanceof IResource) && (ModelAccess.getResourceType((IResource)f) == ModelAccess.TestResourceType.TestCase))
			{
				isTestCase = true;
			}
		}
		if (!isTestCase)
		{
			return  WIZARDMSG.TESTCASE_EMPTYTC_ERROR_MSG;
		}
			
		// All test case must belongs to the same cpp project
		// As a test suite must be in a project
		IProject prj = ((IResource)viewer.getCheckedElements()[0]).getProject();
		for (Object f : viewer.getCheckedElements())
		{
			if (!((IResource)f).getProject().equals(prj))
			{
				return WIZARDMSG.SELECT_TESTCASE_INTO_SAMEPROJECT;
			}
		}
		return null;
    }

    
    /**
     * Walks up recursively until a resource has no parent. Each parent takes the state of sel, but
     * is forced checked when the first checked element is a container sharing sel's parent.
     * Checking a file in folder F checks F, then F's project, and so on.
     */
    protected void setCheckedParent(Object sel)
    {
    	if ((sel instanceof IResource) && (((IResource)sel).getParent() != null))
    	{
    		boolean check = viewer.getChecked(sel);
			if (viewer.getCheckedElements().length != 0) 
			{
				Object obj = viewer.getCheckedElements()[0];
				if ((obj instanceof IContainer) 
						&& (((IResource)obj).getParent().equals(((IResource)sel).getParent())))
				{
					check = true;
				}
			}
    		viewer.setChecked(((IResource)sel).getParent(), check);
    		setCheckedParent(((IResource)sel).getParent());
    	}
    }

    /**
     * A container is expanded and its state copied to its whole subtree. For any other element, if
     * exactly one element is checked and it is a test project, that project gets unchecked.
     */
    protected void setCheckedChildren(Object sel)
    {
		if (sel instanceof IContainer)
		{
			viewer.setExpandedState(sel, true);
			viewer.setSubtreeChecked(sel, viewer.getChecked(sel));
		}
		else
		{
			if (viewer.getCheckedElements().length == 1)
			{
				if (ModelAccess.getResourceType((IResource)viewer.getCheckedElements()[0]) == ModelAccess.TestResourceType.TestProject)
				{
					viewer.setChecked(((IResource)viewer.getCheckedElements()[0]).getProject(), false);					
				}
			}
		}
	}
    
    
    /**
     * Create a test case
     */
    protected void doCreate()
    {
		NewTestCaseWizard wizard = new NewTestCaseWizard();
		// We are in the test suite wizard
		wizard.setAskTestHarnessCreation(false);
		wizard.setProject(getProject());
		WizardDialog dlg = new WizardDialog(getShell(), wizard);

		if (dlg.open() == Window.OK)
		{
			// update the viewer
			getViewer().setInput(getViewerInput());
			Collection<TestCase> tcs = wizard.getTestCases();
			Collection<IFile> tc_files = new ArrayList<IFile>();
			for (TestCase tc : tcs)
			{
				getViewer().setChecked(tc.getIFile(), true);
				tc_files.add(tc.getIFile());
			}
			getViewer().setSelection(new StructuredSelection(tc_files));
			// Completeness is recomputed because the checks above do not go through the check
			// listener.
			setPageComplete(isPageComplete());			
		}
		else
		{
			// cancel do nothing
		}		
    }


	@Override
	public CheckboxTreeViewer getViewer() {
		return viewer;
	}

	@Override
	public AbstractTreeViewer createTreeViewer(Composite parent) {
		viewer = new CheckboxTreeViewer(parent);
		viewer.addCheckStateListener(new ICheckStateListener()
		{
			public void checkStateChanged(CheckStateChangedEvent e) 
			{
				// Children first, then parents, so validation sees the final check states.
				setCheckedChildren((IResource)e.getElement());
				setCheckedParent((IResource)e.getElement());
				boolean is_valid = isPageComplete();
				setErrorMessage(is_valid ? null : getEmptySelectionErrorMsg());
				setPageComplete(is_valid);
			}
			
		});
		
		// The viewer asks the provider for each element's state: every container is reported
		// checked and grayed, everything else unchecked.
		viewer.setCheckStateProvider(new ICheckStateProvider()
		{
			public boolean isGrayed(Object element) {
				if (element instanceof IContainer) return true;
				return false;
			}

			public boolean isChecked(Object element) {
				if (element instanceof IContainer) return true;
				return false;
			}
		});
		
		return viewer;
	}
	

	/**
	 * Gets the checked test resources. If there is no viewer returns an empty array
	 * @return
	 */
	public Object[] getSelectedTestResources()
	{ 
		if (viewer == null)
			return new Object[0];
		
		return viewer.getCheckedElements(); 
	}
	
	/**
	 * Sets the selected test case list
	 * @param testResources
	 */
	public void setSelectedTestResources(ArrayList<IFile> testResources)
	{
		// The superclass always gets the list; the tree is only updated once it exists.
		super.setSelectedTestResources(testResources);
		if (viewer != null)
			viewer.setCheckedElements(testResources.toArray());
	}
		

	/**
	 * Allow to initialize the selection from the given array.
	 * @param object  elements to check
	 */
	public void initSelection(Object[] object)
	{
		viewer.setCheckedElements(object);
	}
	
	public boolean isPageComplete() {
		// Nothing checked, or no checked test case, or checked elements from several projects, all
		// make the page incomplete.
		if (viewer.getCheckedElements().length == 0) return false;
		boolean isTestCase = false;
		for (Object f : viewer.getCheckedElements())
		{
			if ((f instanceof IResource) && (ModelAccess.getResourceType((IResource)f) == ModelAccess.TestResourceType.TestCase))
			{
				isTestCase = true;
			}
		}
		if (isTestCase == false)
			return false;
		
		// All test case must belongs to the same cpp project
		// As a test suite must be in a project
		IProject prj = ((IResource)viewer.getCheckedElements()[0]).getProject();
		for (Object f : viewer.getCheckedElements())
		{
			if (!((IResource)f).getProject().equals(prj))
			{
				return false;
			}
		}		
		
		return true;
	}
}
