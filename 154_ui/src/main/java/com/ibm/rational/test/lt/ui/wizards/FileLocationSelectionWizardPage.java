/*
 * A wizard page base for choosing a workspace project or folder and a file name that carries a
 * fixed extension. It keeps two shared fields, container and fileName, in step with three widgets:
 * the container path text field, the resource tree and the file-name field. User edits reach those
 * fields through listeners, and the update methods push the fields back to the widgets, removing
 * each listener while they write so that no edit loops back. validateOptions runs the container,
 * name, file, resource-path and template checks in turn. createContainerIfNeeded then makes any
 * missing folders inside one workspace operation.
 */
package com.ibm.rational.test.lt.ui.wizards;

import com.ibm.rational.test.lt.navigator.IDefaultFolderService;
import com.ibm.rational.test.lt.navigator.TestNavigatorUI;
import com.ibm.rational.test.lt.provider.util.ResourceNameUtils;
import com.ibm.rational.test.lt.ui.internal.LtUiPlugin;
import com.ibm.rational.test.lt.ui.internal.Messages;
import com.ibm.rational.test.lt.ui.internal.utils.DropdownMenuSelectionAdapter;
import com.ibm.rational.test.lt.ui.internal.utils.IPageMenuInterface;
import com.ibm.rational.test.lt.ui.internal.utils.SourceFolderFilter;
import com.ibm.rational.test.lt.ui.util.LtUiImages;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.internal.refactor.ResourceNameValidationUtil;
import com.ibm.rational.test.lt.workspace.model.ITestProject;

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
import org.eclipse.jface.dialogs.IDialogSettings;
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

/**
 * Abstract base; DropdownMenuSelectionAdapter receives the page through IPageMenuInterface, which
 * gives it the tree viewer and contentChanged.
 */
