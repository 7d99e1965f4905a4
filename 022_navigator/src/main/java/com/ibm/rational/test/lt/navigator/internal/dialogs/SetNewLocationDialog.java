/*
 * Modal, resizable dialog in which the user picks a workspace file to replace a test file, read
 * back with getNewFile. Callers set the original file and/or the resource types before opening,
 * because createDialogArea and the viewer filter read them. The file tree shows only resources
 * holding those types, and a file with the original's name is preselected when one is found. A
 * second tree shows the original file's dependencies. Each selection change stores the chosen
 * IFile and reevaluates the OK button through contentChanged and validatePage.
 */
package com.ibm.rational.test.lt.navigator.internal.dialogs;

import com.ibm.rational.test.lt.navigator.internal.dependency.DependenceContentProvider;
import com.ibm.rational.test.lt.navigator.internal.dependency.DependenceLabelProvider;
import com.ibm.rational.test.lt.navigator.internal.dependency.UpdatableDependencyFilter;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestResource;

import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.navigator.CommonViewer;
import org.eclipse.ui.navigator.CommonViewerSorter;
import org.eclipse.ui.navigator.INavigatorFilterService;

public class SetNewLocationDialog extends TitleAreaDialog {
	private ITestFile originalFile;
	/**
	 * Null means no type filtering; setOriginalFile replaces whatever setResourceTypes stored.
	 */
	private Set<String> resourceTypes;
	/**
	 * The chosen file, or null when the first selected element is not an IFile; OK is enabled only
	 * while this is non-null.
	 */
	private IFile newFile;
	private Composite overallContainer;
	private CommonViewer fileSelectionViewer;
	private TreeViewer dependenciesViewer;
	
