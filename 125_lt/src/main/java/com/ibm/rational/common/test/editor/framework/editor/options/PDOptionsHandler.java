package com.ibm.rational.common.test.editor.framework.editor.options;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.DefaultOptionHandler;

/**
 * The problem determination options of a test: where the test's problem determination log
 * settings are made, with the context help that the subclass names.
 */
public abstract class PDOptionsHandler extends DefaultOptionHandler {

	/** @return the context help id of the options */
	protected abstract String getCsHelpId();

	public String getTitle() {
		return TestEditorPlugin.getString("PDOptions.Title"); //$NON-NLS-1$
	}

	public void displayOptions(Composite parent) {
		Label label = new Label(parent, SWT.WRAP);
		label.setText(TestEditorPlugin.getString("PDOptions.Text")); //$NON-NLS-1$
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, getCsHelpId());
	}

	public void refreshOptions() {
	}

	protected void onShowHelp() {
		PlatformUI.getWorkbench().getHelpSystem().displayHelp(getCsHelpId());
	}
}
