/*
 * Builds a wizard control where the user picks a proxy type and, for types other than AUTO, either
 * a fixed listening port or automatic port choice. The chosen port is then written to a recorder
 * configuration. loadDialogSettings must run before fillClientArea, because fillClientArea builds
 * its widgets from proxyType, useManualProxyPort and manualProxyPort. Widget listeners keep those
 * fields current and call notifyChange, validate checks the typed port, and saveDialogSettings
 * stores the fields back. setDisabledProxyTypes may be called before or after the widgets exist
 * and touches buttons only once proxyTypeButtons is set.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.core.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.Messages;
import com.ibm.rational.test.lt.recorder.ui.utils.AbstractSelector;
import com.ibm.rational.test.lt.recorder.ui.utils.ISelectorContext;
import com.ibm.rational.test.lt.recorder.ui.utils.MaskableZoneWithButton;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ProxyOptionsSelector extends AbstractSelector {

	private static final String DS_PROXY_TYPE="proxyType"; //$NON-NLS-1$
	private static final String DS_USE_MANUAL_PROXY_PORT="useManualProxyPort"; //$NON-NLS-1$
	private static final String DS_MANUAL_PROXY_PORT="manualProxyPort"; //$NON-NLS-1$
	
	/**
	 * Used whenever a stored or typed port is non-numeric or outside 1..65535, so a reload always
	 * yields a usable number.
	 */
	private static final int DEFAULT_PORT=1080;
	
	/**
	 * Enumeration of types of proxy that can be configured.
	 */
	public enum ProxyType {
		AUTO(Messages.PROXY_OPTIONS_TYPE_AUTO),
		HTTP(Messages.PROXY_OPTIONS_TYPE_HTTP),
		SOCKS(Messages.PROXY_OPTIONS_TYPE_SOCKS);
		
		private String label;
		
		ProxyType(String label) {
			this.label=label;
		}
		public String getLabel() {
			return label;
		}
	}
	
	/**
	 * A ready-made allowedProxyTypes value that leaves out AUTO, so the port area stays in use for
	 * every choice.
	 */
	public static ProxyType[] MANUAL_PROXY_TYPES=new ProxyType[]{ProxyType.HTTP, ProxyType.SOCKS};
	
	private final ProxyType[] allowedProxyTypes;
	private final boolean allowAutomaticPort;
	private final boolean showInstructions;
	
	/**
	 * Null until setDisabledProxyTypes is called; updateProxyTypesEnablement treats null as an
	 * empty list.
	 */
	private List<ProxyType> disabledProxyTypes;
	private ProxyType proxyType;
	private boolean useManualProxyPort;
	/**
	 * Kept as the raw text the user typed, so bad input such as "12a" survives until validate
	 * reports it.
	 */
	private String manualProxyPort;
	/**
	 * Created only when more than one type is allowed, otherwise null; index i matches
	 * allowedProxyTypes[i].
	 */
	private Button[] proxyTypeButtons;
	private Control portSettingsArea;
	/**
	 * Exists only when allowAutomaticPort is true, just as instructionsLabel exists only when
	 * showInstructions is true.
	 */
	private Button useFixedPortButton;
	private Text proxyPortText;
	private Button findPortButton;
	private Label instructionsLabel;
	
	
	/**
	 * Constructs a proxy options selector area.
	 * @param context the context of this selector
	 * @param allowedProxyTypes the allowed proxy types. Must contain at least 1 element. If it contains
	 * only 1 element, no selector will be provided and this type will be the only one used
	 * @param allowAutomaticPort true to allow automatic port detection. If true, user will be allowed
	 * to select either a fixed port or automatic port detection. If false, user must provide a fixed
	 * port number.
	 * @param showInstructions true to show instructions that are appropriate for the selected proxy
	 * type
	 */
	public ProxyOptionsSelector(ISelectorContext context, ProxyType[] allowedProxyTypes, boolean allowAutomaticPort, boolean showInstructions) {
		super(context);
		// Only an empty array is rejected here; with a single type no radio buttons are built.
		if(allowedProxyTypes.length<1) throw new IllegalArgumentException();
		this.allowedProxyTypes=allowedProxyTypes;
		this.allowAutomaticPort=allowAutomaticPort;
		this.showInstructions=showInstructions;
	}
	
	
	@Override
	public void loadDialogSettings(IDialogSettings ds) {
		// With one allowed type the stored value is ignored, and saveDialogSettings never writes
		// one.
		if(allowedProxyTypes.length==1) {
			proxyType=allowedProxyTypes[0];
		}
		else {
			String type=ds.get(DS_PROXY_TYPE);
			try {
				// A stored name that matches no constant throws, and clearing type lets the
				// fallback below pick the first allowed type.
				if(type!=null) proxyType=ProxyType.valueOf(type);
			}
			catch(IllegalArgumentException e) {
				type=null;
			}
			if(type==null) proxyType=allowedProxyTypes[0];	
		}
		if(allowAutomaticPort) {
			useManualProxyPort=ds.getBoolean(DS_USE_MANUAL_PROXY_PORT);
		}
		else {
			// Without the automatic option a fixed port is mandatory.
			useManualProxyPort=true;
		}
		
		int port;
		try {
			port=ds.getInt(DS_MANUAL_PROXY_PORT);
			// For example, a stored 70000 or 0 becomes 1080, and a non-numeric entry lands in the
			// catch with the same result.
			if(port<1 || port>65535) port=DEFAULT_PORT;
		}
		catch(NumberFormatException e) {
			port=DEFAULT_PORT;
		}
		manualProxyPort=Integer.toString(port);
	}

	@Override
	public void saveDialogSettings(IDialogSettings ds) {
		if(allowedProxyTypes.length>1) {
			ds.put(DS_PROXY_TYPE, proxyType.toString());
		}
		// Always true when automatic ports are not allowed, matching the value forced in
		// loadDialogSettings.
		ds.put(DS_USE_MANUAL_PROXY_PORT, !allowAutomaticPort || useManualProxyPort);
		int port;
		try {
			// The text may hold anything typed; "abc" or "0" is saved as 1080 so the next load
			// starts from a valid port.
			port=Integer.parseInt(manualProxyPort);
			if(port<1 || port>65535) port=DEFAULT_PORT;
		}
		catch(NumberFormatException e) {
			port=DEFAULT_PORT;
		}
		ds.put(DS_MANUAL_PROXY_PORT, port);
	}

	@Override
	protected void fillClientArea(Composite parent) {
		// Radios appear only when there is a choice; with one type the port area is also left
		// unindented.
		if(allowedProxyTypes.length>1) {
			Control type=createProxyTypeArea(parent);
			type.setLayoutData(
					new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		}
		portSettingsArea=createPortSettingsArea(parent);
		GridData gd=new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		if(allowedProxyTypes.length>1) {
			gd.horizontalIndent=10;
		}
		portSettingsArea.setLayoutData(gd);
		if(allowedProxyTypes.length>1) {
			// Enablement runs first because it clears the selection of disabled buttons, then
			// setSelectedProxyType checks the current type and hides the port area for AUTO.
			updateProxyTypesEnablement();
			setSelectedProxyType();
		}
		if(allowAutomaticPort) {
			enableProxyPortControls(useManualProxyPort);
			useFixedPortButton.setSelection(useManualProxyPort);
		}
		
		// Sets the first instruction text from the loaded fields.
		switchPortInstructions();
		
		// The text is set before the ModifyListener is attached, so this initial value does not
		// trigger notifyChange.
		proxyPortText.setText(manualProxyPort);
		proxyPortText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				manualProxyPort=proxyPortText.getText();
				notifyChange();
			}
		});
		proxyPortText.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			@Override
			public void getName(AccessibleEvent e) {
				// Gives the port field an accessible name taken from the fixed-port checkbox text.
				e.result=Messages.PROXY_OPTIONS_USE_FIXED_PORT_DCOL;
			}
		});
	}
	
	private void setSelectedProxyType() {
		// The index found in allowedProxyTypes is the button index, because createProxyTypeArea
		// creates the buttons in that order.
		proxyTypeButtons[Arrays.asList(allowedProxyTypes).indexOf(proxyType)].setSelection(true);
		setPortSettingsAreaVisible(proxyType!=ProxyType.AUTO);
	}
	private void updateProxyTypesEnablement() {
		if(disabledProxyTypes==null) disabledProxyTypes=Collections.emptyList();
		int i=0;
		for(final ProxyType pt : allowedProxyTypes) {
			 // Disabled buttons are also unchecked so a disabled type is never shown as selected.
			 boolean enable=!disabledProxyTypes.contains(pt);
			 if(!enable) {
				 proxyTypeButtons[i].setSelection(false);
			 }
			 proxyTypeButtons[i++].setEnabled(enable);
		}
	}
	private Control createPortSettingsArea(Composite parent) {
		Composite ret=new Composite(parent, SWT.NONE);
		// Three columns: checkbox or label, port text, find button; the instructions label spans
		// all three.
		GridLayout gl=new GridLayout(3, false);
		gl.marginHeight=0;
		gl.marginWidth=0;
		ret.setLayout(gl);
		
		if(allowAutomaticPort) {
			useFixedPortButton=new Button(ret, SWT.CHECK);
			useFixedPortButton.setText(Messages.PROXY_OPTIONS_USE_FIXED_PORT_DCOL);
			useFixedPortButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
			useFixedPortButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Unchecking hides the port field and find button, switches the tip to the
					// automatic-port text and revalidates through notifyChange.
					boolean enabled=useFixedPortButton.getSelection();
					enableProxyPortControls(enabled);
					useManualProxyPort=enabled;
					switchPortInstructions();
					notifyChange();
				}
			});
		}
		else {
			Label l=new Label(ret, SWT.NONE);
			l.setText(Messages.PROXY_OPTIONS_PORT);
			l.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		}
		
		proxyPortText=new Text(ret, SWT.BORDER);
		GridData gd=new GridData(SWT.BEGINNING, SWT.CENTER, true, false);
		gd.minimumWidth=80;
		proxyPortText.setLayoutData(gd);
		
		findPortButton=new Button(ret, SWT.PUSH);
		findPortButton.setText(Messages.PROXY_OPTIONS_FIND_AVAILABLE_PORT);
		findPortButton.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		
		findPortButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {
					int port=DEFAULT_PORT;
					// Port 0 makes the OS pick a free port; closing in the finally block releases
					// the socket even if reading the port fails.
					ServerSocket socket=new ServerSocket(0);
					try {
						port=socket.getLocalPort();
					}
					finally {
						socket.close();
					}
					// setText fires the ModifyListener from fillClientArea, which stores the value
					// in manualProxyPort and calls notifyChange.
					proxyPortText.setText(Integer.toString(port));
				} catch (IOException ex) {
					// On failure the port text is left unchanged and the error is only logged.
					RecorderHttpCommonUiPlugin.getDefault().logError(ex);
				}
			}
		});
		
		if(showInstructions) {
			instructionsLabel=new Label(ret, SWT.WRAP);
			gd=new GridData(SWT.FILL, SWT.BEGINNING, true, false);
			gd.horizontalSpan=3;
			gd.widthHint=400;
			instructionsLabel.setLayoutData(gd);
		}
		
		return ret;
	}
	private void switchPortInstructions() {
		if(!showInstructions) return;
		// AUTO returns before any layout, since the whole port area, label included, is hidden for
		// that type.
		switch(proxyType) {
		case AUTO: 
			return;
		case HTTP:
			instructionsLabel.setText(useManualProxyPort ?
					Messages.HTTP_PROXY_PAGE_MANUAL_PORT_TIP :
					Messages.HTTP_PROXY_PAGE_AUTO_PORT_TIP);
			break;
		case SOCKS:
			instructionsLabel.setText(useManualProxyPort ?
					Messages.SOCKS_PROXY_PAGE_MANUAL_PORT_TIP :
					Messages.SOCKS_PROXY_PAGE_AUTO_PORT_TIP);
			break;			
		}
		// Wrapped tip texts differ in height, so the label is laid out again and the outer
		// container resized to fit.
		context.getOverallContainer().layout(new Control[]{instructionsLabel});
		MaskableZoneWithButton.resizeVertical(context.getOverallContainer());
	}
	private void enableProxyPortControls(boolean enabled) {
		proxyPortText.setVisible(enabled);
		((GridData)proxyPortText.getLayoutData()).exclude=!enabled;
		findPortButton.setVisible(enabled);
		((GridData)findPortButton.getLayoutData()).exclude=!enabled;
		// The checkbox text switches between the two message texts depending on whether the port
		// field follows it.
		useFixedPortButton.setText(enabled ? Messages.PROXY_OPTIONS_USE_FIXED_PORT_DCOL :
			Messages.PROXY_OPTIONS_USE_FIXED_PORT);
		context.getOverallContainer().layout(new Control[]{proxyPortText, findPortButton, useFixedPortButton});
		MaskableZoneWithButton.resizeVertical(context.getOverallContainer());
	}
	private Control createProxyTypeArea(Composite parent) {
		Composite ret=new Composite(parent, SWT.NONE);
		// Four columns put the label and up to three radios, one per ProxyType constant, on a
		// single row.
		GridLayout gl=new GridLayout(4, false);
		gl.marginHeight=0;
		gl.marginWidth=0;
		gl.horizontalSpacing=15;
		ret.setLayout(gl);
		
		Label l=new Label(ret, SWT.NONE);
		l.setText(Messages.PROXY_OPTIONS_TYPE);
		l.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		proxyTypeButtons=new Button[allowedProxyTypes.length];
		int i=0;
		for(final ProxyType pt : allowedProxyTypes) {
			Button b=new Button(ret, SWT.RADIO);
			b.setText(pt.getLabel());
			b.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// A radio group sends selection events both to the button losing selection and
					// to the one gaining it; only the newly selected one acts.
					if(!((Button)e.widget).getSelection()) return;
					proxyType=pt;
					notifyChange();
					setPortSettingsAreaVisible(pt!=ProxyType.AUTO);
					switchPortInstructions();
				}
			});
			proxyTypeButtons[i++]=b;
		}
		return ret;
	}
	private void setPortSettingsAreaVisible(boolean visible) {
		portSettingsArea.setVisible(visible);
		((GridData)portSettingsArea.getLayoutData()).exclude=!visible;
		context.getOverallContainer().layout(new Control[]{portSettingsArea});
		MaskableZoneWithButton.resizeVertical(context.getOverallContainer());
	}

	@Override
	public boolean validate(boolean updateMessage) {
		// AUTO and automatic ports need no typed port, so they are valid and set no message.
		if(proxyType==ProxyType.AUTO) return true;
		if(!useManualProxyPort) return true; // auto
		int port;
		try {
			// For example, "" fails here with the invalid-port error, "70000" fails the range
			// check and "80" passes with the system-port warning.
			port=Integer.parseInt(manualProxyPort);
		}
		catch(NumberFormatException e) {
			if(updateMessage) context.setMessage(Messages.PROXY_OPTIONS_INVALID_PORT, IMessageProvider.ERROR);
			return false;
		}
		if(port<1 || port>65535) {
			if(updateMessage) context.setMessage(Messages.PROXY_OPTIONS_INVALID_RANGE, IMessageProvider.ERROR);
			return false;
		}
		// Only a warning: ports below 1024 still make validate return true.
		if(port<1024) {
			if(updateMessage) context.setMessage(Messages.PROXY_OPTIONS_SYSTEM_PORT_WARNING, IMessageProvider.WARNING);
		}
		return true;
	}
	
	/**
	 * Returns manual port configured for the proxy.
	 * @return manually configured port or -1 if auto port selected
	 */
	public int getProxyPort() {
		if(proxyType==ProxyType.AUTO) return -1;
		if(!useManualProxyPort) return -1;
		// Parses the raw text, so non-numeric text throws NumberFormatException; a true result
		// from validate rules that out.
		return Integer.parseInt(manualProxyPort);
		
	}
	/**
	 * Returns the proxy type that was selected
	 * @return the proxy type. If only one possible proxy type was configured through
	 * {@link #ProxyOptionsSelector(ISelectorContext, ProxyType[], boolean, boolean)}
	 * this very type is always returned
	 */
	public ProxyType getProxyType() {
		return proxyType;
	}
	
	
	/**
	 * Set a list of proxy types that cannot be selected, for instance because they are not
	 * supported by the platform.
	 * @param proxyTypes a list of proxy technologies that cannot be selected. Must not be null
	 */
	public void setDisabledProxyTypes(List<ProxyType> proxyTypes) {
		this.disabledProxyTypes=proxyTypes;
		// When the current type becomes disabled, the first allowed type not in the list is
		// chosen; if every type is disabled, proxyType stays as it was.
		if(proxyTypes.contains(proxyType)) {
			// need a new selected proxy
			for(ProxyType pt : allowedProxyTypes) {
				if(!proxyTypes.contains(pt)) {
					proxyType=pt;
					// Before fillClientArea, or with a single allowed type, there are no buttons
					// and only the field changes.
					if(proxyTypeButtons!=null) setSelectedProxyType();
					notifyChange();
					break;
				}
			}
			
		}
		// Runs whether or not the selection moved, so newly enabled types become clickable again.
		if(proxyTypeButtons!=null) {
			updateProxyTypesEnablement();
		}
	}


	public void applyOptionsToProxyRecorderConfiguration(RecorderConfiguration config) {
		// Stores -1 when the type is AUTO or the automatic port is chosen, otherwise the parsed
		// fixed port.
		config.setInteger(IProxyOptionDefinitions.proxyRecorderPortValue, getProxyPort());		
	}


}