	public SetNewLocationDialog(Shell parentShell) {
		super(parentShell);
		setBlockOnOpen(true);
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.SNLD_TITLE);
	}
	
	public void setResourceTypes (Set<String> resourceTypes) {
		// An empty set is stored as null, which turns the type filter in createViewer off.
		this.resourceTypes = resourceTypes.isEmpty() ? null : resourceTypes;
	}
	
	public void setOriginalFile(ITestFile originalFile) {
		this.originalFile = originalFile;
		this.resourceTypes = LtWorkspace.INSTANCE.getContributedResourceTypes(originalFile.getFile().getFileExtension());
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		overallContainer = (Composite) super.createDialogArea(parent);
		Composite composite = new Composite(overallContainer, SWT.NONE);
        GridLayout gl = new GridLayout();
        gl.marginHeight = 10;
        gl.marginWidth = 10;
        composite.setLayout(gl);
        composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
        
        Label l = new Label(composite, SWT.NONE);
        l.setText(Messages.SNLD_SEL_LOC_PROMPT);
        GridData gd = new GridData(SWT.LEFT,SWT.TOP,false,false);
        l.setLayoutData(gd);
        
        fileSelectionViewer = createViewer(composite);
        gd = new GridData(GridData.FILL, GridData.FILL, true, true);
        gd.heightHint = 250;
        fileSelectionViewer.getControl().setLayoutData(gd);
        fileSelectionViewer.setInput(ResourcesPlugin.getWorkspace().getRoot());
        
        Object defaultSelection = guessSelection();
        Runnable installSelectionListener = new Runnable() {
			public void run() {
				fileSelectionViewer.addSelectionChangedListener(new ISelectionChangedListener() {
					public void selectionChanged(SelectionChangedEvent event) {
						newFile = null;
						if (event.getSelection() instanceof IStructuredSelection) {
							IStructuredSelection ssel = (IStructuredSelection)event.getSelection();
							if (ssel.getFirstElement() instanceof IFile) {
								newFile = (IFile) ssel.getFirstElement();
							}
						}	
						contentChanged();
					}
				});
			}
		};		
		// With a guessed file, the listener is attached first so that setting the selection fires
		// it and stores newFile. contentChanged then returns early because the buttons do not
		// exist yet, and createButtonsForButtonBar later enables OK from the stored file.
		// Otherwise the listener is queued with asyncExec and attached only after this method has
		// returned.
		if (defaultSelection != null) {
			installSelectionListener.run();
			fileSelectionViewer.setSelection(new StructuredSelection(defaultSelection));
		}
		else {
			Display.getDefault().asyncExec(installSelectionListener);
		}
        
        if (originalFile != null) {
        	l = new Label(composite, SWT.NONE);
	        l.setText(Messages.SNLD_IMPACTED_FILES_PROMPT);
	        gd = new GridData(SWT.LEFT,SWT.TOP,false,false);
	        gd.verticalIndent = 5;
	        l.setLayoutData(gd);

	        dependenciesViewer = createDependenciesViewer(composite);
	        gd = new GridData(GridData.FILL, GridData.FILL, true, true);
	        gd.heightHint = 110;
	        dependenciesViewer.getControl().setLayoutData(gd);
	        dependenciesViewer.setInput(originalFile);
	        dependenciesViewer.expandAll();
        }

        setTitle(Messages.SNLD_TITLE);
        return  overallContainer;
	}
	
	private Object guessSelection() {
		// without an original file there is no name to match
		if (originalFile == null) {
			return null;
		}
		ITreeContentProvider provider=(ITreeContentProvider)fileSelectionViewer.getContentProvider();
		return guessSelection(provider,provider.getElements(fileSelectionViewer.getInput()));
	}

	/**
	 * Depth-first search of the content provider's tree that returns the first IFile whose name
	 * equals the original file's name. For example, with project P holding folder F holding x.dat,
	 * P is visited, then F, then x.dat is compared. The children of every element, files included,
	 * are searched too.
	 */
	private Object guessSelection(ITreeContentProvider provider,
			Object[] elements) {
		for (Object e : elements) {
			if (e instanceof IFile) {
				if (((IFile)e).getName().equals(originalFile.getName())) {
					return e;
				}
			}
			
			Object ret=guessSelection(provider,provider.getChildren(e));
			if (ret!=null) {
				return ret;
			}
		}
		return null;
	}

	private CommonViewer createViewer(Composite composite) {
		CommonViewer ret = new CommonViewer("com.ibm.rational.test.lt.navigator.selectTestFile", composite, SWT.BORDER); //$NON-NLS-1$
		INavigatorFilterService filterService = ret.getNavigatorContentService().getFilterService();
		// The true argument asks the filter service for active filters only, and those are copied
		// onto this viewer.
		ViewerFilter[] visibleFilters = filterService.getVisibleFilters(true);
		for (int i=0; i<visibleFilters.length; i++) {
			ret.addFilter(visibleFilters[i]);
		}
		if (resourceTypes != null)
		{
			// A workspace resource is kept only when its test-model counterpart contains one of
			// the types, missing resources excluded. Resources unknown to the model are hidden,
			// and elements that are not resources always pass.
			ViewerFilter contentTypeFilter = new ViewerFilter() {
				@Override
				public boolean select(Viewer viewer, Object parentElement, Object element) {
					if (element instanceof IResource) {
						ITestResource member = LtWorkspace.INSTANCE.getRoot().findResource((IResource)element);
						if (null != member)
							return member.containsResourceTypes(resourceTypes, false);
						return false;
					}
					return true;
				}
			};
			ret.addFilter(contentTypeFilter);
		}
		ret.setSorter(new CommonViewerSorter());
		return ret;
	}

	private TreeViewer createDependenciesViewer(Composite parent) {
		TreeViewer viewer = new TreeViewer(parent);
		viewer.setContentProvider(new DependenceContentProvider(2));
		viewer.setLabelProvider(new DependenceLabelProvider());
		viewer.addFilter(new UpdatableDependencyFilter());
		return viewer;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		
		// Passing false checks the initial state without showing the missing-file error as the
		// dialog opens.
		getButton(IDialogConstants.OK_ID).setEnabled(validatePage(false));
	}
	
	private void resetMessage() {
		setMessage (Messages.SNLD_DESC);
	}
	
	/**
	 * Updates the OK button state after the selected file changed.
	 */
	public void contentChanged() { 
		// Null until the button bar has been created, which happens after createDialogArea.
		Button okButton=getButton(OK);
		if (okButton==null)
			return;
		okButton.setEnabled(validatePage(true));
	}
	
	/**
	 * Returns whether a new file is selected; optionally shows an error message when none is.
	 */
	private boolean validatePage(boolean updateMessage) {
		// Restoring the description first clears any error left from an earlier empty selection.
		resetMessage();

		if (this.newFile == null) {
			if (updateMessage) {
				setMessage(Messages.SNLD_MISSING_FILE_ERROR, IMessageProvider.ERROR);
			}
			return false;
		}
		
		return true;
	}
	
	/**
	 * Still holds the last selected file even if the dialog was cancelled, so the result of open()
	 * tells whether the choice was confirmed.
	 */
	public IFile getNewFile() {
		return newFile;
	}
}
