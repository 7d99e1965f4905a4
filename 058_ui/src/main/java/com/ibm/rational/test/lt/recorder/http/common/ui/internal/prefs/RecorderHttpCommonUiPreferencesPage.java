/*
 * Builds the HTTP recorder's preference page: browser application-path selectors sit above a group
 * of browser plug-in check boxes. init() attaches the plug-in's preference store and creates the
 * selectors. createContents() then builds the widgets from them and reads the current values from
 * the store. performOk, performDefaults, performCancel and isValid each act on the two check boxes
 * and/or pass the call to every selector. Store values are written only in performOk, so init must
 * run before createContents, and createContents before any of the perform methods.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.prefs;

import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.Browser;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.clients.OperatingSystem;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class RecorderHttpCommonUiPreferencesPage extends PreferencePage implements IRecorderHttpCommonUiPreferences, IWorkbenchPreferencePage {

    public static final String PAGE_ID = "com.ibm.rational.test.lt.recorder.http.common.ui.recorderHttpCommonUiPreferencePage"; //$NON-NLS-1$

    /**
     * Master check box: its selection sets both the checked and the enabled state of
     * checkBrowserPluginInstalled.
     */
    private Button browserPluginMode;

    private Button checkBrowserPluginInstalled;

    /**
     * Filled once in init. The array order sets the display order, the order performOk,
     * performDefaults and performCancel visit the selectors, and which selector's error isValid
     * reports first.
     */
    private BrowserPathSelector[] browserPathSelectors;

    @Override
    public void init(IWorkbench workbench) {
        // The store must be set here, before createContents, because the check boxes and selectors
        // read their initial values from getPreferenceStore().
        setPreferenceStore(RecorderHttpCommonUiPlugin.getDefault().getPreferenceStore());
        List<BrowserPathSelector> selectors = new ArrayList<BrowserPathSelector>();

        // Internet Explorer gets no selector on Windows 11, so the array holds 5 selectors there
        // and 6 elsewhere.
        if (!OperatingSystem.isWindows11()) {
            selectors.add(new BrowserPathSelector(this, Browser.MicrosoftInternetExplorer, "manualIeApplicationPath",
                    "overrideAutoIeApplicationPath"));
        }
        selectors.add(new BrowserPathSelector(this, Browser.MicrosoftEdge, "manualEdgeApplicationPath", "overrideAutoEdgeApplicationPath"));
        selectors.add(new BrowserPathSelector(this, Browser.MozillaFirefox, "manualFirefoxApplicationPath", "overrideAutoFirefoxApplicationPath"));
        selectors.add(new BrowserPathSelector(this, Browser.GoogleChrome, "manualChromeApplicationPath", "overrideAutoChromeApplicationPath"));
        selectors.add(new BrowserPathSelector(this, Browser.AppleSafari, "manualSafariApplicationPath", "overrideAutoSafariApplicationPath"));
        selectors.add(new BrowserPathSelector(this, Browser.NetscapeOpera, "manualOperaApplicationPath", "overrideAutoOperaApplicationPath"));

        // The list is copied into a fixed array because the set of selectors never changes after
        // init.
        this.browserPathSelectors = new BrowserPathSelector[selectors.size()];
        selectors.toArray(this.browserPathSelectors);
    }

    @Override
    protected Control createContents(Composite parent) {
        Composite ret = new Composite(parent, SWT.NONE);
        ret.setLayout(new GridLayout());
        ret.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

        // The locations group is created before the plug-in group, so it appears above it in the
        // single-column grid.
        Control browserLocationsZone = createBrowserLocationsZone(ret);
        browserLocationsZone.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

        Control browserPluginControl = createBrowserPluginZone(ret);
        browserPluginControl.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

        // The help context is set on the parent composite passed in, not on the returned
        // composite.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.rational.test.lt.recorder.http.common.ui.crnw0080");

        return ret;
    }

    private Control createBrowserLocationsZone(Composite parent) {
        final Group group = new Group(parent, SWT.NONE);
        group.setText(PreferencesMessages.BROWSERS_LOCATIONS_TITLE);

        final GridLayout layout = new GridLayout();
        group.setLayout(layout);

        Label overrideLabel = new Label(group, SWT.WRAP);
        overrideLabel.setText(PreferencesMessages.BROWSERS_LOCATION_OVERRIDE_LABEL);
        GridData labelData = new GridData(SWT.FILL, SWT.CENTER, true, true);
        overrideLabel.setLayoutData(labelData);

        // Each selector builds its own control inside the group; this needs browserPathSelectors,
        // which init fills.
        for (BrowserPathSelector b : browserPathSelectors) {
            Control c = b.createContents(group);
            GridData selectorData = new GridData(SWT.FILL, SWT.BEGINNING, true, true);
            c.setLayoutData(selectorData);
        }

        return group;
    }

    private Control createBrowserPluginZone(Composite parent) {
        Group group = new Group(parent, SWT.NONE);
        group.setText(PreferencesMessages.BROWSER_PLUGIN_TITLE);
        group.setLayout(new GridLayout());
        Label descriptionLabel = new Label(group, SWT.WRAP);
        descriptionLabel.setText(PreferencesMessages.BROWSER_PLUGIN_MODE_DESCR);
        GridData labelData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        // With SWT.WRAP, a 500-pixel width hint makes the long description wrap at that width
        // instead of widening the whole page.
        labelData.widthHint = 500;
        descriptionLabel.setLayoutData(labelData);
        Control pluginPrefs = createBrowserPluginPrefs(group);
        GridData indentData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        indentData.horizontalIndent = 15;
        pluginPrefs.setLayoutData(indentData);
        return group;
    }

    private Control createBrowserPluginPrefs(Composite parent) {
        Composite ret = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        ret.setLayout(layout);

        browserPluginMode = new Button(ret, SWT.CHECK);
        browserPluginMode.setText(PreferencesMessages.ENABLE_BROWSER_PLUGIN_MODE);
        browserPluginMode.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));

        // The initial state comes from the stored "browserPluginMode" value, not from its default.
        browserPluginMode.setSelection(getPreferenceStore().getBoolean("browserPluginMode"));
        // The listener references checkBrowserPluginInstalled, which is assigned further down. It
        // only runs on user selection, after this method has returned, so the field is set by
        // then.
        browserPluginMode.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetDefaultSelected(SelectionEvent event) {
                widgetSelected(event);
            }

            @Override
            public void widgetSelected(SelectionEvent event) {
                // The checkbox follows the master: turning plug-in mode on checks and enables it,
                // and turning it off unchecks and disables it. Its stored value is overwritten
                // either way.
                boolean value = browserPluginMode.getSelection();
                checkBrowserPluginInstalled.setSelection(value);
                checkBrowserPluginInstalled.setEnabled(value);
            }
        });

        checkBrowserPluginInstalled = new Button(ret, SWT.CHECK);
        checkBrowserPluginInstalled.setText(PreferencesMessages.ENABLE_CHECK_BROWSER_PLUGIN);
        GridData checkData = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
        checkData.horizontalIndent = 10;
        checkBrowserPluginInstalled.setLayoutData(checkData);

        checkBrowserPluginInstalled.setSelection(getPreferenceStore().getBoolean("checkBrowserPlugins"));
        // Without this line, the dependent box would start enabled even when plug-in mode is
        // stored as off.
        checkBrowserPluginInstalled.setEnabled(browserPluginMode.getSelection());
        return ret;
    }

    @Override
    public boolean performOk() {
        // This is the only place the two check boxes are written to the store; performDefaults
        // changes only the widgets.
        getPreferenceStore().setValue("browserPluginMode", browserPluginMode.getSelection());
        getPreferenceStore().setValue("checkBrowserPlugins", checkBrowserPluginInstalled.getSelection());
        for (BrowserPathSelector b : browserPathSelectors) {
            b.performOk();
        }

        return true;
    }

    @Override
    protected void performDefaults() {
        // The widgets are reset to the store's default values without persisting them, so a later
        // Cancel still leaves the stored values untouched.
        browserPluginMode.setSelection(getPreferenceStore().getDefaultBoolean("browserPluginMode"));
        checkBrowserPluginInstalled.setSelection(getPreferenceStore().getDefaultBoolean("checkBrowserPlugins"));
        // This must come after the master is reset, because it reads the master's new selection.
        checkBrowserPluginInstalled.setEnabled(browserPluginMode.getSelection());
        for (BrowserPathSelector b : browserPathSelectors) {
            b.performDefaults();
        }
    }

    @Override
    public boolean performCancel() {
        // Cancel is passed to every selector. The page itself has no unsaved check-box state to
        // roll back, since nothing was written before performOk.
        for (BrowserPathSelector b : browserPathSelectors) {
            b.performCancel();
        }
        return true;
    }

    @Override
    public boolean isValid() {
        // The message is cleared first, so a message from an earlier failed check disappears once
        // every selector is valid.
        setErrorMessage(null);
        for (BrowserPathSelector b : browserPathSelectors) {
            // The loop stops at the first invalid selector in array order, so only that selector's
            // message is shown even if several are invalid.
            if (!b.isValid()) {
                setErrorMessage(b.getErrorMessage());
                return false;
            }
        }
        return true;
    }

}
