/*
 * Builds a dialog-based wizard with one input page for the new name. The page writes each edit
 * straight into the shared RenameResourceData, which the rename processor then reads for its
 * checks and for its change.
 */
package com.ibm.rational.testrt.ui.navigator.actions.refactoring;

import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;
import org.eclipse.ltk.ui.refactoring.UserInputWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Asks the new name of a test resource (without its extension) or of a test project.
 */
public class RenameResourceWizard extends RefactoringWizard {
	private RenameResourceData data;

	public RenameResourceWizard(Refactoring refactoring, RenameResourceData _data) {
		super(refactoring, DIALOG_BASED_USER_INTERFACE);
		data = _data;
		setDefaultPageTitle(MSG.RENAME_PAGE_TITLE);
	}

	protected void addUserInputPages() {
		addPage(new UserInputWizardPage(MSG.RENAME_PAGE_TITLE) {
			public void createControl(Composite parent) {
				Composite c = new Composite(parent, SWT.NONE);
				c.setLayout(new GridLayout(2, false));
				new Label(c, SWT.NONE).setText(MSG.RENAME_NEW_NAME_LABEL);
				final Text name = new Text(c, SWT.BORDER);
				name.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
				name.setText(data.getCurrentName());
				name.selectAll();
				name.addModifyListener(e -> {
					data.setNewName(name.getText().trim());
					// The name must be non-empty after trimming and differ from the current name.
					// For example, "  foo " for a file currently named "foo" trims to "foo" and
					// leaves the page incomplete.
					setPageComplete(data.getNewName().length() > 0 && !data.getNewName().equals(data.getCurrentName()));
				});
				// The field starts with the current name, so the page stays incomplete until an
				// edit produces a different name.
				setPageComplete(false);
				setControl(c);
			}
		});
	}
}
