/*
 * A dialog that shows one simple-type preference's type name and lets the user edit its value in a
 * single-line text. The caller opens it and then reads getDefaultValue, which returns the edited
 * text only after OK and the preference's own value otherwise.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.prefs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Edits the default value of one XSD simple type: the type's name, and a text holding its value.
 */
public class DefaultValueChangeDialog extends Dialog
{
	private final XSDDefaultValuesPrefsComposite.SimpleTypePref pref;
	private Text value;
	/**
	 * Starts as the preference's value and is overwritten from the text only in okPressed, so a
	 * cancel leaves the original value.
	 */
	private String defaultValue;

	public DefaultValueChangeDialog(Shell parentShell, XSDDefaultValuesPrefsComposite.SimpleTypePref pref)
	{
		super(parentShell);
		this.pref = pref;
		this.defaultValue = pref.getValue();
	}

	@Override
	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText(PRFMSG.DefaultValueChangeDialog_Dialog_Title);
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite c = (Composite) super.createDialogArea(parent);
		c.setLayout(new GridLayout(2, false));
		new Label(c, SWT.NONE).setText(PRFMSG.DefaultValueChangeDialog_Type_Name_Label);
		new Label(c, SWT.NONE).setText(pref.getTypeName());
		new Label(c, SWT.NONE).setText(PRFMSG.XSDDefaultValuesPrefsComposite_Default_Value_Label);
		value = new Text(c, SWT.SINGLE | SWT.BORDER);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		// Gives the text a preferred width of 250 pixels, so a short or empty value does not make
		// the dialog narrow.
		gd.widthHint = 250;
		value.setLayoutData(gd);
		value.setText(defaultValue);
		return c;
	}

	@Override
	protected void okPressed()
	{
		// Read before super.okPressed closes the dialog and disposes the text widget, after which
		// the text could no longer be read.
		defaultValue = value.getText();
		super.okPressed();
	}

	/** The value entered (the type's value until OK is pressed). */
	public String getDefaultValue()
	{
		return defaultValue;
	}
}
