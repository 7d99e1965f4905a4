/*
 * Builds the single input page of a dialog-based refactoring wizard that confirms a deletion. When
 * the page's control is created it reads the shared DeleteResourceData. It shows a wrapped message
 * bound to the number of resources, followed by a scrolling list of their full workspace paths.
 */
package com.ibm.rational.testrt.ui.navigator.actions.refactoring;

import org.eclipse.core.resources.IResource;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;
import org.eclipse.ltk.ui.refactoring.UserInputWizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

/**
 * Confirms the deletion of the listed test resources.
 */
public class DeleteResourceWizard extends RefactoringWizard {
	private DeleteResourceData data;

	public DeleteResourceWizard(Refactoring refactoring, DeleteResourceData _data) {
		super(refactoring, DIALOG_BASED_USER_INTERFACE);
		data = _data;
		setDefaultPageTitle(MSG.DELETE_PAGE_TITLE);
	}

	protected void addUserInputPages() {
		addPage(new UserInputWizardPage(MSG.DELETE_PAGE_TITLE) {
			public void createControl(Composite parent) {
				Composite c = new Composite(parent, SWT.NONE);
				c.setLayout(new GridLayout());
				// The count fills the message's placeholder: three resources bind 3 into
				// DELETE_CONFIRM_MSG.
				new Label(c, SWT.WRAP).setText(NLS.bind(MSG.DELETE_CONFIRM_MSG, data.getResources().size()));
				List list = new List(c, SWT.BORDER | SWT.V_SCROLL);
				list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
				for (IResource res : data.getResources())
					list.add(res.getFullPath().toString());
				setControl(c);
			}
		});
	}
}
