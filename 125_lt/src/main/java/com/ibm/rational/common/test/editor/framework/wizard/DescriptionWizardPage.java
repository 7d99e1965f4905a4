/*
 * Collects a free-text description on a wizard page. A labelled multi-line text box fills the
 * page, and each edit is copied into a string field that callers read through getItemDescription.
 */
package com.ibm.rational.common.test.editor.framework.wizard;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.jface.wizard.WizardPage;

import com.ibm.rational.common.test.editor.framework.extensions.MSG;

/**
 * The page of a new-test wizard where the user describes the new item.
 */
public class DescriptionWizardPage extends WizardPage {

	private Text description;

	/**
	 * Starts empty, so getItemDescription returns "" rather than null before createControl runs or
	 * when nothing is typed.
	 */
	private String itemDescription = ""; //$NON-NLS-1$

	public DescriptionWizardPage(String pageName) {
		super(pageName);
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		new Label(composite, SWT.NONE).setText(MSG.DESCRIPTION_LABEL);
		description = new Text(composite, SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
		description.setLayoutData(new GridData(GridData.FILL_BOTH));
		description.setText(itemDescription);
		// Copies the text on every change, so getItemDescription reads the field and needs no
		// widget.
		description.addModifyListener(e -> itemDescription = description.getText());
		setControl(composite);
	}

	/** @return the description typed, empty when none */
	public String getItemDescription() {
		return itemDescription;
	}
}
