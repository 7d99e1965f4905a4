/*
 * Builds a login prompt for Kerberos, NTLM, or an undecided choice between them, and collects the
 * user name, the domain or realm, the password and the chosen scheme. The constructor fixes the
 * mode from the two flags and builds a host-specific title. createDialogArea then adds a realm
 * row, a domain row or both, and adds radio buttons when both rows are shown. Edits and radio
 * selections update the cached values through modifyText, widgetSelected and the two set...Value
 * methods, and each change ends in enableOkButton. Callers read the cached values through the
 * getters rather than from the widgets.
 */
package com.ibm.rational.test.lt.testgen.ui.dialog;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class IPasswordPrompt extends Dialog implements ModifyListener,
        SelectionListener {

    private String  title;
    /**
     * Initial domain and user names, used to prefill the fields and to choose which field gets
     * focus.
     */
    private String  domainName;
    private String  userName;

    /**
     * Kept as fields so widgetSelected can enable or disable the realm and domain rows.
     */
    private Label   domainnameLabel;
    private Label   realmnameLabel;
    private Text    userNameBox;
    private Text    domainNameBox;
    private Text    realmNameBox;
    private Text    passwordBox;
    private Button  isKerberos;
    private Button  isNTLM;

    /**
     * Values returned to the caller. The user and domain values are trimmed copies of the fields,
     * while the password is kept raw.
     */
    private String  usernameValue;
    private String  domainnameValue;
    private String  passwordValue;
    private boolean isKerberosValue = false;
    private boolean isNTLMValue     = false;


    /**
     * Help context IDs attached to the dialog area, chosen by mode in createDialogArea.
     */
    private final String CH_KERBEROS = "PasswordPromptKerberos"; //$NON-NLS-1$
    private final String CH_NTLM = "PasswordPromptNTLM"; //$NON-NLS-1$
    private final String CH_UNKNOWN = "PasswordPromptUnknown"; //$NON-NLS-1$


    public IPasswordPrompt(Shell parentShell, String hostname,
            String domainName, String username, Boolean isKerberosV,
            Boolean isNTLMV) {
        super(parentShell);
        this.domainName = domainName;
        this.domainnameValue = domainName;
        this.userName = username;
        this.usernameValue = username;
        // These lines unbox the arguments, so a null Boolean throws NullPointerException here.
        this.isKerberosValue = isKerberosV;
        this.isNTLMValue = isNTLMV;
        // Both flags true or both false means the scheme is undecided. Both flags then become
        // true, so the dialog shows the realm row, the domain row and the radios under a generic
        // title. Example: (false, false) becomes (true, true) with the CONN_TO_TEXT title.
        if ((isKerberosValue && isNTLMValue)
                || (!isKerberosValue && !isNTLMValue)) {
            this.title = TestGenUIPlugin.getString("CONN_TO_TEXT"); //$NON-NLS-1$
            this.isNTLMValue = true;
            this.isKerberosValue = true;
        } else {
            if (isKerberosValue) {
                this.title = TestGenUIPlugin.getString("KERBEROS_TO_TEXT"); //$NON-NLS-1$
            } else {
                this.title = TestGenUIPlugin.getString("NTLM_TO_TEXT"); //$NON-NLS-1$
            }
        }
        // The chosen text is used as a pattern, with the host name as its first argument.
        this.title = MessageFormat.format(title, new String[] { hostname });
    }


    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);

        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 10;
        layout.marginHeight = 10;
        layout.horizontalSpacing = 7;
        composite.setLayout(layout);

        Label imageLabel = new Label(composite, SWT.NONE);
        try {
            URL imageFileURL = new URL(
                    TestGenUIPlugin.getInstance().getInstallURL(), "icons/pwd.gif");
            ImageDescriptor imageDescriptor = ImageDescriptor
                    .createFromURL(imageFileURL);
            final Image image = imageDescriptor.createImage();
            image.setBackground(composite.getBackground());
            imageLabel.setImage(image);
            imageLabel.addDisposeListener(new DisposeListener() {
                public void widgetDisposed(DisposeEvent e) {
                    image.dispose();
                }
            });
        } catch (MalformedURLException e) {
            PDLog.INSTANCE
                    .log(TestGenUIPlugin.getInstance(),
                            "RPTP0001W_IMAGE_FILE_NOT_FOUND", //$NON-NLS-1$
                            49,
                            new String[] { "icons/pwd.gif" }, e); //$NON-NLS-1$
        }
        GridData gridData = new GridData(GridData.VERTICAL_ALIGN_CENTER
                | GridData.HORIZONTAL_ALIGN_CENTER | GridData.GRAB_VERTICAL);
        imageLabel.setLayoutData(gridData);

        Label hostnameLabel = new Label(composite, SWT.NONE);
        hostnameLabel.setText(this.title);
        gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.GRAB_VERTICAL
                | GridData.VERTICAL_ALIGN_CENTER);
        hostnameLabel.setLayoutData(gridData);

        // GridLayout places children in creation order, so each label is created just before its
        // field. When both rows appear, the realm row comes first.
        if (isKerberosValue) {
            realmnameLabel = new Label(composite, SWT.NONE);
            realmnameLabel.setText(TestGenUIPlugin.getString("REALM_NAME_PROMPT")); //$NON-NLS-1$
            gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
            realmnameLabel.setLayoutData(gridData);

            realmNameBox = new Text(composite, SWT.BORDER);
        }

        if (isNTLMValue) {
            domainnameLabel = new Label(composite, SWT.NONE);
            domainnameLabel.setText(TestGenUIPlugin.getString("DOMAIN_NAME_PROMPT")); //$NON-NLS-1$
            gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
            domainnameLabel.setLayoutData(gridData);

            domainNameBox = new Text(composite, SWT.BORDER);

        }

        // The constructor has already made at least one flag true, so this final branch covers the
        // combined mode.
        if (!isKerberosValue && isNTLMValue) {
            PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, CH_NTLM);
        } else if (isKerberosValue && !isNTLMValue) {
            PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, CH_KERBEROS);
        } else {
            PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, CH_UNKNOWN);
        }

        // Text is set before the listener is added, so no ModifyEvent fires while the OK button
        // does not yet exist. The cached value is filled by the explicit setDomainNameValue call
        // below instead.
        if (domainNameBox != null) {
            domainNameBox.setText(domainName);
            domainNameBox.addModifyListener(this);
        }

        if (realmNameBox != null) {
            // The initial domain goes into the realm box only in Kerberos-only mode. In combined
            // mode the realm box starts empty and the domain box holds the value.
            if (domainNameBox == null) {
                realmNameBox.setText(domainName);
            }
            realmNameBox.addModifyListener(this);
        }
        setDomainNameValue();
        gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        gridData.widthHint = 120;

        if (domainNameBox != null) {
            domainNameBox.setLayoutData(gridData);
        }
        
        if (realmNameBox != null) {
            gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
            gridData.widthHint = 120;
            realmNameBox.setLayoutData(gridData);
        }

        Label usernameLabel = new Label(composite, SWT.NONE);
        userNameBox = new Text(composite, SWT.BORDER);
        usernameLabel.setText(TestGenUIPlugin.getString("KERB_USER_NAME_PROMPT")); //$NON-NLS-1$
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
        usernameLabel.setLayoutData(gridData);

        userNameBox.setText(userName);
        userNameBox.addModifyListener(this);
        // This explicit sync is needed because the listener was added after setText.
        setUserNameValue();
        gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        gridData.widthHint = 120;
        userNameBox.setLayoutData(gridData);

        Label passwordLabel = new Label(composite, SWT.NONE);
        passwordLabel.setText(TestGenUIPlugin.getString("PASSWORD_PROMPT")); //$NON-NLS-1$
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
        passwordLabel.setLayoutData(gridData);
        passwordBox = new Text(composite, SWT.BORDER | SWT.PASSWORD);
        gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        passwordBox.setLayoutData(gridData);
        passwordBox.addModifyListener(this);

        // Both radios start unselected, so in combined mode OK stays disabled until the user picks
        // one.
        if (isKerberosValue && isNTLMValue) {
            // empty cell so the radio buttons line up with the input column
            new Label(composite, SWT.NONE);

            Composite cRadios = new Composite(composite, SWT.NONE);
            cRadios.setLayout(new GridLayout(2, true));
            cRadios.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, true, false, 1, 1));

            isKerberos = new Button(cRadios, SWT.RADIO);
            isKerberos.setText(TestGenUIPlugin.getString("KERBEROS_CHECK")); //$NON-NLS-1$
            isKerberos.setSelection(false);
            gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
            isKerberos.setLayoutData(gridData);
            isKerberos.addSelectionListener(this);

            isNTLM = new Button(cRadios, SWT.RADIO);
            isNTLM.setText(TestGenUIPlugin.getString("NTLM_CHECK")); //$NON-NLS-1$
            isNTLM.setSelection(false);
            gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
            isNTLM.setLayoutData(gridData);
            isNTLM.addSelectionListener(this);
        }

        // Focus goes to the first field likely to need input: the realm box (or the domain box)
        // when no domain was given, otherwise the user name if it is empty, otherwise the
        // password.
        if (domainName == null || domainName.length() == 0) {
            if (realmNameBox != null) {
                realmNameBox.forceFocus();
            } else if (domainNameBox != null){
                domainNameBox.forceFocus();
            }
        } else {
            if (userName == null || userName.length() == 0) {
                userNameBox.forceFocus();
            } else {
                passwordBox.forceFocus();
            }
        }

        composite.pack();
        return composite;
    }


    /**
     * Copies the active field into domainnameValue. It is null in combined mode while no scheme is
     * chosen, which keeps OK disabled; otherwise it holds the trimmed domain or realm text. It
     * relies on the matching box existing, which createDialogArea guarantees for the current mode.
     */
    protected void setDomainNameValue() {
        if ((isNTLMValue && isKerberosValue)) {
            this.domainnameValue = null;
        }else if (isNTLMValue) {
            this.domainnameValue = domainNameBox.getText().trim();
        } else if (isKerberosValue) {
            this.domainnameValue = realmNameBox.getText().trim();
        }else {
            this.domainnameValue = null;
        }
    }


    /**
     * Example: "  bob " is stored as "bob"; whitespace-only input becomes empty and disables OK.
     */
    protected void setUserNameValue() {
        this.usernameValue = userNameBox.getText().trim();
    }


    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        super.createButtonsForButtonBar(parent);
        // This runs after the button bar exists, so enableOkButton can reach the OK button and set
        // its state from the prefilled fields.
        setUserNameValue();       
        enableOkButton();
    }


    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        if (title != null) {
            newShell.setText(title);
        }
    }


    @Override
    protected void okPressed() {
        super.okPressed();
    }


    /**
     * Each edit refreshes only the value tied to the changed field, then rechecks the OK state.
     */
    public void modifyText(ModifyEvent e) {
        if (e.widget == userNameBox) {
            setUserNameValue();
        }else if (e.widget == domainNameBox) {
            setDomainNameValue();
        }else if (e.widget == realmNameBox) {
            setDomainNameValue();
        }else if (e.widget == passwordBox) {
            passwordValue = passwordBox.getText();
        }
        enableOkButton();
    }


    /**
     * SWT sends selection events to both the radio losing selection and the radio gaining it, and
     * either event leaves the two flags opposite. Example: switching from Kerberos to NTLM first
     * sets Kerberos false and NTLM true, then NTLM true and Kerberos false. The rows used below
     * exist because radios are created only in combined mode, which also creates both rows.
     */
    public void widgetSelected(SelectionEvent e) {
        if (e.widget == isKerberos) {
            isKerberosValue = isKerberos.getSelection();
            isNTLMValue = !isKerberosValue;
            setDomainNameValue();
        } else if (e.widget == isNTLM) {
            isNTLMValue = isNTLM.getSelection();
            isKerberosValue = !isNTLMValue;
            setDomainNameValue();
        }
        // Disables the row of the scheme not chosen, so only the domain or only the realm can be
        // edited.
        realmnameLabel.setEnabled(isKerberosValue);
        realmNameBox.setEnabled(isKerberosValue);
        domainnameLabel.setEnabled(isNTLMValue);
        domainNameBox.setEnabled(isNTLMValue);
        enableOkButton();
    }


    public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);
    }


    /**
     * OK needs a non-empty user, a non-empty domain or realm, a non-empty password and exactly one
     * scheme. Example: user "bob", domain "CORP", password "x" with only NTLM set enables OK. The
     * same values with both flags set (no radio chosen yet) leave OK disabled.
     */
    private void enableOkButton() {
        if ((usernameValue != null && (usernameValue.length() > 0))
                && (domainnameValue != null && (domainnameValue.length() > 0))
                && (passwordValue != null && (passwordValue.length() > 0))
                && ((!isKerberosValue) || (!isNTLMValue))) {
            (getButton(IDialogConstants.OK_ID)).setEnabled(true);
        } else {
            (getButton(IDialogConstants.OK_ID)).setEnabled(false);
        }
    }


    public String getUserNameInput() {
        return this.usernameValue;
    }


    /**
     * This is null while no scheme has been chosen in combined mode.
     */
    public String getDomainNameInput() {
        return this.domainnameValue;
    }


    public String getPasswordInput() {
        return this.passwordValue;
    }


    /**
     * The flags are auto-boxed. OK can only be enabled when exactly one of them is true.
     */
    public Boolean getIsKerberos() {
        return this.isKerberosValue;
    }


    public Boolean getIsNTLM() {
        return this.isNTLMValue;
    }

}
