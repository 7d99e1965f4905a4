/*
 * Modal dialog that shows a fixed user name and asks only for the matching password. The
 * constructor stores the user name and a localized title. createDialogArea builds a two-column
 * grid of icon, title, user name and password field. Each edit of the password field is copied
 * into passwordValue and re-evaluates the OK button. Callers read getPasswordInput after the
 * dialog closes; this works because the text is cached in a field rather than read from the
 * widget.
 */
package com.ibm.rational.test.lt.testgen.ui.dialog;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.testgen.ui.ITestGenUIConstants;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;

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
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Prompts for PKI password
 * 
 * 
 */
public class EntrustPasswordPrompt extends TrayDialog implements ModifyListener {

	private String title;
	private String userName;
	/**
	 * Holds the last text typed into passwordBox. It stays null until the first edit, so OK starts
	 * out disabled.
	 */
	private String passwordValue;
	
	private Text userNameBox;
	private Text passwordBox;
	
	public EntrustPasswordPrompt(Shell parentShell, String username) {
		super(parentShell); 
		this.userName = username;
		title = (TestGenUIPlugin.getString("ENTRUST_TITLE")); 
	}

	/**
	 * Dialog Area
	 */
	protected Control createDialogArea(Composite parent) {
		
		// The superclass composite is reused but given a two-column grid, so each following pair
		// of controls fills one row: icon and title first, then label and field.
		Composite composite = (Composite) super.createDialogArea(parent);

		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 10;
		layout.marginHeight = 10;
		layout.horizontalSpacing = 7;
		composite.setLayout(layout);

		Label imageLabel = new Label(composite, SWT.NONE);
		URL imageFileURL = null;
		try {
			imageFileURL = new URL(TestGenUIPlugin.getInstance().getInstallURL(), ITestGenUIConstants.IMG_PWD);
			ImageDescriptor imageDescriptor = ImageDescriptor.createFromURL(imageFileURL);
			final Image image = imageDescriptor.createImage();
			image.setBackground(composite.getBackground());
			imageLabel.setImage(image);
			// The image is created by this dialog, so the dialog owns it. Disposing it together
			// with the label frees the native image when the dialog closes.
			imageLabel.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent event) {
					image.dispose();
				}
			});
		} catch (MalformedURLException e) {
			// If the URL cannot be built, the failure is logged and the label stays empty, but
			// layout continues so the dialog still opens.
			PDLog
			.INSTANCE
			.log(TestGenUIPlugin.getInstance(),
					"RPTP0001W_IMAGE_FILE_NOT_FOUND", //$NON-NLS-1$
					49, new String[] {
							ITestGenUIConstants.IMG_PWD}, e);
		}
		GridData gridData = new GridData(
				GridData.HORIZONTAL_ALIGN_CENTER
				| GridData.VERTICAL_ALIGN_CENTER
				| GridData.GRAB_VERTICAL);
		imageLabel.setLayoutData(gridData);
		
		Label hostnameLabel = new Label(composite, SWT.NONE);
		hostnameLabel.setText(title);
		gridData = new GridData(
				GridData.FILL_HORIZONTAL
				| GridData.VERTICAL_ALIGN_CENTER
				| GridData.GRAB_VERTICAL);
		hostnameLabel.setLayoutData(gridData);
		
		Label usernameLabel = new Label(composite, SWT.NONE);
		usernameLabel.setText(TestGenUIPlugin.getString("ENTRUST_USERNAME")); 
		gridData = new GridData(
				GridData.HORIZONTAL_ALIGN_BEGINNING
				| GridData.VERTICAL_ALIGN_BEGINNING);
		usernameLabel.setLayoutData(gridData);
		
		// This field is read-only and has no modify listener, so the user name comes only from the
		// constructor and never changes passwordValue.
		userNameBox = new Text(composite, SWT.READ_ONLY);
		userNameBox.setText(userName);
		gridData = new GridData(
				GridData.FILL_HORIZONTAL
				| GridData.VERTICAL_ALIGN_BEGINNING);
		gridData.widthHint = 120;
		userNameBox.setLayoutData(gridData);
		
		Label passwordLabel = new Label(composite, SWT.NONE);
		passwordLabel.setText(TestGenUIPlugin.getString("ENTRUST_PASSWORD")); 
		gridData = new GridData(
				GridData.HORIZONTAL_ALIGN_BEGINNING
				| GridData.VERTICAL_ALIGN_BEGINNING);
		passwordLabel.setLayoutData(gridData);
		
		passwordBox = new Text(composite, SWT.PASSWORD | SWT.BORDER);
		gridData = new GridData(
				GridData.FILL_HORIZONTAL
				| GridData.VERTICAL_ALIGN_BEGINNING);
		passwordBox.setLayoutData(gridData);
		passwordBox.addModifyListener(this);
		
		passwordBox.forceFocus();
		
		IWorkbenchHelpSystem helpsys = PlatformUI.getWorkbench().getHelpSystem();
		helpsys.setHelp(parent, TestGenUIPlugin.getID() + '.' + "ENTRUST_PASSWORD");
		
		return composite;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// OK exists only after the superclass call, so this is the first point where it can be
		// disabled. With no password typed yet, it starts disabled.
		enableOkButton();
	}
	
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		if(title != null) {
			newShell.setText(title);
		}
	}
	
	protected void okPressed() {
		super.okPressed();
	}
	
	public void modifyText(ModifyEvent e) {
		if(e.widget == passwordBox) {
			passwordValue = passwordBox.getText();
		}
		enableOkButton();
	}

	private void enableOkButton() {
		// An empty or never-typed password disables OK. Any non-empty text, even spaces, enables
		// it, because the value is not trimmed.
		if(passwordValue == null || passwordValue.length() <= 0) {
			getButton(IDialogConstants.OK_ID).setEnabled(false);
		} else {
			getButton(IDialogConstants.OK_ID).setEnabled(true);
		}		
	}

	public String getPasswordInput() {
		return passwordValue;
	}
}
