/*
 * Modal prompt that shows a fixed, read-only user name and asks only for a password, keeping OK
 * disabled until the password field holds at least one character. JFace calls createDialogArea
 * before createButtonsForButtonBar, so the OK state is first set once the buttons exist and is
 * then refreshed by modifyText on each password edit. Callers open the dialog and read
 * getPasswordInput afterwards.
 */
package com.ibm.rational.test.lt.testgen.http.internal.dialog;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.testgen.http.HttpPlugin;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class EntrustPasswordPrompt extends TrayDialog implements ModifyListener {

	/**
	 * Text for both the shell title and the heading label; set once in the constructor.
	 */
	private String title;

	private String userName;
	/**
	 * Null until the password field is first edited; kept untrimmed.
	 */
	private String passwordValue;

	private Text userNameBox;
	private Text passwordBox;

	public EntrustPasswordPrompt(Shell parentShell, String username) {
		super(parentShell);

		userName = username;
		title = DialogMessages.ENTRUST_TITLE;
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);

		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 10;
		layout.marginHeight = 10;
		layout.horizontalSpacing = 7;
		composite.setLayout(layout);

		Label imageLabel = new Label(composite, SWT.NONE);

		// If the icon URL cannot be built, the failure is logged and the dialog still opens with
		// an empty image label.
		try {
			URL imageFileURL = new URL(HttpPlugin.getDefault().getBundle()
					.getEntry("/"), "icons/pwd.gif");
			ImageDescriptor imageDescriptor = ImageDescriptor
					.createFromURL(imageFileURL);
			final Image image = imageDescriptor.createImage();
			image.setBackground(composite.getBackground());
			imageLabel.setImage(image);
			// The image is created here and owned by the label, so it is disposed together with
			// the label when the dialog closes.
			imageLabel.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					image.dispose();
				}
			});
		} catch (MalformedURLException e) {
			PDLog.INSTANCE.log(HttpPlugin.getDefault(),
					"RPTP0001W_IMAGE_FILE_NOT_FOUND", 49, new String[] { "icons/pwd.gif" }, e);	//$NON-NLS-1$
		}

		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER
				| GridData.VERTICAL_ALIGN_CENTER | GridData.GRAB_VERTICAL);
		imageLabel.setLayoutData(gridData);

		Label hostnameLabel = new Label(composite, SWT.NONE);
		hostnameLabel.setText(title);
		gridData = new GridData(
				GridData.HORIZONTAL_ALIGN_FILL
				| GridData.VERTICAL_ALIGN_CENTER |
				GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
		hostnameLabel.setLayoutData(gridData);

		Label usernameLabel = new Label(composite, SWT.NONE);
		usernameLabel.setText(DialogMessages.ENTRUST_USERNAME);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING
				| GridData.VERTICAL_ALIGN_BEGINNING);
		usernameLabel.setLayoutData(gridData);

		// Read-only: the user name shown comes from the constructor and cannot be changed here.
		userNameBox = new Text(composite, SWT.READ_ONLY);
		userNameBox.setText(userName);
		gridData = new GridData(
				GridData.HORIZONTAL_ALIGN_FILL
				| GridData.VERTICAL_ALIGN_BEGINNING
				| GridData.GRAB_HORIZONTAL);
		gridData.widthHint = 120;
		userNameBox.setLayoutData(gridData);

		Label passwordLabel = new Label(composite, SWT.NONE);
		passwordLabel.setText(DialogMessages.ENTRUST_PASSWORD);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING
				| GridData.VERTICAL_ALIGN_BEGINNING);
		passwordLabel.setLayoutData(gridData);

		passwordBox = new Text(composite, SWT.BORDER | SWT.PASSWORD);
		gridData = new GridData(
				GridData.HORIZONTAL_ALIGN_FILL
				| GridData.VERTICAL_ALIGN_BEGINNING
				| GridData.GRAB_HORIZONTAL);
		passwordBox.setLayoutData(gridData);
		// The listener is attached to an empty field, so no modify event reaches enableOkButton
		// before the OK button has been created.
		passwordBox.addModifyListener(this);
		passwordBox.forceFocus();
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,"com.ibm.rational.test.lt.testgen.http.ENTRUST_PASSWORD");

		return composite;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);

		// Must run after super has created the buttons, since getButton returns null before then;
		// OK starts disabled because passwordValue is still null.
		enableOkButton();
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		if (title != null) {
			newShell.setText(title);
		}
	}

	protected void okPressed() {
		super.okPressed();
	}

	public void modifyText(ModifyEvent e) {
		if (e.widget == passwordBox)
			passwordValue = passwordBox.getText();

		enableOkButton();
	}
	
	private void enableOkButton(){
			
		// Enabled only for a non-empty password, e.g. "a" enables OK and clearing the field back
		// to "" disables it again.
		if ((passwordValue != null && passwordValue.length() > 0))	{
			getButton(IDialogConstants.OK_ID).setEnabled(true);
		}
		else {
			getButton(IDialogConstants.OK_ID).setEnabled(false);
		}
	}

	/**
	 * Returns null if the field was never edited.
	 */
	public String getPasswordInput() {
		return passwordValue;
	}
}
