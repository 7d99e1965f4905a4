package com.ibm.rational.test.common.schedule.editor.wizard;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

/**
 * The page of the new schedule wizard that sets how many user groups the schedule starts with and
 * how many users it runs (the groups share them in equal percentages).
 */
public class ScheduleOptionsPage extends WizardPage {

	private int userGroups = 1;

	private int users = 5;

	public ScheduleOptionsPage() {
		super("scheduleOptions"); //$NON-NLS-1$
		setTitle("Schedule Options");
		setDescription("Set the number of user groups and of virtual users of the new schedule.");
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		new Label(composite, SWT.NONE).setText("Number of user groups:");
		final Spinner groups = new Spinner(composite, SWT.BORDER);
		groups.setValues(userGroups, 1, 100, 0, 1, 10);
		groups.addModifyListener(e -> userGroups = groups.getSelection());
		new Label(composite, SWT.NONE).setText("Number of users:");
		final Spinner usersSpinner = new Spinner(composite, SWT.BORDER);
		usersSpinner.setValues(users, 1, 100000, 0, 1, 10);
		usersSpinner.addModifyListener(e -> users = usersSpinner.getSelection());
		setControl(composite);
	}

	public int getUserGroups() {
		return userGroups;
	}

	public int getUsers() {
		return users;
	}
}
