/*
 * Dialog that shows a keyword's current name for editing and, on OK, stores the edited text for
 * getName. createDialogArea pre-fills the field with the name passed to the constructor,
 * createContents attaches the modify listener once the button bar exists, and updateButtons then
 * enables OK only while the trimmed name is non-blank.
 */
package com.ibm.rational.test.mt.keywords.ui;

import com.ibm.rational.test.mt.keywords.util.Message;
import com.ibm.rational.test.mt.rmtdatamodel.icons.MtUIImages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Rename Keyword Dialog.
 * 
 */
public class RenameKeywordDialog extends TrayDialog {

	private Text nameField;
	/**
	 * Empty until okPressed copies the field text; setName overwrites it but does not change the
	 * field.
	 */
	private String name = ""; //$NON-NLS-1$
	private String originalName = ""; //$NON-NLS-1$

	/**
	 * Default constructor.
	 * 
	 * @param parent
	 *            parent shell
	 */
	public RenameKeywordDialog(Shell parent, String originalName) {
		super(parent);

		setDefaultImage(MtUIImages.MT_APP_ICON_IMAGE);
		setShellStyle(parent.getStyle() | SWT.RESIZE);
		
		// Used only to pre-fill the field in createDialogArea.
		this.originalName = originalName;
	}

	protected Control createDialogArea(Composite parent) {
		getShell().setText(
				Message.fmt("renamekeyworddialog.title_bar.text")); //$NON-NLS-1$
		Composite area = (Composite) super.createDialogArea(parent);
		// Add the layout manager
		FormLayout layout = new FormLayout();
		layout.marginHeight = convertVerticalDLUsToPixels(7);
		layout.marginWidth = convertHorizontalDLUsToPixels(7);
		area.setSize(800, 1000);
		area.setLayout(layout);

		Label nameLabel = new Label(area, SWT.NONE);
		nameLabel.setText(Message
				.fmt("renamekeyworddialog.namelabel.text")); //$NON-NLS-1$

		// Create form data for the label
		FormData formData = new FormData();
		formData.top = new FormAttachment(0, 5);
		formData.left = new FormAttachment(0, 5);
		
		nameLabel.setLayoutData(formData);

		nameField = new Text(area, SWT.BORDER);

		// Create form data for the text name field
		formData = new FormData();
		formData.top = new FormAttachment(nameLabel, 5);
		formData.left = new FormAttachment(0, 5);
		formData.right = new FormAttachment(100, -5);
		nameField.setLayoutData(formData);
		// Set before any listener is attached, so the pre-filled name does not trigger
		// updateButtons.
		nameField.setText(originalName);

		return area;
	}

	protected Control createContents(Composite parent) {
		Composite area = (Composite) super.createContents(parent);

		// Attached here because super.createContents builds the button bar after the dialog area,
		// and updateButtons needs getButton(OK_ID) to return an existing button.
		nameField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updateButtons();
			}
		});

		return area;
	}
	

	protected void okPressed() {
		// Copied before super.okPressed closes the dialog, so getName works after open returns.
		name = nameField.getText();

		super.okPressed();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	protected void updateButtons() {
		String nameOfKeyWord = nameField.getText();
		if(!nameOfKeyWord.equals(null)){
			// A blank or whitespace-only name disables OK, e.g. three spaces trim to length 0.
			getButton(IDialogConstants.OK_ID).setEnabled(nameOfKeyWord.trim().length() > 0);
		}		
		else
			getButton(IDialogConstants.OK_ID).setEnabled(false);
	}

}
