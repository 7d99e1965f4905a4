/*
 * Modal, resizable dialog that lets the user pick a RIT test file from a tree of the workspace.
 * The tree is filtered on file names, has a collapse-all button and expands chains of single-child
 * nodes automatically. Each selection change reruns validatePage, which clears the result and
 * enables OK only for a file with the RIT test extension in a project with the RIT nature.
 * getSelection returns that validated file, or the initial file if the selection never changed. A
 * double-click acts as OK when OK is enabled.
 */
package com.ibm.rational.test.rit.editor.providers;

import com.ibm.rational.test.rit.core.nature.RITProjectNature;
import com.ibm.rational.test.rit.core.resources.RIT;
import com.ibm.rational.test.rit.editor.log.Log;
import com.ibm.rational.test.rit.editor.utils.RITAssetContentProvider;
import com.ibm.rational.test.rit.editor.utils.RITAssetLabelProvider;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TreeAdapter;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

public class RITTestSelectionDialog extends TitleAreaDialog {

	// filtered tree with a collapse-all button
	private static class FilteredTreeWithCollapseButton extends FilteredTree {

		public FilteredTreeWithCollapseButton(Composite parent, int treeStyle, PatternFilter filter, boolean useNewLook) {
			super(parent, treeStyle, filter, useNewLook);
		}

