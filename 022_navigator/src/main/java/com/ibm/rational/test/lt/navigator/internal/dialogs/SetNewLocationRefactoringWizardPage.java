/*
 * Provides a wizard page where the user picks the workspace file that replaces one missing test
 * file. The constructor looks up the resource types the workspace contributes for the file's
 * extension, and that choice sets the tree kind: a test navigator filtered by those types, or a
 * project explorer filtered by the extension alone. createControl fills the tree from the
 * workspace root, preselects a file with the same name when one is found, and then listens for
 * selection changes. Each change stores the chosen file in newFile and passes it to the
 * refactoring through contentChanged, which also decides whether the page is complete.
 */
package com.ibm.rational.test.lt.navigator.internal.dialogs;

import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestResource;
import com.ibm.rational.test.lt.workspace.refactor.SetNewLocationRefactoring;

import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.ltk.ui.refactoring.UserInputWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.navigator.CommonViewer;
import org.eclipse.ui.navigator.CommonViewerSorter;
import org.eclipse.ui.navigator.INavigatorFilterService;

public class SetNewLocationRefactoringWizardPage extends UserInputWizardPage {
		private final SetNewLocationRefactoring refactoring;
		
		private final ITestFile originalFile;
		/**
		 * Null rather than empty when no types are contributed for the extension; createViewer
		 * tests this to pick the viewer.
		 */
		private final Set<String> resourceTypes;
		private final String extension;
		
		/**
		 * The file currently chosen as replacement. It is null until a file is selected, and reset
		 * to null whenever the selection is not a file.
		 */
		protected IFile newFile;

		protected TreeViewer fileSelectionViewer;
		