public abstract class FileLocationSelectionWizardPage
	extends SelectorContextWizardPage
	implements IPageMenuInterface {


    /**
     * Read only by getDefaultContainer to seed the first container; null leads straight to the
     * first open, unfiltered project.
     */
    private IStructuredSelection	initialSelection	= null;
	private String					fileExtension;
	private String					resourceType;
	/**
	 * When true, an existing target file gives a warning instead of an error, and validateFile
	 * lets it pass.
	 */
	private boolean					allowExistingResource	= false;
	/**
	 * When true, isFiltered accepts any open project, not just test projects.
	 */
	private boolean					allowAnyProject			= false;
	/**
	 * Only used in template mode: set when a file is picked in the tree and cleared when a
	 * container is picked, and validateOptions fails while it is false.
	 */
	private boolean scheduleSelected = false;
	/**
	 * Chooses which tree filter is installed and changes how tree picks are handled; setTemplate
	 * has no effect on the filter once the tree is built.
	 */
	private boolean					template				= false;
	/**
	 * May hold a handle to a project or folder that does not exist yet; createContainerIfNeeded
	 * creates the folders.
	 */
	protected IContainer			container;
	protected String				fileName;
	/**
	 * Installed instead of TreeFilter when template is true; stays null until setTreeFilter is
	 * called.
	 */
	ViewerFilter					templateFilter = null;

	protected TreeViewer			containerTree;
	protected Text					containerText;
	protected Text					fileNameText;

	public String					getFileNameLabel() { 
		return Messages.FILE_PAGE_FILE_NAME; 
	}
	
	/**
	 * Label provider that drops the page's extension from names and lets subclasses supply icons.
	 */
	private class ExtendedLabelProvider extends DecoratingLabelProvider {
		public ExtendedLabelProvider(ILabelProvider labelProvider, ILabelDecorator labelDecorator) {
			super(labelProvider, labelDecorator);
		}	

		@Override
        public String getText(Object element) {
			String text = super.getText(element);
			// The suffix check is case-sensitive. With extension "abc", "report.abc" has length
			// 10, and cutting 3 + 1 characters leaves "report".
			if (text.endsWith("."+getFileExtension())){ //$NON-NLS-1$
				text = text.substring(0, text.length() - getFileExtension().length() - 1);
			}
			
			return text;
		}

		@Override
        public Image getImage(Object obj) {
			// A non-null image from the subclass hook wins; null falls back to the workbench
			// image.
			Image customImage = getObjectImage(obj);
			if (customImage == null) {
				return super.getImage(obj);
			}
			else {
				return customImage;
			}
		}
	}

	/**
	 * Each keystroke stores the canonical name but leaves the field as typed. With extension
	 * "abc", typing "run" sets fileName to "run.abc" while the field still shows "run" until focus
	 * is lost.
	 */
	protected ModifyListener fileNameModifyListener = new ModifyListener() {
		@Override
        public void modifyText(ModifyEvent e) {
			fileName = toCanonicalFileName(fileNameText.getText());
			contentChanged(true);
		}
	};

	protected ModifyListener containerTextModifyListener = new ModifyListener() {
		@Override
        public void modifyText(ModifyEvent e) {
			// Reverses the TextProcessor.process call in updateContainerTextFromContainer, so bidi
			// display markers don't end up in the path.
			String cText = TextProcessor.deprocess(containerText.getText());
			if( cText==null || cText.length()==0 ) {
				container = null;
			}
			Path cPath = new Path(cText.trim());
			// The segment count picks the handle type: an empty or blank path gives no container,
			// one segment gives a project handle, and more give a folder handle such as "P/a/b".
			// None of these handles has to exist.
			switch(cPath.segmentCount()) {
			case 0:
				container = null;
				break;
			case 1:
				container = ResourcesPlugin.getWorkspace().getRoot().getProject(cText.trim());
				break;
			default:
				container = ResourcesPlugin.getWorkspace().getRoot().getFolder(cPath);
			}
			// The tree listener is removed during this update, so the new tree selection does not
			// run back into the container and the text field.
			updateContainerTreeFromContainer();
			contentChanged(true);
		}
	};

	private ISelectionChangedListener treeSelectionChangedListener = new ISelectionChangedListener() {
		@Override
        public void selectionChanged(SelectionChangedEvent event) {
			IStructuredSelection selection = (IStructuredSelection)event.getSelection();							
			Object primarySelection = selection.getFirstElement();
			// Forces single selection by keeping only the first element.
			if (selection.size()>1) {
				containerTree.setSelection(new StructuredSelection(primarySelection));
			}
			
			if (primarySelection instanceof IFile) {
				IFile selectedFile = (IFile)primarySelection;
				IContainer selectionParent = selectedFile.getParent();
				// In normal mode, picking a file adopts its parent and name, so an existing file
				// becomes the target (validateFile then checks allowExistingResource).
				if (template==false && (selectionParent instanceof IFolder || selectionParent instanceof IProject)){					
					container = selectionParent;					
					fileName = selectedFile.getName();
					updateFileName();					
					contentChanged(true);
				}
				// In template mode, picking a file only marks the choice made; container and name
				// stay as they were.
				if (template){
					scheduleSelected = true;
					contentChanged(true);
				}
			} else if (primarySelection instanceof IContainer) {
				scheduleSelected = false;
				container = (IContainer)primarySelection;
				contentChanged(true);
			}
			// Runs after every pick; when the container is null it leaves the text unchanged.
			updateContainerTextFromContainer();
		}
	};
	
	/**
	 * Hides every non-resource element and defers resources to isFiltered.
	 */
	class TreeFilter extends ViewerFilter {
		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			if (element instanceof IResource) {
			   return !isFiltered((IResource)element);
	        }
	        return false;
		}
	}
	
	/**
	 * Files are hidden unless their extension matches case-insensitively, and a file with no
	 * extension is hidden. Closed projects are always hidden, and other projects are hidden unless
	 * allowAnyProject is set or the workspace model marks them as test projects. Folders are never
	 * hidden here.
	 */
	protected boolean isFiltered(IResource res) {
		if (res instanceof IFile) {			
			IFile file = (IFile)res;
			if (file.getFileExtension()!=null && file.getFileExtension().equalsIgnoreCase(getFileExtension())) {
				return false;
			}
			return true;
		}
		
		if (res instanceof IProject) {
			IProject project = (IProject)res;
			if (!project.isOpen()) {
				return true;
			}
			
			if (allowAnyProject) {
				return false;
			}

			// A project missing from the test workspace model, or present but not a test project,
			// is hidden.
			ITestProject testProject = (ITestProject)LtWorkspace.INSTANCE.getRoot().findResource(project);
			if (testProject==null) {
				return true;
			}
			
			if (!testProject.isTestProject()) {
				return true;
			}
		}
		
		return false;
	}
    /**
     * Constructs the new file page.
     */
    public FileLocationSelectionWizardPage() {
        // With no selection, getDefaultContainer falls back to the first open, unfiltered project.
        this(null);
    }

	/**
	 * Subclass hook; null means the default workbench image is used.
	 */
	protected Image getObjectImage(Object obj) {
		return null;
	}
	
    /**
     * Constructs the new file page with the given current selection.
     * 
     * @param selection the current resource selection
     */
    public FileLocationSelectionWizardPage(IStructuredSelection selection) {
        // Every subclass uses this class's name as its page name.
        super(FileLocationSelectionWizardPage.class.getName());
        this.initialSelection = selection;
    }

    @Override
    protected void loadDialogSettings(IDialogSettings ds) {
        // The settings object is not read; a default container is only computed when the current
        // one fails validation, and the message is not updated.
        if (!validateContainer(false)) {
            container = getDefaultContainer();
        }
        // Later code such as updateFileName and validateFileName uses fileName directly, so it
        // must hold at least an empty string.
        if (fileName == null) {
            fileName = ""; //$NON-NLS-1$
        }
    }

    @Override
    protected void saveDialogSettings(IDialogSettings ds) {
        //empty
    }

    @Override
    protected void fillClientArea(Composite parent) {
        // Controls are built top to bottom: label, path field with toolbar, tree, name row, then
        // subclass extras.
        Label containerLabel = new Label(parent, SWT.WRAP);
        containerLabel.setText(Messages.FILE_PAGE_CONTAINER_LABEL_TEXT);
        containerLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));

        Control folderSelectionArea = createFolderSelectionArea(parent);
        folderSelectionArea.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

        Control containerTreeArea = createResourceTree(parent);
        GridData gd =  new GridData(SWT.FILL, GridData.FILL, true, true);
        // This layout data goes on the tree inside the drill-down composite; the composite keeps
        // its own 250/100 hints.
        gd.heightHint = 200;
        containerTreeArea.setLayoutData(gd);
		
		Control fileNameSection = createFileNameSection(parent);
		fileNameSection.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		
		createAdditionalControls(parent);
	}
    
    @Override
    protected void initializeControlValues() {
    	// Pushes the current model values into the freshly built widgets.
    	updateControls();
    }
	
	/**
	 * Hook for subclasses to add controls below the file-name row.
	 */
	protected void createAdditionalControls(Composite parent) { /* empty method */ }

	private Control createFolderSelectionArea(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		// Two columns: the text field grabs the width and the toolbar keeps its natural size.
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		ret.setLayout(gl);
		
		containerText = new Text(ret, SWT.BORDER | SWT.SINGLE);
		containerText.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		containerText.addModifyListener(containerTextModifyListener);
		
		ToolBar newContainerToolBar = new ToolBar(ret, SWT.FLAT);
		newContainerToolBar.setLayoutData(new GridData(SWT.END, SWT.BEGINNING, false, false));
		ToolItem newContainerToolItem = new ToolItem(newContainerToolBar, SWT.FLAT | SWT.DROP_DOWN);
		newContainerToolItem.setImage(LtUiImages.INSTANCE.getSharedImage("IMG_TOOL_NEW_WIZARD")); //$NON-NLS-1$
	    newContainerToolItem.setDisabledImage(LtUiImages.INSTANCE.getSharedImage("IMG_TOOL_NEW_WIZARD_DISABLED")); //$NON-NLS-1$
		newContainerToolItem.setToolTipText(Messages.FILE_PAGE_NEW_CONTAINER_TOOL_ITEM_TOOL_TIP);
		newContainerToolItem.addSelectionListener(new DropdownMenuSelectionAdapter(this));
		
		return ret;
	}
	
    private Control createResourceTree(Composite parent) {
        DrillDownComposite drillDown = new DrillDownComposite(parent, SWT.BORDER);
        GridData treeGridData = new GridData(SWT.FILL, GridData.FILL, true, true);
        treeGridData.minimumHeight = 100;
        treeGridData.heightHint = 250;
        drillDown.setLayoutData(treeGridData);
        // The viewer is a child of the drill-down composite, and setChildTree below links the two
        // for navigation.
        containerTree = new TreeViewer(drillDown, SWT.H_SCROLL | SWT.V_SCROLL);
        containerTree.setContentProvider(new WorkbenchContentProvider());
		containerTree.setLabelProvider(new ExtendedLabelProvider(new WorkbenchLabelProvider(), PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator()));
		containerTree.setComparator(new ResourceComparator(ResourceComparator.NAME));

		// With the workspace root as input, the top level shows projects.
		containerTree.setInput(ResourcesPlugin.getWorkspace().getRoot());
		
		// The filter is chosen once, here, from the template flag at build time.
		if (template==false){
			containerTree.addFilter(new TreeFilter());
		}
		else {
			containerTree.addFilter(getTreeFilter());
		}
		// The source-folder filter is added in both modes, on top of the filter chosen above.
		containerTree.addFilter(getSourceFolderFilter());
		
		containerTree.addSelectionChangedListener(treeSelectionChangedListener);
        drillDown.setChildTree(containerTree);
        return containerTree.getTree();
    }
    
	protected ViewerFilter getSourceFolderFilter() {
		return new SourceFolderFilter(); 
	}
	
	private Control createFileNameSection(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		ret.setLayout(gl);

		Label fileNameLabel = new Label(ret, SWT.NONE);
		fileNameLabel.setText(getFileNameLabel());
		fileNameLabel.setLayoutData(new GridData(SWT.BEGINNING, GridData.CENTER, false, false));

		fileNameText = new Text(ret, SWT.BORDER);
		fileNameText.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
		fileNameText.addModifyListener(fileNameModifyListener);
		fileNameText.addFocusListener(new FocusAdapter() {
			@Override
            public void focusLost(FocusEvent e) {
				// Rewrites the field with the canonical name when it loses focus, so "run" becomes
				// "run.abc".
				updateFileName();
			}
		});

		return ret;
	}
	
	/**
	 * Trims and appends the extension when it is missing. With "abc": " run " gives "run.abc",
	 * "run.abc" stays the same, and an empty input stays empty. The suffix test is case-sensitive,
	 * so "run.ABC" gives "run.ABC.abc". With no extension set, the name is only trimmed.
	 */
	protected String toCanonicalFileName(String fName){
		String ret = fName.trim();
		if (   (fileExtension!=null)
		    && !ret.isEmpty()
		    && !ret.endsWith("."+fileExtension)) { //$NON-NLS-1$
			ret += "." + fileExtension; //$NON-NLS-1$
		}
		
		return ret;
	}
	
	@Override
	protected Control getDefaultFocusControl() {
		return fileNameText;
	}

	protected final void setFileExtension(String fileExt){
		this.fileExtension = fileExt;
	}
	
	protected final String getFileExtension(){
		return fileExtension;
	}
	
	protected final void setResourceType(String type){
		// Takes the extension from the workspace mapping for the type and replaces any value set
		// earlier by setFileExtension.
		this.fileExtension = LtWorkspace.INSTANCE.getFileExtension(type);
		this.resourceType = type;
	}
	
	protected final String getResourceType(){
		return resourceType;
	}
	/**
	 * Returns the currently selected container of the wizard page. Can return <code>null</code> if no container is currently selected.
	 */
	protected IContainer getSelectedContainer() {
		return container;
	}

	/**
	 * Returns the full path of the selected file, or <code>null</code> if no container or file name is set.
	 */
	public IPath getSelectedFilePath() {
		// For example, a container /P/f and the name run.abc give /P/f/run.abc.
		if (container != null && fileName != null) {
			return container.getFullPath().append(fileName);
		} else {
			return null;
		}
	}

	protected void setFileName(String name) {
		this.fileName = name;
		// Widgets are refreshed only once the page control exists; contentChanged(false)
		// revalidates without showing a message.
		updateControlsIfExist();
		contentChanged(false);
	}

	/**
	 * Allows setting the selected container from outside of the page.
	 */
	public void setContainer(IContainer container) {
		this.container = container;
		updateControlsIfExist();
		contentChanged(false);
	}

	public void setFile(IFile file) {
		this.fileName = file.getName();
		// The file's parent becomes the container, which may be a folder or a project.
		this.container = file.getParent();
		updateControlsIfExist();
		contentChanged(false);
	}

	public void setFileName(String baseName, boolean ensureUnique) {
		// Asks ResourceNameUtils for a non-existing name in the selected container, so a container
		// should be set first.
		if(ensureUnique)
			baseName = ResourceNameUtils.getNonExistingFile(getSelectedContainer(), baseName, fileExtension).getName();
		
		setFileName(baseName);
	}
	
	protected final boolean isAllowExistingResource() {
		return allowExistingResource;
	}

	protected final void setAllowExistingResource(boolean allowExistingResource) {
		this.allowExistingResource = allowExistingResource;
	}
	
	protected final void setAllowAnyProject(boolean allowAnyProject) {
		this.allowAnyProject = allowAnyProject;
	}
	
	public void setTemplate(){
		this.template = true;
	}
	
	protected final void updateControlsIfExist() {
		// getControl is non-null only after the page has created its control.
		if (getControl() != null) {
			updateControls();
		}
	}

	protected void updateControls() {
		// Refreshes tree, path text and name field in that order; each one suppresses its own
		// listener.
		updateContainerTreeFromContainer();
		updateContainerTextFromContainer();
		updateFileName();
	}

	private void updateContainerTextFromContainer() {
		if (container != null) {
			// Without the removal, setText would fire the listener and parse the path back into a
			// new container handle.
			containerText.removeModifyListener(containerTextModifyListener);
			
			// Portable form uses '/' separators; process adds bidi markers for display, and the
			// listener later removes them.
			String containerFullPathString = TextProcessor.process(container.getFullPath().toPortableString());
			containerText.setText(containerFullPathString);
            containerText.setToolTipText(containerFullPathString);
            
			containerText.addModifyListener(containerTextModifyListener);
		}
	}

	private void updateContainerTreeFromContainer() {
		containerTree.removeSelectionChangedListener(treeSelectionChangedListener);
		// A null container clears the tree selection.
		containerTree.setSelection(container != null ? new StructuredSelection(container) : StructuredSelection.EMPTY);
		containerTree.addSelectionChangedListener(treeSelectionChangedListener);
	}

	private void updateFileName() {
		fileNameText.removeModifyListener(fileNameModifyListener);
		fileNameText.setText(fileName);
		fileNameText.addModifyListener(fileNameModifyListener);
	}

	/**
	 * Works from the first element of the initial selection, adapting it to IResource when needed.
	 * A file yields its parent and a container yields itself. When a resource type is set, the
	 * project's default folder for that type is preferred if it passes isFiltered.
	 */
	protected IContainer getDefaultContainer() {
		IContainer ret = null;
		if (initialSelection != null) {
			Object element = initialSelection.getFirstElement();
			if (!(element instanceof IResource) && element instanceof IAdaptable) {
				element = ((IAdaptable) element).getAdapter(IResource.class);
			}
			if (element instanceof IFile) {
				ret = ((IFile) element).getParent();
			} else if (element instanceof IContainer) {
				ret = (IContainer) element;
			}
			
			if((ret != null) && (resourceType != null)) {
				IDefaultFolderService defaultFolderService = TestNavigatorUI.getTestNavigatorService().getDefaultFolderService();
				IContainer defaultFolder = defaultFolderService.getDefaultFolder(ret.getProject(), resourceType);
				if((defaultFolder != null) && !isFiltered(defaultFolder))
					ret = defaultFolder;
			}
			
			// isFiltered(null) is false, and folders are never filtered here, so a folder inside a
			// non-test project survives this step; validateContainer checks the project later.
			if(isFiltered(ret))
				ret = null;
		}
		
		if (ret!=null) {
			return ret;
		}
		
		// fall back to the first open, unfiltered project in the workspace
		for (IProject project: ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
            // Projects are tried in the order getProjects returns them, and the first open,
            // unfiltered one wins.
            if (project.isOpen() && !isFiltered(project)) {
                return project;                 
            }
        }
		
		return null;
	}

	@Override
    protected boolean validateOptions(boolean updateMessage) {
		if (!validateContainer(updateMessage)) {
			return false;
		}
		if (!validateFileName(updateMessage)) {
			return false;
		}
		if (!validateFile(updateMessage)) {
			return false;
		}
		if(!validateResourcePath(updateMessage)) {
		    return false;
		}
		// Template mode also needs a file chosen in the tree.
		if (template){
			if (!scheduleSelected){
				return false;	
			}
		}
        return true;
    }

    /**
     * Checks that the container exists, then that its owning project exists, is open and passes
     * isFiltered, and finally that the path syntax is valid; each failure has its own message.
     */
    private boolean validateContainer(boolean updateMessage) {
	    if (container == null) {
			if (updateMessage) {
				setErrorMessage(Messages.FILE_PAGE_NO_FOLDER);
			}
			return false;
		} 
		
		if (container instanceof IProject) {		
		   if (!(((IProject)container).exists()) || !(((IProject)container).isOpen())) {
		   		if (updateMessage) {
		   			setErrorMessage(Messages.FILE_PAGE_NO_PROJECT_ERROR_);
		   		}
		   		return false;		   		
		   }
		   
		   if(isFiltered(container)) {
			   if (updateMessage) {
				   setErrorMessage(Messages.FILE_PAGE_NO_JAVA_PROJECT_);
			   }
  			   return false;		   		
		   }
		} else { // not a project container
			// For a folder, the first path segment names the owning project, so "/P/a/b" checks
			// project P.
			IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject(container.getFullPath().segment(0) );		   
			 if (!(p.exists()) || !(p.isOpen())) {
				if (updateMessage) {
					setErrorMessage(Messages.FILE_PAGE_NO_PROJECT_ERROR_);
				}
				return false;		   		
			}
			 if(isFiltered(p)) {
				if (updateMessage) {
					setErrorMessage(Messages.FILE_PAGE_NO_JAVA_PROJECT_);
				}
	  			return false;		   		
			}
		}

		// A container handle built from typed text can exist syntactically but hold invalid
		// segments; this catches those.
		boolean isValid = validatePath(container.getFullPath());
		if (!isValid) {
			if (updateMessage) {
				setErrorMessage(Messages.FILE_PAGE_INVALID_CONTAINER_ERROR_);
			}
			return false;
		}

		return true;
	}

	private boolean validateFileName(boolean updateMessage) {
		// Relies on fileName being non-null, which loadDialogSettings guarantees.
		if (fileName.trim().length() == 0) {
			if (updateMessage) {
				setErrorMessage(Messages.FILE_PAGE_NO_FILENAME);
			}
			return false;
		}

		// A warning keeps the name valid but still shows the message, while an error rejects it.
		IStatus status = ResourcesPlugin.getWorkspace().validateName(fileName, IResource.FILE);
		switch (status.getSeverity()) {
			case IStatus.WARNING:
				if (updateMessage) {
					setMessage(status.getMessage(), IStatus.WARNING);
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
     * The length check treats paths as too long once path bytes plus the 65-byte buffer reach 250.
     */
    private final int MAX_LENGTH = 250;
    private final int RESULTS_BUFFER = 65;
    
	private boolean validateFile(boolean updateMessage) {		
		IFile file = getFile();
		if (file.exists()) {
			if (updateMessage) {
				// The same message is shown as a warning or an error depending on
				// allowExistingResource.
				setMessage(NLS.bind(Messages.FILE_PAGE_FILE_ALREADY_EXISTS, file.getName()), isAllowExistingResource() ? IMessageProvider.WARNING : IMessageProvider.ERROR);				
			}
			if (!isAllowExistingResource()) {
				return false;
			}
		}
		else if (fileExists(file)) {
			if (updateMessage) {
				setMessage(NLS.bind(Messages.FILE_PAGE_FILE_ALREADY_EXISTS_IN_DIFF_CASE, file.getName()), IMessageProvider.ERROR);				
			}
			return false;
		}
		
		// Bytes use the platform default charset, so non-ASCII paths count more than one byte per
		// character. A 190-byte path gives 190 + 65 = 255 ≥ 250 and sets the message, but the
		// method still returns true.
		int fileNameBytesLength=file.getFullPath().toOSString().getBytes().length;
		// warn when the path leaves too little room for derived result files
	    if ( ( fileNameBytesLength + RESULTS_BUFFER ) >= MAX_LENGTH) {
			if (updateMessage) {
				setMessage(Messages.FileLocationSelectionWizardPage_INVALID_FILE_LENGTH, IMessageProvider.ERROR);
			}
	    }
		return true;
	}
	
	private static boolean fileExists(IFile file) {
		// Resolves the workspace handle to its local file-system path and asks the disk directly.
		return file.getLocation().toFile().exists();
	}
	public IFile getFile() {
		// Returns null when the name is blank or rejected by the workspace.
		if (!validateFileName(false)) {
			return null;
		} else {
			return ResourcesPlugin.getWorkspace().getRoot().getFile(getSelectedFilePath());
		}
	}
	
	protected IFile getNonExistingFile(IFile baseFile) {
		return ResourceNameUtils.getNonExistingFile(baseFile, fileExtension);
	}

	public void contentChanged() {
		contentChanged(true);
	}

	@Override
	public void contentChanged(boolean updateMessage) {
		// Forwards to the superclass's selector-based variant with no selector.
		contentChanged((ISelector)null, updateMessage);
	}
	
	@Override
	public TreeViewer getTreeViewer() {
		return containerTree;
	}
	
	/**
	 * Reads the text field rather than the container field, so it reflects unvalidated typing.
	 * "P/f" becomes "/P/f" after deprocess and makeAbsolute.
	 */
	public IPath getContainerFullPath(){
		if (containerText!=null){
			String containerFullPath = containerText.getText();
			if (containerFullPath.length()>0){
				return new Path(TextProcessor.deprocess(containerFullPath)).makeAbsolute();
			}
		}
		return null;
	}

	/**
	 * A one-segment path is validated as a project and a longer one as a folder.
	 */
	private boolean validatePath(IPath path)
	{
		int type = IResource.FOLDER;
		if (path.segmentCount() == 1) {
			type = IResource.PROJECT;
		}
		return validatePath(path, type);
	}

	private boolean validatePath(final IPath path, int type)
	{

		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		// The workspace checks segment names for the resource type, then IPath checks the string's
		// general syntax.
		IStatus result = workspace.validatePath(path.toString(), type);
		if (!result.isOK())
		{
			return false;
		}

		if (!path.isValidPath(path.toString()))
		{
			return false;
		}
		return true;
	}

	/**
	 * Does nothing if the container exists. Otherwise it creates the folders in one workspace
	 * operation that locks only the nearest existing ancestor and delays change notifications
	 * through AVOID_UPDATE. Failures are logged, not thrown.
	 */
	public void createContainerIfNeeded() {
		if (!container.exists()) {
			try {
				ResourcesPlugin.getWorkspace().run(new IWorkspaceRunnable() {
					@Override
                    public void run(IProgressMonitor monitor) throws CoreException {
					    recurseCreate(container);
					}
				}, getCreateContainerSchedulingRule(), IWorkspace.AVOID_UPDATE, new NullProgressMonitor());
			} catch (CoreException e) {
			    LtUiPlugin.getDefault().logError(e);
			}
		}		
	}
	
	public IContainer getCreateContainerSchedulingRule() {
		IContainer c = container;
		// Walks up to the nearest existing ancestor, ending at the workspace root at worst.
		while (!c.exists()) {
			c = c.getParent();
		}
		return c;
	}

	/**
	 * Parents are created before children, and only folders are created, never projects. For
	 * /P/a/b with only P present, it creates a, then b, each forced and local.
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
	
	protected boolean validateResourcePath(boolean updateMessage) {
        // The full name is checked first for characters allowed in this container.
        if(!ResourceNameValidationUtil.isResourcePathValid(fileName, container)){
            if (updateMessage) {
                setErrorMessage(Messages.FILE_PAGE_INVALID_CHARACTER_IN_NAME);
            }
            return false;
        }
        // The logical name drops only the last extension, so "run.v2.abc" is checked as "run.v2";
        // a name without a dot is checked whole.
        String logicalName = fileName;
        if ((null != fileName) && (fileName.length() > 0)) {
            int dotIndex = fileName.lastIndexOf('.');
            if (dotIndex != -1) {
                logicalName = fileName.substring(0, dotIndex);
            }
        }
        if(!ResourceNameValidationUtil.isLogicalNameValid(logicalName)){
            if (updateMessage) {
                setErrorMessage(Messages.FILE_PAGE_INVALID_LOGICAL_NAME);
            }
            return false;
        }
        return true;
	}


	/**
	 * Takes effect only if called, together with setTemplate, before the tree is built.
	 */
	public void setTreeFilter(ViewerFilter vf){
		this.templateFilter = vf;
	}
	
	public ViewerFilter getTreeFilter(){
		return this.templateFilter;
	}

}
