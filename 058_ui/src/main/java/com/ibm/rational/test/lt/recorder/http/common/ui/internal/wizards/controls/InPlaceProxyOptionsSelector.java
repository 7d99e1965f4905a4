/*
 * Builds the proxy panel of a recorder wizard page, where the user chooses how traffic leaves the
 * machine: keep the browser's own proxy settings, connect directly, use an HTTP/HTTPS proxy, a
 * SOCKS proxy or a PAC script URL. loadDialogSettings fills the plain fields, and it must run
 * before fillClientArea, whose initializeControlValues pushes those fields into the new widgets.
 * From then on every modify or selection listener writes the widget value back into its field and
 * calls notifyChange. validate checks only the fields that matter for the current connectionMode.
 * The getters and applyOptionsToProxyRecorderConfiguration then report the effective settings,
 * reading browserProxySettings in BROWSER_SETTINGS mode and the fields otherwise.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.core.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.Messages;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.BrowserProxySettings.ProxyMode;
import com.ibm.rational.test.lt.recorder.ui.utils.AbstractSelector;
import com.ibm.rational.test.lt.recorder.ui.utils.ISelectorContext;
import com.ibm.rational.test.lt.recorder.ui.utils.MaskableZoneWithButton;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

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
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class InPlaceProxyOptionsSelector extends AbstractSelector {

	/**
	 * Keys under which each field is stored in the dialog settings, so the last choices come back
	 * the next time the wizard opens.
	 */
	private final static String DS_CONNECTION_MODE = "connectionMode"; //$NON-NLS-1$

	private final static String DS_HTTP_PROXY_HOST = "httpProxyHost"; //$NON-NLS-1$
	private final static String DS_HTTP_PROXY_PORT = "httpProxyPort"; //$NON-NLS-1$
	private final static String DS_DIFFERENT_HTTPS_SETTINGS = "differentHttpsSettings"; //$NON-NLS-1$
	private final static String DS_HTTPS_PROXY_HOST = "httpsProxyHost"; //$NON-NLS-1$
	private final static String DS_HTTPS_PROXY_PORT = "httpsProxyPort"; //$NON-NLS-1$
	private final static String DS_SOCKS_PROXY_HOST = "socksProxyHost"; //$NON-NLS-1$
	private final static String DS_SOCKS_PROXY_PORT = "socksProxyPort"; //$NON-NLS-1$
	private final static String DS_PAC_URL = "pacUrl"; //$NON-NLS-1$
	private final static String DS_NON_PROXY_HOST_LIST = "nonProxyHostList"; //$NON-NLS-1$

	/**
	 * With no saved value a port field starts as the text "8080" and a host field starts empty, so
	 * validate rejects HTTP or SOCKS mode until a host is typed.
	 */
	private final static int DEFAULT_PORT = 8080;
	private final static String DEFAULT_HOST = ""; //$NON-NLS-1$

	private final static String DEFAULT_PAC_URL = ""; //$NON-NLS-1$
	private final static String DEFAULT_NON_PROXY_HOST_LIST = ""; //$NON-NLS-1$

	/**
	 * The declaration order is relied on: the combo lists values()[1..] and maps combo index i to
	 * values()[i + 1], so BROWSER_SETTINGS must stay first (it has no label and is chosen through
	 * the checkbox instead). Reordering the constants would shift every combo mapping.
	 */
	public enum ConnectionMode {
		BROWSER_SETTINGS(null), //
		DIRECT(Messages.IN_PLACE_PROXY_DIRECT), //
		HTTP_PROXY(Messages.IN_PLACE_PROXY_HTTP), //
		SOCKS_PROXY(Messages.IN_PLACE_PROXY_SOCKS),
		PAC_SCRIPT(Messages.IN_PLACE_PROXY_PAC);

		private final String userString;

		private ConnectionMode(String userString) {
			this.userString = userString;
		}

		public String getUserString() {
			return userString;
		}
	}

	/**
	 * CAN BE NULL
	 */
	private final BrowserProxySettings browserProxySettings;

	/**
	 * Holds one of the five modes after loadDialogSettings; the checkbox, the combo, validate and
	 * every getter read or write this single field.
	 */
	private ConnectionMode connectionMode;

	/**
	 * Raw text from the widgets; ports stay strings here and are parsed only by the getters, which
	 * expect validate to have passed first.
	 */
	private String httpProxyHost;
	private String httpProxyPort;
	/**
	 * When false, the HTTPS host and port text boxes mirror the HTTP ones and are disabled, so
	 * both pairs of fields hold the same values.
	 */
	private boolean differentHttpsSettings;
	private String httpsProxyHost;
	private String httpsProxyPort;
	private String socksProxyHost;
	private String socksProxyPort;
	private String pacUrl;
	private String nonProxyHostList;
	
	private Button overrideBrowserSettings;
	private Label browserSettingsLabel;
	private Composite nonBrowserSettingsArea;
	private Combo connectionTypeCombo;
	private Composite inPlaceHttpProxySettingsArea;
	private Composite inPlaceSocksProxySettingsArea;
	private Composite inPlacePacSettingsArea;
	private Composite nonProxyHostListArea;
	private Text httpProxyHostText;
	private Text httpProxyPortText;
	private Button useDifferentProxyForHttpsCheckbox;
	private Label httpsProxyLabel;
	private Text httpsProxyHostText;
	private Text httpsProxyPortText;
	private Text socksProxyHostText;
	private Text socksProxyPortText;
	private Text pacUrlText;
	private Text nonProxyHostListText;

	/**
	 * Passing null browser settings removes the browser option: no override checkbox or
	 * description label is built and the default mode becomes DIRECT.
	 */
	public InPlaceProxyOptionsSelector(ISelectorContext context,
			BrowserProxySettings browserProxySettings) {
		super(context);
		this.browserProxySettings = browserProxySettings;
	}

	private ConnectionMode getDefaultConnectionMode() {
		return browserProxySettings != null ? ConnectionMode.BROWSER_SETTINGS
				: ConnectionMode.DIRECT;
	}

	/**
	 * A missing key gives the default mode, and an unknown stored name makes valueOf throw
	 * IllegalArgumentException, which also falls back to the default. A saved BROWSER_SETTINGS is
	 * then downgraded to DIRECT when there are no browser settings or their mode is INCONSISTENT
	 * or UNKNOWN. This ensures BROWSER_SETTINGS is only ever held when browserProxySettings is
	 * non-null and the override checkbox can be used.
	 */
	@Override
	public void loadDialogSettings(IDialogSettings ds) {
		String cm = ds.get(DS_CONNECTION_MODE);
		try {
			connectionMode = cm != null ? ConnectionMode.valueOf(cm) : getDefaultConnectionMode();
		} catch (IllegalArgumentException e) {
			connectionMode = getDefaultConnectionMode();
		}
		if (connectionMode == ConnectionMode.BROWSER_SETTINGS) {
			ProxyMode mode = browserProxySettings != null ? browserProxySettings.getProxyEnabledType() : ProxyMode.UNKNOWN;
			if (mode == ProxyMode.INCONSISTENT || mode == ProxyMode.UNKNOWN) {
				connectionMode = ConnectionMode.DIRECT;	
			}
		}

		httpProxyHost = ds.get(DS_HTTP_PROXY_HOST);
		if (httpProxyHost == null) {
			httpProxyHost = DEFAULT_HOST;
		}
		httpProxyPort = ds.get(DS_HTTP_PROXY_PORT);
		if (httpProxyPort == null) {
			httpProxyPort = Integer.toString(DEFAULT_PORT);
		}

		// IDialogSettings.getBoolean yields false for an absent key, so HTTPS mirrors HTTP by
		// default.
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

		pacUrl = ds.get(DS_PAC_URL);
		if (pacUrl == null) {
			pacUrl = DEFAULT_PAC_URL;
		}
		nonProxyHostList = ds.get(DS_NON_PROXY_HOST_LIST);
		if (nonProxyHostList == null) {
			nonProxyHostList = DEFAULT_NON_PROXY_HOST_LIST;
		}
	}

	@Override
	public void saveDialogSettings(IDialogSettings ds) {
		// The enum name written here is what ConnectionMode.valueOf reads back in
		// loadDialogSettings.
		ds.put(DS_CONNECTION_MODE, connectionMode.toString());
		ds.put(DS_HTTP_PROXY_HOST, httpProxyHost);
		ds.put(DS_HTTP_PROXY_PORT, httpProxyPort);
		ds.put(DS_DIFFERENT_HTTPS_SETTINGS, differentHttpsSettings);
		ds.put(DS_HTTPS_PROXY_HOST, httpsProxyHost);
		ds.put(DS_HTTPS_PROXY_PORT, httpsProxyPort);
		ds.put(DS_SOCKS_PROXY_HOST, socksProxyHost);
		ds.put(DS_SOCKS_PROXY_PORT, socksProxyPort);
		ds.put(DS_PAC_URL, pacUrl);
		ds.put(DS_NON_PROXY_HOST_LIST, nonProxyHostList);
	}

	@Override
	protected void fillClientArea(Composite parent) {
		// With browser settings the user sees a checkbox, then either the browser description or
		// the manual area, both indented by 15 pixels; without them only the manual area is built.
		if (browserProxySettings != null) {
			overrideBrowserSettings = new Button(parent, SWT.CHECK);
			overrideBrowserSettings.setText(Messages.OVERRIDE_BROWSER_SETTINGS);
			overrideBrowserSettings.addSelectionListener(new SelectionAdapter() {
				@Override public void widgetSelected(SelectionEvent e) {
					// Unchecking leaves the combo selection untouched, so re-checking later
					// restores the mode chosen before.
					if (overrideBrowserSettings.getSelection() == false) {
						connectionMode = ConnectionMode.BROWSER_SETTINGS;
					} else {
						// Checking reads the mode from the combo, then shows the sub-area for that
						// mode before the browser/manual swap below.
						connectionMode = findSuitableNonBrowserConnectionMode();
						switchConnectionTypeControl();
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

			// The checkbox stays enabled only when the browser mode is usable. Together with the
			// downgrade in loadDialogSettings, an INCONSISTENT or UNKNOWN browser mode leaves the
			// user in a manual mode that cannot be switched back.
			ProxyMode proxyMode = browserProxySettings.getProxyEnabledType();
			if (proxyMode == ProxyMode.INCONSISTENT || proxyMode == ProxyMode.UNKNOWN) {
				overrideBrowserSettings.setEnabled(false);				
			}
		} else {
			nonBrowserSettingsArea = createNonBrowserSettingsArea(parent);
			nonBrowserSettingsArea.setLayoutData(new GridData(GridData.FILL, SWT.BEGINNING, true, false));
		}

		// Runs last because it writes into every widget created above.
		initializeControlValues();
	}
	
	
	/**
	 * The combo is unselected when the panel opened in BROWSER_SETTINGS mode, because
	 * initializeControlValues selected index 0 - 1 = -1. In that case index 0 is selected, giving
	 * values()[1] = DIRECT.
	 */
	private ConnectionMode findSuitableNonBrowserConnectionMode() {
		if (connectionTypeCombo.getSelectionIndex() == -1) {
			// No combo selection made yet, find first one
			connectionTypeCombo.select(0);
		}
		return ConnectionMode.values()[connectionTypeCombo.getSelectionIndex() + 1];
	}

	private void switchBrowserSettingsArea() {
		// Without browser settings the label and checkbox were never created, so there is nothing
		// to swap.
		if (browserProxySettings == null) {
			return;
		}
		boolean bs = (connectionMode == ConnectionMode.BROWSER_SETTINGS);
		show(browserSettingsLabel, bs);
		show(nonBrowserSettingsArea, !bs);
		// Re-lays out only the two swapped controls, then lets the surrounding container adjust
		// its height to the new content.
		context.getOverallContainer().layout(new Control[] { browserSettingsLabel, nonBrowserSettingsArea });
		MaskableZoneWithButton.resizeVertical(context.getOverallContainer());
	}

	/**
	 * Holds the mode combo above four stacked sub-areas (HTTP, SOCKS, PAC, host exclusions), each
	 * indented by 10 pixels; switchConnectionTypeControl decides which of them are visible.
	 */
	private Composite createNonBrowserSettingsArea(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		ret.setLayout(gl);
		
		connectionTypeCombo = new Combo(ret, SWT.DROP_DOWN | SWT.READ_ONLY);
		ConnectionMode[] values = ConnectionMode.values();
		// Starts at 1 to leave out BROWSER_SETTINGS, so combo entries 0..3 are DIRECT, HTTP_PROXY,
		// SOCKS_PROXY and PAC_SCRIPT.
		for (int i = 1; i < values.length; i++) {
			connectionTypeCombo.add(values[i].getUserString());
		}
		connectionTypeCombo.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		connectionTypeCombo.addSelectionListener(new SelectionAdapter() {
			@Override public void widgetSelected(SelectionEvent e) {
				// The + 1 undoes the skipped first constant, for example combo index 2 gives
				// values()[3], SOCKS_PROXY.
				connectionMode = ConnectionMode.values()[connectionTypeCombo.getSelectionIndex() + 1];
				switchConnectionTypeControl();
				notifyChange();
			}
		});
		// The combo has no label of its own, so screen readers are given this name instead.
		connectionTypeCombo.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			@Override
			public void getName(AccessibleEvent e) {
				e.result = Messages.PROXY_PAGE_NETWORK;
			}
		});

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

		return ret;
	}

	/**
	 * Hides all four sub-areas, then shows the ones the mode needs. The host exclusion list goes
	 * with both HTTP and SOCKS, PAC shows only its URL, and DIRECT or BROWSER_SETTINGS show none.
	 */
	private void switchConnectionTypeControl() {
		show(inPlaceHttpProxySettingsArea, false);
		show(inPlaceSocksProxySettingsArea, false);
		show(inPlacePacSettingsArea, false);
		show(nonProxyHostListArea, false);
		switch (connectionMode) {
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
		default:
			break;
		}
		context.getOverallContainer().layout(new Control[] { inPlaceHttpProxySettingsArea,
				inPlaceSocksProxySettingsArea, inPlacePacSettingsArea });
		MaskableZoneWithButton.resizeVertical(context.getOverallContainer());
	}

	/**
	 * The checkbox is checked when the mode overrides the browser. The combo index is the mode's
	 * position minus one, so BROWSER_SETTINGS selects -1 and leaves the combo empty. Each setText
	 * fires the matching modify listener, which writes the same value back to its field and calls
	 * notifyChange.
	 */
	private void initializeControlValues() {
		if (browserProxySettings != null) {
			overrideBrowserSettings.setSelection(connectionMode != ConnectionMode.BROWSER_SETTINGS);			
		}
		connectionTypeCombo.select(Arrays.asList(ConnectionMode.values()).indexOf(connectionMode) - 1);

		httpProxyHostText.setText(httpProxyHost);
		httpProxyPortText.setText(httpProxyPort);
		httpsProxyHostText.setText(httpsProxyHost);
		httpsProxyPortText.setText(httpsProxyPort);
		// The checkbox selection is set before enableHttpsControls, which reads
		// differentHttpsSettings. With the flag off, the HTTPS boxes end up showing the HTTP
		// values rather than the saved HTTPS ones.
		useDifferentProxyForHttpsCheckbox.setSelection(differentHttpsSettings);
		enableHttpsControls();
		socksProxyHostText.setText(socksProxyHost);
		socksProxyPortText.setText(socksProxyPort);
		pacUrlText.setText(pacUrl);
		nonProxyHostListText.setText(nonProxyHostList);

		// Visibility is settled last, once every widget holds its value.
		switchBrowserSettingsArea();
		switchConnectionTypeControl();
	}

	/**
	 * A three-column grid filled in creation order: a header row (blank cell, Host, Port), an HTTP
	 * row and an HTTPS row, each with a label, host box and port box, then the checkbox across all
	 * three columns. Moving a widget's creation changes its cell.
	 */
	private Composite createInPlaceHttpProxySettings(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(3, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		ret.setLayout(gl);

		Label empty = new Label(ret, SWT.NONE);
		empty.setLayoutData(new GridData(SWT.CENTER, SWT.BEGINNING, false, false));

		Label hostLabel = new Label(ret, SWT.NONE);
		hostLabel.setText(Messages.IN_PLACE_PROXY_HOST);
		hostLabel.setLayoutData(new GridData(SWT.CENTER, SWT.BEGINNING, false, false));
		
		Label portLabel = new Label(ret, SWT.NONE);
		portLabel.setText(Messages.IN_PLACE_PROXY_PORT);
		portLabel.setLayoutData(new GridData(SWT.CENTER, SWT.BEGINNING, false, false));

		Label httpLabel = new Label(ret, SWT.NONE);
		httpLabel.setText(Messages.IN_PLACE_PROXY_HTTP_TITLE);

		httpProxyHostText = new Text(ret, SWT.BORDER);
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gd.widthHint = 200;
		httpProxyHostText.setLayoutData(gd);
		httpProxyHostText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Copying into the HTTPS box fires that box's listener, which stores the value in
				// httpsProxyHost but skips notifyChange because the flag is off. The single
				// notification comes from here.
				httpProxyHost = httpProxyHostText.getText();
				if (!differentHttpsSettings) {
					httpsProxyHostText.setText(httpProxyHost);
				}
				notifyChange();
			}
		});
		httpProxyHostText.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			@Override
			public void getName(AccessibleEvent e) {
				e.result = Messages.IN_PLACE_PROXY_HTTP_TITLE + " " + Messages.IN_PLACE_PROXY_HOST; //$NON-NLS-1$
			}
		});

		httpProxyPortText = new Text(ret, SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gd.widthHint = 50;
		httpProxyPortText.setLayoutData(gd);
		httpProxyPortText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				httpProxyPort = httpProxyPortText.getText();
				if (!differentHttpsSettings) {
					httpsProxyPortText.setText(httpProxyPort);
				}
				notifyChange();
			}
		});
		httpProxyPortText.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			@Override
			public void getName(AccessibleEvent e) {
				e.result = Messages.IN_PLACE_PROXY_HTTP_TITLE + " " + Messages.IN_PLACE_PROXY_PORT; //$NON-NLS-1$
			}
		});

		httpsProxyLabel = new Label(ret, SWT.NONE);
		httpsProxyLabel.setText(Messages.IN_PLACE_PROXY_HTTPS_TITLE);

		httpsProxyHostText = new Text(ret, SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gd.widthHint = 200;
		httpsProxyHostText.setLayoutData(gd);
		httpsProxyHostText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Notifies only when the HTTPS fields are independent; while they mirror, the HTTP
				// listener has already notified.
				httpsProxyHost = httpsProxyHostText.getText();
				if (differentHttpsSettings) {
					notifyChange();
				}
			}
		});
		httpsProxyHostText.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			@Override
			public void getName(AccessibleEvent e) {
				e.result = Messages.IN_PLACE_PROXY_HTTPS_TITLE + " " + Messages.IN_PLACE_PROXY_HOST; //$NON-NLS-1$
			}
		});

		httpsProxyPortText = new Text(ret, SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gd.widthHint = 50;
		httpsProxyPortText.setLayoutData(gd);
		httpsProxyPortText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				httpsProxyPort = httpsProxyPortText.getText();
				if (differentHttpsSettings) {
					notifyChange();
				}
			}
		});
		httpsProxyPortText.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			@Override
			public void getName(AccessibleEvent e) {
				e.result = Messages.IN_PLACE_PROXY_HTTPS_TITLE + " " + Messages.IN_PLACE_PROXY_PORT; //$NON-NLS-1$
			}
		});

		useDifferentProxyForHttpsCheckbox = new Button(ret, SWT.CHECK);
		useDifferentProxyForHttpsCheckbox.setText(Messages.IN_PLACE_PROXY_DIFFERENT_HTTPS);
		gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
		gd.horizontalSpan = 3;
		useDifferentProxyForHttpsCheckbox.setLayoutData(gd);
		useDifferentProxyForHttpsCheckbox.addSelectionListener(new SelectionAdapter() {
			@Override public void widgetSelected(SelectionEvent e) {
				// Changing the flag first re-enables or mirrors the HTTPS boxes, then revalidates.
				differentHttpsSettings = useDifferentProxyForHttpsCheckbox.getSelection();
				enableHttpsControls();
				notifyChange();
			}
		});

		return ret;
	}

	/**
	 * Turning the flag off copies the HTTP text into the HTTPS boxes, and through their listeners
	 * into httpsProxyHost and httpsProxyPort. Any separate HTTPS values typed before are
	 * overwritten.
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
	 * One row of four columns: host label, host box (width hint 200), port label, port box (width
	 * hint 50).
	 */
	private Composite createInPlaceSocksProxySettings(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(4, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		ret.setLayout(gl);

		Label hostLabel = new Label(ret, SWT.NONE);
		hostLabel.setText(Messages.IN_PLACE_PROXY_HOST_TITLE);
		hostLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

		socksProxyHostText = new Text(ret, SWT.BORDER);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.widthHint = 200;
		socksProxyHostText.setLayoutData(gd);
		socksProxyHostText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				socksProxyHost = socksProxyHostText.getText();
				notifyChange();
			}
		});

		Label portLabel = new Label(ret, SWT.NONE);
		portLabel.setText(Messages.IN_PLACE_PROXY_PORT_TITLE);
		portLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

		socksProxyPortText = new Text(ret, SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.widthHint = 50;
		socksProxyPortText.setLayoutData(gd);
		socksProxyPortText.addModifyListener(new ModifyListener() {
			@Override public void modifyText(ModifyEvent e) {
				socksProxyPort = socksProxyPortText.getText();
				notifyChange();
			}
		});

		return ret;
	}

	/**
	 * Two columns: a label, then a URL box that takes the remaining width.
	 */
	private Composite createInPlacePacSettings(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		ret.setLayout(gl);

		Label l = new Label(ret, SWT.NONE);
		l.setText(Messages.IN_PLACE_PROXY_URL);
		l.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

		pacUrlText = new Text(ret, SWT.BORDER);
		pacUrlText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		pacUrlText.addModifyListener(new ModifyListener() {
			@Override public void modifyText(ModifyEvent e) {
				pacUrl = pacUrlText.getText();
				notifyChange();
			}
		});

		return ret;
	}

	/**
	 * A single exclusion list shared by the HTTP and SOCKS modes; its text is stored unchanged.
	 */
	private Composite createNonProxyHostListSettings(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		ret.setLayout(gl);

		Label l = new Label(ret, SWT.NONE);
		l.setText(Messages.IN_PLACE_PROXY_NO_PROXY_HOSTS);
		l.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

		nonProxyHostListText = new Text(ret, SWT.BORDER);
		nonProxyHostListText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		nonProxyHostListText.addModifyListener(new ModifyListener() {
			@Override public void modifyText(ModifyEvent e) {
				nonProxyHostList = nonProxyHostListText.getText();
				notifyChange();
			}
		});

		return ret;
	}

	/**
	 * The browser-mode warning is set on every call, whatever updateMessage says, and a later
	 * field error replaces it. BROWSER_SETTINGS and DIRECT need no fields. The other modes check
	 * their fields in order and stop at the first failure, so only one error is shown at a time.
	 */
	@Override
	public boolean validate(boolean updateMessage) {
		if (browserProxySettings != null) {
			ProxyMode proxyMode = browserProxySettings.getProxyEnabledType();
			if (proxyMode == ProxyMode.INCONSISTENT) {
				context.setMessage(Messages.IN_PLACE_PROXY_SETTINGS_INCONSISTENT, IMessageProvider.WARNING);
			} else if (proxyMode == ProxyMode.UNKNOWN) {
				context.setMessage(Messages.IN_PLACE_PROXY_SETTINGS_UNKNOWN, IMessageProvider.WARNING);
			}
		}

		switch (connectionMode) {
		case BROWSER_SETTINGS:
			return true;
		case DIRECT:
			return true;
		case HTTP_PROXY:
			if (!validateHost(httpProxyHost, Messages.IN_PLACE_PROXY_HTTP_HOST_FIELD, updateMessage)) {
				return false;
			}
			if (!validatePort(httpProxyPort, Messages.IN_PLACE_PROXY_HTTP_PORT_FIELD, updateMessage)) {
				return false;
			}
			// These checks still run when HTTPS mirrors HTTP; the values are then equal, so they
			// pass whenever the HTTP checks did.
			if (!validateHost(httpsProxyHost, Messages.IN_PLACE_PROXY_HTTPS_HOST_FIELD, updateMessage)) {
				return false;
			}
			if (!validatePort(httpsProxyPort, Messages.IN_PLACE_PROXY_HTTPS_PORT_FIELD, updateMessage)) {
				return false;
			}
			if (!validateHostList(nonProxyHostList, Messages.IN_PLACE_PROXY_NO_PROXY_FIELD, updateMessage)) {
				return false;
			}
			return true;
		case SOCKS_PROXY:
			if (!validateHost(socksProxyHost, Messages.IN_PLACE_PROXY_SOCKS_HOST, updateMessage)) {
				return false;
			}
			if (!validatePort(socksProxyPort, Messages.IN_PLACE_PROXY_SOCKS_PORT, updateMessage)) {
				return false;
			}
			if (!validateHostList(nonProxyHostList, Messages.IN_PLACE_PROXY_NO_PROXY_FIELD, updateMessage)) {
				return false;
			}
			return true;
		case PAC_SCRIPT:
			if (!validateUrl(pacUrl, updateMessage)) {
				return false;
			}
			return true;
		default:
			throw new IllegalStateException("connectionMode"); //$NON-NLS-1$
		}
	}

	/**
	 * Rejects in this order: empty text, text that URL cannot parse (for example an unknown
	 * scheme), a protocol other than http, https or file, a URL with no host and a path of at most
	 * "/", and a relative URL. Each case sets its own error message only when updateMessage is
	 * true.
	 */
	private boolean validateUrl(String urlText, boolean updateMessage) {
		if (urlText.isEmpty()) {
			if (updateMessage) {
				context.setMessage(Messages.IN_PLACE_PROXY_MISSING_URL, IMessageProvider.ERROR);
			}
			return false;
		}
		try {
			URL url = new URL(urlText);
			String protocol = url.getProtocol();
			if (!"http".equals(protocol) //$NON-NLS-1$ 
					&& !"https".equals(url.getProtocol())  //$NON-NLS-1$ 
							&& !"file".equals(url.getProtocol())) { //$NON-NLS-1$ 
				if (updateMessage) {
					context.setMessage(Messages.IN_PLACE_PROXY_UNSUPPORTED_PROTOCOL, IMessageProvider.ERROR);
				}
				return false;
			}
			if (url.getHost().isEmpty() && (url.getPath().isEmpty() || "/".equals(url.getPath()))) { //$NON-NLS-1$
				if (updateMessage) {
					context.setMessage(Messages.IN_PLACE_PROXY_INCOMPLETE_URL, IMessageProvider.ERROR);
				}
				return false;
			}
			// Check our URL is not relative; a file URL such as "file:/tmp/a.pac" has no authority
			if (url.getAuthority() == null && !("file".equals(protocol) && url.getPath().startsWith("/"))) { //$NON-NLS-1$ //$NON-NLS-2$
				if (updateMessage) {
					context.setMessage(Messages.IN_PLACE_PROXY_RELATIVE_URL, IMessageProvider.ERROR);
				}
				return false;
			}
			return true;
		} catch (MalformedURLException e) {
			if (updateMessage) {
				context.setMessage(NLS.bind(Messages.IN_PLACE_PROXY_MALFORMED_URL, e.getLocalizedMessage()),
						IMessageProvider.ERROR);
			}
			return false;
		}
	}

	/**
	 * Whitespace-only text counts as empty, for example "  " fails. The stored value is never
	 * trimmed, so the getters return it as typed.
	 */
	protected boolean validateHost(String host, String fieldName, boolean updateMessage) {
		if (host.trim().length() > 0) {
			return true;
		}
		if (updateMessage) {
			context.setMessage(NLS.bind(Messages.IN_PLACE_PROXY_EMPTY_FIELD, fieldName), IMessageProvider.ERROR);
		}
		return false;
	}

	/**
	 * Accepts 1 through 65535. For example "0", "65536", "-1", "" and "80a" all fail, and
	 * non-numeric text and out-of-range numbers share one message.
	 */
	protected boolean validatePort(String port, String fieldName, boolean updateMessage) {
		try {
			int value = Integer.parseInt(port);
			if (value > 0 && value < 65536) {
				return true;
			}
		}
		catch (NumberFormatException e) {
			// Treated below
		}

		if (updateMessage) {
			context.setMessage(NLS.bind(Messages.IN_PLACE_PROXY_INVALID_PORT_RANGE, fieldName), IMessageProvider.ERROR);
		}
		return false;
	}
	
	/**
	 * Every list is accepted; being protected, subclasses can override it to add checks.
	 */
	protected boolean validateHostList(String list, String fieldName, boolean updateMessage) {
		// Do not perform restrictive validation
		return true;
	}

	public ConnectionMode getConnectionMode() {
		return connectionMode;
	}

	/**
	 * In BROWSER_SETTINGS mode this reads browserProxySettings, which loadDialogSettings has
	 * ensured is non-null for that mode. Modes without an HTTP proxy return null.
	 */
	public String getHttpProxyHost() {
		switch (connectionMode) {
		case BROWSER_SETTINGS:
			return browserProxySettings.getHttpProxyHost();
		case DIRECT:
		case SOCKS_PROXY:
		case PAC_SCRIPT:
			return null;
		case HTTP_PROXY:
			return httpProxyHost;
		default:
			throw new IllegalStateException("Unhandled connection mode enum case"); //$NON-NLS-1$
		}
	}

	/**
	 * parseInt is not guarded, so a port that failed validatePort would throw
	 * NumberFormatException here. Modes without an HTTP proxy return -1.
	 */
	public int getHttpProxyPort() {
		switch (connectionMode) {
		case BROWSER_SETTINGS:
			return browserProxySettings.getHttpProxyPort();
		case DIRECT:
		case SOCKS_PROXY:
		case PAC_SCRIPT:
			return -1;
		case HTTP_PROXY:
			return Integer.parseInt(httpProxyPort);
		default:
			throw new IllegalStateException("Unhandled connection mode enum case"); //$NON-NLS-1$
		}
	}

	/**
	 * In HTTP_PROXY mode with the flag off this equals the HTTP host, thanks to the mirroring
	 * listeners.
	 */
	public String getHttpsProxyHost() {
		switch (connectionMode) {
		case BROWSER_SETTINGS:
			return browserProxySettings.getHttpsProxyHost();
		case DIRECT:
		case SOCKS_PROXY:
		case PAC_SCRIPT:
			return null;
		case HTTP_PROXY:
			return httpsProxyHost;
		default:
			throw new IllegalStateException("Unhandled connection mode enum case"); //$NON-NLS-1$
		}
	}

	public int getHttpsProxyPort() {
		switch (connectionMode) {
		case BROWSER_SETTINGS:
			return browserProxySettings.getHttpsProxyPort();
		case DIRECT:
		case SOCKS_PROXY:
		case PAC_SCRIPT:
			return -1;
		case HTTP_PROXY:
			return Integer.parseInt(httpsProxyPort);
		default:
			throw new IllegalStateException("Unhandled connection mode enum case"); //$NON-NLS-1$
		}
	}

	/**
	 * @return The URL of the PAC file, or <code>null</code> if no PAC script is used.
	 */
	public String getPacUrl() {
		// Outside BROWSER_SETTINGS, a URL is returned only in PAC_SCRIPT mode.
		switch (connectionMode) {
		case BROWSER_SETTINGS:
			return browserProxySettings.getAutoConfigUrl();
		case DIRECT:
		case HTTP_PROXY:
		case SOCKS_PROXY:
			return null;
		case PAC_SCRIPT:
			return pacUrl;
		default:
			throw new IllegalStateException("Unhandled connection mode enum case"); //$NON-NLS-1$
		}
	}

	public boolean isPacScriptEnabled() {
		// In BROWSER_SETTINGS mode the answer follows the browser's own enabled type.
		switch (connectionMode) {
		case BROWSER_SETTINGS:
			if (browserProxySettings.getProxyEnabledType() == ProxyMode.PAC_SCRIPT) {
				return true;
			} else {
				return false;
			}
		case DIRECT:
		case HTTP_PROXY:
		case SOCKS_PROXY:
			return false;
		case PAC_SCRIPT:
			return true;
		default:
			throw new IllegalStateException("Unhandled connection mode enum case"); //$NON-NLS-1$
		}
	}
	
	public boolean isHttpProxyEnabled() {
		// In BROWSER_SETTINGS mode a manual browser configuration counts as HTTP when either the
		// HTTP or the HTTPS host is set.
		switch (connectionMode) {
		case BROWSER_SETTINGS:
			if (browserProxySettings.getProxyEnabledType() == ProxyMode.MANUAL
					&& (browserProxySettings.getHttpProxyHost() != null || browserProxySettings.getHttpsProxyHost() != null)) {
				return true;
			} else {
				return false;
			}
		case DIRECT:
		case SOCKS_PROXY:
		case PAC_SCRIPT:
			return false;
		case HTTP_PROXY:
			return true;
		default:
			throw new IllegalStateException("Unhandled connection mode enum case"); //$NON-NLS-1$			
		}
	}

	public String getSocksProxyHost() {
		switch (connectionMode) {
		case BROWSER_SETTINGS:
			return browserProxySettings.getSocksProxyHost();
		case DIRECT:
		case HTTP_PROXY:
		case PAC_SCRIPT:
			return null;
		case SOCKS_PROXY:
			return socksProxyHost;
		default:
			throw new IllegalStateException("Unhandled connection mode enum case"); //$NON-NLS-1$
		}
	}

	public int getSocksProxyPort() {
		switch (connectionMode) {
		case BROWSER_SETTINGS:
			return browserProxySettings.getSocksProxyPort();
		case DIRECT:
		case HTTP_PROXY:
		case PAC_SCRIPT:
			return -1;
		case SOCKS_PROXY:
			return Integer.parseInt(socksProxyPort);
		default:
			throw new IllegalStateException("Unhandled connection mode enum case"); //$NON-NLS-1$
		}
	}

	public boolean isSocksProxyEnabled() {
		// In BROWSER_SETTINGS mode SOCKS counts only when the browser is manual and has neither an
		// HTTP nor an HTTPS host. So a manual browser configuration with both an HTTP and a SOCKS
		// host is reported as HTTP only.
		switch (connectionMode) {
		case BROWSER_SETTINGS:
			if (browserProxySettings.getProxyEnabledType() == ProxyMode.MANUAL
					&& browserProxySettings.getHttpProxyHost() == null
					&& browserProxySettings.getHttpsProxyHost() == null
					&& browserProxySettings.getSocksProxyHost() != null) {
				return true;
			} else {
				return false;
			}
		case DIRECT:
		case HTTP_PROXY:
		case PAC_SCRIPT:
			return false;
		case SOCKS_PROXY:
			return true;
		default:
			throw new IllegalStateException("Unhandled connection mode enum case"); //$NON-NLS-1$
		}
	}

	/**
	 * Returns the typed list in every mode, including BROWSER_SETTINGS; only the HTTP and SOCKS
	 * branches of applyOptionsToProxyRecorderConfiguration write it.
	 */
	public String getNonProxyHostList() {
		return nonProxyHostList;
	}

	/**
	 * This method returns true if, and only if, {@link #isPacScriptEnabled()}
	 * method returns <code>true</code> or {@link #isHttpProxyEnabled()} or 
	 * {@link #isSocksProxyEnabled()} method returns true.
	 */
	public boolean isProxyEnabled() {
		// At most one of the three is true for a given mode, as the browser-mode tests above
		// exclude each other.
		return isPacScriptEnabled() || isHttpProxyEnabled() || isSocksProxyEnabled();
	}
	
	/**
	 * Writes at most one group of options, checked in the order HTTP, SOCKS, PAC. DIRECT, or a
	 * browser configuration matching none of the three, writes nothing. The ports come from
	 * getters that parse text, so this belongs after a passing validate.
	 */
	public void applyOptionsToProxyRecorderConfiguration (RecorderConfiguration config){
		if(isHttpProxyEnabled()){
			config.setString(IProxyOptionDefinitions.inPlaceHttpProxyHost, getHttpProxyHost());
			config.setInteger(IProxyOptionDefinitions.inPlaceHttpProxyPort, getHttpProxyPort());
			config.setString(IProxyOptionDefinitions.inPlaceHttpsProxyHost, getHttpsProxyHost());
			config.setInteger(IProxyOptionDefinitions.inPlaceHttpsProxyPort, getHttpsProxyPort());
			config.setString(IProxyOptionDefinitions.nonProxyHostList, getNonProxyHostList());
			
		}else if(isSocksProxyEnabled()){
			config.setString(IProxyOptionDefinitions.inPlaceSocksProxyHost, getSocksProxyHost());
			config.setInteger(IProxyOptionDefinitions.inPlaceSocksProxyPort, getSocksProxyPort());
			config.setString(IProxyOptionDefinitions.nonProxyHostList, getNonProxyHostList());
			
		}else if(isPacScriptEnabled()){
			config.setString(IProxyOptionDefinitions.pacScriptUrl, getPacUrl());
		}
    }

	/**
	 * Needs fillClientArea to have run with non-null browser settings, since the label exists only
	 * then. The panel is revalidated only when the browser settings are in use, because the manual
	 * modes do not depend on them.
	 */
	public void browserConfigChanged() {
		browserSettingsLabel.setText(browserProxySettings.toDescription());
		if (connectionMode == ConnectionMode.BROWSER_SETTINGS) {
			// Revalidate (if showing the label)
			notifyChange();
		}
	}

}
