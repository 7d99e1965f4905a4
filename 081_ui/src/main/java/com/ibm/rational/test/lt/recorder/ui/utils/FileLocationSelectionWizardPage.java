/*
 * Lets the user pick a workspace project or folder and a file name carrying a fixed extension. A
 * path text field, a filtered drill-down tree and a file-name field all mirror two shared fields,
 * container and fileName. User edits in any widget update those fields, then call contentChanged
 * to revalidate and set page completion. Programmatic updates detach each widget's listener first,
 * so pushing values into one widget does not echo back through another. Once the page is complete,
 * a caller can obtain the target with getFile and create missing folders with
 * createContainerIfNeeded.
 */
package com.ibm.rational.test.lt.recorder.ui.utils;

import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.internal.util.DropdownMenuSelectionAdapter;
import com.ibm.rational.test.lt.recorder.ui.internal.util.IPageMenuInterface;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecUiImages;
import com.ibm.rational.test.lt.recorder.ui.internal.wizards.Messages;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.osgi.util.TextProcessor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.part.DrillDownComposite;
import org.eclipse.ui.views.navigator.ResourceComparator;
import org.eclipse.ui.wizards.newresource.BasicNewFolderResourceWizard;

public abstract class FileLocationSelectionWizardPage extends WizardPage implements IPageMenuInterface {
  /**
   * Nature id checked by isFiltered: closed projects and projects without it are hidden from the
   * tree and rejected by validateContainer.
   */
  private static final String JAVA_NATURE = "org.eclipse.jdt.core.javanature"; //$NON-NLS-1$
	/**
	 * Selection given at construction; only getDefaultContainer reads it, to seed the container
	 * when none validates.
	 */
	private IStructuredSelection initialSelection= null;
  /**
   * Extension without a leading dot, e.g. "rec". It is appended by toCanonicalFileName and
   * setSelectedFilePath, stripped from tree labels, and used to hide other files; null means no
   * extension is appended.
   */
  private String fileExtension; 
  /**
   * When true, an existing target file yields only a warning in validateFile instead of blocking
   * page completion.
   */
  private boolean allowExistingResource;
  /**
   * Shared state: container and fileName are written by the listeners and setters and read by
   * validation and getSelectedFilePath; the widgets only display them.
   */
  protected IContainer container;
  protected String fileName;
  protected TreeViewer containerTree;
  protected Text containerText;
  protected Text fileNameText;
  
  /**
   * Subclasses may override this to change the label shown before the file-name field.
   */
  public String getFileNameLabel() {
	  return Messages.RECFILE_PAGE_FILE_NAME;
  }
  
  /**
   * Tree label provider that hides the configured extension and lets subclasses supply icons.
   */
  private class ExtendedLabelProvider extends DecoratingLabelProvider {
  	public ExtendedLabelProvider(ILabelProvider provider, ILabelDecorator decorator) {
  		super(provider, decorator);
  	}
  	
  	@Override
  	public String getText(Object element) {
  		String text = super.getText(element);
  		// E.g. with extension "rec", "login.rec" displays as "login"; other names are shown
  		// unchanged.
  		if (text.endsWith("."+getFileExtension())) { //$NON-NLS-1$
  			text = text.substring(0,text.length() - getFileExtension().length() - 1);
  		}
  		return text;
  	}

    @Override
	  public Image getImage(Object obj) {
      // The subclass hook getObjectImage wins; a null result falls back to the workbench image.
      Image customImage = getObjectImage(obj);
      if (customImage == null) {
        return super.getImage(obj);
      }
      return customImage;
    }
  }
  
  /**
   * Fires on each keystroke in the name field; the stored name gets the extension, but the field
   * text is rewritten only on focus loss through updateFileName.
   */
  protected ModifyListener fileNameModifyListener= new ModifyListener()
  {
    public void modifyText(final ModifyEvent e)
    {
      // E.g. typing " login " with extension "rec" stores "login.rec".
      fileName= toCanonicalFileName(fileNameText.getText());
      contentChanged();
    }
  };
  
