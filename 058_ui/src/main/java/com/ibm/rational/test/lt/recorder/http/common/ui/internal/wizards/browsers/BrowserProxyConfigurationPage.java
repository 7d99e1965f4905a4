/*
 * Builds a wizard page that collects proxy-recorder settings for one browser client and turns them
 * into a RecorderConfiguration. Four selectors are created in the constructor, and three of them
 * share the same BrowserProxySettings. Each selector builds its own section: basic certificates at
 * the top, and proxy type, network proxy and advanced certificates inside a collapsible advanced
 * group. The selectors report edits back through contentChanged, which hides the network section
 * when SOCKS is chosen, disables the SOCKS type while a network proxy is enabled, and revalidates
 * the page. createControl must run before the layout helpers, because they use the root composite
 * and controls it creates.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.browsers;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.Messages;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.BrowserProxySettings;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.CertificatesOptionsSelector;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.InPlaceProxyOptionsSelector;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.ProxyOptionsSelector;
import com.ibm.rational.test.lt.recorder.ui.utils.AbstractSelector;
import com.ibm.rational.test.lt.recorder.ui.utils.ISelectorContext;
import com.ibm.rational.test.lt.recorder.ui.utils.MaskableZoneWithButton;

import java.util.Collections;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

public class BrowserProxyConfigurationPage extends WizardPage implements ISelectorContext {

    protected final CertificatesOptionsSelector   certificatesOptions;
    protected final ProxyOptionsSelector          proxyOptions;
    protected final InPlaceProxyOptionsSelector   inPlaceProxyOptions;

    protected final CertificatesOptionsSelector   advancedCertificatesOptions;

    protected Control               certificatesControl;
    protected Control               proxyOptionsControl;
    protected ExpandableComposite   advancedToggle;
    protected Control               inPlaceProxyControl;
    protected Control               advancedCertificatesControl;

    protected String helpContextId;

    /**
     * With clientName "X", the page name becomes "Recorder Settings for X". The two
     * CertificatesOptionsSelector instances share the settings object but get different flag sets.
     * The first is placed at the top of the page, the second in the advanced group.
     */
    protected BrowserProxyConfigurationPage(String clientName,
            BrowserProxySettings browserProxySettings, String helpContextId) {
        super(NLS.bind("Recorder Settings for {0}", clientName));
        setTitle(NLS.bind(Messages.BROWSER_PROXY_PAGE_TITLE, clientName));
        setDescription(NLS.bind(Messages.BROWSER_PROXY_PAGE_DESCR, clientName));

        certificatesOptions = new CertificatesOptionsSelector(this,
                browserProxySettings, true, false, false);
        // Offers every ProxyType value; contentChanged may later disable SOCKS.
        proxyOptions = new ProxyOptionsSelector(this,
                ProxyOptionsSelector.ProxyType.values(), true, false);
        inPlaceProxyOptions = new InPlaceProxyOptionsSelector(this,
                browserProxySettings);

        advancedCertificatesOptions = new CertificatesOptionsSelector(this,
                browserProxySettings, false, true, true);

        this.helpContextId = helpContextId;
    }

    public void createControl(Composite parent) {
        Composite ret = new Composite(parent, SWT.NONE);
        setControl(ret);
        ret.setLayout(new GridLayout());
        // Grows the shell to fit the content when the page's preferred height exceeds the shell
        // height. It never shrinks the shell and keeps its width.
        ret.addControlListener(new ControlAdapter() {
            @Override
            public void controlResized(ControlEvent e) {
                Shell shell = getWizard().getContainer().getShell();
                Point size = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
                // Example: if the shell is 500 pixels high and the preferred height is 620, the
                // height becomes 620 and the width is kept. If the preferred height is 400,
                // nothing changes.
                if (size.y > shell.getSize().y) {
                    shell.setSize(shell.getSize().x, size.y);
                }
            }
        });
        // This order is required. fillClientArea creates advancedToggle and inPlaceProxyControl,
        // initializeControlValues then reads them, and updateAdvancedLabel runs last so the label
        // matches the expansion state just set.
        fillClientArea(ret);
        initializeControlValues();
        updateAdvancedLabel();
        PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, helpContextId);
    }

    protected void fillClientArea(Composite parent) {
        certificatesControl = certificatesOptions.createControl(parent,
                Messages.PROXY_PAGE_SECURITY);
        certificatesControl.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING,
                true, false));

        // A TWISTIE toggle that shows or hides the advanced group set as its client below.
        advancedToggle = new ExpandableComposite(parent, ExpandableComposite.TWISTIE);
        advancedToggle.setText(Messages.BROWSER_PROXY_PAGE_ADVANCED);
        advancedToggle.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING,
                true, false));
        advancedToggle.addExpansionListener(new IExpansionListener() {
            public void expansionStateChanging(ExpansionEvent e) {
            }
            public void expansionStateChanged(ExpansionEvent e) {
                // Relabels on each expand or collapse, so the "with features" hint shows only
                // while collapsed.
                updateAdvancedLabel();
            }
        });

        Control advancedGroup = createAdvancedGroup(advancedToggle);
        advancedToggle.setClient(advancedGroup);
    }

    protected Composite createAdvancedGroup(Composite parent) {
        Composite ret = new Composite(parent, SWT.NONE);
        GridLayout gl = new GridLayout();
        // Zero margins keep the nested sections aligned with the top-level certificates section.
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        ret.setLayout(gl);

        proxyOptionsControl = proxyOptions.createControl(ret,
                Messages.PROXY_PAGE_RECORDER);
        proxyOptionsControl.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING,
                true, false));

        inPlaceProxyControl = inPlaceProxyOptions.createControl(ret,
                Messages.PROXY_PAGE_NETWORK);
        inPlaceProxyControl.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING,
                true, false));

        advancedCertificatesControl = advancedCertificatesOptions
                .createControl(ret, Messages.PROXY_PAGE_ADVANCED_SECURITY);
        advancedCertificatesControl.setLayoutData(new GridData(SWT.FILL,
                SWT.BEGINNING, true, false));
        return ret;
    }

    protected void initializeControlValues() {
        // Hides the network proxy section from the start when the loaded proxy type is SOCKS.
        showControls(new Control[] { inPlaceProxyControl },
                isInPlaceProxyPossible());
        // The advanced group opens expanded only when it holds non-default values, so those values
        // are visible.
        advancedToggle.setExpanded(hasNonDefaultAdvancedSettings());
    }

    protected boolean hasNonDefaultAdvancedSettings() {
        return hasNonDefaultAdvancedRecorderSettings();
    }

    /**
     * Returns true at the first non-default value found: a proxy type other than AUTO, a
     * connection mode other than BROWSER_SETTINGS, or advanced certificate options that are not
     * default. Returns false only when all three are at their defaults.
     */
    protected boolean hasNonDefaultAdvancedRecorderSettings() {
        if (proxyOptions.getProxyType() != ProxyOptionsSelector.ProxyType.AUTO) {
            return true;
        }
        if (inPlaceProxyOptions.getConnectionMode() != InPlaceProxyOptionsSelector.ConnectionMode.BROWSER_SETTINGS) {
            return true;
        }
        if (advancedCertificatesOptions.hasNonDefaultSettings()) {
            return true;
        }
        return false;
    }

    protected final void updateAdvancedLabel() {
        // Collapsed with non-default values gives the feature label, which warns that hidden
        // settings apply. An expanded toggle or all-default values give the plain label.
        if (!advancedToggle.isExpanded() && hasNonDefaultAdvancedSettings()) {
            advancedToggle
                    .setText(Messages.BROWSER_PROXY_PAGE_ADVANCED_WITH_FEATURES);
        } else {
            advancedToggle.setText(Messages.BROWSER_PROXY_PAGE_ADVANCED);
        }
        // The label text can change the needed height, so the page is resized vertically
        // afterwards.
        MaskableZoneWithButton.resizeVertical(getControl());
    }

    /**
     * Each control's layout data must be a GridData, otherwise the cast throws. Setting exclude
     * makes a hidden control take no space. The overall container is then laid out again for just
     * these controls.
     */
    protected final void showControls(Control[] controls, boolean show) {
        for (Control c : controls) {
            c.setVisible(show);
            GridData gd = (GridData) c.getLayoutData();
            gd.exclude = !show;
        }
        getOverallContainer().layout(controls);
        MaskableZoneWithButton.resizeVertical(getControl());
    }

    public final void loadDialogSettings() {
        // Loads every section, then sets page completion with validatePage(false), so completion
        // is set without showing messages.
        IDialogSettings ds = getDialogSettings();
        loadDialogSettings(ds);
        setPageComplete(validatePage(false));
    }

    protected void loadDialogSettings(IDialogSettings ds) {
        certificatesOptions.loadDialogSettings(ds);
        proxyOptions.loadDialogSettings(ds);
        inPlaceProxyOptions.loadDialogSettings(ds);
        advancedCertificatesOptions.loadDialogSettings(ds);
    }

    public final void saveDialogSettings() {
        IDialogSettings ds = getDialogSettings();
        saveDialogSettings(ds);
    }

    protected void saveDialogSettings(IDialogSettings ds) {
        certificatesOptions.saveDialogSettings(ds);
        proxyOptions.saveDialogSettings(ds);
        // The network options are saved only when they applied, so a SOCKS session leaves
        // previously saved network settings untouched.
        if (isInPlaceProxyPossible()) { // Persist it only if it was used
            inPlaceProxyOptions.saveDialogSettings(ds);
        }
        advancedCertificatesOptions.saveDialogSettings(ds);
    }

    /**
     * This page always yields exactly one configuration, the proxy recorder's.
     */
    public RecorderConfiguration[] toRecorderConfigurations() {
        return new RecorderConfiguration[] { toProxyRecorderConfiguration() };
    }

    protected RecorderConfiguration toProxyRecorderConfiguration() {
        // The recorder type is chosen first, from the current selections. The network options are
        // applied only when that section is in effect, meaning the proxy type is not SOCKS.
        RecorderConfiguration ret = new RecorderConfiguration(getRecorderType());
        proxyOptions.applyOptionsToProxyRecorderConfiguration(ret);
        certificatesOptions.applyOptionsToProxyRecorderConfiguration(ret);
        if (isInPlaceProxyPossible()) {
            inPlaceProxyOptions.applyOptionsToProxyRecorderConfiguration(ret);
        }
        advancedCertificatesOptions.applyOptionsToProxyRecorderConfiguration(ret);
        return ret;
    }

    protected void toClientConfiguration(ClientConfiguration config) {
    }

    private String getRecorderType() {
        // AUTO picks the HTTP proxy recorder when a network proxy is enabled and the SOCKS
        // recorder otherwise. HTTP and SOCKS map directly to their recorders. The default case
        // throws for any enum value not handled here.
        switch (proxyOptions.getProxyType()) {
        case AUTO:
            if(inPlaceProxyOptions.isProxyEnabled()){
                return "com.ibm.rational.test.lt.recorder.http.common.core.httpProxy";
            }else{
                return "com.ibm.rational.test.lt.recorder.http.common.core.socksProxy";
            }
        case HTTP:
            return "com.ibm.rational.test.lt.recorder.http.common.core.httpProxy";
        case SOCKS:
            return "com.ibm.rational.test.lt.recorder.http.common.core.socksProxy";
        default:
            throw new IllegalStateException("Unknown proxy type enum entry");
        }
    }

    @Override
    public void contentChanged(AbstractSelector selector) {
        if (selector == proxyOptions) {
            // inPlaceProxyControl stays null until createAdvancedGroup runs, so a change reported
            // before the controls exist skips the visibility update.
            if (inPlaceProxyControl != null) {
                showControls(new Control[] { inPlaceProxyControl },
                        isInPlaceProxyPossible());
            }
        }
        if (selector == inPlaceProxyOptions) {
            List<ProxyOptionsSelector.ProxyType> disabled;
            // SOCKS is disabled while a network proxy is enabled, which matches AUTO choosing the
            // HTTP recorder in that case. Clearing the proxy re-enables every type.
            if (inPlaceProxyOptions.isProxyEnabled()) {
                disabled = Collections.singletonList(ProxyOptionsSelector.ProxyType.SOCKS);
            } else {
                disabled = Collections.emptyList();
            }
            proxyOptions.setDisabledProxyTypes(disabled);
        }
        // After every change the page is revalidated, this time with messages updated for the
        // user.
        setPageComplete(validatePage(true));
    }

    @Override
    public void mainContentDoubleClicked(AbstractSelector selector) {
    }

    private boolean validatePage(boolean updateMessage) {
        // Clears the previous error and warning first, so a message that no longer applies does
        // not stay on the page after a successful check.
        setErrorMessage(null);
        setMessage(null, IMessageProvider.WARNING);
        if (!validateOptions(updateMessage)) {
            return false;
        }
        return true;
    }

    /**
     * Validation stops at the first selector that fails, and later selectors are not checked. The
     * order is certificates, proxy type, network proxy (only when not SOCKS), then advanced
     * certificates.
     */
    protected boolean validateOptions(boolean updateMessage) {
        if (!certificatesOptions.validate(updateMessage)) {
            return false;
        }
        if (!proxyOptions.validate(updateMessage)) {
            return false;
        }
        if (isInPlaceProxyPossible()
                && !inPlaceProxyOptions.validate(updateMessage)) {
            return false;
        }
        if (!advancedCertificatesOptions.validate(updateMessage)) {
            return false;
        }
        return true;
    }

    protected boolean isInPlaceProxyPossible() {
        // True for AUTO and HTTP; false only for SOCKS.
        if (proxyOptions.getProxyType() != ProxyOptionsSelector.ProxyType.SOCKS) {
            return true;
        }
        return false;
    }

    @Override
    public Composite getOverallContainer() {
        // Returns the root composite created in createControl; before that it is whatever
        // getControl returns, which is null until setControl has been called.
        return (Composite) getControl();
    }

}
