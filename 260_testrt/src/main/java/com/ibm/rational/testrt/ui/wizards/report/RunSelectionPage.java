/*
 * Wizard page where the user picks the single run file a report is built from. It supplies its own
 * single-selection TreeViewer through createTreeViewer. It then preselects the first element of
 * the workbench selection it was given, when that element is a file. The page is complete only
 * while the first selected tree element is an IFile, and getRun hands that file to the rest of the
 * wizard.
 */
package com.ibm.rational.testrt.ui.wizards.report;

import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;
import com.ibm.rational.testrt.ui.wizards.testsuite.AbstractSelectTestResourcePage;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

/**
 * Page that allows the user to select the run for the report generation.
 * 
 */
public class RunSelectionPage extends AbstractSelectTestResourcePage {
	private IStructuredSelection selection;
	private TreeViewer viewer;

	public RunSelectionPage(String pageName, IStructuredSelection selection) {
		super("test_results", pageName, false);
		this.selection = selection;
	}
 
	/**
	 * Constructs a select TestResources page for the supply extension.
	 * 
	 * @param extension
	 * @param pageName
	 */
	public RunSelectionPage(String extension, String pageName,
			IStructuredSelection selection) {
		super(extension, pageName, false);
		this.selection = selection;
	}

	/**
	 * selection must not be null, because the code calls isEmpty on it. An empty list passed to
	 * setSelectedTestResources leaves nothing preselected.
	 */
	public void createControl(Composite parent) {
		super.createControl(parent);
		ArrayList<IFile> sel = new ArrayList<IFile>();
		if(!selection.isEmpty() && selection.getFirstElement() instanceof IFile)
			sel.add((IFile)selection.getFirstElement());
		setSelectedTestResources(sel);
	}

	protected void doCreate() {
		// no CREATE button to do something
	}

	protected String getCreateButtonLabel() {
		// no CREATE button
		return null;
	}

	protected String getEmptySelectionErrorMsg() {
		return WIZARDMSG.REPORTGENERATION_EMPTYERRORMSG;
	}

	protected String getHelpContextId() {
		return "com.ibm.rational.testrt.test.ui.wuwr0010";
	}

	protected String getSelectionLabel() {
		return WIZARDMSG.REPORTGENERATION_RUNLABEL;
	}

	protected Image getSourceLabelImage() {
		return IMG.Get("obj16/testrun_16.gif");
	}
	
	/**
	 * Returns null when nothing is selected or when the selected element is not a file, for
	 * example a folder.
	 */
	public IFile getRun(){
		if(getSelectedTestResources().length> 0 && getSelectedTestResources()[0] instanceof IFile)
			return (IFile)getSelectedTestResources()[0];
		return null;
	}

	// Complete only when the selected element is an IFile
	public boolean isPageComplete() {
		boolean result = false;
		// With an empty selection getFirstElement returns null, instanceof is false, and the page
		// stays incomplete.
		if (viewer.getSelection() instanceof IStructuredSelection){
			Object obj =((IStructuredSelection)viewer.getSelection()).getFirstElement();
			result = obj instanceof IFile;
		}
		return result;
	}
	
	/**
	 * Subclass must to create a tree viewer in the parent composite
	 * 
	 * @param parent
	 *            Composite
	 * @return AbstractTreeViewer
	 */
	public AbstractTreeViewer createTreeViewer(Composite parent)
	{
		// SWT.SINGLE allows at most one selected element, so the first element is the whole
		// selection.
		viewer = new TreeViewer(parent, SWT.SINGLE);
		return viewer;
	}
	
	protected void setContentProviders(){
		
	}

	
	/**
	 * Returns a one-element array even when nothing is selected, and that element is then null.
	 * Callers test it with instanceof, as getRun does. viewer is null until createTreeViewer runs,
	 * and an empty array comes back in that case.
	 */
	public Object[] getSelectedTestResources() {
		Object[] sel = new Object[0];
		if(viewer != null && viewer.getSelection() instanceof IStructuredSelection){
			sel = new Object[]{((IStructuredSelection)viewer.getSelection()).getFirstElement()};
		}
		return sel;
	}

	public void setSelectedTestResources(ArrayList<IFile> testResources) {
		super.setSelectedTestResources(testResources);
		// Until the viewer exists, only the superclass records the list.
		if(viewer != null)
			viewer.setSelection(new StructuredSelection(testResources.toArray()));
	}
	

	public void initSelection(Object[] object) {
		viewer.setSelection(new StructuredSelection(object));
	}
}
