package com.ibm.rational.test.lt.testgen.ui.dialog;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.testgen.ui.ITestGenUIConstants;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Password prompt for NTLM authentication
 */
public class INTLMPasswordPrompt extends Dialog implements ModifyListener {

	//fields from constructor args
	private String title;
	private String hostname;
	private String domainName;
	private String userName;
	@SuppressWarnings("unused")
	private String password; //never set

	//widgets
	private Combo userNameBox;
	private Text passwordBox;

	//configurable
	private boolean enableCache;

	//state
	private static List usernameCache; //strings in the format [domain][File.separatorChar][username]
	private String usernameValue;
	private String passwordValue;

	/**
	 * Constructor. Does not yet open the dialog.
	 * @param parentShell
	 * @param hostname
	 * @param domainName
	 * @param userName
	 */
	public INTLMPasswordPrompt(Shell parentShell, String hostname, String domainName, String userName) {
		super(parentShell);
		this.hostname = hostname;
		this.domainName = domainName;
		this.userName = userName;
		
		title = TestGenUIPlugin.getString("CONN_TO_TEXT"); //$NON-NLS-1$
		// Substitutes hostname for {0}. A missing key yields the key unchanged.
		title = MessageFormat.format(title,new String[] {hostname});
		
		enableCache = true;

		if(usernameCache == null) {
			usernameCache = new ArrayList();
		}
		// Added before enableCache(false) can be called, so the constructor's entry is always
		// cached. The flag only affects okPressed.
		addCachedValue(this.domainName, this.userName);
	}

	/**
	 * Utility method to convert domain name and user name into the cached string format
	 * and to add in the cache.
	 * @param domain
	 * @param user
	 * @return the cached string
	 */
	private String addCachedValue(String domain, String user) {
		String newval = domain+File.separatorChar+user;
		if(!usernameCache.contains(newval)) {
			usernameCache.add(newval);
		}
		return newval;
	}
	
	/**
	 * Whether or not to keep an internal cache of usernames entered. Default is true.
	 * @param enable
	 */
	public void enableCache(boolean enable) {
		this.enableCache = enable;
	}
	
	/**
	 * Creates the main dialog area with the content components
	 */
	protected Control createDialogArea(Composite parent) {
		// Two-column grid: image and title, then label and field pairs. Creation order decides the
		// cells.
		Composite comp  = (Composite) super.createDialogArea(parent);
		
		//create layout
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 10;
		layout.marginHeight = 10;
		layout.horizontalSpacing = 7;
		comp.setLayout(layout);

		//create image
		Label imageLabel = new Label(comp, SWT.NONE);
		try {
			ImageDescriptor imgDescr = 
				ImageDescriptor.createFromURL(new URL(TestGenUIPlugin.getInstance().getInstallURL(), ITestGenUIConstants.IMG_PWD));
			final Image image = imgDescr.createImage();
			image.setBackground(comp.getBackground());
			imageLabel.setImage(image);
			imageLabel.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					image.dispose();
				}
			});
		}
		catch (MalformedURLException e) {
			//log
			PDLog.INSTANCE.log(TestGenUIPlugin.getInstance(),
					"RPTP0001W_IMAGE_FILE_NOT_FOUND", //$NON-NLS-1$
					49, new String[] {ITestGenUIConstants.IMG_PWD}, e);
		}
		imageLabel.setLayoutData(new GridData(GridData.GRAB_VERTICAL | GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_CENTER));
				
		//create title text
		Label titleLabel = new Label(comp, SWT.NONE);
		titleLabel.setText(title);
		titleLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_CENTER));
		
		//create user name label and field
		Label userNameLabel = new Label(comp, SWT.NONE);
		userNameLabel.setText(TestGenUIPlugin.getString("USER_NAME_PROMPT")); //$NON-NLS-1$
		userNameLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING));

		// Read-only, so the user name can only come from the cache, which always holds the
		// constructor's entry.
		userNameBox = new Combo(comp, SWT.DROP_DOWN | SWT.READ_ONLY);
		//populate cached values
		for (Iterator iter = usernameCache.iterator(); iter.hasNext();) {
			String element = (String) iter.next();
			userNameBox.add(element);
		}
		//update the user name value on selection
		userNameBox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setUserNameValue();
			}
		});
		GridData boxGrid = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		boxGrid.widthHint = 120;
		userNameBox.setLayoutData(boxGrid);
		
		//create password label and field
		//password is not read from parent, so it is never filled in
		Label passwordLabel = new Label(comp, SWT.NONE);
		passwordLabel.setText(TestGenUIPlugin.getString("PASSWORD_PROMPT")); //$NON-NLS-1$
		passwordLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING));
		
		passwordBox = new Text(comp, SWT.BORDER | SWT.PASSWORD);
		boxGrid = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		passwordBox.setLayoutData(boxGrid);
		passwordBox.addModifyListener(this);

		//set focus
		passwordBox.forceFocus();
		
		return comp;
	}

	protected void setUserNameValue() {
		usernameValue = userNameBox.getText().trim();
	}
	
	/**
	 * Runs after createDialogArea. The OK button exists only now, so preselection and
	 * enableOkButton must happen here. select() fires no selection event, hence the explicit
	 * setUserNameValue.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);

		// Select the first Choice
		if(userNameBox.getItemCount()>0) {
			userNameBox.select(0);
			setUserNameValue();
			//now for the button enablement
			enableOkButton();
		}		
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		//set title
		if(title != null) {
			newShell.setText(title);
		}
	}

	protected void okPressed() {
		//save input value in the cache the user just entered.
		if(enableCache) {
			// OK is only enabled with a non-empty name. Remove then insert moves the entry to the
			// top without duplicating it, so the next dialog preselects it.
			usernameCache.remove(usernameValue);
			//put it on top
			usernameCache.add(0, usernameValue);
		}
		super.okPressed();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	public void modifyText(ModifyEvent e) {
		//username
		if(e.widget == userNameBox) {
			setUserNameValue();
		}
		//password
		else if(e.widget == passwordBox) {
			passwordValue = passwordBox.getText();
		}
		//button enablement
		enableOkButton();
	}

	private void enableOkButton() {
		// The password is not trimmed, so a password of spaces counts as entered.
		if(usernameValue == null || usernameValue.length()<=0 ||
				passwordValue == null || passwordValue.length()<=0) {
			getButton(Dialog.OK).setEnabled(false);
		}
		else {
			getButton(Dialog.OK).setEnabled(true);
		}
	}
	
	/**
	 * Values are not cleared on Cancel. Callers must check the open() return code.
	 */
	public String getUserNameInput() {
		return usernameValue;
	}
	public String getPasswordInput() {
		return passwordValue;
	}

}
