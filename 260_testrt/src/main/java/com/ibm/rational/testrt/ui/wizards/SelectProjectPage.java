/*
 * Wizard page that lets the user pick a C/C++ project from the workspace C model, shown as a flat
 * tree that a substring filter can narrow. The chosen project is kept in one field. Tree selection
 * or setProject sets it, and getProject reads it. The page counts as complete exactly when a
 * project is held. setProject may be called before createControl, and the stored project is then
 * selected once the viewer exists.
 */
package com.ibm.rational.testrt.ui.wizards;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.test.core.Log;

import java.util.Collection;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class SelectProjectPage extends WizardPage implements ModifyListener, ISelectionChangedListener {
	
	private Text txt_filter;
	/**
	 * Null until a selection resolves to a C project or setProject is called; isPageComplete
	 * depends only on this.
	 */
	private ICProject project;
	private AbstractTreeViewer viewer;
	
	
	/**
	 * Flat content that reports no children for any element, so every project appears as a root
	 * item.
	 */
	private class ContentProvider implements ITreeContentProvider
	  {
	  public Object[] getElements (Object inputElement) 
	    {
	    if (inputElement instanceof Collection)
	      {
	      Collection<?> list = (Collection<?>) inputElement;
	      return list.toArray();
	      }
	    // Any input that is not a Collection must be an Object[]; otherwise the cast throws
	    // ClassCastException.
	    return (Object[])inputElement;
	    }

	  public void dispose() {}
	  
	  public Object[] getChildren(Object parentElement) {
	    return null;
	  }
	  public Object getParent(Object element) {
	    return null;
	  }
	  public boolean hasChildren(Object element) {
	    return false;
	  }
	  public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
	  }

	
	public SelectProjectPage(String pageName) {
		super(pageName);
	}

	public void createControl(Composite parent) {
		Composite base = new Composite(parent, SWT.NONE);
		// Two columns: each label sits beside its control, and the project list spans both
		// columns.
		base.setLayout(new GridLayout(2, false));
		setControl(base);
		Label l;

		l = new Label(base, SWT.NONE);
		l.setText(WIZARDMSG.TESTCASE_FILTER_LABEL);
		txt_filter = new Text(base, SWT.SINGLE | SWT.BORDER);
		txt_filter.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		txt_filter.addModifyListener(this);
		
		l = new Label(base, SWT.NONE);
		l.setText(WIZARDMSG.SELECT_C_PROJECT);
		Composite tc_composite = new Composite(base, SWT.NONE);
		GridLayout gl = new GridLayout(1, false);
		gl.marginWidth = 0;
		tc_composite.setLayout(gl);
		tc_composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2,1));
		
		viewer = new TreeViewer(tc_composite);
		viewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
 	    viewer.setContentProvider(new ContentProvider());
		viewer.setLabelProvider(WorkbenchLabelProvider.getDecoratingWorkbenchLabelProvider());
		viewer.addSelectionChangedListener(this);
		// -1 asks the viewer to expand every level.
		viewer.setAutoExpandLevel(-1);
		try {
			// If the C model cannot be read, the error is logged and the tree stays empty, so the
			// page stays incomplete unless a project was preset.
			viewer.setInput(CCorePlugin.getDefault().getCoreModel().getCModel().getCProjects());
		} catch (CModelException e) {
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION,e);
		}
		// Selects a project that setProject supplied before the page was created.
		if (project != null)
			viewer.setSelection(new StructuredSelection(project));
		
		

		setPageComplete(isPageComplete());
		PlatformUI.getWorkbench().getHelpSystem().setHelp(base, "com.ibm.rational.testrt.test.ui.wuwb0040");
	}

	public void selectionChanged(SelectionChangedEvent event)
	{
		// Ignores non-structured selections and first elements that are not adaptable, so the
		// previous project is kept. Only the first selected element counts.
		if (event.getSelection() instanceof IStructuredSelection)
	  	 {
	  	   IStructuredSelection sel = (IStructuredSelection)event.getSelection();
		   if (sel.getFirstElement() instanceof IAdaptable)
			{
			// Cleared first, so an element that does not adapt to IProject, or whose lookup fails,
			// leaves the page incomplete instead of keeping the old project.
			project = null;
		    IProject prj = ((IAdaptable)sel.getFirstElement()).getAdapter(IProject.class);
		    if (prj != null) 
			    try {
			    	project = TestRTMBuild.getDefault().getCProject(prj);
			     } 
				 catch (CoreException e) {
					  // The lookup failure is logged with the project name, and project stays
					  // null.
					  Log.log(Log.TSCR1015E_UNABLE_TO_GET_PROJECT,prj.getName());
				 }
			setPageComplete(isPageComplete());
			}
	  	}
	}
	
	public void modifyText(ModifyEvent e) {
		Object source = e.getSource();
		if (source == txt_filter)
		{
			final String f = txt_filter.getText();
			
			// Empty text removes all filtering.
			if (f.length() == 0) 
				viewer.setFilters(new ViewerFilter[0]);
			else 
			{
				ViewerFilter vf = new ViewerFilter()
				{
					public boolean select(Viewer _viewer,Object parentElement,Object element)
					{
						if (element instanceof ICProject) {
							String name = ((ICProject)element).getElementName();
							// Case-sensitive substring match: the filter "net" keeps "netlib" and
							// "subnet" but hides "Net". Projects with a null name are hidden, and
							// non-project elements always pass.
							if ((name != null) && name.contains(f))
								return true;
							return false;
						}
					    return true;
					 }	
				};
				viewer.setFilters(new ViewerFilter[]{vf});
			}
			// Filtering does not touch the held project, so page completion is just re-evaluated.
			setPageComplete(isPageComplete());
			return;
		}
	}
	
	public ICProject getProject() {
		return project;
	}

	/**
	 * Before createControl only the field is set, and createControl applies the selection later.
	 */
	public void setProject(ICProject project) {
		this.project = project;
		if (viewer != null)
			viewer.setSelection(new StructuredSelection(project));
	}
	

	/**
	 * Overrides WizardPage's flag-based check, so completion comes only from whether a project is
	 * held.
	 */
	public boolean isPageComplete()
	{
		if (project != null) return true;
		return false;
	}
}
