/*
 * Builds a wizard selector where the user picks a proxy type from the allowed ones and chooses
 * either a fixed listening port or an automatic one, then writes the chosen port into a recorder
 * configuration. loadDialogSettings fills the state fields, fillClientArea builds widgets from
 * those fields, and widget listeners write back into the same fields and call notifyChange so the
 * wizard re-validates. validate and getProxyPort both treat the AUTO type, or an automatic port,
 * as having no port to check, and getProxyPort returns -1 for them. setDisabledProxyTypes may be
 * called before or after the widgets exist, because it touches buttons only once proxyTypeButtons
 * is set.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.selectors;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.proxy.ui.internal.ProxyUiPlugin;
import com.ibm.rational.test.lt.recorder.proxy.ui.wizards.WizardMessages;
import com.ibm.rational.test.lt.ui.wizards.AbstractSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ProxyOptionsSelector extends AbstractSelector {

	/**
	 * The possible proxy types.
	 */
	public static enum ProxyType {
		
		/** auto-detected type */                             AUTO(WizardMessages.PROXY_OPTIONS_TYPE_AUTO),
		/** HTTP proxy */                                     HTTP(WizardMessages.PROXY_OPTIONS_TYPE_HTTP),
		/** SOCKS proxy */                                    SOCKS(WizardMessages.PROXY_OPTIONS_TYPE_SOCKS);
		
		/**
		 * Message text from WizardMessages, used as the radio button caption.
		 */
		private String label;
		
		private ProxyType(String label) {
			this.label = label;
		}
		
		public String getLabel() {
			return label;
		}
		
	}
	
	/**
	 * Keys under which the type, the fixed-port flag and the port are kept in the dialog settings.
	 */
	private static final String DS_PROXY_TYPE = "proxyType"; //$NON-NLS-1$
	private static final String DS_USE_MANUAL_PROXY_PORT = "useManualProxyPort"; //$NON-NLS-1$
	private static final String DS_MANUAL_PROXY_PORT = "manualProxyPort"; //$NON-NLS-1$

	/**
	 * Fallback used whenever a stored or typed port is missing, unparsable or outside 1..65535,
	 * and as the start value when finding a free port.
	 */
	private final static int DEFAULT_PORT = 1080;
	
	/**
	 * The explicit (non automatic) proxy types.
	 */
	public static ProxyType[] MANUAL_PROXY_TYPES = new ProxyType[]{ProxyType.HTTP, ProxyType.SOCKS};
	
	/**
	 * Order matters: the first element is the default type, and radio button indexes match
	 * positions in this array.
	 */
	private final ProxyType[] allowedProxyTypes;
	/**
	 * When false there is no checkbox and the port is always manual.
	 */
	private final boolean allowAutomaticPort;
	private final boolean showInstructions;
	
	/**
	 * Null until setDisabledProxyTypes is called; updateProxyTypesEnablement replaces null with an
	 * empty list.
	 */
	private List<ProxyType> disabledProxyTypes;
	private ProxyType proxyType;
	private boolean useManualProxyPort;
	/**
	 * Kept as raw text so that invalid input can be held and reported by validate; it is parsed
	 * only when saving, validating or reading the port.
	 */
	private String manualProxyPort;
	
	/**
	 * Created only when more than one type is allowed, and null otherwise, which
	 * setDisabledProxyTypes checks for.
	 */
	private Button[] proxyTypeButtons;
	private Control portSettingsArea;
	/**
	 * Exists only when allowAutomaticPort is true.
	 */
	private Button useFixedPortButton;
	private Text proxyPortText;
	private Button findPortButton;
	/**
	 * Exists only when showInstructions is true.
	 */
	private Label instructionsLabel;
	
	public ProxyOptionsSelector(ISelectorContext context, ProxyType[] allowedProxyTypes, boolean allowAutomaticPort, boolean showInstructions) {
		super(context);
		// An empty array is rejected because later code falls back to allowedProxyTypes[0].
		if (allowedProxyTypes.length < 1) {
			throw new IllegalArgumentException();
		}
		this.allowedProxyTypes = allowedProxyTypes;
		this.allowAutomaticPort = allowAutomaticPort;
		this.showInstructions = showInstructions;
	}

	@Override
	public void loadDialogSettings(IDialogSettings ds) {
		// With a single allowed type there is no choice, so nothing is read from the settings.
		if (allowedProxyTypes.length == 1) {
			proxyType = allowedProxyTypes[0];
		} else {
			String type = ds.get(DS_PROXY_TYPE);
			try {
				if (type != null) {
					proxyType = ProxyType.valueOf(type);
				}
			} catch (IllegalArgumentException err) {
				// A stored name that matches no constant is handled like a missing value, so the
				// first allowed type is used.
				type = null;
			}
			if (type == null) {
				proxyType = allowedProxyTypes[0];
			}
		}
		if (allowAutomaticPort) {
			// getBoolean yields false for an absent key, so the port is automatic on first use.
			useManualProxyPort = ds.getBoolean(DS_USE_MANUAL_PROXY_PORT);
		} else {
			useManualProxyPort = true;
		}
		int port;
		try {
			// getInt throws NumberFormatException when the key is absent or not numeric; for
			// example, an absent key or a stored 70000 both give 1080.
			port = ds.getInt(DS_MANUAL_PROXY_PORT);
			if (port < 1 || port > 65535) {
				port = DEFAULT_PORT;
			}
		} catch (NumberFormatException nfe) {
			port = DEFAULT_PORT;
		}
		manualProxyPort = Integer.toString(port);
	}

	@Override
	public void saveDialogSettings(IDialogSettings ds) {
		if (allowedProxyTypes.length > 1) {
			// Stored only when there is a choice, matching loadDialogSettings.
			ds.put(DS_PROXY_TYPE, proxyType.toString());
		}
		// True is stored whenever an automatic port is not offered.
		ds.put(DS_USE_MANUAL_PROXY_PORT, !allowAutomaticPort || useManualProxyPort);
		int port;
		try {
			// Typed text such as "abc" or "0" is saved as 1080, so the settings always hold a
			// valid port.
			port = Integer.parseInt(manualProxyPort);
			if (port < 1 || port > 65535) {
				port = DEFAULT_PORT;
			}
		} catch (NumberFormatException nfe) {
			port = DEFAULT_PORT;
		}
		ds.put(DS_MANUAL_PROXY_PORT, port);
	}

	@Override
	protected void fillClientArea(Composite parent) {
		if (allowedProxyTypes.length > 1) {
			Control type = createProxyTypeArea(parent);
			type.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		}
		portSettingsArea = createPortSettingsArea(parent);
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		if (allowedProxyTypes.length > 1) {
			// Indents the port controls under the radio buttons.
			gd.horizontalIndent = 10;
		}
		portSettingsArea.setLayoutData(gd);
		// Must run after both areas exist, since it selects buttons and shows or hides
		// portSettingsArea.
		if (allowedProxyTypes.length > 1) {
			updateProxyTypesEnablement();
			setSelectedProxyType();
		}
		// Without the checkbox the port controls stay enabled.
		if (allowAutomaticPort) {
			enableProxyPortControls(useManualProxyPort);
			useFixedPortButton.setSelection(useManualProxyPort);
		}

		switchPortInstructions();
		proxyPortText.setText(manualProxyPort);
		// The listener is added after setText, so filling in the initial value does not fire
		// notifyChange.
		proxyPortText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				manualProxyPort = proxyPortText.getText();
				notifyChange();
			}
		});
		// Gives screen readers a name for the port field, which has no label of its own when the
		// checkbox is shown.
		proxyPortText.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			public void getName(AccessibleEvent e) {
				e.result = WizardMessages.PROXY_OPTIONS_USE_FIXED_PORT_DCOL;
			}
		});
	}
	
	private void setSelectedProxyType() {
		// The button index is the type's position in allowedProxyTypes. proxyType must be one of
		// the allowed types, or indexOf returns -1 and the array access fails.
		proxyTypeButtons[Arrays.asList(allowedProxyTypes).indexOf(proxyType)].setSelection(true);
		show(portSettingsArea, proxyType != ProxyType.AUTO);
	}
	
	private void updateProxyTypesEnablement() {
		if (disabledProxyTypes == null) {
			disabledProxyTypes = Collections.emptyList();
		}
		for (int i = 0; i < allowedProxyTypes.length; i++) {
			final ProxyType pt = allowedProxyTypes[i];
			boolean enable = !disabledProxyTypes.contains(pt);
			// A disabled radio is also deselected so it is never shown as the current choice.
			if (!enable) {
				proxyTypeButtons[i].setSelection(false);
			}
			proxyTypeButtons[i].setEnabled(enable);
		}
	}
	
	private Control createPortSettingsArea(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		// Three columns: the checkbox or label, the port field and the find button; the
		// instructions span all three.
		GridLayout gl = new GridLayout(3, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		ret.setLayout(gl);
		
		if (allowAutomaticPort) {
			useFixedPortButton = new Button(ret, SWT.CHECK);
			useFixedPortButton.setText(WizardMessages.PROXY_OPTIONS_USE_FIXED_PORT_DCOL);
			useFixedPortButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
			useFixedPortButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					final boolean enabled = useFixedPortButton.getSelection();
					enableProxyPortControls(enabled);
					// Field, controls and instruction text are updated before notifyChange so
					// validation sees the new mode.
					useManualProxyPort = enabled;
					switchPortInstructions();
					notifyChange();
				}
			});
		} else {
			Label l = new Label(ret, SWT.NONE);
			l.setText(WizardMessages.PROXY_OPTIONS_PORT);
			l.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		}

		proxyPortText = new Text(ret, SWT.BORDER);
		GridData gd = new GridData(SWT.BEGINNING, SWT.CENTER, true, false);
		gd.minimumWidth = 80;
		proxyPortText.setLayoutData(gd);

		findPortButton = new Button(ret, SWT.PUSH);
		findPortButton.setText(WizardMessages.PROXY_OPTIONS_FIND_AVAILABLE_PORT);
		findPortButton.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		findPortButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				try {
					int port = DEFAULT_PORT;
					// Let the system pick a free port, then release it
					ServerSocket socket = new ServerSocket(0);
					try {
						port = socket.getLocalPort();
					} finally {
						socket.close();
					}
					// setText fires the modify listener, which copies the text into
					// manualProxyPort and calls notifyChange.
					proxyPortText.setText(Integer.toString(port));
				} catch (IOException err) {
					// On failure the port field keeps its text and the error is only logged.
					ProxyUiPlugin.getDefault().logError(err);
				}
			}
		});
		
		if (showInstructions) {
			Control instructions = addInstructions(ret);
			gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
			gd.horizontalSpan = 3;
			// The width hint makes the wrapping label break lines instead of widening the page.
			gd.widthHint = 400;
			instructions.setLayoutData(gd);
		}
		
		return ret;
	}
	
	private Control addInstructions(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		ret.setLayout(gridLayout);
		Image warningImage = JFaceResources.getImageRegistry().get("dialog_messasge_warning_image"); //$NON-NLS-1$
		Label warningIcon = new Label(ret, SWT.NONE);
		warningIcon.setImage(warningImage);
		warningIcon.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		instructionsLabel = new Label(ret, SWT.WRAP);
		instructionsLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return ret;
	}
	
	private void switchPortInstructions() {
		if (showInstructions) {
			// For AUTO the label is left as it was, since the whole port area is hidden.
			switch (proxyType) {
			case AUTO:
				return;
			case HTTP:	
				instructionsLabel.setText(useManualProxyPort ? WizardMessages.HTTP_PROXY_PAGE_MANUAL_PORT_TIP : WizardMessages.HTTP_PROXY_PAGE_AUTO_PORT_TIP);
				break;
			case SOCKS:
				instructionsLabel.setText(useManualProxyPort ? WizardMessages.SOCKS_PROXY_PAGE_MANUAL_PORT_TIP : WizardMessages.SOCKS_PROXY_PAGE_AUTO_PORT_TIP);
				break;
			}
			show(instructionsLabel, true);
		}
	}
	
	private void enableProxyPortControls(boolean enabled) {
		// The checkbox stays visible in both modes; only its text and the port field and find
		// button follow the flag. Callable only when the checkbox exists.
		useFixedPortButton.setText(enabled ? WizardMessages.PROXY_OPTIONS_USE_FIXED_PORT_DCOL : WizardMessages.PROXY_OPTIONS_USE_FIXED_PORT);
		show(new Control[]{proxyPortText, findPortButton, useFixedPortButton}, new boolean[]{enabled, enabled, true});
	}

	private Control createProxyTypeArea(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(4, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 15;
		ret.setLayout(gl);

		Label l = new Label(ret, SWT.NONE);
		l.setText(WizardMessages.PROXY_OPTIONS_TYPE);
		l.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		
		proxyTypeButtons = new Button[allowedProxyTypes.length];
		int i = 0;
		for (final ProxyType pt: allowedProxyTypes) {
			Button b = new Button(ret, SWT.RADIO);
			b.setText(pt.getLabel());
			b.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// Radio groups fire a selection event on the button being deselected too; only
					// the newly selected button updates the state.
					if (!((Button) e.widget).getSelection()) return;
					proxyType = pt;
					notifyChange();
					show(portSettingsArea, pt != ProxyType.AUTO);
					switchPortInstructions();
				}
			});
			proxyTypeButtons[i++] = b;
		}
		return ret;
	}
	
	public boolean validate(boolean updateMessage) {
		// Example: "80" passes with a system-port warning, "0" fails with a range error, and ""
		// fails as an invalid port. Nothing is checked for AUTO or an automatic port.
		if (proxyType == ProxyType.AUTO) {
			return true;
		}
		if (!useManualProxyPort) {
			return true;
		}
		int port;
		try {
			port = Integer.parseInt(manualProxyPort);
		} catch (NumberFormatException nfe) {
			if (updateMessage) {
				context.setMessage(WizardMessages.PROXY_OPTIONS_INVALID_PORT, IMessageProvider.ERROR);
			}
			return false;
		}
		if (port < 1 || port > 65535) {
			if (updateMessage) {
				context.setMessage(WizardMessages.PROXY_OPTIONS_INVALID_RANGE, IMessageProvider.ERROR);
			}
			return false;
		}
		// Ports below 1024 only warn and still return true.
		if (port < 1024) {
			if (updateMessage) {
				context.setMessage(WizardMessages.PROXY_OPTIONS_SYSTEM_PORT_WARNING, IMessageProvider.WARNING);
			}
		}
		return true;
	}

	/**
	 * @return the manual proxy port or {@code -1}
	 */
	public int getProxyPort() {
		if (proxyType == ProxyType.AUTO) {
			return -1;
		}
		if (!useManualProxyPort) {
			return -1;
		}
		// Throws NumberFormatException on invalid text, so callers should pass validate first.
		return Integer.parseInt(manualProxyPort);
	}

	/**
	 * @return the selected proxy type
	 */
	public ProxyType getProxyType() {
		return this.proxyType;
	}
	
	/**
	 * Sets the proxy types that shall not be selected.
	 * If the current type is disabled, then changes it to another one (the first one that is enabled)
	 * @param proxyTypes the list of disabled proxy types
	 */
	public void setDisabledProxyTypes(List<ProxyType> proxyTypes) {
		this.disabledProxyTypes = proxyTypes;
		// Switches to the first allowed type not in the list; if every allowed type is disabled,
		// proxyType is left unchanged.
		if (proxyTypes.contains(this.proxyType)) {
			for (ProxyType pt: this.allowedProxyTypes) {
				if (!proxyTypes.contains(pt)) {
					this.proxyType = pt;
					if (proxyTypeButtons != null) setSelectedProxyType();
					notifyChange();
					break;
				}
			}
		}
		// Buttons exist only after fillClientArea has run with more than one allowed type.
		if (proxyTypeButtons != null) {
			updateProxyTypesEnablement();
		}
	}
	
	/**
	 * Apply values to the proxy recorder configuration.
	 * @param config the recorder configuration to update
	 */
	public void applyOptionsToProxyRecorderConfiguration(RecorderConfiguration config) {
		// Writes -1 when the type is AUTO or the port is automatic.
		config.setInteger(IProxyOptionDefinitions.proxyRecorderPortValue, getProxyPort());
	}
}
