package com.ibm.rational.test.lt.rqm.adapter.gui.preferences;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.test.lt.rqm.adapter.AdapterLogger;
import com.ibm.rational.test.lt.rqm.adapter.AdapterPlugin;
import com.ibm.rational.test.lt.rqm.adapter.RPTAdapterConstants;
import com.ibm.rational.test.lt.rqm.adapter.config.RQMConfigurationStore;

import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * Preference page for the RQM adapter: server, project area, proxy and authentication settings.
 * The chosen authentication type picks which settings panel is shown and how OK is checked.
 */
public class RQMAdapterSetup extends FieldEditorPreferencePage implements
        IWorkbenchPreferencePage,
        RPTAdapterConstants {

    StringFieldEditor repositoryField;
    StringFieldEditor adapterNameField;

    StringFieldEditor projectAreaField;

    Group grpProxy;
    BooleanFieldEditor proxyEnableField;
    StringFieldEditor proxyHostField;
    StringFieldEditor proxyPortField;
    StringFieldEditor proxyUserField;
    StringFieldEditor proxyPassField;

    AuthenticationTypeComboWrapper authenticationTypeComboWrapper;
    Combo smartCardCombo;
    SmartCardAliasComboWrapper smartCardAliasSelector;    
    Text kerberosPathText;
    Text certificateLocationText;
    Text keystorePasswordText;
    Text userIdText;
    Text userPasswordText;

    /**
     * Keys of placeholder entries. The smart card check rejects both, and performOk never stores
     * either as the alias.
     */
    private final static String SMARTCARD_LOADING_KEY = "LOADING";
    private final static String SMARTCARD_NA_KEY = "NA";

    protected interface IPerformOKValidation {
        String performOK();
    }

    /**
     * Combo entry for one authentication type, holding its label, stored key, settings panel and
     * OK check.
     */
    protected static class AuthenticationEntryItem implements ComboEntry {
        String humanReadableValue;
        String preferenceValue;
        Composite configurationComposite;
        IPerformOKValidation validationMethod;

        public Composite getConfigComposite() {
            return configurationComposite;
        }

        public IPerformOKValidation getValidationMethod() {
            return validationMethod;
        }
        public String getHumanReadable() {
            return humanReadableValue;
        }

        public String getPreferenceKey() {
            return preferenceValue;
        }        
    }

    /**
     * Combo entry for one smart card alias. Placeholder entries use the keys above.
     */
    protected static class SmartCardEntryItem implements ComboEntry {
        String selectionKey;
        String humanReadable;

        public SmartCardEntryItem(String selectionKey, String humanReadable) {
            this.selectionKey = selectionKey;
            this.humanReadable = humanReadable;
        }

        public String getHumanReadable() {
            return humanReadable;
        }

        public String getPreferenceKey() {
            return selectionKey;
        }
    }

    protected class SmartCardAliasComboWrapper extends
            ComboWrapper<SmartCardEntryItem> {

        public SmartCardAliasComboWrapper(Combo combo) {
            super(combo);
        }

        // Does nothing special specific to SmartCardAlias right now...
    }

    protected class AuthenticationTypeComboWrapper extends
            ComboWrapper<AuthenticationEntryItem> {

        public AuthenticationTypeComboWrapper(Combo combo) {
            super(combo);
        }

        /**
         * Entries are added in the order they appear in the combo. The stored currentValue picks
         * the starting selection.
         */
        public void initialize(String currentValue,
                Composite emptyComposite,
                Composite kerberosComposite,
                Composite sslCertComposite,
                Composite smartCardComposite,
                Composite usernamePasswordComposite) {

            addItem(Messages.RQMAdapterSetup_UsernameAndPassword, "USERNAME_PASSWORD", usernamePasswordComposite, new IPerformOKValidation() {
                public String performOK() {
                    if (isValidString(userIdText.getText()) && isValidString(userPasswordText.getText())) {
                        return null;
                    } else {
                        return validationMessage(Messages.RQMAdapterSetup_UsernameAndPassword);
                    }
                }
            });
            addItem("KERBEROS", "KERBEROS", kerberosComposite, new IPerformOKValidation() {
               public String performOK() {
                   if (isValidString(kerberosPathText.getText())) {
                       return null;
                   } else {
                       return validationMessage(Messages.RQMAdapterSetup_KerberosGroup);
                   }                   
                }
            });
            addItem("SSLCERT", "SSLCERT", sslCertComposite, new IPerformOKValidation() {
                public String performOK() {
                    if (isValidString(certificateLocationText.getText())) {
                        return null;
                    } else {
                        return validationMessage(Messages.RQMAdapterSetup_AuthenticationDetails);
                    }
                 }
             });

            // The composite is null on systems without smart card support, and then no SMARTCARD
            // entry exists in the combo.
            if (smartCardComposite != null) {
                addItem("SMARTCARD", "SMARTCARD", smartCardComposite, new IPerformOKValidation() {
                    public String performOK() {
                        SmartCardEntryItem smartCardSelection = smartCardAliasSelector.getCurrentSelection();
                        // The OK check fails while the placeholder is still selected, so an alias
                        // is only accepted once the background load has filled the combo.
                        if ((smartCardSelection == null) ||
                            smartCardSelection.getPreferenceKey().equals(SMARTCARD_LOADING_KEY) ||
                            smartCardSelection.getPreferenceKey().equals(SMARTCARD_NA_KEY)) {
                            // Still loading, or we have no option other than NA, give the user a basic message.
                            return validationMessage(Messages.RQMAdapterSetup_SmartCard);
                        }
                        return null;
                        
                    }
                });
            }
            
            // A stored type that matches none of the items added above gets its own entry, so the
            // saved value stays selected instead of being lost. Its check always passes, so OK
            // writes the same raw value back. This must come after the standard items so the
            // lookup can find them.
            if (findByPreferenceValue(currentValue) == null) {
                // For whatever reason, the preference being restored isn't one
                // of the standard values. Show an 'unknown' composite panel with no options configurable.
                addItem(currentValue, currentValue, emptyComposite, new IPerformOKValidation() {
                    public String performOK() {
                        return null;
                    }
                });
            }
            super.initialize(currentValue);
        }

        private void addItem(String humanReadableValue, String preferenceValue, Composite configurationComposite, IPerformOKValidation validation) {
            AuthenticationEntryItem entry = new AuthenticationEntryItem();
            entry.humanReadableValue = humanReadableValue;
            entry.preferenceValue = preferenceValue;
            entry.configurationComposite = configurationComposite;
            entry.validationMethod = validation;
            super.addItem(entry);
        }
    }

    /**
     * Binds the page to the plugin's preference store. The RQM configuration is reloaded before
     * that.
     */
    public RQMAdapterSetup() {
        super(FieldEditorPreferencePage.GRID);

        AdapterPlugin.getDefault().reLoadRQMConfiguration();

        //Set the preference store for the preference page.
        setPreferenceStore(AdapterPlugin.getDefault().getPreferenceStore());

        //Set the description
        setDescription(Messages.RQMAdapterSetup_Description);
    }

    @Override
    public void createFieldEditors() {

        repositoryField = new StringFieldEditor("RQM_URL",
                Messages.RQMAdapterSetup_ServerUrl,
                getFieldEditorParent());

        addField(repositoryField);

        adapterNameField = new StringFieldEditor("RQM_DISPLAY_NAME",
                Messages.RQMAdapterSetup_AdapterName,
                getFieldEditorParent());

        addField(adapterNameField);

        projectAreaField = new StringFieldEditor("PROJECT_AREA",
                Messages.RQMAdapterSetup_ProjectArea,
                getFieldEditorParent());

        addField(projectAreaField);

        buildAuthenticationTypeCombo();


        proxyEnableField = new BooleanFieldEditor("rqm.proxyEnable",
                Messages.RQMAdapterSetup_EnableProxy, getFieldEditorParent()) {
            @Override
            protected void valueChanged(boolean oldValue, boolean newValue) {
                super.valueChanged(oldValue, newValue);
                enableProxyGroup(newValue);
            }
        };

        addField(proxyEnableField);

        grpProxy = new Group(getFieldEditorParent(), SWT.NONE);
        grpProxy.setText(Messages.RQMAdapterSetup_ProxyGroup);
        // Four columns fit two label and text pairs from the proxy field editors on each row.
        GridLayout layout = new GridLayout(4, false);
        grpProxy.setLayout(layout);
        // Spans both columns of the page grid, so the group sits under the label and field
        // columns.
        GridData gridData = new GridData(SWT.FILL, GridData.CENTER, true, false, 2, 1);
        grpProxy.setLayoutData(gridData);

        proxyHostField = new StringFieldEditor("rqm.proxy",
                Messages.RQMAdapterSetup_ProxyHost, grpProxy) ;
        addField(proxyHostField);

        proxyPortField = new StringFieldEditor("rqm.proxyPort",
                Messages.RQMAdapterSetup_ProxyPort, grpProxy) ;
        addField(proxyPortField);

        proxyUserField = new StringFieldEditor("rqm.proxyUser",
                Messages.RQMAdapterSetup_ProxyUser, grpProxy) ;
        addField(proxyUserField);

        proxyPassField = new PasswordFieldEditor("rqm.proxyPass",
                Messages.RQMAdapterSetup_ProxyPassword, grpProxy) ;

        addField(proxyPassField);

        // The starting enablement comes from the RQM configuration, not from the checkbox field
        // editor.
        enableProxyGroup(AdapterPlugin.getDefault().getRQMConfiguration().getBoolean("rqm.proxyEnable"));

        getApplyButton();        
        String HelpID = "com.ibm.rational.test.lt.rqm.adapter.gui.AdapterPrefs"; //$NON-NLS-1$
        getFieldEditorParent().setData("help_id", HelpID); //$NON-NLS-1$
        PlatformUI.getWorkbench().getHelpSystem().setHelp(
                getFieldEditorParent(), HelpID); 
    }

    @Override
    public void createControl(Composite parent) {
        // This must run before super.createControl, which creates the Restore Defaults and Apply
        // buttons.
        noDefaultButton();
        super.createControl(parent);
    }

    private boolean USE_AUTHENTICATION_GROUP_DETAILS = false;

    /**
     * Builds the authentication type combo and a stacked area below it that holds one settings
     * panel per type.
     */
    private void buildAuthenticationTypeCombo() {

        // Standard type - label then combo.
        Label label = new Label(getFieldEditorParent(), SWT.NONE);
        label.setText(Messages.RQMAdapterSetup_AuthenticationType);
        Combo combo = new Combo(getFieldEditorParent(), SWT.READ_ONLY);
        fillOutCombo(combo);
        authenticationTypeComboWrapper = new AuthenticationTypeComboWrapper(combo);

        // Rest of the configuration...
        final StackLayout authenticationLayout = new StackLayout();
        authenticationLayout.marginHeight = 12;

        Composite groupOrNoGroupAreaComposite;
        // USE_AUTHENTICATION_GROUP_DETAILS is false, so the details sit in a plain composite
        // without a titled border.
        if (USE_AUTHENTICATION_GROUP_DETAILS) {
            Group group = new Group(getFieldEditorParent(), SWT.NONE);
            group.setText(Messages.RQMAdapterSetup_AuthenticationDetails);
            groupOrNoGroupAreaComposite = group;
        } else {
            groupOrNoGroupAreaComposite = new Composite(getFieldEditorParent(), SWT.NONE);
        }

        final Composite authenticationPlaceholder = groupOrNoGroupAreaComposite;

        authenticationPlaceholder.setLayout(authenticationLayout);
        authenticationPlaceholder.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 2, 1));

        Composite emptyComposite = createUnknownAuthenticationComposite(authenticationPlaceholder);
        Composite kerberosComposite = createKerberosComposite(authenticationPlaceholder);
        Composite sslCertComposite = createSSLCertComposite(authenticationPlaceholder);
        Composite smartCardComposite = null;
        if (isSmartCardSupportedSystem()) {
            smartCardComposite = createSmartCardComposite(authenticationPlaceholder);
        }
        Composite usernamePasswordComposite = createUsernamePasswordComposite(authenticationPlaceholder);

        // The wrapper is initialized only after every panel exists, because each combo entry
        // points at its panel and the stored type picks the first one shown.
        authenticationTypeComboWrapper.initialize(getPreferenceStore().getString("rqm.authenticationType"), emptyComposite, kerberosComposite, sslCertComposite, smartCardComposite, usernamePasswordComposite);
        authenticationLayout.topControl = authenticationTypeComboWrapper.getCurrentSelection().getConfigComposite();

        // When the page opens with smart card already chosen, the aliases are loaded at once
        // instead of waiting for a combo change.
        if (isSmartCardSupportedSystem() &&
            authenticationTypeComboWrapper.getCurrentSelection().getPreferenceKey().equals("SMARTCARD")) {
            // We've selected and we're displaying the Smart card. We'll trigger in the background some
            // loading of the details. In theory we shouldn't be able to get here if we're displaying
            // an unknown configuration.
            doBackgroundLoadOfSmartCardAlias(smartCardAliasSelector);
        }

        // Add a listener so that when the combo is changed, the right
        // panel is displayed underneath.

        authenticationTypeComboWrapper.getCombo().addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                authenticationLayout.topControl = authenticationTypeComboWrapper.getCurrentSelection().getConfigComposite();
                // A StackLayout shows only topControl. Changing it has no visible effect until the
                // parent is laid out again.
                authenticationPlaceholder.layout();
                if (isSmartCardSupportedSystem()) {
                    if (authenticationTypeComboWrapper.getCurrentSelection().getPreferenceKey().equals("SMARTCARD")) {
                        doBackgroundLoadOfSmartCardAlias(smartCardAliasSelector);
                    } else {
                        // if not selecting smart card, just blank out the error Message
                        validateOtherThings();
                    }   
                } else {
                    // if not selecting smart card, just blank out the error Message
                    validateOtherThings();
                }                
            }
        });
    }

    private boolean isSmartCardSupportedSystem() {
        // Smart card support exists only where os.name contains "Windows", matching the
        // "Windows-MY" keystore used for the aliases.
        if (System.getProperty("os.name").indexOf("Windows") != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears the error when a type other than smart card is picked. Incomplete settings are still
     * refused by performOk.
     */
    private void validateOtherThings() {
        setErrorMessage(null);    
        // We don't pop an error message here at this stage. However in OK preferences it will stop you.
    }

    private void fillOutCombo(Combo combo) {
        // Requirements:
        // 1. Read-only - users can never see anything other than the presented options.
        //    (The user will be choosing from binary things in any case here).
        // 2. There is always a selected value (no empty selections). For this reason
        //    there is no '--' selection. If there's no preference, the SWT list picks
        //    automatically the first value!
        // 3. If the currently selected value in the preference does not match any combo selection,
        //    that raw value is added as an item and selected.
        
        GridData gridData = new GridData();
        gridData.grabExcessHorizontalSpace=true;
        gridData.horizontalAlignment = SWT.FILL;
        combo.setLayoutData(gridData);
    }

    private Composite createSSLCertComposite(Composite parent) {
        // Currently just 2 items - no need for complex layout.

        Composite composite = new Composite(parent, SWT.None);
        // Three columns hold label, path text and Browse button. The password text below spans two
        // so it lines up with the path and button.
        final GridLayout layout = new GridLayout(3, false);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 2, 1));

        alignAuthenticationSetting(layout);

        Label certLocationLabel = new Label(composite, SWT.None);
        certLocationLabel.setText(Messages.RQMAdapterSetup_CertificateLocation);
        certificateLocationText = new Text(composite, SWT.BORDER | SWT.SINGLE);
        certificateLocationText.setLayoutData(new GridData(SWT.FILL, GridData.CENTER,
                true, false, 1, 1));
        certificateLocationText.setText(getPreferenceStore().getString(
                "rqm.certificateLocation"));

        Button button = new Button(composite, SWT.PUSH);
        button.setText(Messages.RQMAdapterSetup_Browse);
        button.addListener(SWT.Selection, new SimpleTextFileListener(
                this.getShell(), certificateLocationText));

        Label keystorePasswordLabel = new Label(composite, SWT.None);
        keystorePasswordLabel.setText(Messages.RQMAdapterSetup_LoginPassword);
        keystorePasswordText = new Text(composite, SWT.PASSWORD | SWT.BORDER
                | SWT.SINGLE);
        keystorePasswordText.setLayoutData(new GridData(SWT.FILL, GridData.CENTER,
                true, false, 2, 1));
        keystorePasswordText.setText(getPreferenceStore().getString(
                "rqm.certificatePassword"));

        return composite;
    }

    private Composite createUnknownAuthenticationComposite(Composite parent) {
        Composite composite = new Composite(parent, SWT.None);
        final GridLayout layout = new GridLayout(1, false);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false,
                2, 1));

        Label errorLabel = new Label(composite, SWT.WRAP | SWT.LEFT);
        GridData data = new GridData(256, 128, true, false, 1, 1);
        errorLabel.setLayoutData(data);
        errorLabel.setText(Messages.RQMAdapterSetup_AuthenticationUnknown);

        return composite;
    }

    private Composite createKerberosComposite(Composite parent) {
        // Currently just 1 item - no need for complex layout.
        Composite composite = new Composite(parent, SWT.None);
        // Three columns hold label, path text and Browse button.
        final GridLayout layout = new GridLayout(3, false);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 2, 1));

        alignAuthenticationSetting(layout);

        Label label = new Label(composite, SWT.None);
        label.setText(Messages.RQMAdapterSetup_ConfigurationFile);
        kerberosPathText = new Text(composite, SWT.BORDER | SWT.SINGLE);
        kerberosPathText.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 1, 1));
        kerberosPathText.setText(getPreferenceStore().getString("rqm.kerberosConfigPath"));

        Button button = new Button(composite, SWT.PUSH);
        button.setText(Messages.RQMAdapterSetup_Browse);
        button.addListener(SWT.Selection, new SimpleTextFileListener(
                this.getShell(), kerberosPathText));
        return composite;
    }

    private Composite createSmartCardComposite(Composite parent) {
        // The smartcard is basic, and in this case it's
        // just a drop-down of options. No other configuration required
        // beyond selection from the drop down.
        Composite composite = new Composite(parent, SWT.None);
        final GridLayout layout = new GridLayout(2, false);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 2, 1));

        alignAuthenticationSetting(layout);

        Label label = new Label(composite, SWT.None);
        label.setText(Messages.RQMAdapterSetup_CertificateSelection);

        smartCardCombo = new Combo(composite, SWT.READ_ONLY);

        fillOutCombo(smartCardCombo);
        // Only a 'loading' placeholder selector is created here. The real aliases are
        // filled in by a background thread as some of the options can take time to load.
        smartCardAliasSelector = createSmartCardCombo();

        return composite;
    }

    private SmartCardAliasComboWrapper createSmartCardCombo() {
        SmartCardAliasComboWrapper wrapper = new SmartCardAliasComboWrapper(
                smartCardCombo);

        // A single loading entry stays selected until the background load replaces this wrapper.
        wrapper.addItem(new SmartCardEntryItem(SMARTCARD_LOADING_KEY,
                Messages.RQMAdapterSetup_ProjectAreaLoading));

        wrapper.initialize(SMARTCARD_LOADING_KEY);
        return wrapper;
    }

    /**
     * Loads the keystore aliases off the UI thread and then rebuilds the smart card combo on the
     * UI thread.
     */
    private void doBackgroundLoadOfSmartCardAlias(
            SmartCardAliasComboWrapper wrapper) {

        // Off Windows no smart card combo exists, so there is nothing to load.
        if (!isSmartCardSupportedSystem()) {
            return;
        }

        // Swaps in a fresh wrapper that holds only the loading placeholder and clears any old
        // error before the thread starts, so until the aliases arrive the smart card check in
        // performOk sees the LOADING key and refuses to save. This call comes from the UI thread
        // here, so syncExec runs the block at once.
        Display.getDefault().syncExec(new Runnable() {
            public void run() {
                smartCardAliasSelector = createSmartCardCombo();
                setErrorMessage(null);
            };
        });

        // This is a messy way of doing this - basically we're making
        // sure that we're not doing work on the event thread that can
        // take time. This API call can take a while to return,
        // which is not a good use of the event thread!
        // An alternative e.g. running it regardless and then swapping out
        // a blank list is much less ideal as it causes the UI to flash,
        // possibly not even be initiated yet, etc. So we take this background
        // thread approach instead

        Thread loader = new Thread(new Runnable() {
            public void run() {
                // The iteration order of LinkedHashSet is the insertion order 
                // which is exactly the order that I want them to be in.
                final Set<String> listToPresent = new LinkedHashSet<String>();

                // Add the current preference to this set. We must always add the current
                // value to the about to be displayed UI in some form or other.
                final String defaultSelection;
                // The saved alias goes in first so it is listed first and is kept even when the OS
                // does not report it. The LinkedHashSet drops the repeat when the OS list also has
                // it: saved "A" plus OS ["B", "A"] gives A, B.
                String aliasInQmConfig = getPreferenceStore().getString("rqm.smartcardAlias");
                if (!aliasInQmConfig.trim().equals("")) {
                    listToPresent.add(aliasInQmConfig);
                    defaultSelection = aliasInQmConfig;
                } else {
                    // A blank saved alias leaves no default, and the wrapper's initialize gets
                    // null. With an empty OS list as well, the combo ends up with no entries.
                    defaultSelection = null;
                }

                String errorMessage = null;
                try {
                    List<String> loadedViaOS = RQMConfigurationStore
                            .getSystemKeystoreAliases();
                    // Ok, all is well. Keep this.
                    listToPresent.addAll(loadedViaOS);

                } catch (IOException e) { 
                    // Check whether the Windows-MY provider is available at all,
                    // to tell apart a loading failure from missing library support.
                    // In both cases only the current item is shown, together with
                    // a message that the aliases could not be loaded.
                    try {
                        // KeyStore.getInstance throws KeyStoreException when no installed provider
                        // supports the "Windows-MY" type. That is what separates a failed load
                        // from missing library support. Both paths log the same warning key and
                        // show only the saved alias.
                        KeyStore.getInstance("Windows-MY");
                        // The provider exists, the aliases just could not be loaded.
                        AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX2079W_UNABLE_TO_LOAD_SMART", 69, e); //$NON-NLS-1$
                        errorMessage = Messages.RQMAdapterSetup_ErrorsLoadingSmartCardAliases;
                    } catch (KeyStoreException e1) {
                        // No Windows-MY provider is available.
                        AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX2079W_UNABLE_TO_LOAD_SMART", 69, e); //$NON-NLS-1$
                        errorMessage = Messages.RQMAdapterSetup_ErrorsNoSmartCardLibrarySupport;
                    }
                }

                // We need a final variable to pass into the below implementation.
                // Not ideal but there's no way our actual local variable can be
                // a "final" variable.
                final String errorMessagePointer = errorMessage;

                // SWT widgets may only be touched on the UI thread, so the combo is rebuilt there.
                // The loader thread does not wait for it. smartCardAliasSelector is replaced only
                // inside this block, so performOk and validation always read a fully built
                // wrapper.
                Display.getDefault().asyncExec(new Runnable() {
                    public void run() {
                        if (smartCardCombo.isDisposed()) {
                            return;
                        }
                        SmartCardAliasComboWrapper wrapper = new SmartCardAliasComboWrapper(
                                smartCardCombo);
                        for (String currentAlias : listToPresent) {
                            wrapper.addItem(new SmartCardEntryItem(currentAlias,
                                    currentAlias));
                        }

                        // Make sure to always show something (previous selection, previous default)
                        wrapper.initialize(defaultSelection);

                        smartCardAliasSelector = wrapper;
                        
                        // The earlier syncExec already cleared the error, so a successful load
                        // leaves the page with no message.
                        if (errorMessagePointer != null) {
                            setErrorMessage(errorMessagePointer);
                        }
                    };
                });
            }
        });

        loader.setName("SmartCard alias loader");
        // As a daemon the loader cannot keep the JVM alive if the page or workbench closes while
        // the keystore call is still running.
        loader.setDaemon(true);
        loader.start();
    }

    private Composite createUsernamePasswordComposite(Composite parent) {
        Composite composite = new Composite(parent, SWT.None);
        final GridLayout layout = new GridLayout(2, false);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 2, 1));

        alignAuthenticationSetting(layout);

        Label userIdLabel = new Label(composite, SWT.None);
        userIdLabel.setText(Messages.RQMAdapterSetup_UserID);
        userIdText = new Text(composite, SWT.BORDER | SWT.SINGLE);
        userIdText.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 1, 1));
        userIdText.setText(getPreferenceStore().getString("RQM_ID"));

        Label passwordLabel = new Label(composite, SWT.None);
        passwordLabel.setText(Messages.RQMAdapterSetup_LoginPassword);

        userPasswordText = new Text(composite, SWT.PASSWORD | SWT.BORDER
                | SWT.SINGLE);
        userPasswordText.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 1, 1));
        userPasswordText.setText(getPreferenceStore().getString(
                "RQM_PASSWORD"));

        return composite;
    }

    private void alignAuthenticationSetting(GridLayout layout) {
        // With no horizontal margin, the panel's labels line up with the field editors above it.
        layout.marginWidth = 0;
    }

    /**
     * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
     */
    public void init(IWorkbench workbench) {
    }

    private static class PasswordFieldEditor extends StringFieldEditor {

        public PasswordFieldEditor(String name, String labelText,
                Composite parent) {
            super(name, labelText, parent);
        }

        @Override
        public Text getTextControl(Composite parent) {
            Text textCtl = super.getTextControl(parent);
            // Both overloads set the echo char, since either one can be the first to hand out the
            // text control.
            textCtl.setEchoChar('*');
            return textCtl;

        }

        @Override
        protected Text getTextControl() {
            Text textCtl = super.getTextControl();
            textCtl.setEchoChar('*');
            return textCtl;
        }
    }

    private String validationMessage(String fieldDesc) {
        // The pattern's argument is filled with the name of the incomplete field or group.
        MessageFormat unformattedMsg = new MessageFormat(Messages.RQMAdapterSetup_AllFieldsRequiredBase, Locale.getDefault());
        return unformattedMsg.format(new Object[] { fieldDesc });
    }

    /**
     * Checks the basic fields and the selected authentication type, then saves to the preference
     * store and to the common config file. Any failure shows an error and returns false.
     */
    @Override
    public boolean performOk() {
        // The three basic fields are checked first. Only when all are filled is the check of the
        // selected authentication type run.
        if (isValidString(repositoryField.getStringValue()) &&
            isValidString(adapterNameField.getStringValue()) &&
            isValidString(projectAreaField.getStringValue())) {

            String validationMsg = authenticationTypeComboWrapper.getCurrentSelection().getValidationMethod().performOK();
            if (validationMsg != null) {
                setErrorMessage(validationMsg);
                return false;
            }

            // This stores the field editor values. The authentication controls are plain SWT
            // widgets outside the field editors, so they are copied into the store by hand below.
            // The values of every authentication type are saved, whichever type is selected.
            super.performOk();

            // At the end of the super method, our preferences have just
            // been put into our preferences store. Now we persist them into the
            // common config file. (Note that technically, if this second part
            // of the process fails, then the 'preference' has still been updated,
            // we just didn't persist it.)

            getPreferenceStore().setValue("rqm.authenticationType", authenticationTypeComboWrapper.getCurrentSelection().getPreferenceKey());

            // The alias is written only for a real selection. While loading, or with a placeholder
            // selected, the previously stored alias stays unchanged.
            if (isSmartCardSupportedSystem()) {
                SmartCardEntryItem smartCardSelection = smartCardAliasSelector.getCurrentSelection();
                if (smartCardSelection != null &&
                    !smartCardSelection.getPreferenceKey().equals(SMARTCARD_LOADING_KEY) &&
                    !smartCardSelection.getPreferenceKey().equals(SMARTCARD_NA_KEY)) {
                    getPreferenceStore().setValue("rqm.smartcardAlias", smartCardSelection.getPreferenceKey());
                }
            }
            getPreferenceStore().setValue("RQM_ID", userIdText.getText());
            getPreferenceStore().setValue("RQM_PASSWORD", userPasswordText.getText());
            getPreferenceStore()
            .setValue("rqm.kerberosConfigPath",
                    kerberosPathText.getText());
            getPreferenceStore().setValue(
                    "rqm.certificateLocation",
                    certificateLocationText.getText());
            getPreferenceStore().setValue(
                    "rqm.certificatePassword",
                    keystorePasswordText.getText());

            // By this point the preference store has already been updated, even if writing the
            // common file fails. Returning false keeps the dialog open with the error shown.
            try {
                AdapterPlugin.getDefault().getRQMConfiguration().saveCommonConfigFile();
            } catch (Throwable t) {
                setErrorMessage(Messages.RQMAdapterSetup_ErrorSavingConnectionFile);
                AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX2056E_ERROR_SAVING_COMMON_CONFIG", 69, t); // Error saving common config file //$NON-NLS-1$
                return false;
            }

            setErrorMessage(null);
            return true;

        } else {
            setErrorMessage(validationMessage(Messages.RQMAdapterSetup_AllFieldsRequiredRQMBasic));
            return false;
        }
    }

    /**
     * Only null and "" are rejected. A value of spaces counts as filled.
     */
    private boolean isValidString(String s) {
        if (s != null) {
            if (s.length() > 0) {
                return true;
            }
        }

        return false;
    }

    private void enableProxyGroup(boolean enable) {
        // Returns without action if called before the proxy group has been built.
        if (grpProxy == null) {
            return;
        }
        grpProxy.setEnabled(enable);
        proxyHostField.setEnabled(enable, grpProxy);
        proxyPortField.setEnabled(enable, grpProxy);
        proxyUserField.setEnabled(enable, grpProxy);
        proxyPassField.setEnabled(enable, grpProxy);
    }

    /**
     * Opens a file dialog from a Browse button and puts the chosen path into the linked text.
     */
    private static class SimpleTextFileListener implements Listener {

        private Text text;
        private Shell shell;

        public SimpleTextFileListener(Shell shell, Text text) {
            this.text = text;
            this.shell = shell;
        }

        public void handleEvent(Event e) {
            switch (e.type) {
            case SWT.Selection:
                FileDialog dialog = new FileDialog(shell, SWT.OPEN);
                String currentValue = text.getText();
                // e.g. for C:\Program Files\IBM\WebSphere\AppServer\java\jre\lib\security\java.security
                // we want dialog.setFilterPath = "C:\Program Files\IBM\WebSphere\AppServer\java\jre\lib\security\"
                // we don't want setFileName
                if (!(currentValue == null || currentValue.trim().equals(""))) {
                    // There is a current value, so we use that as the base for the filter path.
                    File file = new File(currentValue);
                    File parent = file.getParentFile();
                    if (parent != null && parent.exists()
                            && parent.isDirectory()) {
                        dialog.setFilterPath(parent.getPath());
                    }
                }

                // The file name itself is never preset, only the folder, so the
                // user just chooses a file.

                String result = dialog.open();
                // open returns null when the dialog is cancelled, and the text is then left as it
                // was.
                if (result != null) {
                    text.setText(result);
                }
            }
        }
    }
}