		public SetNewLocationRefactoringWizardPage(String name, SetNewLocationRefactoring refactoring, ITestFile originalFile) {
			super(name);
			this.refactoring = refactoring;
			this.originalFile = originalFile;
			this.extension = originalFile.getFile().getFileExtension();
			Set<String> types = LtWorkspace.INSTANCE.getContributedResourceTypes(extension);
			this.resourceTypes = types.isEmpty() ? null : types;
			// Registers the empty choice with the refactoring and marks the page incomplete,
			// without showing an error before the user has done anything.
			contentChanged(false);
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
		 */
		@Override
		public void createControl(Composite parent) {
			Composite composite = new Composite(parent, SWT.NONE);
			GridLayout gl = new GridLayout();
			gl.marginHeight = 10;
			gl.marginWidth = 10;
			composite.setLayout(gl);
			composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

			Label l = new Label(composite,  SWT.NONE);
			l.setText(Messages.SNLD_SEL_LOC_PROMPT);
			GridData gd = new GridData(SWT.LEFT,
											   SWT.TOP,
											   false,
											   false);
			l.setLayoutData(gd);
			
			Text t = new Text(composite, SWT.READ_ONLY);
			// Shows the missing file's path read-only, so the user can tell which file this page
			// replaces.
			t.setText(originalFile.getPath().toPortableString());
			gd = new GridData(SWT.FILL,
							  SWT.TOP,
							  true, false);
			gd.widthHint = 300;
			t.setLayoutData(gd);
			
			fileSelectionViewer = createViewer(composite);
			gd = new GridData(SWT.FILL, SWT.FILL, true, true);
			gd.heightHint = 250;
			gd.verticalIndent = 6;
			fileSelectionViewer.getControl().setLayoutData(gd);
			
			// Must come after createViewer, because guessSelection walks the content provider
			// starting from this input.
			fileSelectionViewer.setInput(ResourcesPlugin.getWorkspace().getRoot());
			
			// Example: for a missing file named run.dat, the first file named run.dat found in
			// depth-first order is returned, or null if there is none.
			Object defaultSelection = guessSelection();
			
			Runnable installSelectionListener = new Runnable() { 
				@Override
				public void run() {
				fileSelectionViewer.addSelectionChangedListener(new ISelectionChangedListener() {
					
					@Override
					public void selectionChanged(SelectionChangedEvent event) {
						// Cleared first, so selecting a folder or project or clearing the
						// selection leaves no stale choice behind.
						newFile = null;
						
						if(event.getSelection() instanceof IStructuredSelection) {
							IStructuredSelection ssel = (IStructuredSelection) event.getSelection();
							if(ssel.getFirstElement() instanceof IFile) {
								newFile = (IFile) ssel.getFirstElement();
							}
						}
						// Passing true makes a missing choice show the error message from now on.
						contentChanged(true);
					}
				});
				}
			};
			
			// With a default, the listener is installed before setSelection, so the resulting
			// change event records the default file and completes the page.
			if(defaultSelection != null) {
				installSelectionListener.run();
				fileSelectionViewer.setSelection(new StructuredSelection(defaultSelection));
			}
			else {
				// If listener setup is done now, no event is generated
				// Change event is generated only if selection become different.
				// Async exec make it happen after createControl return, so there is always an event.
				Display.getDefault().asyncExec(installSelectionListener);
			}
			setTitle(Messages.SNLD_TITLE);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.rational.test.lt.navigator.setNewLocationWizard"); //$NON-NLS-1$
			setControl(composite);
		}

		private Object guessSelection() {
			final ITreeContentProvider provider = (ITreeContentProvider) fileSelectionViewer.getContentProvider();
			return guessSelection(provider, provider.getElements(fileSelectionViewer.getInput()));
		}

		/**
		 * Depth-first: each element is tested, then its children are searched, and the first match
		 * at any depth wins. Files match on name alone, so a file in any folder can be returned.
		 */
		private Object guessSelection(ITreeContentProvider provider, Object[] elements) {
			for(Object e : elements) {
				if(e instanceof IFile && ((IFile) e).getName().equals(originalFile.getName())) {
					return e;
				} else {
					Object ret  = guessSelection(provider, provider.getChildren(e));
					if(ret != null) {
						return ret;
					}
				}
			}
			return null;
		}

		private TreeViewer createViewer(Composite composite) {
			if (resourceTypes != null) {
				return createTestNavigatorViewer(composite, resourceTypes);
			} else {
				return createProjectExplorer(composite, extension);
			}
		}

		private static TreeViewer createTestNavigatorViewer(Composite composite,
				final Set<String> resourceTypes) { 
			CommonViewer ret = new CommonViewer("com.ibm.rational.test.lt.navigator.selectTestFile", composite, SWT.BORDER); //$NON-NLS-1$
			
			INavigatorFilterService filterService = ret.getNavigatorContentService().getFilterService();
			 
			ViewerFilter[] visibleFilters = filterService.getVisibleFilters(true);
			for(int i =0; i< visibleFilters.length; i++) {
				ret.addFilter(visibleFilters[i]);
			}
			if (resourceTypes != null) {	
				ViewerFilter contentTypeFilter = new ViewerFilter() {
					@Override
					public boolean select(Viewer viewer, Object parentElement,
							Object element) {
						// A resource is shown only when the test workspace knows it and reports
						// that it contains one of the wanted types. Elements that are not
						// resources always pass.
						if(element instanceof IResource) {
							ITestResource member = LtWorkspace.INSTANCE.getRoot().findResource((IResource) element);
							if(member != null) {
								return member.containsResourceTypes(resourceTypes, false);
							} else {
								return false;
							}
						} else {
							return true;
						}		
					}
				};
				ret.addFilter(contentTypeFilter);
			}
			ret.setSorter(new CommonViewerSorter());
			return ret;
		}
		
		private static TreeViewer createProjectExplorer(Composite composite, final String extension) {
			CommonViewer ret = new CommonViewer("com.ibm.rational.test.lt.navigator.selectFile", composite, SWT.BORDER); //$NON-NLS-1$
			
			INavigatorFilterService filterService = ret.getNavigatorContentService().getFilterService();
			 
			ViewerFilter[] visibleFilters = filterService.getVisibleFilters(true);
			for(int i =0; i< visibleFilters.length; i++) {
				ret.addFilter(visibleFilters[i]);
			}
			ViewerFilter contentTypeFilter = new ViewerFilter() {
				@Override
				public boolean select(Viewer viewer, Object parentElement,
						Object element) {
					// Only files are tested, and String.equals makes the test case-sensitive: with
					// extension dat, x.dat passes and x.DAT does not. Folders and projects always
					// pass, so matching files stay reachable.
					if(element instanceof IFile) {
						return extension.equals(((IFile) element).getFileExtension());
					} else {
						return true;
					}		
				}
			};
			ret.addFilter(contentTypeFilter);
			ret.setSorter(new CommonViewerSorter());
			return ret;
		}
		/**
		 * Validation runs first. Then the current choice, possibly null, is pushed to the
		 * refactoring on every call, so it always holds this page's latest selection.
		 */
		protected void contentChanged(boolean updateMessage) {
			setPageComplete(validatePage(updateMessage));
			refactoring.setNewFile(originalFile, newFile);
		}
			
		private void resetMessage() {
			setMessage(null);
		}
		
		private boolean validatePage(boolean updateMessage) {
			// Clearing first removes an earlier error once a file has been chosen.
			resetMessage();
			if(newFile == null) {
				if(updateMessage) {
					setMessage(Messages.SNLD_MISSING_FILE_ERROR, DialogPage.ERROR);
				}
				return false;
			} else {
				return true;
			}		
		}
		
}