		@Override
		protected Composite createFilterControls(Composite parent) {
			// The superclass filter controls are wrapped in a composite so the collapse toolbar
			// can share their row.
			Composite ret = new Composite(parent, SWT.NONE);
			GridLayout gl = new GridLayout(3, false);
			gl.marginHeight = 0;
			gl.marginWidth = 0;
			ret.setLayout(gl);
			ret.setBackground(parent.getBackground());
			ret.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

			super.createFilterControls(ret);

			ToolBar bar = new ToolBar(ret, SWT.FLAT);
			bar.setBackground(parent.getBackground());
			ToolItem collapse = new ToolItem(bar, SWT.PUSH);
			collapse.setImage(PlatformUI.getWorkbench().getSharedImages().getImage("IMG_ELCL_COLLAPSEALL")); //$NON-NLS-1$
			collapse.setToolTipText(MSG.RTSD_collapseAll_tooltip);
			collapse.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					getViewer().collapseAll();
				}
			});
			bar.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));

			return ret;
		}
	}

	private TreeViewer viewer;
	/**
	 * Holds the initial file until the first validatePage call, then the validated file or null.
	 */
	private IFile selection;

	public RITTestSelectionDialog(Shell parent, IFile current) {
		super(parent);
		// open() blocks until the dialog closes, so getSelection can be read as soon as it
		// returns.
		setBlockOnOpen(true);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		selection = current;
	}

	public IFile getSelection() {
		return selection;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(MSG.RTSD_dialog_title);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite main = (Composite) super.createDialogArea(parent);
		Composite c = new Composite(main, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginHeight = 10;
		gl.marginWidth = 10;
		c.setLayout(gl);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		viewer = createTreeViewer(c);

		// keep expanding while a node has a single child
		viewer.getTree().addTreeListener(new TreeAdapter() {
			@Override
			public void treeExpanded(TreeEvent e) {
				TreeItem treeItem = (TreeItem) e.item;
				// Example: expanding A, whose only child is B, whose only child is C, also expands
				// B and C. The loop stops at a node with zero or several items.
				while (treeItem.getItemCount() == 1) {
					treeItem = treeItem.getItem(0);
					viewer.setExpandedState(treeItem.getData(), true);
				}
			}
		});

		setTitle(MSG.RTSD_dialog_title);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.rational.test.rit.editor.ridg0010"); //$NON-NLS-1$
		setHelpAvailable(true);

		resetMessage();

		return main;
	}

	private void resetMessage() {
		setMessage(MSG.RTSD_dialog_description);
	}

	private void validatePage() {
		Button bok = getButton(Dialog.OK);
		// State is reset first, so every path that does not validate leaves OK disabled and the
		// result null.
		setErrorMessage(null);
		setMessage(null);
		// The button can be null because the preselection made in createTreeViewer fires this
		// method before the dialog's buttons exist.
		if (bok != null) {
			bok.setEnabled(false);
		}
		selection = null;

		ISelection sel = viewer.getSelection();
		if (sel instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection) sel;
			Object obj = ss.getFirstElement();
			boolean valid = false;
			if (obj instanceof IFile) {
				IFile file = (IFile) obj;
				try {
					// getFileExtension returns the extension without a dot, or null when there is
					// none, in which case equals fails.
					if (RIT.Test.getFileExtensionNoDot().equals(file.getFileExtension())) {
						if (RITProjectNature.has(file.getProject())) {
							resetMessage();
							selection = file;
							if (bok != null) {
								bok.setEnabled(true);
							}
							// Returns early so the bad-selection message below is not shown.
							return;
						}
					}
				} catch (CoreException x) {
					Log.log(Log.RRITUI1001E_UNEXPECTED_EXCEPTION, x);
					setErrorMessage(MSG.RTSD_unexpectedError_message);
					return;
				}
			}
			if (!valid) {
				// Also reached for an empty selection, where getFirstElement is null, and for
				// folders and projects.
				setErrorMessage(MSG.RTSD_badSelection_message);
			}
		}
	}

	private PatternFilter createPatternFilter() {
        return new PatternFilter() {
            // Only files can be selected
            @Override
            public boolean isElementSelectable(Object element) {
                return (element instanceof IFile);
            }

            // Files are matched on their names
            @Override
            protected boolean isLeafMatch(Viewer viewer, Object element) {
                if (element instanceof IFile) {
                    IFile file = (IFile)element;
                    // Only files can match on their own. FilteredTree still shows the parents of
                    // matching files.
                    return wordMatches(file.getName());
                }
                return false;
            }
        };
    }

	private TreeViewer createViewer(Composite parent) {
		TreeViewer viewer = new TreeViewer(parent, SWT.BORDER);
		RITAssetLabelProvider lp = new RITAssetLabelProvider();
		RITAssetContentProvider cp = new RITAssetContentProvider(true);
		viewer.setLabelProvider(lp);
		viewer.setContentProvider(cp);
		lp.setViewer(viewer);
		return viewer;
	}

	protected TreeViewer createTreeViewer(Composite composite) {
	
		FilteredTree filtered_tree = new FilteredTreeWithCollapseButton(composite, SWT.BORDER, createPatternFilter(), true) {
			@Override
			protected TreeViewer doCreateTreeViewer(Composite parent, int style) {				
				// Makes the filtered tree use this dialog's viewer, with its RIT asset label and
				// content providers.
				return RITTestSelectionDialog.this.createViewer(parent);
			}
    		@Override
    		protected void textChanged() {
    			// While the filter box still shows its hint text, no filtering is applied.
    			if (filterText.getText().equals(initialText)) {
    				// the filter still shows its initial text: nothing to filter
    			} else {
    				super.textChanged();
    			}
    		}

		};
		viewer = filtered_tree.getViewer();
	
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = 250;
		gd.widthHint = 150;
		viewer.getControl().setLayoutData(gd);
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent e) {
				validatePage();
			}
		});
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {
				Button okButton = getButton(IDialogConstants.OK_ID);
				// A double-click on anything that did not pass validatePage does nothing.
				if (okButton.isEnabled()) {
					okPressed();
				}
			}
		});
		// The workspace root is the input; the RIT asset content provider decides which resources
		// appear.
		viewer.setInput(ResourcesPlugin.getWorkspace().getRoot());
		if (selection != null) {
			// Preselecting the current file reveals it and triggers validatePage, so OK starts
			// enabled when that file is valid.
			viewer.setSelection(new StructuredSelection(selection), true);
		}

		return viewer;
	}

}