  /**
   * Turns typed text into a container handle: one segment is a project, more is a folder; the
   * resource need not exist yet, so createContainerIfNeeded can create it later.
   */
  protected ModifyListener containerTextModifyListener= new ModifyListener()
  {
    public void modifyText(final ModifyEvent e)
    {
      // deprocess strips the display markers added by updateContainerTextFromContainer, so the
      // path is parsed from plain text.
      final String cText= TextProcessor.deprocess(containerText.getText());
      if (cText == null || cText.length() == 0)
      {
        container= null;
      }
      final Path path= new Path(cText.trim());
      // E.g. "proj" gives project proj, "proj/a/b" gives folder b under proj, and blank text gives
      // no container.
      switch (path.segmentCount())
      {
        case 0:
          container= null;
          break;
        case 1:
          container= ResourcesPlugin.getWorkspace().getRoot().getProject(cText.trim());
          break;
        default:
          container= ResourcesPlugin.getWorkspace().getRoot().getFolder(path);
          break;
      }
      // Moves the tree selection to match while the tree listener is detached, so this does not
      // re-enter treeSelectionChangedListener.
      updateContainerTreeFromContainer();
      contentChanged();
    }
  };
  
  /**
   * Selecting a file adopts both its parent and its name; selecting a project or folder changes
   * only the container and keeps the typed name.
   */
  private ISelectionChangedListener treeSelectionChangedListener= new ISelectionChangedListener()
  {
    public void selectionChanged(final SelectionChangedEvent event)
    {
      final IStructuredSelection selection= (IStructuredSelection) event.getSelection();
      final Object primarySelection= selection.getFirstElement();
      if (selection.size() > 1)
      {
        // Reduces a multiple selection to its first element, so the page always works on one
        // resource.
        containerTree.setSelection(new StructuredSelection(primarySelection));
      }
      
      if (primarySelection instanceof IFile)
      {
        final IFile selectedFile= (IFile) primarySelection;
        final IContainer selectionParent= selectedFile.getParent();
        // Only a folder or project parent is adopted as the container.
        if (selectionParent instanceof IFolder || selectionParent instanceof IProject)
        {
          container= selectionParent;
          fileName= selectedFile.getName();
          // Writes the file's full name, extension included, into the name field with its listener
          // detached.
          updateFileName();
          contentChanged();
        }
      }
      else if (primarySelection instanceof IContainer)
      {
        container= (IContainer) primarySelection;
        contentChanged();
      }
      // Runs for every selection, so the path field follows the container whatever kind of element
      // was picked.
      updateContainerTextFromContainer();
    }
  };

  /**
   * Shows only resources that isFiltered keeps; any element that is not a resource is hidden.
   */
  class TreeFilter extends ViewerFilter {
  	@Override
	  public boolean select(Viewer viewer, Object parentElement, Object element) {
      if (element instanceof IResource) {
		    return !isFiltered((IResource) element);
      } else {
        return false;
      }
  	}
  }

  /**
   * True means hide: files whose extension differs, case-insensitively, from getFileExtension
   * (extensionless files included), and projects that are closed, lack the Java nature or fail the
   * nature check. Folders and null are kept. The tree, validateContainer and getDefaultContainer
   * all use it, so an override changes all three.
   */
  protected boolean isFiltered(IResource resource) {
    if (resource instanceof IFile) {
      IFile file = (IFile) resource;
      if (file.getFileExtension() != null && file.getFileExtension().equalsIgnoreCase(getFileExtension())) {
      	return false;
      } else {
      	return true;
      }
    } else if (resource instanceof IProject) {
      try {
		    return !((IProject)resource).isOpen() || !((IProject)resource).hasNature(JAVA_NATURE);
      } catch (CoreException e) {
      	return true;
      }
    } else {
      return false;
    }
  }

  /**
   * No initial selection, so the default container falls back to the first open project that
   * passes isFiltered.
   */
  public FileLocationSelectionWizardPage() {
    this(null);
  }
  
  /**
   * May be redefined by sub-classes to add image icons to tree elements.
   * @param obj tree element
   * @return image
   */
  protected Image getObjectImage(Object obj) {
    return null;
  }
  
  /**
   * The page name is this class's name; the selection is only kept until createControl picks a
   * default container.
   */
  public FileLocationSelectionWizardPage(IStructuredSelection selection) {
    super(FileLocationSelectionWizardPage.class.getName());
    this.initialSelection= selection;
  }
	
