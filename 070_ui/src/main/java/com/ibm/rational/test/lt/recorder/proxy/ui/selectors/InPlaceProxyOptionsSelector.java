/*
 * Lets the user choose how the recorder's in-place proxy reaches the network: reuse the browser's
 * proxy settings, connect directly, use a manual HTTP/HTTPS or SOCKS proxy, use a PAC script URL,
 * or use the system proxy settings. Saved values are read into plain fields by loadDialogSettings,
 * copied into SWT widgets by initializeControlValues, kept current by widget listeners that call
 * notifyChange, and written back by saveDialogSettings. The single connectionMode field decides
 * which sub-area is visible, which fields validate checks and which keys
 * applyOptionsToProxyRecorderConfiguration writes. loadDialogSettings must run before
 * fillClientArea, because the widget setup copies the loaded fields into the controls.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.selectors;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.BrowserProxySettings;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.IBrowserProxySettings;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.IBrowserProxySettings.ProxyMode;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.SystemProxySettings;
import com.ibm.rational.test.lt.recorder.proxy.ui.wizards.WizardMessages;
import com.ibm.rational.test.lt.ui.wizards.AbstractSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class InPlaceProxyOptionsSelector extends AbstractSelector {

    /**
     * Dialog-settings keys shared by loadDialogSettings and saveDialogSettings. Renaming a key
     * makes values saved under the old name unreadable, so they silently fall back to defaults.
     */
    private static final String DS_CONNECTION_MODE = "connectionMode"; //$NON-NLS-1$

    private static final String DS_HTTP_PROXY_HOST = "httpProxyHost"; //$NON-NLS-1$

    private static final String DS_HTTP_PROXY_PORT = "httpProxyPort"; //$NON-NLS-1$

    private static final String DS_DIFFERENT_HTTPS_SETTINGS = "differentHttpsSettings"; //$NON-NLS-1$

    private static final String DS_HTTPS_PROXY_HOST = "httpsProxyHost"; //$NON-NLS-1$

    private static final String DS_HTTPS_PROXY_PORT = "httpsProxyPort"; //$NON-NLS-1$

    private static final String DS_SOCKS_PROXY_HOST = "socksProxyHost"; //$NON-NLS-1$

    private static final String DS_SOCKS_PROXY_PORT = "socksProxyPort"; //$NON-NLS-1$

    private static final String DS_SOCKS_PROXY_VERSION_4 = "socksProxyVersion4"; //$NON-NLS-1$

    private static final String DS_PAC_URL = "pacUrl"; //$NON-NLS-1$

    private static final String DS_NON_PROXY_HOST_LIST = "nonProxyHostList"; //$NON-NLS-1$

    private static final String DS_REVERT_NON_PROXY_HOST_LIST_LOGIC = "revertNonProxyHostListLogic"; //$NON-NLS-1$

    /**
     * Used when no port was saved; it is stored as the string "8080" because every port field
     * holds raw user text.
     */
    private static final int DEFAULT_PORT = 8080;

    /**
     * Empty default hosts fail validateHost, so a freshly chosen HTTP or SOCKS mode reports an
     * error until a host is typed.
     */
    private static final String DEFAULT_HOST = ""; //$NON-NLS-1$

    private static final String DEFAULT_PAC_URL = ""; //$NON-NLS-1$

    private static final String DEFAULT_NON_PROXY_HOST_LIST = ""; //$NON-NLS-1$

    /**
     * Also returned by getRevertNoProxyForLogic for DIRECT and PAC_SCRIPT, which have no host list
     * of their own.
     */
    private static final boolean DEFAULT_REVERT_NON_PROXY_HOST_LIST_LOGIC = false;

    /**
     * May be null. When it is null, no override checkbox or browser description label is created,
     * and isAllowedMode refuses BROWSER_SETTINGS.
     */
    private final IBrowserProxySettings browserProxySettings;

    /**
     * Current choice. It is null only until loadDialogSettings runs; saveDialogSettings, validate
     * and every getter below switch on it and need it set.
     */
    private ConnectionMode connectionMode;

    private String httpProxyHost;

    /**
     * Ports are kept as the typed text so that invalid input survives until validate parses it;
     * the getters call Integer.parseInt only for the active mode.
     */
    private String httpProxyPort;

    /**
     * When false, the HTTPS host and port mirror the HTTP ones: the HTTP listeners copy their text
     * into the HTTPS widgets, and those widgets are disabled.
     */
    private boolean differentHttpsSettings;

    private String httpsProxyHost;

    private String httpsProxyPort;

    private String socksProxyHost;

    private String socksProxyPort;

    /**
     * True selects SOCKS version 4, false version 5; getSocksProxyVersion turns it into 4 or 5.
     */
    private boolean socksProxyVersion4;

    private String pacUrl;

    private boolean revertNonProxyHostListLogic;

    /**
     * Raw text as typed; it becomes a list only in getNoProxyFor, through
     * BrowserProxySettings.getNoProxyFromRawToList.
     */
    private String nonProxyHostList;

    /**
     * Only controls whether USE_SYSTEM_PROXY_SETTINGS is offered in the connection type combo;
     * isAllowedMode does not read it.
     */
    private boolean useSystemSettingsAllowed;

    /**
     * Built once in the constructor and read whenever USE_SYSTEM_PROXY_SETTINGS is chosen, or when
     * the browser settings defer to system settings.
     */
    private SystemProxySettings systemProxySettings;

    private Button overrideBrowserSettings;

    private Label browserSettingsLabel;

    private Composite nonBrowserSettingsArea;

    /**
     * Item i of this combo stands for ConnectionMode.values()[i + 1], because BROWSER_SETTINGS at
     * ordinal 0 is left out; both directions of that mapping depend on the enum order.
     */
    private Combo connectionTypeCombo;

    private Composite inPlaceHttpProxySettingsArea;

    private Composite inPlaceSocksProxySettingsArea;

    private Composite inPlacePacSettingsArea;

    private Composite nonProxyHostListArea;

    private Composite useSystemProxySettingsArea;

    private Text httpProxyHostText;

    private Text httpProxyPortText;

    private Button useDifferentProxyForHttpsCheckbox;

    private Label httpsProxyLabel;

    private Text httpsProxyHostText;

    private Text httpsProxyPortText;

    private Text socksProxyHostText;

    private Text socksProxyPortText;

    private Button socksProxyVersion4Button;

    private Button socksProxyVersion5Button;

    private Text pacUrlText;

    private Combo revertNonProxyHostListLogicCombo;

    private Text nonProxyHostListText;

    /**
     * Declaration order carries meaning. getDefaultConnectionMode picks the first allowed
     * constant, combo indexes are the ordinal minus one, and USE_SYSTEM_PROXY_SETTINGS must stay
     * last so createNonBrowserSettingsArea can drop it by shortening its loop. BROWSER_SETTINGS
     * has a null label because it never appears in the combo.
     */
    public enum ConnectionMode {
        BROWSER_SETTINGS(null),
        DIRECT(WizardMessages.IN_PLACE_PROXY_DIRECT),
        HTTP_PROXY(WizardMessages.IN_PLACE_PROXY_HTTP),
        SOCKS_PROXY(WizardMessages.IN_PLACE_PROXY_SOCKS),
        PAC_SCRIPT(WizardMessages.IN_PLACE_PROXY_PAC),
        USE_SYSTEM_PROXY_SETTINGS(WizardMessages.USE_SYSTEM_PROXY_SETTINGS);

        private final String userString;

        ConnectionMode(final String userString) {
            this.userString = userString;
        }

        /**
         * Text shown in the connection type combo; null for BROWSER_SETTINGS.
         */
        public String getUserString() {
            return userString;
        }

    }

    /**
     * The browser settings may be null, in which case the page offers only the in-place modes. A
     * new SystemProxySettings is created here and reused for the life of this selector.
     */
    public InPlaceProxyOptionsSelector(final ISelectorContext context, final IBrowserProxySettings browserProxySettings, final boolean useSystemSettingsAllowed) {
        super(context);
        this.browserProxySettings = browserProxySettings;
        this.useSystemSettingsAllowed = useSystemSettingsAllowed;
        this.systemProxySettings = new SystemProxySettings();
    }

    /**
     * Scans the constants in declaration order. It returns BROWSER_SETTINGS when isAllowedMode
     * accepts it, and otherwise DIRECT, since isAllowedMode returns true for DIRECT. The trailing
     * null is therefore not reached with the current constants.
     */
    private ConnectionMode getDefaultConnectionMode() {
        for (final ConnectionMode m : ConnectionMode.values()) {
            if (isAllowedMode(m)) {
                return m;
            }
        }
        return null; // should never occur
    }

    /**
     * Only BROWSER_SETTINGS and USE_SYSTEM_PROXY_SETTINGS can be refused; every other mode, and a
     * null mode, falls through to true.
     */
    private boolean isAllowedMode(final ConnectionMode mode) {
        if (mode == ConnectionMode.BROWSER_SETTINGS) {
            if (browserProxySettings == null) {
                return false;
            }
            final ProxyMode proxyEnabledType = browserProxySettings.getProxyEnabledType();
            // A MANUAL browser setup is usable only if areBrowserSettingsCoherent accepts its
            // hosts. For example, an HTTP host with no HTTPS or SOCKS host refuses browser mode.
            if (proxyEnabledType == ProxyMode.MANUAL && !areCurrentBrowserSettingsCoherent()) {
                return false; // Doesn't make sense to use browser settings in incoherent mode.
            }
            if (proxyEnabledType == ProxyMode.AUTO_DETECT) {
                return false;
            }
            if (proxyEnabledType == ProxyMode.UNKNOWN) {
                return false;
            }
            // When the browser defers to the system, browser mode is allowed exactly when the
            // system settings themselves would be allowed.
            if (proxyEnabledType == ProxyMode.USE_SYSTEM_SETTINGS) {
                return isAllowedMode(ConnectionMode.USE_SYSTEM_PROXY_SETTINGS);
            }
            // proxyEnabledType == ProxyMode.DIRECT
            // proxyEnabledType == ProxyMode.MANUAL
            // proxyEnabledType == ProxyMode.PAC_SCRIPT
        } else if (mode == ConnectionMode.USE_SYSTEM_PROXY_SETTINGS) {
            // System settings are refused when they auto-detect, are unknown, or are MANUAL with
            // incoherent hosts; DIRECT and PAC_SCRIPT system setups are accepted.
            if (systemProxySettings.getProxyEnabledType() == ProxyMode.AUTO_DETECT) {
                return false;
            }
            if (systemProxySettings.getProxyEnabledType() == ProxyMode.UNKNOWN) {
                return false;
            }
            if (systemProxySettings.getProxyEnabledType() == ProxyMode.MANUAL && !areSystemBrowserSettingsCoherent()) {
                return false;
            }
        }
        return true;
    }

    private boolean areCurrentBrowserSettingsCoherent() {
        return areBrowserSettingsCoherent(browserProxySettings);
    }

    private boolean areSystemBrowserSettingsCoherent() {
        return areBrowserSettingsCoherent(systemProxySettings);
    }

    /**
     * Because && binds tighter than ||, this reads (HTTP and HTTPS hosts both non-empty) or (SOCKS
     * host non-empty). Ports are not examined. For example, an HTTP host alone gives false, and a
     * SOCKS host alone gives true.
     */
    private boolean areBrowserSettingsCoherent(final IBrowserProxySettings bps) {
        final boolean httpIsSet = bps.getHttpProxyHost() != null && !bps.getHttpProxyHost().isEmpty();
        final boolean httpsIsSet = bps.getHttpsProxyHost() != null && !bps.getHttpsProxyHost().isEmpty();
        final boolean socksIsSet = bps.getSocksProxyHost() != null && !bps.getSocksProxyHost().isEmpty();

        if (httpIsSet && httpsIsSet || socksIsSet) {
            return true;
        }

        return false;
    }

    @Override
    public void loadDialogSettings(final IDialogSettings ds) {
        // Each value falls back to its default when its key is absent, so a first run with empty
        // settings yields a complete state.
        final String connectionModeName = ds.get(DS_CONNECTION_MODE);
        connectionMode = null;
        // valueOf throws IllegalArgumentException for a name that matches no constant; the catch
        // leaves connectionMode null so the check below picks the default.
        try {
            if (connectionModeName != null) {
                connectionMode = ConnectionMode.valueOf(connectionModeName);
            }
            // With no saved name, connectionMode is still null here; isAllowedMode(null) returns
            // true, so the null check below is what supplies the default. A saved mode that is no
            // longer allowed, such as BROWSER_SETTINGS after the browser switched to auto-detect,
            // is replaced here.
            if (!isAllowedMode(connectionMode)) {
                connectionMode = getDefaultConnectionMode();
            }
        } catch (final IllegalArgumentException e) {
            // Ignored : will select a default one below
        }
        if (connectionMode == null) {
            connectionMode = getDefaultConnectionMode();
        }

        httpProxyHost = ds.get(DS_HTTP_PROXY_HOST);
        if (httpProxyHost == null) {
            httpProxyHost = DEFAULT_HOST;
        }

        httpProxyPort = ds.get(DS_HTTP_PROXY_PORT);
        if (httpProxyPort == null) {
            httpProxyPort = Integer.toString(DEFAULT_PORT);
        }

        // Unlike the SOCKS version and revert flags below, no presence check is made here, so
        // whatever getBoolean returns for a missing key is used directly.
        differentHttpsSettings = ds.getBoolean(DS_DIFFERENT_HTTPS_SETTINGS);

        httpsProxyHost = ds.get(DS_HTTPS_PROXY_HOST);
        if (httpsProxyHost == null) {
            httpsProxyHost = DEFAULT_HOST;
        }

        httpsProxyPort = ds.get(DS_HTTPS_PROXY_PORT);
        if (httpsProxyPort == null) {
            httpsProxyPort = Integer.toString(DEFAULT_PORT);
        }

        socksProxyHost = ds.get(DS_SOCKS_PROXY_HOST);
        if (socksProxyHost == null) {
            socksProxyHost = DEFAULT_HOST;
        }

        socksProxyPort = ds.get(DS_SOCKS_PROXY_PORT);
        if (socksProxyPort == null) {
            socksProxyPort = Integer.toString(DEFAULT_PORT);
        }

        // The raw get tells an absent key apart from a stored false, so a first run defaults to
        // SOCKS version 4 rather than 5.
        final String socksVersionSetting = ds.get(DS_SOCKS_PROXY_VERSION_4);
        if (socksVersionSetting == null) {
            socksProxyVersion4 = true;
        } else {
            socksProxyVersion4 = ds.getBoolean(DS_SOCKS_PROXY_VERSION_4);
        }

        pacUrl = ds.get(DS_PAC_URL);
        if (pacUrl == null) {
            pacUrl = DEFAULT_PAC_URL;
        }

        nonProxyHostList = ds.get(DS_NON_PROXY_HOST_LIST);
        if (nonProxyHostList == null) {
            nonProxyHostList = DEFAULT_NON_PROXY_HOST_LIST;
        }

        // Same absent-versus-false test as for the SOCKS version, falling back to the declared
        // default.
        final String revertSetting = ds.get(DS_REVERT_NON_PROXY_HOST_LIST_LOGIC);
        if (revertSetting == null) {
            revertNonProxyHostListLogic = DEFAULT_REVERT_NON_PROXY_HOST_LIST_LOGIC;
        } else {
            revertNonProxyHostListLogic = ds.getBoolean(DS_REVERT_NON_PROXY_HOST_LIST_LOGIC);
        }
    }

    @Override
    public void saveDialogSettings(final IDialogSettings ds) {
        // The enum name written here is what valueOf reads back in loadDialogSettings. Every field
        // is saved whatever the mode, so values typed for another mode come back when the user
        // switches to it.
        ds.put(DS_CONNECTION_MODE, connectionMode.toString());
        ds.put(DS_HTTP_PROXY_HOST, httpProxyHost);
        ds.put(DS_HTTP_PROXY_PORT, httpProxyPort);
        ds.put(DS_DIFFERENT_HTTPS_SETTINGS, differentHttpsSettings);
        ds.put(DS_HTTPS_PROXY_HOST, httpsProxyHost);
        ds.put(DS_HTTPS_PROXY_PORT, httpsProxyPort);
        ds.put(DS_SOCKS_PROXY_HOST, socksProxyHost);
        ds.put(DS_SOCKS_PROXY_PORT, socksProxyPort);
        ds.put(DS_SOCKS_PROXY_VERSION_4, socksProxyVersion4);
        ds.put(DS_PAC_URL, pacUrl);
        ds.put(DS_NON_PROXY_HOST_LIST, nonProxyHostList);
        ds.put(DS_REVERT_NON_PROXY_HOST_LIST_LOGIC, revertNonProxyHostListLogic);
    }

    @Override
    protected void fillClientArea(final Composite parent) {
        // With browser settings available, the checkbox switches between showing the browser
        // description label and the in-place settings area. Both sit 15 pixels to the right of the
        // checkbox, and only one is visible at a time.
        if (browserProxySettings != null) {
            overrideBrowserSettings = new Button(parent, SWT.CHECK);
            overrideBrowserSettings.setText(WizardMessages.OVERRIDE_BROWSER_SETTINGS);
            overrideBrowserSettings.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(final SelectionEvent e) {
                    // Unchecking returns to the browser's settings; checking takes whatever mode
                    // the connection type combo currently shows.
                    if (!overrideBrowserSettings.getSelection()) {
                        connectionMode = ConnectionMode.BROWSER_SETTINGS;
                    } else {
                        connectionMode = findSuitableNonBrowserConnectionMode();
                    }
                    switchBrowserSettingsArea();
                    notifyChange();
                }
            });

            browserSettingsLabel = new Label(parent, SWT.WRAP);
            browserSettingsLabel.setText(browserProxySettings.toDescription());

            GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
            gd.horizontalIndent = 15;
            browserSettingsLabel.setLayoutData(gd);

            nonBrowserSettingsArea = createNonBrowserSettingsArea(parent);
            gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
            gd.horizontalIndent = 15;
            nonBrowserSettingsArea.setLayoutData(gd);
        } else {
            nonBrowserSettingsArea = createNonBrowserSettingsArea(parent);
            nonBrowserSettingsArea.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
        }

        // Must come after all widgets exist, since it writes into every one of them and then sets
        // their visibility.
        initializeControlValues();
    }

    /**
     * Converts the combo's current item to a mode with the +1 offset; for example, item 0 gives
     * DIRECT and item 1 gives HTTP_PROXY. When no item is selected, as after the page opened in
     * BROWSER_SETTINGS and select was given -1, the first item, DIRECT, is selected and used.
     */
    private ConnectionMode findSuitableNonBrowserConnectionMode() {
        if (connectionTypeCombo.getSelectionIndex() == -1) {
            // Shouldn't occur
            connectionTypeCombo.select(0);
        }
        return ConnectionMode.values()[connectionTypeCombo.getSelectionIndex() + 1];
    }

    /**
     * Shows the browser label in browser mode and the in-place area otherwise; without browser
     * settings only the in-place area exists, so only its sub-areas are switched.
     */
    private void switchBrowserSettingsArea() {
        show(new AbstractSelector.ControlVisibilityChange() {

            @Override
            public void run() {
                if (browserProxySettings != null) {
                    final boolean bs = (connectionMode == ConnectionMode.BROWSER_SETTINGS);
                    show(browserSettingsLabel, bs);
                    show(nonBrowserSettingsArea, !bs);
                }
                if (connectionMode != ConnectionMode.BROWSER_SETTINGS) {
                    switchConnectionTypeControl();
                }
            }
        });
    }

    /**
     * Builds the connection type combo followed by five sub-areas stacked in one column.
     * switchConnectionTypeControl later decides which sub-areas are visible.
     */
    private Composite createNonBrowserSettingsArea(final Composite parent) {
        final Composite ret = new Composite(parent, SWT.NONE);
        final GridLayout gl = new GridLayout();
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        ret.setLayout(gl);

        connectionTypeCombo = new Combo(ret, SWT.DROP_DOWN | SWT.READ_ONLY);
        final ConnectionMode[] values = ConnectionMode.values();
        // With six constants, the loop adds ordinals 1 to 5 when system settings are allowed, and
        // 1 to 4 otherwise (DIRECT, HTTP, SOCKS, PAC), leaving out BROWSER_SETTINGS and the last
        // constant.
        final int upBound = useSystemSettingsAllowed ? values.length : values.length - 1;
        for (int i = 1; i < upBound; i++) {
            connectionTypeCombo.add(values[i].getUserString());
        }
        connectionTypeCombo.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));

        connectionTypeCombo.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                // Valid only because the combo items were added from ordinal 1 upward with no
                // gaps.
                connectionMode = ConnectionMode.values()[connectionTypeCombo.getSelectionIndex() + 1];

                switchConnectionTypeControl();
                notifyChange();
            }
        });

        // The combo has no label widget, so a fixed accessible name is supplied for screen
        // readers.
        connectionTypeCombo.getAccessible().addAccessibleListener(new AccessibleAdapter() {
            @Override
            public void getName(final AccessibleEvent e) {
                e.result = WizardMessages.PROXY_PAGE_NETWORK;
            }
        });

        // Each sub-area is indented 10 pixels under the combo. All five are created up front and
        // only hidden or shown afterwards, so their widgets keep their text across mode switches.
        inPlaceHttpProxySettingsArea = createInPlaceHttpProxySettings(ret);
        GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gd.horizontalIndent = 10;
        inPlaceHttpProxySettingsArea.setLayoutData(gd);

        inPlaceSocksProxySettingsArea = createInPlaceSocksProxySettings(ret);
        gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gd.horizontalIndent = 10;
        inPlaceSocksProxySettingsArea.setLayoutData(gd);

        inPlacePacSettingsArea = createInPlacePacSettings(ret);
        gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gd.horizontalIndent = 10;
        inPlacePacSettingsArea.setLayoutData(gd);

        nonProxyHostListArea = createNonProxyHostListSettings(ret);
        gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gd.horizontalIndent = 10;
        nonProxyHostListArea.setLayoutData(gd);

        useSystemProxySettingsArea = createUseSystemProxySettingsArea(ret);
        gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gd.horizontalIndent = 10;
        useSystemProxySettingsArea.setLayoutData(gd);

        return ret;
    }

    /**
     * Hides every sub-area first, then shows the ones belonging to the current mode. HTTP and
     * SOCKS also share the non-proxy host list area, while DIRECT and BROWSER_SETTINGS show
     * nothing.
     */
    private void switchConnectionTypeControl() {
        show(new AbstractSelector.ControlVisibilityChange() {
            @Override
            public void run() {
                show(inPlaceHttpProxySettingsArea, false);
                show(inPlaceSocksProxySettingsArea, false);
                show(inPlacePacSettingsArea, false);
                show(nonProxyHostListArea, false);
                show(useSystemProxySettingsArea, false);
                switch (connectionMode) {
                    case DIRECT:
                        break;
                    case HTTP_PROXY:
                        show(inPlaceHttpProxySettingsArea, true);
                        show(nonProxyHostListArea, true);
                        break;
                    case SOCKS_PROXY:
                        show(inPlaceSocksProxySettingsArea, true);
                        show(nonProxyHostListArea, true);
                        break;
                    case PAC_SCRIPT:
                        show(inPlacePacSettingsArea, true);
                        break;
                    case BROWSER_SETTINGS:
                        break;
                    case USE_SYSTEM_PROXY_SETTINGS:
                        show(useSystemProxySettingsArea, true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The override box is checked whenever the mode is not BROWSER_SETTINGS, and it is disabled
     * when browser mode is not allowed. In that case it stays checked, because loadDialogSettings
     * never keeps a refused mode.
     */
    private void initializeControlValues() {
        if (browserProxySettings != null) {
            overrideBrowserSettings.setSelection(connectionMode != ConnectionMode.BROWSER_SETTINGS);
            overrideBrowserSettings.setEnabled(isAllowedMode(ConnectionMode.BROWSER_SETTINGS));
        }
        // Maps a mode back to its combo item: HTTP_PROXY at ordinal 2 selects item 1.
        // BROWSER_SETTINGS gives -1, which SWT ignores as out of range.
        connectionTypeCombo.select(Arrays.asList(ConnectionMode.values()).indexOf(connectionMode) - 1);

        // Setting text fires the modify listeners, which write the same values back to the fields
        // and call notifyChange. With differentHttpsSettings false, the HTTP listeners also copy
        // the HTTP values into the HTTPS widgets before the HTTPS setText calls below.
        httpProxyHostText.setText(httpProxyHost);
        httpProxyPortText.setText(httpProxyPort);
        httpsProxyHostText.setText(httpsProxyHost);
        httpsProxyPortText.setText(httpsProxyPort);
        useDifferentProxyForHttpsCheckbox.setSelection(differentHttpsSettings);
        // Runs after the checkbox state is set, so the HTTPS widgets' enabled state and mirroring
        // match the loaded flag.
        enableHttpsControls();

        socksProxyHostText.setText(socksProxyHost);
        socksProxyPortText.setText(socksProxyPort);
        // Both radio buttons are set explicitly, because programmatic setSelection does not fire
        // their selection listeners.
        socksProxyVersion4Button.setSelection(socksProxyVersion4);
        socksProxyVersion5Button.setSelection(!socksProxyVersion4);

        pacUrlText.setText(pacUrl);

        nonProxyHostListText.setText(nonProxyHostList);
        // Index 0 is regular logic and index 1 is reverted, matching the order in which
        // createNonProxyHostListSettings adds the items.
        revertNonProxyHostListLogicCombo.select(revertNonProxyHostListLogic ? 1 : 0);

        // Last, so visibility reflects the mode that was just loaded or reset.
        switchBrowserSettingsArea();
    }

    /**
     * Three-column grid: a header row of an empty cell, Host and Port, then an HTTP row and an
     * HTTPS row, then the different-HTTPS checkbox spanning all three columns.
     */
    private Composite createInPlaceHttpProxySettings(final Composite parent) {
        final Composite ret = new Composite(parent, SWT.NONE);
        final GridLayout gl = new GridLayout(3, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        ret.setLayout(gl);

        final Label empty = new Label(ret, SWT.NONE);
        empty.setLayoutData(new GridData(SWT.CENTER, SWT.BEGINNING, false, false));

        final Label hostLabel = new Label(ret, SWT.NONE);
        hostLabel.setText(WizardMessages.IN_PLACE_PROXY_HOST);
        hostLabel.setLayoutData(new GridData(SWT.CENTER, SWT.BEGINNING, false, false));
        final Label portLabel = new Label(ret, SWT.NONE);
        portLabel.setText(WizardMessages.IN_PLACE_PROXY_PORT);
        portLabel.setLayoutData(new GridData(SWT.CENTER, SWT.BEGINNING, false, false));

        final Label httpLabel = new Label(ret, SWT.NONE);
        httpLabel.setText(WizardMessages.IN_PLACE_PROXY_HTTP_TITLE);

        httpProxyHostText = new Text(ret, SWT.BORDER);
        GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gd.widthHint = 200;
        httpProxyHostText.setLayoutData(gd);

        httpProxyHostText.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(final ModifyEvent e) {
                httpProxyHost = httpProxyHostText.getText();
                // In mirrored mode the copy into the HTTPS widget fires that widget's listener,
                // which updates httpsProxyHost; the HTTPS state therefore follows every keystroke
                // here.
                if (!differentHttpsSettings) {
                    httpsProxyHostText.setText(httpProxyHost);
                }
                notifyChange();
            }
        });

        httpProxyHostText.getAccessible().addAccessibleListener(new AccessibleAdapter() {
            @Override
            public void getName(final AccessibleEvent e) {
                e.result = WizardMessages.IN_PLACE_PROXY_HTTP_TITLE + " " + WizardMessages.IN_PLACE_PROXY_HOST; //$NON-NLS-1$
            }
        });

        httpProxyPortText = new Text(ret, SWT.BORDER);
        gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gd.widthHint = 50;
        httpProxyPortText.setLayoutData(gd);

        httpProxyPortText.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(final ModifyEvent event) {
                httpProxyPort = httpProxyPortText.getText();
                // Port counterpart of the host mirroring above; the copied text is not checked
                // here, only in validate.
                if (!differentHttpsSettings) {
                    httpsProxyPortText.setText(httpProxyPort);
                }
                notifyChange();
            }
        });

        httpProxyPortText.getAccessible().addAccessibleListener(new AccessibleAdapter() {
            @Override
            public void getName(final AccessibleEvent e) {
                e.result = WizardMessages.IN_PLACE_PROXY_HTTP_TITLE + " " + WizardMessages.IN_PLACE_PROXY_PORT; //$NON-NLS-1$
            }
        });

        httpsProxyLabel = new Label(ret, SWT.NONE);
        httpsProxyLabel.setText(WizardMessages.IN_PLACE_PROXY_HTTPS_TITLE);

        httpsProxyHostText = new Text(ret, SWT.BORDER);
        gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gd.widthHint = 200;
        httpsProxyHostText.setLayoutData(gd);

        httpsProxyHostText.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(final ModifyEvent event) {
                httpsProxyHost = httpsProxyHostText.getText();
                // In mirrored mode the HTTP listener has already called notifyChange for this
                // edit, so the HTTPS listener only notifies when it is edited on its own.
                if (differentHttpsSettings) {
                    notifyChange();
                }
            }
        });

        httpsProxyHostText.getAccessible().addAccessibleListener(new AccessibleAdapter() {
            @Override
            public void getName(final AccessibleEvent e) {
                e.result = WizardMessages.IN_PLACE_PROXY_HTTPS_TITLE + " " + WizardMessages.IN_PLACE_PROXY_HOST; //$NON-NLS-1$
            }
        });

        httpsProxyPortText = new Text(ret, SWT.BORDER);
        gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gd.widthHint = 50;
        httpsProxyPortText.setLayoutData(gd);

        httpsProxyPortText.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(final ModifyEvent event) {
                httpsProxyPort = httpsProxyPortText.getText();
                if (differentHttpsSettings) {
                    notifyChange();
                }
            }
        });

        httpsProxyPortText.getAccessible().addAccessibleListener(new AccessibleAdapter() {
            @Override
            public void getName(final AccessibleEvent e) {
                e.result = WizardMessages.IN_PLACE_PROXY_HTTPS_TITLE + " " + WizardMessages.IN_PLACE_PROXY_PORT; //$NON-NLS-1$
            }
        });

        useDifferentProxyForHttpsCheckbox = new Button(ret, SWT.CHECK);
        useDifferentProxyForHttpsCheckbox.setText(WizardMessages.IN_PLACE_PROXY_DIFFERENT_HTTPS);

        gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
        gd.horizontalSpan = 3;
        useDifferentProxyForHttpsCheckbox.setLayoutData(gd);

        useDifferentProxyForHttpsCheckbox.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                // Toggling updates the flag before enableHttpsControls, which reads it to decide
                // whether to re-mirror.
                differentHttpsSettings = useDifferentProxyForHttpsCheckbox.getSelection();
                enableHttpsControls();
                notifyChange();
            }
        });

        return ret;
    }

    /**
     * Turning the flag off overwrites the HTTPS widgets with the current HTTP text, and their
     * listeners then overwrite the HTTPS fields too. For example, HTTP a:8080 with HTTPS b:443
     * becomes HTTPS a:8080, and the b:443 values are gone.
     */
    private void enableHttpsControls() {
        httpsProxyLabel.setEnabled(differentHttpsSettings);
        httpsProxyHostText.setEnabled(differentHttpsSettings);
        httpsProxyPortText.setEnabled(differentHttpsSettings);
        if (!differentHttpsSettings) {
            httpsProxyHostText.setText(httpProxyHostText.getText());
            httpsProxyPortText.setText(httpProxyPortText.getText());
        }
    }

    /**
     * One column: the host and port row above the version radio row.
     */
    private Composite createInPlaceSocksProxySettings(final Composite parent) {
        final Composite ret = new Composite(parent, SWT.NONE);
        final GridLayout gl = new GridLayout(1, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        ret.setLayout(gl);

        createInPlaceSocksProxySettingsData(ret);
        createInPlaceSocksProxySettingsVersion(ret);

        return ret;
    }

    /**
     * Four columns in one row: host label, host text, port label, port text.
     */
    private Composite createInPlaceSocksProxySettingsData(final Composite parent) {
        final Composite ret = new Composite(parent, SWT.NONE);
        final GridLayout gl = new GridLayout(4, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        ret.setLayout(gl);

        final Label hostLabel = new Label(ret, SWT.NONE);
        hostLabel.setText(WizardMessages.IN_PLACE_PROXY_HOST_TITLE);
        hostLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

        socksProxyHostText = new Text(ret, SWT.BORDER);
        GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gd.widthHint = 200;
        socksProxyHostText.setLayoutData(gd);
        socksProxyHostText.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(final ModifyEvent e) {
                socksProxyHost = socksProxyHostText.getText();
                notifyChange();
            }
        });

        final Label portLabel = new Label(ret, SWT.NONE);
        portLabel.setText(WizardMessages.IN_PLACE_PROXY_PORT_TITLE);
        portLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

        socksProxyPortText = new Text(ret, SWT.BORDER);
        gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gd.widthHint = 50;
        socksProxyPortText.setLayoutData(gd);
        socksProxyPortText.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(final ModifyEvent event) {
                socksProxyPort = socksProxyPortText.getText();
                notifyChange();
            }
        });

        return ret;
    }

    /**
     * Each radio listener derives socksProxyVersion4 from its own button and forces the other
     * button to the opposite state. SWT fires the listener of the button losing selection as well
     * as the one gaining it, and both paths agree.
     */
    private Composite createInPlaceSocksProxySettingsVersion(final Composite parent) {
        final Composite ret = new Composite(parent, SWT.NONE);
        final GridLayout gl = new GridLayout(2, false);
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        ret.setLayout(gl);

        socksProxyVersion4Button = new Button(ret, SWT.RADIO);
        socksProxyVersion4Button.setText(WizardMessages.IN_PLACE_PROXY_SOCKS_VERSION_4);
        socksProxyVersion4Button.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, true, false));

        socksProxyVersion5Button = new Button(ret, SWT.RADIO);
        socksProxyVersion5Button.setText(WizardMessages.IN_PLACE_PROXY_SOCKS_VERSION_5);
        socksProxyVersion5Button.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, true, false));

        socksProxyVersion4Button.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                socksProxyVersion4 = socksProxyVersion4Button.getSelection();
                socksProxyVersion5Button.setSelection(!socksProxyVersion4);
            }
        });

        socksProxyVersion5Button.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                socksProxyVersion4 = !socksProxyVersion5Button.getSelection();
                socksProxyVersion4Button.setSelection(socksProxyVersion4);
            }
        });

        return ret;
    }

    /**
     * Only the URL text is kept; the URL is checked in validateUrl, not while typing.
     */
    private Composite createInPlacePacSettings(final Composite parent) {
        final Composite ret = new Composite(parent, SWT.NONE);
        final GridLayout gl = new GridLayout(2, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        ret.setLayout(gl);

        final Label l = new Label(ret, SWT.NONE);
        l.setText(WizardMessages.IN_PLACE_PROXY_URL);
        l.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

        pacUrlText = new Text(ret, SWT.BORDER);
        pacUrlText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        pacUrlText.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(final ModifyEvent event) {
                pacUrl = pacUrlText.getText();
                notifyChange();
            }
        });

        return ret;
    }

    /**
     * The logic combo comes before the host text in a two-column row. A selection index other than
     * 0 means reverted logic.
     */
    private Composite createNonProxyHostListSettings(final Composite parent) {
        final Composite ret = new Composite(parent, SWT.NONE);
        final GridLayout gl = new GridLayout(2, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        ret.setLayout(gl);

        revertNonProxyHostListLogicCombo = new Combo(ret, SWT.DROP_DOWN | SWT.READ_ONLY);
        revertNonProxyHostListLogicCombo.add(WizardMessages.REGULAR_LOGIC);
        revertNonProxyHostListLogicCombo.add(WizardMessages.REVERTED_LOGIC);
        revertNonProxyHostListLogicCombo.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));

        revertNonProxyHostListLogicCombo.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                final int x = revertNonProxyHostListLogicCombo.getSelectionIndex();
                revertNonProxyHostListLogic = (x != 0);
                notifyChange();
            }
        });

        // Reuses the same accessible name as the connection type combo, since this combo has no
        // label widget either.
        revertNonProxyHostListLogicCombo.getAccessible().addAccessibleListener(new AccessibleAdapter() {
            @Override
            public void getName(final AccessibleEvent e) {
                e.result = WizardMessages.PROXY_PAGE_NETWORK;
            }
        });

        nonProxyHostListText = new Text(ret, SWT.BORDER);
        nonProxyHostListText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        nonProxyHostListText.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(final ModifyEvent event) {
                nonProxyHostList = nonProxyHostListText.getText();
                notifyChange();
            }
        });

        return ret;
    }

    /**
     * The description is read once, when the area is built; browserConfigChanged refreshes only
     * the browser label, not this one.
     */
    private Composite createUseSystemProxySettingsArea(final Composite parent) {
        final Composite ret = new Composite(parent, SWT.NONE);
        final GridLayout gl = new GridLayout(2, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        ret.setLayout(gl);

        final Label l = new Label(ret, SWT.NONE);
        l.setText(WizardMessages.USE_SYSTEM_PROXY_SETTINGS + ": " + systemProxySettings.toDescription());
        l.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

        return ret;
    }

    /**
     * Mode-level checks run first. Then only the fields of the active mode are checked, in order,
     * and the first failure returns false with its error message when updateMessage is true. HTTPS
     * fields are checked even when they mirror HTTP, since they then hold the same text.
     */
    @Override
    public boolean validate(final boolean updateMessage) {
        if (!validateConnectionMode(updateMessage)) {
            return false;
        }
        switch (connectionMode) {
            case BROWSER_SETTINGS:
            case USE_SYSTEM_PROXY_SETTINGS:
                // Don't check anything
                return true;
            case DIRECT:
                return true;
            case HTTP_PROXY:
                if (!validateHost(httpProxyHost, WizardMessages.IN_PLACE_PROXY_HTTP_HOST_FIELD, updateMessage)) {
                    return false;
                }
                if (!validatePort(httpProxyPort, WizardMessages.IN_PLACE_PROXY_HTTP_PORT_FIELD, updateMessage)) {
                    return false;
                }
                if (!validateHost(httpsProxyHost, WizardMessages.IN_PLACE_PROXY_HTTPS_HOST_FIELD, updateMessage)) {
                    return false;
                }
                if (!validatePort(httpsProxyPort, WizardMessages.IN_PLACE_PROXY_HTTPS_PORT_FIELD, updateMessage)) {
                    return false;
                }
                if (!validateHostList(nonProxyHostList, revertNonProxyHostListLogic, WizardMessages.IN_PLACE_PROXY_NO_PROXY_FIELD, updateMessage)) {
                    return false;
                }
                return true;
            case SOCKS_PROXY:
                if (!validateHost(socksProxyHost, WizardMessages.IN_PLACE_PROXY_SOCKS_HOST, updateMessage)) {
                    return false;
                }
                if (!validatePort(socksProxyPort, WizardMessages.IN_PLACE_PROXY_SOCKS_PORT, updateMessage)) {
                    return false;
                }
                if (!validateHostList(nonProxyHostList, revertNonProxyHostListLogic, WizardMessages.IN_PLACE_PROXY_NO_PROXY_FIELD, updateMessage)) {
                    return false;
                }
                return true;
            case PAC_SCRIPT:
                if (!validateUrl(pacUrl, updateMessage)) {
                    return false;
                }
                return true;
        }
        // Reached only by a constant without a case above, because every listed case returns.
        throw new IllegalStateException("connectionMode"); //$NON-NLS-1$
    }

    /**
     * The first block only explains, through information or warning messages, why browser settings
     * cannot be used; it never fails validation and ignores updateMessage. The second block fails
     * when system settings are chosen but auto-detect, are unknown, or are MANUAL without coherent
     * hosts.
     */
    private boolean validateConnectionMode(final boolean updateMessage) {
        if (browserProxySettings != null && !isAllowedMode(ConnectionMode.BROWSER_SETTINGS)) {
            final ProxyMode proxyMode = browserProxySettings.getProxyEnabledType();
            if (proxyMode == ProxyMode.AUTO_DETECT) {
                context.setMessage(WizardMessages.IN_PLACE_PROXY_SETTINGS_AUTODETECT, IMessageProvider.INFORMATION);
            } else if (proxyMode == ProxyMode.UNKNOWN) {
                context.setMessage(WizardMessages.IN_PLACE_PROXY_SETTINGS_UNKNOWN, IMessageProvider.WARNING);
            } else if (proxyMode == ProxyMode.USE_SYSTEM_SETTINGS) {
                final ProxyMode systemProxyMode = systemProxySettings.getProxyEnabledType();
                if (systemProxyMode == ProxyMode.AUTO_DETECT) {
                    context.setMessage(WizardMessages.USE_SYSTEM_PROXY_SETTINGS_AUTODETECT, IMessageProvider.INFORMATION);
                } else if (systemProxyMode == ProxyMode.UNKNOWN) {
                    context.setMessage(WizardMessages.USE_SYSTEM_PROXY_SETTINGS_UNKNOWN, IMessageProvider.WARNING);
                } else if (systemProxyMode == ProxyMode.MANUAL && !areSystemBrowserSettingsCoherent()) {
                    context.setMessage(WizardMessages.USE_SYSTEM_PROXY_SETTINGS_INCORRECT, IMessageProvider.INFORMATION);
                }
            } else if (proxyMode == ProxyMode.MANUAL && !areCurrentBrowserSettingsCoherent()) {
                context.setMessage(WizardMessages.IN_PLACE_PROXY_SETTINGS_INCORRECT, IMessageProvider.INFORMATION);
            }
        }

        if (connectionMode == ConnectionMode.USE_SYSTEM_PROXY_SETTINGS) {
            final ProxyMode proxyMode = systemProxySettings.getProxyEnabledType();
            if (proxyMode == ProxyMode.AUTO_DETECT) {
                context.setMessage(WizardMessages.USE_SYSTEM_PROXY_SETTINGS_AUTODETECT, IMessageProvider.ERROR);
                return false;
            } else if (proxyMode == ProxyMode.UNKNOWN) {
                context.setMessage(WizardMessages.USE_SYSTEM_PROXY_SETTINGS_UNKNOWN, IMessageProvider.ERROR);
                return false;
            } else if (proxyMode == ProxyMode.MANUAL && !areSystemBrowserSettingsCoherent()) {
                context.setMessage(WizardMessages.USE_SYSTEM_PROXY_SETTINGS_INCORRECT, IMessageProvider.ERROR);
                return false;
            }
        }

        return true;
    }

    private boolean validateUrl(final String str, final boolean updateMessage) {
        URL url;
        if (str.isEmpty()) {
            if (updateMessage) {
                context.setMessage(WizardMessages.IN_PLACE_PROXY_MISSING_URL, IMessageProvider.ERROR);
            }
            return false;
        }
        try {
            url = new URL(str);
            final String protocol = url.getProtocol();
            if (!"http".equals(protocol) && !"https".equals(url.getProtocol()) && !"file".equals(url.getProtocol())) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                if (updateMessage) {
                    context.setMessage(WizardMessages.IN_PLACE_PROXY_UNSUPPORTED_PROTOCOL, IMessageProvider.ERROR);
                }
                return false;
            }
            if (url.getHost().isEmpty() && (url.getPath().isEmpty() || "/".equals(url.getPath()))) { //$NON-NLS-1$
                if (updateMessage) {
                    context.setMessage(WizardMessages.IN_PLACE_PROXY_INCOMPLETE_URL, IMessageProvider.ERROR);
                }
                return false;
            }
            // A URL written without "//", such as "file:/tmp/a.pac", has a null authority. It is
            // accepted only for the file protocol with an absolute path.
            if (url.getAuthority() != null || "file".equals(protocol) && url.getPath().startsWith("/")) { //$NON-NLS-1$ //$NON-NLS-2$
                return true;
            }
            // else authority can be null or empty for "file" protocol.

            if (updateMessage) {
                // Reached by a URL with no authority that is not a file URL with an absolute path,
                // such as "file:a.pac" whose path lacks a leading slash.
                context.setMessage(WizardMessages.IN_PLACE_PROXY_RELATIVE_URL, IMessageProvider.ERROR);
            }
            return false;
        } catch (final MalformedURLException e) {
            if (updateMessage) {
                context.setMessage(NLS.bind(WizardMessages.IN_PLACE_PROXY_MALFORMED_URL, e.getLocalizedMessage()), IMessageProvider.ERROR);
            }
            return false;
        }
    }

    /**
     * Accepts any text that is not blank after trimming; the stored host is not trimmed. Being
     * protected, it can be replaced in subclasses.
     */
    protected boolean validateHost(final String host, final String fieldName, final boolean updateMessage) {
        if (host.trim().length() > 0) {
            return true;
        }
        if (updateMessage) {
            context.setMessage(NLS.bind(WizardMessages.IN_PLACE_PROXY_EMPTY_FIELD, fieldName), IMessageProvider.ERROR);
        }
        return false;
    }

    /**
     * Accepts 1 to 65535. parseInt throws for blanks, letters, surrounding spaces and values
     * beyond int range; for example "0" and "65536" fail, while "65535" passes.
     */
    protected boolean validatePort(final String port, final String fieldName, final boolean updateMessage) {
        try {
            final int value = Integer.parseInt(port);
            if (value > 0 && value < 65536) {
                return true;
            }
        } catch (final NumberFormatException e) {
            // Ignore, will update the message below
        }
        if (updateMessage) {
            context.setMessage(NLS.bind(WizardMessages.IN_PLACE_PROXY_INVALID_PORT_RANGE, fieldName), IMessageProvider.ERROR);
        }
        return false;
    }

    /**
     * Accepts every list and never sets a message, so host list text never blocks validation;
     * subclasses may override it.
     */
    protected boolean validateHostList(final String list, final boolean revertLogic, final String fieldName, final boolean updateMessage) {
        return true;
    }

    public ConnectionMode getConnectionMode() {
        return connectionMode;
    }

    /**
     * Each getter below resolves one value for the current mode. BROWSER_SETTINGS reads the
     * browser settings, or the system settings when the browser defers to them; in-place modes
     * return their own fields; and modes without that value return null, -1 or an empty list.
     */
    private String getHttpProxyHost() {
        switch (connectionMode) {
            case BROWSER_SETTINGS:
                if (browserProxySettings.getProxyEnabledType() == ProxyMode.USE_SYSTEM_SETTINGS) {
                    return systemProxySettings.getHttpProxyHost();
                } else {
                    return browserProxySettings.getHttpProxyHost();
                }
            case DIRECT:
                return null;
            case HTTP_PROXY:
                return httpProxyHost;
            case SOCKS_PROXY:
                return null;
            case PAC_SCRIPT:
                return null;
            case USE_SYSTEM_PROXY_SETTINGS:
                return systemProxySettings.getHttpProxyHost();
            default:
                throw new IllegalStateException("Unhandled connection mode enum case");
        }
    }

    private int getHttpProxyPort() {
        switch (connectionMode) {
            case BROWSER_SETTINGS:
                if (browserProxySettings.getProxyEnabledType() == ProxyMode.USE_SYSTEM_SETTINGS) {
                    return systemProxySettings.getHttpProxyPort();
                } else {
                    return browserProxySettings.getHttpProxyPort();
                }
            case DIRECT:
                return -1;
            case HTTP_PROXY:
                // parseInt throws NumberFormatException unless the port text has passed
                // validatePort.
                return Integer.parseInt(httpProxyPort);
            case SOCKS_PROXY:
                return -1;
            case PAC_SCRIPT:
                return -1;
            case USE_SYSTEM_PROXY_SETTINGS:
                return systemProxySettings.getHttpProxyPort();
            default:
                throw new IllegalStateException("Unhandled connection mode enum case");
        }
    }

    private String getHttpsProxyHost() {
        switch (connectionMode) {
            case BROWSER_SETTINGS:
                if (browserProxySettings.getProxyEnabledType() == ProxyMode.USE_SYSTEM_SETTINGS) {
                    return systemProxySettings.getHttpsProxyHost();
                } else {
                    return browserProxySettings.getHttpsProxyHost();
                }
            case DIRECT:
                return null;
            case HTTP_PROXY:
                return httpsProxyHost;
            case SOCKS_PROXY:
                return null;
            case PAC_SCRIPT:
                return null;
            case USE_SYSTEM_PROXY_SETTINGS:
                return systemProxySettings.getHttpsProxyHost();
            default:
                throw new IllegalStateException("Unhandled connection mode enum case");
        }
    }

    private int getHttpsProxyPort() {
        switch (connectionMode) {
            case BROWSER_SETTINGS:
                if (browserProxySettings.getProxyEnabledType() == ProxyMode.USE_SYSTEM_SETTINGS) {
                    return systemProxySettings.getHttpsProxyPort();
                } else {
                    return browserProxySettings.getHttpsProxyPort();
                }
            case DIRECT:
                return -1;
            case HTTP_PROXY:
                return Integer.parseInt(httpsProxyPort);
            case SOCKS_PROXY:
                return -1;
            case PAC_SCRIPT:
                return -1;
            case USE_SYSTEM_PROXY_SETTINGS:
                return systemProxySettings.getHttpsProxyPort();
            default:
                throw new IllegalStateException("Unhandled connection mode enum case");
        }
    }

    /**
     * DIRECT and PAC_SCRIPT return a new empty list rather than null.
     */
    private List<String> getNoProxyFor() {
        switch (connectionMode) {
            case BROWSER_SETTINGS:
                if (browserProxySettings.getProxyEnabledType() == ProxyMode.USE_SYSTEM_SETTINGS) {
                    return systemProxySettings.getNoProxyFor();
                } else {
                    return browserProxySettings.getNoProxyFor();
                }
            case DIRECT:
                return new ArrayList<String>();
            case HTTP_PROXY:
                return BrowserProxySettings.getNoProxyFromRawToList(nonProxyHostList);
            case SOCKS_PROXY:
                return BrowserProxySettings.getNoProxyFromRawToList(nonProxyHostList);
            case PAC_SCRIPT:
                return new ArrayList<String>();
            case USE_SYSTEM_PROXY_SETTINGS:
                return systemProxySettings.getNoProxyFor();
            default:
                throw new IllegalStateException("Unhandled connection mode enum case");
        }
    }

    private boolean getRevertNoProxyForLogic() {
        switch (connectionMode) {
            case BROWSER_SETTINGS:
                if (browserProxySettings.getProxyEnabledType() == ProxyMode.USE_SYSTEM_SETTINGS) {
                    return systemProxySettings.revertNonProxyHostListLogic();
                } else {
                    return browserProxySettings.revertNonProxyHostListLogic();
                }
            case DIRECT:
                return DEFAULT_REVERT_NON_PROXY_HOST_LIST_LOGIC;
            case HTTP_PROXY:
                return revertNonProxyHostListLogic;
            case SOCKS_PROXY:
                return revertNonProxyHostListLogic;
            case PAC_SCRIPT:
                return DEFAULT_REVERT_NON_PROXY_HOST_LIST_LOGIC;
            case USE_SYSTEM_PROXY_SETTINGS:
                return systemProxySettings.revertNonProxyHostListLogic();
            default:
                throw new IllegalStateException("Unhandled connection mode enum case");
        }
    }

    /**
     * True exactly when the effective source, whether the browser, the system or the in-place
     * choice, is a PAC script.
     */
    private boolean isPacScriptEnabled() {
        switch (connectionMode) {
            case BROWSER_SETTINGS:
                if (browserProxySettings.getProxyEnabledType() == ProxyMode.USE_SYSTEM_SETTINGS) {
                    if (systemProxySettings.getProxyEnabledType() == ProxyMode.PAC_SCRIPT) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    if (browserProxySettings.getProxyEnabledType() == ProxyMode.PAC_SCRIPT) {
                        return true;
                    } else {
                        return false;
                    }
                }
            case DIRECT:
                return false;
            case HTTP_PROXY:
                return false;
            case SOCKS_PROXY:
                return false;
            case PAC_SCRIPT:
                return true;
            case USE_SYSTEM_PROXY_SETTINGS:
                if (systemProxySettings.getProxyEnabledType() == ProxyMode.PAC_SCRIPT) {
                    return true;
                } else {
                    return false;
                }
            default:
                throw new IllegalStateException("Unhandled connection mode enum case");
        }
    }

    /**
     * In derived modes, a MANUAL setup counts as an HTTP proxy when either the HTTP or the HTTPS
     * host is non-null. Only null is tested here, unlike areBrowserSettingsCoherent, which also
     * needs non-empty hosts.
     */
    private boolean isHttpProxyEnabled() {
        switch (connectionMode) {
            case BROWSER_SETTINGS:
                if (browserProxySettings.getProxyEnabledType() == ProxyMode.USE_SYSTEM_SETTINGS) {
                    if (systemProxySettings.getProxyEnabledType() == ProxyMode.MANUAL && (systemProxySettings.getHttpProxyHost() != null || systemProxySettings.getHttpsProxyHost() != null)) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    if (browserProxySettings.getProxyEnabledType() == ProxyMode.MANUAL && (browserProxySettings.getHttpProxyHost() != null || browserProxySettings.getHttpsProxyHost() != null)) {
                        return true;
                    } else {
                        return false;
                    }
                }
            case DIRECT:
                return false;
            case HTTP_PROXY:
                return true;
            case SOCKS_PROXY:
                return false;
            case PAC_SCRIPT:
                return false;
            case USE_SYSTEM_PROXY_SETTINGS:
                if (systemProxySettings.getProxyEnabledType() == ProxyMode.MANUAL && (systemProxySettings.getHttpProxyHost() != null || systemProxySettings.getHttpsProxyHost() != null)) {
                    return true;
                } else {
                    return false;
                }
            default:
                throw new IllegalStateException("Unhandled connection mode enum case");
        }
    }

    private String getSocksProxyHost() {
        switch (connectionMode) {
            case BROWSER_SETTINGS:
                if (browserProxySettings.getProxyEnabledType() == ProxyMode.USE_SYSTEM_SETTINGS) {
                    return systemProxySettings.getSocksProxyHost();
                } else {
                    return browserProxySettings.getSocksProxyHost();
                }
            case DIRECT:
                return null;
            case HTTP_PROXY:
                return null;
            case SOCKS_PROXY:
                return socksProxyHost;
            case PAC_SCRIPT:
                return null;
            case USE_SYSTEM_PROXY_SETTINGS:
                return systemProxySettings.getSocksProxyHost();
            default:
                throw new IllegalStateException("Unhandled connection mode enum case");
        }
    }

    private int getSocksProxyPort() {
        switch (connectionMode) {
            case BROWSER_SETTINGS:
                if (browserProxySettings.getProxyEnabledType() == ProxyMode.USE_SYSTEM_SETTINGS) {
                    return systemProxySettings.getSocksProxyPort();
                } else {
                    return browserProxySettings.getSocksProxyPort();
                }
            case DIRECT:
                return -1;
            case HTTP_PROXY:
                return -1;
            case SOCKS_PROXY:
                return Integer.parseInt(socksProxyPort);
            case PAC_SCRIPT:
                return -1;
            case USE_SYSTEM_PROXY_SETTINGS:
                return systemProxySettings.getSocksProxyPort();
            default:
                throw new IllegalStateException("Unhandled connection mode enum case");
        }
    }

    /**
     * Modes without a SOCKS proxy report version 4, the same as the load default.
     */
    private int getSocksProxyVersion() {
        switch (connectionMode) {
            case BROWSER_SETTINGS:
                if (browserProxySettings.getProxyEnabledType() == ProxyMode.USE_SYSTEM_SETTINGS) {
                    return systemProxySettings.getSocksProxyVersion();
                } else {
                    return browserProxySettings.getSocksProxyVersion();
                }
            case DIRECT:
                return 4;
            case HTTP_PROXY:
                return 4;
            case SOCKS_PROXY:
                return socksProxyVersion4 ? 4 : 5;
            case PAC_SCRIPT:
                return 4;
            case USE_SYSTEM_PROXY_SETTINGS:
                return systemProxySettings.getSocksProxyVersion();
            default:
                throw new IllegalStateException("Unhandled connection mode enum case");
        }
    }

    private String getPacUrl() {
        switch (connectionMode) {
            case BROWSER_SETTINGS:
                if (browserProxySettings.getProxyEnabledType() == ProxyMode.USE_SYSTEM_SETTINGS) {
                    return systemProxySettings.getAutoConfigUrl();
                } else {
                    return browserProxySettings.getAutoConfigUrl();
                }
            case DIRECT:
                return null;
            case HTTP_PROXY:
                return null;
            case SOCKS_PROXY:
                return null;
            case PAC_SCRIPT:
                return pacUrl;
            case USE_SYSTEM_PROXY_SETTINGS:
                return systemProxySettings.getAutoConfigUrl();
            default:
                throw new IllegalStateException("Unhandled connection mode enum case");
        }
    }

    /**
     * In derived modes, SOCKS counts only when both HTTP hosts are null and a SOCKS host is
     * present, so this and isHttpProxyEnabled are never both true for one setup.
     */
    private boolean isSocksProxyEnabled() {
        switch (connectionMode) {
            case BROWSER_SETTINGS:
                if (browserProxySettings.getProxyEnabledType() == ProxyMode.USE_SYSTEM_SETTINGS) {
                    if (systemProxySettings.getProxyEnabledType() == ProxyMode.MANUAL && systemProxySettings.getHttpProxyHost() == null && systemProxySettings.getHttpsProxyHost() == null &&
                            systemProxySettings.getSocksProxyHost() != null) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    if (browserProxySettings.getProxyEnabledType() == ProxyMode.MANUAL && browserProxySettings.getHttpProxyHost() == null && browserProxySettings.getHttpsProxyHost() == null &&
                            browserProxySettings.getSocksProxyHost() != null) {
                        return true;
                    } else {
                        return false;
                    }
                }
            case DIRECT:
                return false;
            case HTTP_PROXY:
                return false;
            case SOCKS_PROXY:
                return true;
            case PAC_SCRIPT:
                return false;
            case USE_SYSTEM_PROXY_SETTINGS:
                if (systemProxySettings.getProxyEnabledType() == ProxyMode.MANUAL && systemProxySettings.getHttpProxyHost() == null && systemProxySettings.getHttpsProxyHost() == null &&
                        systemProxySettings.getSocksProxyHost() != null) {
                    return true;
                } else {
                    return false;
                }
            default:
                throw new IllegalStateException("Unhandled connection mode enum case");
        }
    }

    /**
     * False for DIRECT. For BROWSER_SETTINGS and USE_SYSTEM_PROXY_SETTINGS the answer depends on
     * those settings; for example, a MANUAL browser setup with HTTP host "p" gives true through
     * isHttpProxyEnabled.
     */
    public boolean isProxyEnabled() {
        // returns false for direct connection
        // either pac script or some proxy enabled
        if (!isPacScriptEnabled() && !isHttpProxyEnabled() && !isSocksProxyEnabled()) {
            return false;
        }
        return true;
    }

    public void applyOptionsToProxyRecorderConfiguration(final RecorderConfiguration config) {
        switch (connectionMode) {
            case BROWSER_SETTINGS:
                // The browser settings write their own keys here, even when they defer to system
                // settings; the getters' system fallback is not used in this branch.
                browserProxySettings.toRecorderConfiguration(config);
                break;
            case DIRECT:
                // DIRECT writes no keys at all.
                return;
            case HTTP_PROXY:
                // The getters are called in the mode they serve, so they return the in-place
                // fields; the port getters expect validate to have passed.
                config.setString(IProxyOptionDefinitions.inPlaceHttpProxyHost, getHttpProxyHost());
                config.setInteger(IProxyOptionDefinitions.inPlaceHttpProxyPort, getHttpProxyPort());
                config.setString(IProxyOptionDefinitions.inPlaceHttpsProxyHost, getHttpsProxyHost());
                config.setInteger(IProxyOptionDefinitions.inPlaceHttpsProxyPort, getHttpsProxyPort());
                config.setList(IProxyOptionDefinitions.nonProxyHostList, getNoProxyFor());
                config.setBoolean(IProxyOptionDefinitions.revertNonProxyHostListLogic, getRevertNoProxyForLogic());
                return;
            case SOCKS_PROXY:
                config.setString(IProxyOptionDefinitions.inPlaceSocksProxyHost, getSocksProxyHost());
                config.setInteger(IProxyOptionDefinitions.inPlaceSocksProxyPort, getSocksProxyPort());
                config.setInteger(IProxyOptionDefinitions.inPlaceSocksProxyVersion, getSocksProxyVersion());
                config.setList(IProxyOptionDefinitions.nonProxyHostList, getNoProxyFor());
                config.setBoolean(IProxyOptionDefinitions.revertNonProxyHostListLogic, getRevertNoProxyForLogic());
                return;
            case PAC_SCRIPT:
                config.setString(IProxyOptionDefinitions.pacScriptUrl, getPacUrl());
                return;
            case USE_SYSTEM_PROXY_SETTINGS:
                // Only a flag is written; the system values themselves are not copied into the
                // configuration.
                config.setBoolean(IProxyOptionDefinitions.useSystemSettings, true);
                return;
            default:
                throw new IllegalStateException("Unhandled connection mode " + connectionMode);
        }
    }

    /**
     * Needs browser settings and a built page, since it writes to browserSettingsLabel. It
     * discards the user's mode and takes the default again, then reloads every widget. A change is
     * reported when browser mode is now active or the mode differs; for example, HTTP_PROXY to
     * DIRECT notifies, while DIRECT to DIRECT does not.
     */
    public void browserConfigChanged() {
        browserSettingsLabel.setText(browserProxySettings.toDescription());
        // Shown unconditionally here; initializeControlValues then reapplies visibility by mode,
        // hiding the label again unless browser mode was chosen.
        show(browserSettingsLabel, true);
        ConnectionMode previous = connectionMode;
        connectionMode = getDefaultConnectionMode();
        initializeControlValues();
        if(connectionMode == ConnectionMode.BROWSER_SETTINGS
                || connectionMode != previous) {
            notifyChange();
        }
    }

}
