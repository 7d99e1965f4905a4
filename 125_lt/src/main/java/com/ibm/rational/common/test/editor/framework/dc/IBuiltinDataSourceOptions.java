package com.ibm.rational.common.test.editor.framework.dc;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;

/**
 * The options of a built-in data source (date, time stamp, numbers ...), shown in the page of the
 * wizard that creates or edits one.
 */
public interface IBuiltinDataSourceOptions {

	/** Creates the option controls in the parent, on the page. */
	void displayOptions(Composite parent, WizardPage page);

	/** Shows the options of the data source in the controls. */
	void initialize(BuiltInDataSource bids);

	/** @return whether the options are complete and valid */
	boolean canPerformFinish();

	/** Writes the options into the data source used by the substituter; @return whether it succeeded */
	boolean performFinish(BuiltInDataSource bids, Substituter substituter);

	/** @return the text that tells the options of the data source */
	String getText(BuiltInDataSource bids);

	/** Gives the settings where the options keep the user's last choices. */
	void setDialogSettings(IDialogSettings settings);
}