  /**
   * Builds the label, path field, tree, name field and subclass controls top to bottom in a
   * one-column grid, then applies defaults and validates without showing messages.
   */
  public void createControl(Composite grandParent) {
    Composite parent = new Composite(grandParent, SWT.NONE);
    parent.setLayout(new GridLayout());
    setControl(parent);

    Label containerLabel = new Label(parent, SWT.WRAP);
    containerLabel.setText(Messages.FILE_PAGE_CONTAINER_LABEL_TEXT);
    containerLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
    
    {
      Control folderSelectionArea = createFolderSelectionArea(parent);
      folderSelectionArea.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
    }
    
    {
      Control containerTreeArea = createResourceTree(parent);
      GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
      gd.heightHint = 200;
      containerTreeArea.setLayoutData(gd);
    }
    
    {
      Control fileNameSection = createFileNameSection(parent);
      fileNameSection.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
    }
    
    // Subclass hook, called after the standard widgets exist and before defaults are applied.
    createAdditionalControls(parent);
    
    // A container set earlier, for example by setSelectedFilePath, is kept if it validates;
    // otherwise the default is used, which may still be null.
    if (!validateContainer(false)) {
		  container = getDefaultContainer();
    }
    // Guarantees a non-null name, which validateFileName and updateFileName rely on.
    if (fileName == null) {
		  fileName = "";
    }
    
    // Pushes container and name into the tree and both fields; every listener is detached
    // meanwhile, so no validation runs here.
    updateControls();
    PlatformUI.getWorkbench().getHelpSystem().setHelp(grandParent, "com.ibm.rational.test.lt.recorder.ui.crnw0020"); //$NON-NLS-1$
    // Passing false computes completion silently, so a fresh page shows no error before the user
    // acts.
    setPageComplete(validatePage(false));
  }

  protected void createAdditionalControls(Composite parent) {}

