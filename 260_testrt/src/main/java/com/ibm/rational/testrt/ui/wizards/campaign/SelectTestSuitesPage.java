/*
 * Shows test resources in a checkbox tree so the user can check the test harnesses for a new
 * campaign. A check-state listener pushes each change down through a container's subtree, then up
 * through its ancestors. It then recomputes completeness: at least one checked test harness, with
 * every checked element in the same project. doCreate runs NewTestSuiteWizard and checks the suite
 * it creates. setSelectedTestResources and initSelection preload checks into the viewer.
 */
package com.ibm.rational.testrt.ui.wizards.campaign;

import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;
import com.ibm.rational.testrt.ui.wizards.testsuite.AbstractSelectTestResourcePage;
import com.ibm.rational.testrt.ui.wizards.testsuite.NewTestSuiteWizard;

import java.util.ArrayList;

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

public class SelectTestSuitesPage extends AbstractSelectTestResourcePage {

	/**
	 * Null until createTreeViewer runs; getSelectedTestResources and setSelectedTestResources test
	 * for that.
	 */
	private CheckboxTreeViewer viewer;
	
	public SelectTestSuitesPage(String pageName) {
		super("test_harness", pageName, true);
	}

	@Override
	protected String getCreateButtonLabel() { return WIZARDMSG.TS_CAMPAIGN_CREATE_BUTTON; }

	@Override
	protected String getSelectionLabel() { return WIZARDMSG.TS_CAMPAIGN_SELECT_LABEL; }

	@Override
	protected Image getSourceLabelImage() { return IMG.Get("obj16/testsuite_16.gif"); }

	@Override
	protected String getHelpContextId() { return "com.ibm.rational.testrt.test.ui.wuwp0020"; }

	@Override
	protected String getEmptySelectionErrorMsg() { return WIZARDMSG.TS_CAMPAIGN_EMPTYTS_ERROR_MSG; }

	/**
	 * Recurses upward until a resource has no parent. Each parent takes the changed element's
	 * check state, except that it is forced to checked when the first checked element is a
	 * container with the same parent as sel.
	 */
	protected void setCheckedParent(IResource sel){
		if(sel.getParent()!= null){
			boolean check = viewer.getChecked(sel);
			// keep the parent checked when the first checked element is a sibling container
			Object[] checkedElements = viewer.getCheckedElements();
			if(checkedElements.length != 0){
				Object obj =checkedElements[0];
				if (obj instanceof IContainer) {
					if(((IResource)obj).getParent().equals(sel.getParent())){
						check = true;
					}
				}
			}
			viewer.setChecked(sel.getParent(), check);
			
			setCheckedParent(sel.getParent());
		}
	}
	
	/**
	 * A container is expanded and its whole subtree takes its own state. For a file, if the only
	 * element left checked is a project, that project is unchecked too.
	 */
	protected void setCheckedChildren(IResource sel){
		if(sel instanceof IContainer){
			viewer.setExpandedState(sel, true);		
			viewer.setSubtreeChecked(sel, viewer.getChecked(sel));
		}else{
			//check that only the project is checked
			if(viewer.getCheckedElements().length==1 &&
				ModelAccess.getResourceType((IResource)viewer.getCheckedElements()[0])
					==ModelAccess.TestResourceType.TestProject){
				viewer.setChecked(((IResource)viewer.getCheckedElements()[0]).getProject(), false);
			}
			
		}
	}

	@Override
	protected void doCreate() {
		final NewTestSuiteWizard wizard = new NewTestSuiteWizard();
		wizard.setProject(getProject());
		WizardDialog dlg = new WizardDialog(getShell(), wizard);
		if (dlg.open() == Window.OK) {
			// refresh viewer
			getViewer().setInput(getViewerInput());
			// select the newly created TS
			TestSuite ts = wizard.getTestSuite();
			((CheckboxTreeViewer)getViewer()).setChecked(ts.getIFile(), true);
			((CheckboxTreeViewer)getViewer()).setSelection(new StructuredSelection(ts.getIFile()));
			// feed page info
			setPageComplete(isPageComplete());
		}
	}

	@Override
	public AbstractTreeViewer createTreeViewer(Composite parent) {
		viewer = new CheckboxTreeViewer(parent);
		// Children are updated before parents, so the upward pass sees the subtree already
		// changed.
		viewer.addCheckStateListener(
			new ICheckStateListener(){
				public void checkStateChanged(CheckStateChangedEvent e){
					setCheckedChildren((IResource)e.getElement());
					setCheckedParent((IResource)e.getElement());
					boolean is_valid = isPageComplete();
					setErrorMessage(is_valid ? null : getEmptySelectionErrorMsg());
					setPageComplete(is_valid);
					
				}
			}			
		);
		viewer.setCheckStateProvider(
			new ICheckStateProvider(){
				// Every container is shown grayed, while isChecked answers false for every
				// element.
				public boolean isGrayed(Object element){
					if(element instanceof IContainer){
						return true;
					}
					return false;
				}
				public boolean isChecked(Object element){
					if(element instanceof IContainer){
						return false;
					}
					return false;
				}
			}
		);
		return viewer;
	}

	@Override
	protected void setContentProviders() {
		//nothing
	}
	
	
	/**
	 * The checked elements can include folders and projects as well as files; performFinish keeps
	 * only the IFile entries.
	 */
	@Override
	public Object[] getSelectedTestResources() {
		// Return an empty array when no test harness selected instead of null
		if (viewer == null) {
			return new Object[0];
		}
		return viewer.getCheckedElements();
	}
	
	
	
	@Override
	public void setSelectedTestResources(ArrayList<IFile> testResources) {
		super.setSelectedTestResources(testResources);
		if (viewer != null) viewer.setCheckedElements(testResources.toArray());
	}

	/**
	 * @see com.ibm.rational.testrt.ui.wizards.testsuite.AbstractSelectTestResourcePage#initSelection(java.lang.Object[]) 
	 */
	@Override
	public void initSelection(Object[] object) {
		viewer.setCheckedElements(object);
	}


	/**
	 * @see com.ibm.rational.testrt.ui.wizards.testsuite.AbstractSelectTestResourcePage#isPageComplete() <br>
	 * At least a test harness must be selected and all test harnesses must belong to the same project
	 */
	@Override
	public boolean isPageComplete() {
		// when nothing selected
		if(viewer.getCheckedElements().length==0) return false;
		//Test that at least one selected object is a test harness (the grey items do not count)
		boolean isTestHarness = false;
		// One checked TestHarness is enough; checked containers neither add to this nor block it.
		for (Object f : viewer.getCheckedElements()) {
			if (f instanceof IResource
				&& ModelAccess
					.getResourceType((IResource) f) == ModelAccess.TestResourceType.TestHarness
					){
				isTestHarness = true;
			}
		}		
		if(!isTestHarness){
			return false;
		}
		// Check the test harnesses have all the same parent project
		IProject prj = ((IResource)viewer.getCheckedElements()[0]).getProject();
		for (Object f : viewer.getCheckedElements()) {
			if (!(((IResource)f)).getProject().equals(prj)) return false;
		}
		return true;
	}
}
