/*
 * Builds the single input page of a dialog-based refactoring wizard that picks where resources
 * move. The page shows the workspace as a tree filtered to accessible containers. Each selection
 * is written into the shared MoveResourcesData as the destination, from which new paths are later
 * computed.
 */
package com.ibm.rational.testrt.ui.navigator.actions.refactoring;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;
import org.eclipse.ltk.ui.refactoring.UserInputWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Asks the folder (or project) that the test resources move to.
 */
public class MoveResourceWizard extends RefactoringWizard {
	private MoveResourcesData data;

	public MoveResourceWizard(Refactoring refactoring, MoveResourcesData _data) {
		super(refactoring, DIALOG_BASED_USER_INTERFACE);
		data = _data;
		setDefaultPageTitle(MSG.MOVE_PAGE_TITLE);
	}

	protected void addUserInputPages() {
		addPage(new UserInputWizardPage(MSG.MOVE_PAGE_TITLE) {
			public void createControl(Composite parent) {
				Composite c = new Composite(parent, SWT.NONE);
				c.setLayout(new GridLayout());
				new Label(c, SWT.NONE).setText(MSG.MOVE_DESTINATION_LABEL);
				TreeViewer tv = new TreeViewer(c, SWT.SINGLE | SWT.BORDER);
				tv.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
				tv.setContentProvider(new BaseWorkbenchContentProvider());
				tv.setLabelProvider(new WorkbenchLabelProvider());
				tv.addFilter(new ViewerFilter() {
					public boolean select(Viewer viewer, Object parent_element, Object element) {
						// Files and closed projects are filtered out, so only open containers can
						// be chosen.
						return element instanceof IContainer && ((IContainer) element).isAccessible();
					}
				});
				tv.setInput(ResourcesPlugin.getWorkspace().getRoot());
				tv.addSelectionChangedListener(e -> {
					Object sel = ((IStructuredSelection) e.getSelection()).getFirstElement();
					// The destination is recorded even when the check below rejects it, so it
					// always mirrors the current selection, including null when the selection is
					// cleared.
					data.setDestination((IContainer) sel);
					// The page completes only for a container other than the first resource's
					// current parent: moving /p/a/x.c to /p/a is refused, to /p/b accepted. Only
					// the first resource's parent is compared.
					setPageComplete(sel != null && !sel.equals(data.getResources().get(0).getParent()));
				});
				// Nothing is selected at first, so the page starts incomplete.
				setPageComplete(false);
				setControl(c);
			}
		});
	}
}