  /**
   * Path field plus a drop-down tool item whose menu is handled by DropdownMenuSelectionAdapter,
   * with this page acting as IPageMenuInterface.
   */
  private Control createFolderSelectionArea(Composite parent) {
    Composite ret = new Composite(parent, SWT.NONE);
    GridLayout gl = new GridLayout(2, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    ret.setLayout(gl);
    
    containerText = new Text(ret, SWT.SINGLE | SWT.BORDER);
    containerText.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
    containerText.addModifyListener(this.containerTextModifyListener);
    
    ToolBar newContainerToolBar = new ToolBar(ret, SWT.FLAT);
    newContainerToolBar.setLayoutData(new GridData(SWT.END, SWT.BEGINNING, false, false));
    ToolItem newContainerToolItem = new ToolItem(newContainerToolBar, SWT.DROP_DOWN | SWT.FLAT);
    newContainerToolItem.setImage(RecUiImages.GetSharedImage("IMG_TOOL_NEW_WIZARD")); //$NON-NLS-1$
    newContainerToolItem.setDisabledImage(RecUiImages.GetSharedImage("IMG_TOOL_NEW_WIZARD_DISABLED")); //$NON-NLS-1$
    newContainerToolItem.setToolTipText(Messages.FILE_PAGE_NEW_CONTAINER_TOOL_ITEM_TOOL_TIP);
    newContainerToolItem.addSelectionListener(new DropdownMenuSelectionAdapter(this));
    
    return ret;
  }
  
  /**
   * Tree rooted at the workspace root, sorted by name, filtered by TreeFilter and wrapped in a
   * DrillDownComposite; the tree control itself is returned.
   */
  private Control createResourceTree(Composite parent) {
    final DrillDownComposite drillDown = new DrillDownComposite(parent, SWT.BORDER);
    GridData treeGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    treeGridData.heightHint = 250;
    drillDown.setLayoutData(treeGridData);
    containerTree = new TreeViewer(drillDown, SWT.H_SCROLL | SWT.V_SCROLL);
    containerTree.setContentProvider(new WorkbenchContentProvider());
    containerTree.setLabelProvider(new ExtendedLabelProvider(new WorkbenchLabelProvider(), PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator()));
    containerTree.setComparator(new ResourceComparator(ResourceComparator.NAME));
    containerTree.addFilter( new TreeFilter());
    containerTree.setInput(ResourcesPlugin.getWorkspace().getRoot());
    containerTree.addSelectionChangedListener(this.treeSelectionChangedListener);
    drillDown.setChildTree(containerTree);
    return containerTree.getTree();
  }
  
  private Control createFileNameSection(Composite parent) {
    Composite ret = new Composite(parent, SWT.NONE);
    GridLayout gl = new GridLayout(2, false);
    gl.marginWidth = 0;
    ret.setLayout(gl);
 
    Label fileNameLabel = new Label(ret, SWT.NONE);
    fileNameLabel.setText(getFileNameLabel());
    fileNameLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

    fileNameText = new Text(ret, SWT.BORDER);
    fileNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    fileNameText.addModifyListener(this.fileNameModifyListener);
    // On focus loss, the field text is replaced by the canonical name, so the appended extension
    // becomes visible.
    fileNameText.addFocusListener(new FocusAdapter() {
    	@Override
	    public void focusLost(FocusEvent e) {
		    updateFileName();
      }
    });
    
    return ret;
  }
  
  /**
   * Trims the name and appends ".ext" when it is missing, using a case-sensitive check; empty
   * input stays empty so the missing-name error still applies. E.g. "a.rec" is kept, "a.txt"
   * becomes "a.txt.rec".
   */
  protected String toCanonicalFileName(String name) {
    String ret = name.trim();
    if (fileExtension != null && !ret.isEmpty()
    		&& !ret.endsWith(String.valueOf('.') + fileExtension)) {
    	ret = ret + '.'+fileExtension;
    }
    return ret;
  }
  
  @Override
	public void setVisible(boolean visible) {
    super.setVisible(visible);
    if (visible) {
      fileNameText.setFocus();
    }
  }
  
  /**
   * Read on demand by the tree filter, the tree labels and toCanonicalFileName.
   */
  protected final void setFileExtension(String fileExtension) {
    this.fileExtension= fileExtension;
  }

  protected final String getFileExtension() {
	  return this.fileExtension;
  }
  
  protected IContainer getSelectedContainer() {
	  return this.container;
  }
  
  /**
   * Container path plus stored name, e.g. /proj/tests and login.rec give /proj/tests/login.rec.
   * Returns null before the name field exists or while there is no container.
   */
  public IPath getSelectedFilePath() {
	if (container != null && fileNameText != null) {
      return container.getFullPath().append(this.fileName);
	} else {
      return null;
	}
  }
  
  /**
   * Forces the configured extension, e.g. /p/f/a.txt becomes /p/f/a.rec; the parent becomes the
   * container even if it does not exist yet. null clears both values.
   */
  protected void setSelectedFilePath(IPath selectedFilePath) {
	  if (selectedFilePath != null) {
		  selectedFilePath = selectedFilePath.removeFileExtension();
		  selectedFilePath = selectedFilePath.addFileExtension(this.getFileExtension());
	      IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(selectedFilePath);
		  this.container = file.getParent();
		  this.fileName = file.getName();
	  } else {
		  this.container = null;
		  this.fileName = "";//$NON-NLS-1$
	  }
	  // Widgets are refreshed only after createControl has built them; before that, createControl
	  // picks up the values.
	  updateControlsIfExist();
  }

  protected void setFileName(String name) {
	  this.fileName = name;
	  updateControlsIfExist();
  }
  
  protected final boolean isAllowExistingResource() {
	  return allowExistingResource;
  }
  
  protected final void setAllowExistingResource(boolean allowExistingResource) {
	  this.allowExistingResource = allowExistingResource;
  }
  
  /**
   * Lets setters run before createControl without touching widgets that are still null.
   */
  protected final void updateControlsIfExist() {
	  if (getControl() != null) {
		  updateControls();
	  }
  }
  
  /**
   * Refreshes the tree, then the path field, then the name field; each step detaches its own
   * listener, so nothing is revalidated.
   */
  protected void updateControls() {
	  updateContainerTreeFromContainer();
	  updateContainerTextFromContainer();
	  updateFileName();
  }
  
  /**
   * With a null container, the field keeps its previous text.
   */
  private void updateContainerTextFromContainer() {
    if (this.container != null) {
      this.containerText.removeModifyListener(this.containerTextModifyListener);
      // process adds markers so the path displays correctly in right-to-left locales; readers of
      // the field must deprocess it.
      String containerFullPathString= TextProcessor.process(this.container.getFullPath().toPortableString());
      this.containerText.setText(containerFullPathString);
      this.containerText.setToolTipText(containerFullPathString);
      this.containerText.addModifyListener(this.containerTextModifyListener);
    }
  }
  
  /**
   * Detaching the listener keeps setSelection from calling back and overwriting the container or
   * name.
   */
  private void updateContainerTreeFromContainer() {
    containerTree.removeSelectionChangedListener(this.treeSelectionChangedListener);
    containerTree.setSelection(this.container != null ? new StructuredSelection(this.container) : StructuredSelection.EMPTY);
    containerTree.addSelectionChangedListener(this.treeSelectionChangedListener);
  }
  
  /**
   * Requires fileName to be non-null.
   */
  private void updateFileName() {
    this.fileNameText.removeModifyListener(this.fileNameModifyListener);
    this.fileNameText.setText(this.fileName);
    this.fileNameText.addModifyListener(this.fileNameModifyListener);
  }
  
  /**
   * Get the default selection container:
   * Initial selection container if exists or not filtered or first found non filtered project  
   * @return the default selection container
   */
  protected IContainer getDefaultContainer() {
    IContainer ret = null;
    if (this.initialSelection != null) {
      Object element = this.initialSelection.getFirstElement();
      // A selected element that is not a resource is adapted to IResource where possible.
      if (!(element instanceof IResource) && element instanceof IAdaptable) {
        element = ((IAdaptable) element).getAdapter(IResource.class);
      }
	  if (element instanceof IFile) {
	    ret = ((IFile) element).getParent();
	  } else if (element instanceof IContainer) {
	    ret = (IContainer) element;
	  }
    // isFiltered keeps every folder, so only a filtered project is discarded here.
    if (isFiltered(ret)) {
      ret = null;
    }
  }
  
  if (ret != null) {
    return ret;
  } else {
    // Fallback: the first open project in workspace order that passes isFiltered, or null when
    // there is none.
    for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
      if (project.isOpen() && !isFiltered(project)) {
    	  return project;
      }
    }
  }
  return null;
}
  
