/*
 * Provides a wizard page where the user picks a parent folder in a folder tree and types a name in
 * a text field. The tree shows either the workspace root or one C project wrapped in a ProjectRef,
 * with children supplied by ContentProvider. A tree selection goes through selectionChanged and
 * setSelection into the container field, and name edits go through modifyText. Both then reach
 * updateState, which enables the Create Folder button and sets page completeness from validate.
 * Subclasses override validate and read the chosen folder through getFolder.
 */
package com.ibm.rational.testrt.ui.wizards;

import com.ibm.rational.testrt.ui.utils.Toolkit;

import org.eclipse.cdt.core.model.ICContainer;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.NewFolderDialog;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class CommonLocationPage extends WizardPage implements ISelectionChangedListener, ModifyListener
{
    //  -----------------
    //  ---   FIELDS  ---
    //  -----------------

    protected Text txt_name;
    /**
     * Null until createControl runs, which is why setProject and setFolder check it before use.
     */
    protected TreeViewer tv_dirs;
    /**
     * Holds the constructor's selection at first, then the last non-empty tree selection, so
     * clearing the tree falls back to the previous choice instead of losing the folder.
     */
    protected IStructuredSelection selection;
    protected ICProject project;
    protected Button createNewFolder;

    /**
     * The folder getFolder returns; null disables the Create Folder button and makes validate
     * fail.
     */
    protected IContainer container;

    //  -------------------------
    //  Constructor and property 
    //  -------------------------


    public CommonLocationPage(String pageName, IStructuredSelection selection)
    {
      super(pageName);
      this.selection = selection;
    }

    /**
     * Works before or after createControl: before, the project is only stored and createControl
     * builds the tree from it; after, the tree input is rebuilt and the single project node is
     * expanded so its top folders show.
     */
    public void setProject(ICProject prj)
    {
      project = prj;
      if (tv_dirs != null)
      {
	ProjectRef pr =  new ProjectRef(project);
	tv_dirs.setInput(pr);
	tv_dirs.setExpandedElements(pr.toArray());
      }
    }

    public TreeViewer getViewer ()
    {
      return tv_dirs;
    }

    public void createControl(final Composite parent) 
    {
      Composite base = new Composite(parent, SWT.NONE);
      base.setLayout(new GridLayout(2, false));

      setControl(base);
      Label l = new Label(base,SWT.NONE);
      l.setText(WIZARDMSG.CMLOCATION_parentFolder);
      l.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false,2,1));

      tv_dirs = new TreeViewer(base);
      tv_dirs.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
      tv_dirs.setContentProvider(new ContentProvider());
      tv_dirs.setLabelProvider(new WorkbenchLabelProvider());
      tv_dirs.addSelectionChangedListener(this);

      Label lbl = new Label(base,SWT.NONE);
      lbl.setText(WIZARDMSG.AM_TESTCREATION_LABEL4); 

      txt_name = new Text(base, SWT.SINGLE | SWT.BORDER);
      txt_name.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
      txt_name.addModifyListener(this);

      createNewFolder = new Button(base, SWT.NONE);
      createNewFolder.setText(WIZARDMSG.CREATE_FOLDER_BUTTON);
      // Creates a folder under the current container, then refreshes, expands the parent and
      // selects the new folder, which fires selectionChanged and makes it the new container.
      createNewFolder.addSelectionListener(new SelectionListener()
      {
        public void widgetDefaultSelected(SelectionEvent e) {}
        public void widgetSelected(SelectionEvent e) 
	{
	  IContainer folder = getFolder();
	  NewFolderDialog fd = new NewFolderDialog(getShell(),folder);
	  if (fd.open() == Window.OK)
	  {
	    tv_dirs.refresh();
	    tv_dirs.setExpandedState(folder, true);
	    tv_dirs.setSelection(new StructuredSelection(fd.getFirstResult()));
	  }
	}
      });

      // Starts incomplete; updateState at the end recomputes completeness once the initial
      // selection is in place.
      setPageComplete(false);

      Object select_obj = null;
      // With no project, the workspace root is the input and the first project it returns becomes
      // the default selection.
      if (project == null)
      {
	tv_dirs.setInput(ResourcesPlugin.getWorkspace().getRoot());
        IProject[] prj = ResourcesPlugin.getWorkspace().getRoot().getProjects();
        if(prj != null && prj.length > 0) select_obj = prj[0];
      }
      else
      {
	ProjectRef pr =  new ProjectRef(project);
	tv_dirs.setInput(pr);
	tv_dirs.setExpandedElements(pr.toArray());
        select_obj = project;
      }

      PlatformUI.getWorkbench().getHelpSystem().setHelp(base, "com.ibm.rational.testrt.test.ui.wuwm0010");

      // The given selection is applied as is, then narrowed to a container: a file gives its
      // parent folder. Each setSelection fires selectionChanged, which updates container.
      if (selection!= null)
      {
	tv_dirs.setSelection(selection);
	Object obj = selection.getFirstElement();
	IContainer folder = null;
	if ( obj instanceof IContainer ) folder = (IContainer)obj;
	else if ( obj instanceof IFile )
	{
	  IFile frm = (IFile)obj;
	  folder = frm.getParent();
	}
	if (folder != null) tv_dirs.setSelection(new StructuredSelection(folder));
      }
      else
      {
	if( select_obj != null ) tv_dirs.setSelection(new StructuredSelection(select_obj));
      }
      txt_name.setFocus();
      updateState();
      // Clears any error message a subclass validate set during setup, so the page opens without
      // an error shown.
      setErrorMessage(null);
    }


    public IDialogSettings getDialogSettings()
    {
      return getWizard().getDialogSettings();
    }

    public void modifyText(ModifyEvent e)
    {
      Object source = e.getSource();
      if (source == txt_name) updateState(); 
    }

    protected void setFocus()
    {
      // An empty tree selection sends focus to the tree, so a folder is picked first; otherwise it
      // goes to the name field.
      if(((StructuredSelection)tv_dirs.getSelection()).size() == 0) tv_dirs.getTree().setFocus();
      else txt_name.setFocus();
    }

    public String getFileName()
    {
      return txt_name.getText();
    }

    public void setFileName(String fname)
    {
      // Setting the text fires modifyText and so updateState; the result of this extra validate
      // call is not used.
      txt_name.setText(Toolkit.NotNull(fname));
      validate();
    }

    /**
     * Maps the first selected element to container: an ICProject gives its IProject and an
     * ICContainer gives its resource. Any other type, or an empty selection, leaves container
     * unchanged, which after selectionChanged means null.
     */
    protected void setSelection(IStructuredSelection selection)
    {
      if(selection == null) return;
      Object selected = selection.isEmpty() ? null : selection.getFirstElement();
      if (selected instanceof ICProject) container = ((ICProject)selected).getProject();
      else if (selected instanceof IContainer) 
      {
	container = (IContainer)selected;
        if(tv_dirs.getSelection().isEmpty())
	{
	  // Selects the first top-level tree item when the tree has no selection of its own.
	  tv_dirs.setSelection(new StructuredSelection(tv_dirs.getTree().getItem(0).getData()));
	}
      }
      else if (selected instanceof ICContainer)
      {
	ICContainer cont = (ICContainer)selected;
	container =  (IContainer)cont.getResource();
	tv_dirs.setSelection(new StructuredSelection(container));
      }
    }

    public void selectionChanged(SelectionChangedEvent event) 
    {
      // Reset first, so a selection that setSelection cannot map leaves no folder rather than the
      // previous one.
      container = null;
      if(event.getSelection() instanceof IStructuredSelection) // TreeViewer
      {
	IStructuredSelection currentSel = (IStructuredSelection)event.getSelection();
	if (!currentSel.isEmpty())  selection = (IStructuredSelection)event.getSelection();
	setSelection(selection);
      }
      updateState();
    }

    protected void updateState()
    {
      IContainer cont = getFolder();
      createNewFolder.setEnabled(cont != null);
      // Calls the overridable validate, so subclass checks and error messages decide completeness.
      setPageComplete(validate());
    }

    protected boolean validate()
    {
      // Base rule: a folder and a non-empty name are both required; no error message is set.
      boolean complete = true;
      IContainer cont = getFolder();
      if(cont == null) complete = false;
      if(txt_name.getText() == null || txt_name.getText().equals("")) complete = false;

      return complete;
    }

    public IContainer getFolder()
    {
      return container;
    }

    public void setFolder(IContainer cont)
    {
      // Setting the tree selection fires selectionChanged; the fields are then set directly so the
      // folder also holds when the tree does not exist yet.
      if (tv_dirs != null) tv_dirs.setSelection(new StructuredSelection(cont));
      container = cont;
      selection = new StructuredSelection(cont);
    }

}
