/*
 * Builds a wizard page where the user enters a repository and picks a sign-in mode, then writes
 * every edit into the shared RQMConnectionInfo. Controls sit on a four-column grid. Choosing a
 * mode in the auth combo calls one of four display methods. Each disposes the other modes'
 * controls, creates the chosen mode's controls just below the combo, and records the auth type in
 * the info object. One modify listener sends each control's trimmed text to the info setter picked
 * by the integer tag stored in the control's data, then refreshes the wizard buttons so the finish
 * check re-reads the same info object.
 */
package com.ibm.rational.test.rtw.keyword;

import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rqm.adapter.library.data.NewRequester;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class RQMLoginPage extends NestedPage {


	/**
	 * Repository field, tag 1; unlike the mode-specific controls below it, it exists for the whole
	 * life of the page.
	 */
	private Text repoNameField;
	/**
	 * Username and password fields carry tags 2 and 3 and exist only while username-password mode
	 * is shown.
	 */
	private Text userNameField;
	private Text passwordField;
	/**
	 * Kerberos configuration path, tag 4; it lives only in Kerberos mode.
	 */
	private Text configField;
	/**
	 * Certificate password, tag 6; it lives only in SSL mode.
	 */
	private Text certificatePasswordField;
	/**
	 * Mode-specific labels and controls are kept in fields so a later mode switch can dispose
	 * them; a null or disposed field means the control has to be created again.
	 */
	Label repostoryLabel = null;
	Label authLabel = null;
	Label userNameLabel = null;
	Label passwordLabel = null;
	Label ConfigLabel = null;
	Label certificatePathLabel = null;
	Label certificatePasswordLabel = null;
	Label keystoreAliasLabel = null;
	Combo authCombo = null;
	/**
	 * The certificate path combo carries tag 5 and is editable, so a path can be typed in or
	 * filled by the browse dialog.
	 */
	Combo certificatePathCombo;
	/**
	 * The keystore alias combo carries tag 7 and is read-only, filled from the aliases the
	 * requester library returns.
	 */
	Combo keystoreAliasCombo = null;
	/**
	 * One browse button serves both Kerberos and SSL modes; each of those display methods rebuilds
	 * it so its listener fills the right field.
	 */
	Button browseButton = null;
	
	/**
	 * These strings are both combo item texts and the auth type stored in the info object; the
	 * selection handler in createControl compares the combo text with them, ignoring case.
	 */
	private static final String KERB_AUTH = "KERBEROS";
	private static final String SSL_AUTH = "SSLCERT";
	private static final String KEYSTORE_AUTH = "SMARTCARD";

	/**
	 * Order matters because createControl restores a saved mode by index: 0 username-password, 1
	 * Kerberos, 2 SSL, 3 keystore.
	 */
	String[] authOptions = {Messages.getString("KEYWORD_RQM_AUTH_USERNAME_PASSWORD"), KERB_AUTH, SSL_AUTH, KEYSTORE_AUTH}; 
	/**
	 * Non-Windows systems get the same list without the keystore option.
	 */
	String[] authOptionsLinux = {Messages.getString("KEYWORD_RQM_AUTH_USERNAME_PASSWORD"), KERB_AUTH, SSL_AUTH};

	
	/**
	 * Shared with the wizard, which reads it in canFinish and performFinish; this page writes to
	 * it.
	 */
	private RQMConnectionInfo info = null;
	/*
	 * Constructor
	 */
	public RQMLoginPage(String pageName, RQMConnectionInfo info) {
		super(pageName);
		this.info = info;
		// The page starts incomplete.
		setPageComplete(false);
	}

	/*
	 * For creating label
	 */
	private Label createLabel(Composite parent, String text) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		return label;
	}

	/*
	 * For creating combo box
	 */
	private Combo createComboItem(Composite parent, int style, Integer Data) {
		Combo temp = new Combo(parent, style);
		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		// The Integer stored as data is the tag the modify listener switches on.
		temp.setData(Data);

		// A label takes one of the four grid columns, so a span of 3 fills the row. Tag 5 spans 2
		// instead, so the browse button fits in the last column (1 + 2 + 1 = 4).
		if (Data == 5) {
			gridData.horizontalSpan = 2;
		} else {
			gridData.horizontalSpan = 3;
		}
		gridData.widthHint = 220;
		temp.setLayoutData(gridData);
		return temp;
	}

	/*
	 * For creating text box
	 */
	private Text createItem(Composite parent, Integer data) {
		Text control = new Text(parent, SWT.SINGLE | SWT.BORDER | SWT.WRAP);
		GridData gData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		// Same tag scheme as createComboItem: tag 4, the Kerberos config path, spans 2 columns to
		// leave room for the browse button.
		control.setData(new Integer(data));
		if (data == 4) {
			gData.horizontalSpan = 2;
		} else {
			gData.horizontalSpan = 3;
		}
		gData.widthHint = 220;
		control.setLayoutData(gData);
		return control;
	}

	/*
	 * For Kerberos authentication 
	 */
	private void kerbDisplay(Composite repoGroup) {
		// Dispose Username & Password fields
		if (userNameLabel != null) {
			// Shows Kerberos controls by first disposing every control of the username-password,
			// SSL and keystore modes, plus the browse button.
			userNameLabel.dispose();
		}
		if (userNameField != null) {
			userNameField.dispose();
		}
		if (passwordLabel != null) {
			passwordLabel.dispose();
		}
		if (passwordField != null) {
			passwordField.dispose();
		}
		if (certificatePathLabel != null) {
			certificatePathLabel.dispose();
		}
		if (certificatePathCombo != null) {
			certificatePathCombo.dispose();
		}
		if (certificatePasswordLabel != null) {
			certificatePasswordLabel.dispose();
		}
		if (certificatePasswordField != null) {
			certificatePasswordField.dispose();
		}
		if (keystoreAliasLabel != null) {
			keystoreAliasLabel.dispose();
		}
		if (keystoreAliasCombo != null) {
			keystoreAliasCombo.dispose();
		}

		if (browseButton != null) {
			browseButton.dispose();
		}

		// Displaying Config label & text field
		if (ConfigLabel == null || ConfigLabel.isDisposed()) {
			ConfigLabel = createLabel(repoGroup, Messages.getString("KEYWORD_FILE_CONFIG")); //$NON-NLS-1$
			// moveBelow changes the child order, which GridLayout follows, so the new label lands
			// right after the auth combo instead of at the end of the grid.
			ConfigLabel.moveBelow(authCombo);
		}
		if (configField == null || configField.isDisposed()) {
			configField = createItem(repoGroup, 4);
			configField.setEnabled(true);
			configField.moveBelow(ConfigLabel);
		}
		
		//Displaying Browse button 
		if (browseButton == null || browseButton.isDisposed())
		{
			// The button was disposed just above, so it is always rebuilt here with a listener
			// that writes to configField; a cancelled dialog returns null and leaves the field
			// unchanged.
			browseButton = new Button(repoGroup, SWT.PUSH);
			browseButton.setText(Messages.getString("KEYWORD_BUTTON_BROWSE")); //$NON-NLS-1$
			browseButton.setEnabled(true);
			GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_END);
			gridData.widthHint = 120;
			browseButton.setLayoutData(gridData);
			browseButton.moveBelow(configField);
			browseButton.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e){
					FileDialog dialog = new FileDialog(repoGroup.getShell(), SWT.NULL);
					String path = dialog.open();
					if (path != null){
						configField.setText(path);
					}
				}
			});
		}
		
		// Records the mode in the shared info; the wizard's login picks its argument set from this
		// choice.
		info.setAuthType(KERB_AUTH);
	}

	/*
	 * For SSL Authentication 
	 */
	private void SSLDisplay(Composite repoGroup) {
		// Dispose Username & Password fields
		if (userNameLabel != null) {
			// Shows SSL controls after disposing the username-password, Kerberos and keystore
			// controls and the browse button. The certificate controls are created only when
			// missing, so text entered there survives picking SSL again.
			userNameLabel.dispose();
		}
		if (userNameField != null) {
			userNameField.dispose();
		}
		if (passwordLabel != null) {
			passwordLabel.dispose();
		}
		if (passwordField != null) {
			passwordField.dispose();
		}
		if (ConfigLabel != null) {
			ConfigLabel.dispose();
		}
		if (configField != null) {
			configField.dispose();
		}
		if (keystoreAliasLabel != null) {
			keystoreAliasLabel.dispose();
		}
		if (keystoreAliasCombo != null) {
			keystoreAliasCombo.dispose();
		}

		if (browseButton != null) {
			browseButton.dispose();
		}

		//Displaying Combo box for Certificate Path
		if (certificatePathLabel == null || certificatePathLabel.isDisposed()) {
			certificatePathLabel = createLabel(repoGroup, Messages.getString("KEYWORD_CERTIFICATE_LOCATION")); 
			certificatePathLabel.moveBelow(authCombo);
		}
		if (certificatePathCombo == null || certificatePathCombo.isDisposed()) {
			// Tag 5 gives a two-column span so the path combo and browse button complete one row.
			certificatePathCombo = createComboItem(repoGroup, SWT.BORDER | SWT.DROP_DOWN | SWT.V_SCROLL, 5);
			certificatePathCombo.moveBelow(certificatePathLabel);
		}
		
		//Displaying Browse button 
		if (browseButton == null || browseButton.isDisposed())
		{
			// Rebuilt on every SSL selection as in Kerberos mode, but this listener fills the
			// certificate path combo and limits the dialog to .p12 files.
			browseButton = new Button(repoGroup, SWT.PUSH);
			browseButton.setText(Messages.getString("KEYWORD_BUTTON_BROWSE")); 
			browseButton.setEnabled(true);
			GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_END);
			gridData.widthHint = 120;
			browseButton.setLayoutData(gridData);
			browseButton.moveBelow(certificatePathCombo);
			browseButton.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e){
					FileDialog dialog = new FileDialog(repoGroup.getShell(), SWT.NULL);
					dialog.setFilterExtensions(new String[]{"*.p12"});
					String path = dialog.open();
					if (path != null){
						certificatePathCombo.setText(path);
					}
				}
			});
		}
		
		//Displaying Password label & text field
		if (certificatePasswordLabel == null || certificatePasswordLabel.isDisposed()) {
			certificatePasswordLabel = createLabel(repoGroup, Messages.getString("KEYWORD_RQM_PASSWORD")); 
			// Placed after the browse button, so the password starts the row below the certificate
			// path.
			certificatePasswordLabel.moveBelow(browseButton);
		}
		if (certificatePasswordField == null || certificatePasswordField.isDisposed()) {
			certificatePasswordField = createItem(repoGroup, 6);
			// The echo character masks the certificate password as it is typed.
			certificatePasswordField.setEchoChar('*');
			certificatePasswordField.moveBelow(certificatePasswordLabel);
		}
		info.setAuthType(SSL_AUTH);
	}

	
	/*
	 * For Keystore Selection Authentication 
	 */
	private void keystoreDisplay(Composite repoGroup) {
		// Dispose Username & Password fields
		if (userNameLabel != null) {
			// Shows only the alias selector, disposing every control of the other modes including
			// the browse button.
			userNameLabel.dispose();
		}
		if (userNameField != null) {
			userNameField.dispose();
		}
		if (passwordLabel != null) {
			passwordLabel.dispose();
		}
		if (passwordField != null) {
			passwordField.dispose();
		}
		if (ConfigLabel != null) {
			ConfigLabel.dispose();
		}
		if (configField != null) {
			configField.dispose();
		}
		if (browseButton != null) {
			browseButton.dispose();
		}
		if (certificatePathLabel != null) {
			certificatePathLabel.dispose();
		}
		if (certificatePathCombo != null) {
			certificatePathCombo.dispose();
		}
		if (certificatePasswordLabel != null) {
			certificatePasswordLabel.dispose();
		}
		if (certificatePasswordField != null) {
			certificatePasswordField.dispose();
		}

		if (keystoreAliasLabel == null || keystoreAliasLabel.isDisposed()) {
			keystoreAliasLabel = createLabel(repoGroup, Messages.getString("KEYWORD_KEYSTORE_SELECTION")); 
			keystoreAliasLabel.moveBelow(authCombo);
		}
		if(keystoreAliasCombo == null || keystoreAliasCombo.isDisposed()) {
			keystoreAliasCombo = createComboItem(repoGroup, SWT.BORDER | SWT.DROP_DOWN| SWT.READ_ONLY | SWT.V_SCROLL, 7 );
			try {
				// Aliases are read only when the combo is created. If reading fails, the error is
				// logged at level 11 when that level is enabled and the combo stays empty, so no
				// alias can be picked.
				List<String> aliases = NewRequester.getKeystoreAliases();
				for(int i=0; i<aliases.size(); i++) {
					keystoreAliasCombo.add(aliases.get(i).toString());
				}
			} catch (Exception e) {
				if (PDLog.INSTANCE.wouldLog(RtwKeywordActivator.INSTANCE, 11) ) {
					PDLog.INSTANCE.log(RtwKeywordActivator.INSTANCE, "CRRTWK0005E_RQM_KEYSTORE_ALIASES_LIST_FAILURE", 11, e); 
				}
			}
			keystoreAliasCombo.moveBelow(keystoreAliasLabel);
		}
		info.setAuthType(KEYSTORE_AUTH);
	}
	
	/*
	 * For Username-Password authentication 
	 */
	private void usernamePasswordDisplay(Composite repoGroup) {
		// Dispose Config fields
		if (ConfigLabel != null) {
			// Shows username and password rows after disposing all Kerberos, SSL and keystore
			// controls and the browse button.
			ConfigLabel.dispose();
		}
		if (configField != null) {
			configField.dispose();
		}
		if (browseButton != null) {
			browseButton.dispose();
		}
		if (certificatePathLabel != null) {
			certificatePathLabel.dispose();
		}
		if (certificatePathCombo != null) {
			certificatePathCombo.dispose();
		}
		if (certificatePasswordLabel != null) {
			certificatePasswordLabel.dispose();
		}
		if (certificatePasswordField != null) {
			certificatePasswordField.dispose();
		}
		if(keystoreAliasLabel != null) {
			keystoreAliasLabel.dispose();
		}
		if(keystoreAliasCombo != null) {
			keystoreAliasCombo.dispose();
		}

		// Displaying Username label & text field
		if (userNameLabel == null || userNameLabel.isDisposed()) {
			userNameLabel = createLabel(repoGroup, Messages.getString("KEYWORD_RQM_USERID")); 
			// The username goes directly below the auth combo and the password below the username
			// field, keeping the two rows in that order.
			userNameLabel.moveBelow(authCombo);
		}
		if (userNameField == null || userNameField.isDisposed()) {
			userNameField = createItem(repoGroup, 2);
			userNameField.moveBelow(userNameLabel);
		}

		// Displaying password label & text field
		if (passwordLabel == null || passwordLabel.isDisposed()) {
			passwordLabel = createLabel(repoGroup, Messages.getString("KEYWORD_RQM_PASSWORD")); 
			passwordLabel.moveBelow(userNameField);
		}
		if (passwordField == null || passwordField.isDisposed()) {
			passwordField = createItem(repoGroup, 3);
			passwordField.setEchoChar('*');
			passwordField.moveBelow(passwordLabel);
		}

		// A null auth type stands for username-password mode; the wizard's fallback login branch
		// also passes a null auth type.
		info.setAuthType(null);
	}

	/*
	 * For creating Inner widgets of login page
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(final Composite parent) {
		// Creating Repository-Label & text field
		Composite repoGroup = new Composite(parent, SWT.NONE);
		// Builds the repository row and the auth-mode row, then restores the mode saved in info.
		// The grid is captured by the listeners, so every mode's controls are created in the same
		// composite.
		final Composite composite = repoGroup;
		// Four equal-width columns; the span rules in createItem and createComboItem assume this
		// count.
		GridLayout layout = new GridLayout(4, true);
		repoGroup.setLayout(layout);
		repostoryLabel = createLabel(repoGroup, Messages.getString("KEYWORD_RQM_REPOSITORY")); 
		// Tag 1 sends repository edits to setRepository.
		repoNameField = createItem(repoGroup, 1);
		repoNameField.setFocus();
		
		final ModifyListener listener = new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				String value = null;
				int field = 0;
				// Both combos and texts reach this listener, and the tag has to be read through
				// the right widget class. So the two combos (tags 5 and 7) are tested first, and
				// every other source is treated as a Text.
				if (event.widget.equals(certificatePathCombo) 
						|| event.widget.equals(keystoreAliasCombo)) {					
					field = (Integer) ((Combo)event.getSource()).getData();
					value = ((Combo)event.getSource()).getText().trim();	// Combo controls

				} else {
					field = (Integer) ((Text)event.getSource()).getData();	
					// Values are trimmed, so "  host  " is stored as "host".
					value = ((Text)event.getSource()).getText().trim(); // Text controls
				}
				// Tags map to setters as 1 repository, 2 username, 3 password, 4 Kerberos config,
				// 5 certificate path, 6 certificate password and 7 keystore alias; case 7 runs
				// into default, which only breaks.
				switch(field) {
				case 1:
					info.setRepository(value);
					break;
				case 2:
					info.setUsername(value);
					break;
				case 3:
					info.setPassword(value);
					break;
				case 4:
					info.setKerbConfigPath(value);
					break;
				case 5:
					info.setCertificatePath(value);
					break;
				case 6:
					info.setCertificatePassword(value);
					break;
				case 7:
					info.setKeystoreAlias(value);
				default:
					break;
				}						
				// Refreshing the buttons makes the wizard check canFinish again against the
				// updated info.
				getWizard().getContainer().updateButtons();
			}
		};

		// Creating authentication mode combo box 
		authLabel = createLabel(repoGroup, Messages.getString("KEYWORD_RQM_AUTH_MODE")); 
		// Tag 8 marks the auth combo; the listener has no case for it.
		authCombo = createComboItem(repoGroup, SWT.BORDER | SWT.DROP_DOWN| SWT.READ_ONLY | SWT.V_SCROLL, 8);
		authCombo.setEnabled(true);
		
		
		//Check for Linux or Windows
		boolean isWindows = System.getProperty("os.name").toLowerCase().contains("windows");
		if(isWindows==false) {
			authCombo.setItems(authOptionsLinux);
		}
		else {
			authCombo.setItems(authOptions);
		}
		
		
		// On each selection, the matching display method rebuilds the grid and the modify listener
		// is attached to the repository field and the mode's controls. Any text other than the
		// three constant mode names, including the localized username-password item, takes the
		// last branch.
		authCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				if (authCombo.getText().equalsIgnoreCase(KERB_AUTH)) {
					// Displaying Config label & text field
					kerbDisplay(repoGroup);
					repoNameField.addModifyListener(listener);
					configField.addModifyListener(listener);
					
				} else if (authCombo.getText().equalsIgnoreCase(SSL_AUTH)) {
					// Displaying certificate Location label & text field
					SSLDisplay(repoGroup);
					repoNameField.addModifyListener(listener);
					certificatePathCombo.addModifyListener(listener);
					certificatePasswordField.addModifyListener(listener);
					
				} else if (authCombo.getText().equalsIgnoreCase(KEYSTORE_AUTH)) {
					// Displaying keystore alias selection 
					keystoreDisplay(repoGroup);
					repoNameField.addModifyListener(listener);
					keystoreAliasCombo.addModifyListener(listener);
				} else { 	// Username-Password authentication (default selection)
					usernamePasswordDisplay(repoGroup);
					repoNameField.addModifyListener(listener);
					userNameField.addModifyListener(listener);
					passwordField.addModifyListener(listener);
				}
				// pack recomputes the composite's size after rows were added or removed.
				repoGroup.pack();
				getWizard().getContainer().updateButtons();
			}
		});

		// During subsequent sessions display text as per the authentication type.
		// By default it is set to username-password authentication.

		if (info.isUsingkerbAuth()) {
			// On restore, fields are filled from info before the listener is attached, so setting
			// the saved text does not call the setters again.
			authCombo.setText(authOptions[1]);
			kerbDisplay(repoGroup);
			repoNameField.setText(info.getRepository());
			configField.setText(info.getKerbConfigPath());
			repoNameField.addModifyListener(listener);
			configField.addModifyListener(listener);
		} else if (info.isUsingSSLAuth()) {
			authCombo.setText(authOptions[2]);
			SSLDisplay(repoGroup);
			repoNameField.setText(info.getRepository());
			certificatePathCombo.setText(info.getCertificatePath());
			certificatePasswordField.setText(info.getCertificatePassword());
			repoNameField.addModifyListener(listener);
			certificatePathCombo.addModifyListener(listener);
			certificatePasswordField.addModifyListener(listener);
			
		} 	else if (info.isUsingkeystoreAuth()) {
				authCombo.setText(authOptions[3]);
				keystoreDisplay(repoGroup);
				repoNameField.setText(info.getRepository());
				keystoreAliasCombo.setText(info.getKeystoreAlias());
				repoNameField.addModifyListener(listener);
				keystoreAliasCombo.addModifyListener(listener);
				
		}else { // Username-Password authentication (default selection)
			// Used when info records none of the other three modes.
			authCombo.setText(authOptions[0]);
			usernamePasswordDisplay(repoGroup);
			repoNameField.setText(info.getRepository());
			userNameField.setText(info.getUsername());
			passwordField.setText(info.getPassword());
			repoNameField.addModifyListener(listener);
			userNameField.addModifyListener(listener);
			passwordField.addModifyListener(listener);
		}
		
		// composite is the same grid as repoGroup, handed to the wizard as this page's control.
		setControl(composite);
		Dialog.applyDialogFont(composite);

		// Registers context help on the parent and marks it with a help_manual flag.
		LT_HelpListener.addHelpListener(parent, "com.ibm.rational.test.rtw.keyword.rqm_logon", false); 
		parent.setData("help_manual", "true"); 
	}
}