  /**
   * Checks the container, then the name, then the file, stopping at the first failure, so only one
   * error is shown. With false, the page messages are left untouched.
   */
  protected boolean validatePage(boolean updateMessage) {
    if (updateMessage) {
      // Clears earlier messages so an error the user has already corrected does not linger.
      setErrorMessage(null);
	    setMessage(null, WARNING);
    }
    if (!validateContainer(updateMessage)) {
      return false;
    }
    if (!validateFileName(updateMessage)) {
      return false;
    }
    if (!validateFile(updateMessage)) {
      return false;
    }
    return true;
  }

  /**
   * Fails when there is no container, when the owning project is missing, closed or filtered, or
   * when the path is invalid; the container itself may not exist yet.
   */
  private boolean validateContainer(boolean updateMessage) {
    if (this.container == null) {
      if (updateMessage) {
        setErrorMessage(Messages.FILE_PAGE_NO_FOLDER);
      }
      return false;
    }

    //check that the project of the container exists, is opened and is not filtered
    if (this.container instanceof IProject) {
      if(!((IProject) this.container).exists() || !((IProject) this.container).isOpen()) {
        if (updateMessage) {
		  setErrorMessage(Messages.FILE_PAGE_NO_PROJECT_ERROR_);
        }
        return false;
      }
  	  if (isFiltered(this.container)) {
  		if (updateMessage) {
  		  setErrorMessage(Messages.FILE_PAGE_NO_JAVA_PROJECT_);
        }
        return false;
      }
    } else {
      // For a folder, the owning project is the first path segment, e.g. /proj/a/b gives proj.
      IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject(container.getFullPath().segment(0));
      if (!p.exists() || !p.isOpen()) {
        if (updateMessage) {
          this.setErrorMessage(Messages.FILE_PAGE_NO_PROJECT_ERROR_);
        }
      	return false;
      }
  	  if (isFiltered(p)) {
  		if (updateMessage) {
  		  setErrorMessage(Messages.FILE_PAGE_NO_JAVA_PROJECT_);
        }
        return false;
      }
    }
    
    // A one-segment path is checked as a project name, a longer one as a folder path.
    boolean isValid = validatePath(this.container.getFullPath());
    if (!isValid) {
      if (updateMessage) {
        setErrorMessage(Messages.FILE_PAGE_INVALID_CONTAINER_ERROR_);
      }
      return false;
    }
    
    return true;
  }

