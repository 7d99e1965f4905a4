/*
 * Wizard page where the user picks a destination workspace folder from a tree. The tree shows the
 * project given by setProject or, when there is none, the whole workspace root. selectionChanged
 * turns the tree selection into the container returned by getFolder. updateState then enables the
 * create-folder button and completes the page only while that container is non-null. createControl
 * seeds the selection from the constructor's selection, then from a fallback project, so a folder
 * may already be set before the user clicks.
 */
package com.ibm.rational.testrt.ui.wizards.export;

import com.ibm.rational.testrt.ui.wizards.ContentProvider;
import com.ibm.rational.testrt.ui.wizards.ProjectRef;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.NewFolderDialog;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Wizard page which allows to choose a folder location. A tree view allows to select this folder.
 * The folder list shown is extracted from the selected project
 * or from the list of all available projects in the workspace.
 */
public class FolderLocationPage extends WizardPage implements ISelectionChangedListener {

	/**
	 * Null until createControl runs, which is why setProject and setFolder test it first.
	 */
	private TreeViewer tv_dirs;
	private IStructuredSelection selection;
	private ICProject project;
	private Button createNewFolder;
	/**
	 * Current destination. It is null when the selection is empty or is not a project or folder.
	 */
	private IContainer container;
	
    public FolderLocationPage(String pageName, IStructuredSelection selection) {
        super(pageName);
        this.selection = selection;
    }
    
	/**
	 * The wizard calls this before the controls exist, so it then only stores the project for
	 * createControl to use.
	 */
	public void setProject(ICProject prj) {
		project = prj;
		if (tv_dirs != null) {
			ProjectRef pr = new ProjectRef(project);
			tv_dirs.setInput(pr);
            // Expands the top-level elements so the project's folders are shown at once.
            tv_dirs.setExpandedElements(pr.toArray());
		}
	}

	public TreeViewer getViewer() {
		return tv_dirs;
	}
	
	public void createControl(Composite parent) {
		Composite base = new Composite(parent, SWT.NONE);
		
		base.setLayout(new GridLayout(2, false));
		setControl(base);

		Label l;
		l = new Label(base, SWT.NONE); l.setText(WIZARDMSG.CMLOCATION_parentFolder); l.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		tv_dirs = new TreeViewer(base);
		tv_dirs.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		tv_dirs.setContentProvider(new ContentProvider());
		tv_dirs.setLabelProvider(new WorkbenchLabelProvider());
		tv_dirs.addSelectionChangedListener(this);
		createNewFolder = new Button(base, SWT.NONE);
		createNewFolder.setText(WIZARDMSG.CREATE_FOLDER_BUTTON);
		createNewFolder.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {}
			public void widgetSelected(SelectionEvent e) {
				// The button is enabled only while a folder is selected, so the dialog receives a
				// non-null parent.
				IContainer folder = getFolder();
				
				NewFolderDialog fd = new NewFolderDialog(getShell(), folder);
				
				// After OK, the new folder is selected, which through selectionChanged makes it
				// the destination.
				if (fd.open() == IDialogConstants.OK_ID) {
					tv_dirs.refresh();
					tv_dirs.setExpandedState(folder, true);
					tv_dirs.setSelection(new StructuredSelection(fd.getFirstResult()));
				}
			}
		});

		// The page starts incomplete and updateState below sets its real state.
		setPageComplete(false);
				
		Object select_obj = null;

		// With no project, the first workspace project, if any, becomes the fallback selection.
		if (project == null) {
			tv_dirs.setInput(ResourcesPlugin.getWorkspace().getRoot());
			IProject prj [] = ResourcesPlugin.getWorkspace().getRoot().getProjects();
			if (prj != null && prj.length > 0) {
				select_obj = prj[0];
			}
		} else {
			ProjectRef pr = new ProjectRef(project);
			tv_dirs.setInput(pr);
	        tv_dirs.setExpandedElements(pr.toArray());
	        select_obj = project;
		}
		PlatformUI.getWorkbench().getHelpSystem().setHelp(base, "com.ibm.rational.testrt.test.ui.wuwm0010"); //$NON-NLS-1$
	
		if (selection != null) {
			// Programmatic selections notify this page's listener, so container follows each
			// setSelection here.
			tv_dirs.setSelection(selection);
			Object obj = selection.getFirstElement();
			IContainer folder = null;

			// A selected file stands for its parent folder.
			if (obj instanceof IContainer) {
				folder = (IContainer) obj;
			} else if (obj instanceof IFile) {
				folder = ((IFile) obj).getParent();
			}
			
			if (folder != null) {
				tv_dirs.setSelection(new StructuredSelection(folder));
			}
		}
		// The fallback applies only when neither selection gave a container.
		if (getFolder() == null && select_obj != null) {
			tv_dirs.setSelection(new StructuredSelection(select_obj));
		}

	
		updateState();
		// Clears any message so the page does not open showing an error.
		setErrorMessage(null);
	}

	@Override
	public IDialogSettings getDialogSettings() {
    	return getWizard().getDialogSettings();
    }
	
	protected void setFocus() {
		// Moves focus to the tree only when nothing is selected yet.
		if (((StructuredSelection) tv_dirs.getSelection()).size() == 0) {
			tv_dirs.getTree().setFocus();
		}
	}

	public void selectionChanged(SelectionChangedEvent event) {
		// Reset first so that an empty or non-container selection clears the destination.
		container = null;
		
		if (event.getSelection() instanceof IStructuredSelection) {
			selection = (IStructuredSelection) event.getSelection();
			Object selected = selection.isEmpty() ? null : selection.getFirstElement();
			
			// A C project is mapped to its workspace project so that getFolder always returns an
			// IContainer.
			if (selected instanceof ICProject) {
				container = ((ICProject) selected).getProject();
			} else if (selected instanceof IContainer) {
				container = (IContainer) selected;
			}
		}
		updateState();
	}

	 /**
     * Update the state of the "Create" button and the page completion.
     */
    private void updateState() {
        IContainer cont = getFolder();
        
        createNewFolder.setEnabled(cont != null);
        setPageComplete(validate());
    }
    
    /**
     * Complete only when a destination folder is set.
     */
    protected boolean validate() {
        boolean complete = true;
        IContainer cont = getFolder();

        if (cont == null) {
        	complete = false;
        }

        return complete;
    }
	
    public IContainer getFolder() {
    	return container;
    }
    
    /**
     * container is assigned after the viewer selection, so this value replaces whatever
     * selectionChanged derived. updateState is not called here.
     */
    public void setFolder(IContainer cont) {
    	if (tv_dirs != null) {
    		tv_dirs.setSelection(new StructuredSelection(cont));
    	}
    	
    	container = cont;
    	selection = new StructuredSelection(cont);
    }

}