  /**
   * A blank name fails; workspace naming warnings are shown but accepted, and errors block
   * completion.
   */
  private boolean validateFileName(boolean updateMessage) {
    if (this.fileName.trim().length() == 0) {
      if (updateMessage) {
        setErrorMessage(Messages.FILE_PAGE_NO_FILENAME);
      }
      return false;
    }
    IStatus status = ResourcesPlugin.getWorkspace().validateName(this.fileName, IResource.FILE);
    switch (status.getSeverity()) {
	  case IStatus.WARNING:
      if (updateMessage) {
			  setMessage(status.getMessage(), WARNING);
      }
      break;
	  case IStatus.ERROR:
      if (updateMessage) {
			  setErrorMessage(status.getMessage());
      }
      return false;
	  default:
      break;
    }

    return true;
  }

  /**
   * Runs only after the container and name have passed, so the selected path is non-null here. An
   * existing file blocks completion unless existing resources are allowed, in which case it is
   * only a warning.
   */
  private boolean validateFile(boolean updateMessage) {
    IFile file = getFile();
    if (file.exists()) {
      if (updateMessage) {
			setMessage(NLS.bind(Messages.FILE_PAGE_FILE_ALREADY_EXISTS, file.getName()), 
						(isAllowExistingResource() ? WARNING : IMessageProvider.ERROR));
      }
      if (!isAllowExistingResource()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns a handle only; the file need not exist.
   */
  public IFile getFile() {
    return ResourcesPlugin.getWorkspace().getRoot().getFile(getSelectedFilePath());
  }
  
  /**
   * Get a non-existing file name based on specified <code>baseFile</code>.
   * If specified base file does not exists, then return it. In the opposite
   * case, append a number between brackets to the base name.
   * Example:<br>
   * The <code>baseFile</code> is <code>foo.rec</code>, then:<br>
   * If foo.rec exists, then it'll create the following name : foo(2).rec, foo(3).rec, ...<br>
   * @param baseFile the base file from where we get file name and file extension
   * @return an non existing file name based on specified <code>baseFile</code>
   */
  protected IFile getNonExistingFile(final IFile baseFile) {
    return getNonExistingFile(baseFile, fileExtension);
  }

  /**
   * Strips the last extension and tries name.ext, then counts up a "(n)" suffix until a free name
   * is found. E.g. if foo.rec exists the result is foo(2).rec; if the base is foo(3).rec and it
   * exists, the search starts at foo(4).rec.
   */
  public static IFile getNonExistingFile(final IFile baseFile, final String extension) {
    String name = baseFile.getName();
    int idx = name.lastIndexOf('.');
    if (idx != -1) {
      name = name.substring(0, idx);
    }
    IFile ret = baseFile.getParent().getFile(
      new Path(name).addFileExtension(extension));
    if (!ret.exists()) {
      return ret;
    }
    // The greedy group takes the last "(digits)" at the end, e.g. "a(1)(7)" gives base "a(1)" and
    // number 7.
    Pattern p = Pattern.compile("(.*)\\((\\d+)\\)"); //$NON-NLS-1$
    Matcher matcher = p.matcher(name);
    String numeric = null;
    if (matcher.matches()) {
      numeric = matcher.group(2);
      name = matcher.group(1);
    }
    // Starts at 2 for a name that has no numeric suffix.
    int suffix = (numeric != null) ? Integer.parseInt(numeric) + 1 : 2;

    // The suffix increases after each attempt; the loop stops at the first file that does not
    // exist.
    while (ret.exists()) {
      ret = baseFile.getParent()
        .getFile(
          new Path(name + "(" + suffix++ + ")") //$NON-NLS-1$ //$NON-NLS-2$
            .addFileExtension(extension));
    }
    return ret;
  }
  
  /**
   * New-folder wizard that remembers the folder it created, so the caller can select it
   * afterwards.
   */
  protected class LocationPageNewFolderWizard extends BasicNewFolderResourceWizard {
    private IResource newFolder= null;
    
    public LocationPageNewFolderWizard() {
      super();
    }

    @Override
	  protected void selectAndReveal(IResource newResource) {
      newFolder= newResource;
      super.selectAndReveal(newResource);
    }
    
    public IResource getNewResource() {
      return newFolder;
    }
  }

	@Override
	public void contentChanged() {
		setPageComplete(validatePage(true));
	}

	@Override
	public TreeViewer getTreeViewer() {
		return this.containerTree;
	}

	/**
	 * Returns the current full path of the containing resource as entered or
	 * selected by the user, or <code>null</code> if not yet known.
	 * 
	 * @return the container resource full path, or <code>null</code>
	 */
	public IPath getContainerFullPath() {
	  // Reads the field text rather than the parsed container; e.g. "proj/a" returns /proj/a after
	  // deprocess and makeAbsolute.
	  if (this.containerText != null) {
		String containerFullPath = this.containerText.getText();
		if (containerFullPath.length() > 0) {
		  return new Path(TextProcessor.deprocess(containerFullPath)).makeAbsolute();
		}
	  }
	  return null;
	}

	/**
	 * Validates the given workspace relative path to make sure it is valid for
	 * a container.
	 * 
	 * @param path
	 *            a full workspace relative path
	 * @return <code>true</code> if the path is valid, and <code>false</code>
	 *         if not
	 */
	private boolean validatePath(IPath path) {
		// E.g. /proj is checked as a project and /proj/a as a folder.
		int type = path.segmentCount() == 1 ? IResource.PROJECT
				: IResource.FOLDER;
		return validatePath(path, type);
	}

	/**
	 * Validates the given workspace relative path to make sure it is valid for
	 * to a resource of the given type.
	 * 
	 * @param path
	 *            a full workspace relative path
	 * @param type
	 *            IResource.PROJECT or IResource.FOLDER
	 * @return <code>true</code> if the path is valid, and <code>false</code>
	 *         if not
	 */
	private boolean validatePath(IPath path, int type) {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IStatus result = workspace.validatePath(path.toString(), type);
		if (!result.isOK())
			return false;

		// A second check on the syntax of the path string itself.
		if (!path.isValidPath(path.toString()))
	    return false;

	    return true;
    }

	  /**
	   * Creates the container's missing folders inside one workspace operation; the container must
	   * be non-null. Failures are logged, not thrown. recurseCreate creates only folders, never
	   * projects.
	   */
	  public void createContainerIfNeeded() {
	    if (!container.exists()) {
	      try {
			    // AVOID_UPDATE defers resource change notifications until the operation ends; the
			    // rule locks the nearest existing ancestor.
			    ResourcesPlugin.getWorkspace().run( new IWorkspaceRunnable() {
			      public void run(IProgressMonitor monitor) throws CoreException {
			        recurseCreate(FileLocationSelectionWizardPage.this.container);
			      }
					}, getCreateContainerSchedulingRule(), IWorkspace.AVOID_UPDATE, new NullProgressMonitor());
          
			  } catch (CoreException c) {
			    RecorderUiPlugin.getDefault().logError(c);
			  }
	    }
	  }
    
	  /**
	   * Recommended {@link IWorkspaceRunnable#run(IProgressMonitor)} rule in case
	   * of createContainerIfNeeded() will be called: nearest existing ancestor of
	   * the container to create.
	   */
	  public IContainer getCreateContainerSchedulingRule() {
	    // Walks up until an existing resource is found; the workspace root always exists, so the
	    // loop ends.
	    IContainer c = container;
	    while (!c.exists()) {
	      c = c.getParent();
	    }
	    return c;
	  }
  
    /**
     * Creates parents before children, e.g. for /p/a/b with only /p existing it creates a, then b.
     * create(true, true, null) forces creation and marks the folder local.
     */
    private void recurseCreate(IContainer c) throws CoreException {
      if (!c.exists()) {
		recurseCreate(c.getParent());
        if (c instanceof IFolder) {
          IFolder f = (IFolder)c;
		  f.create(true, true, null);
        }
      }
    }
}
