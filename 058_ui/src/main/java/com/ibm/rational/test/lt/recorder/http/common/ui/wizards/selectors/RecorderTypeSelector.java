/*
 * Offers a radio choice between proxy recording and low-level socket recording, keeps the choice
 * in dialog settings, and turns it into recorder configurations. The socket recorder's status is
 * read once in the constructor and limits the low-level option: an ERROR severity forces PROXY on
 * load, disables its button, and makes setRecorderType ignore LOW_LEVEL. loadDialogSettings sets
 * recorderType, which fillClientArea then shows through updateControls. The setters update the
 * buttons and notify the context only once fillClientArea has created them.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.Messages;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.proxy.ui.selectors.ProxyOptionsSelector;
import com.ibm.rational.test.lt.ui.wizards.AbstractSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class RecorderTypeSelector extends AbstractSelector implements
		IRecorderTypeSelector, ISelectorWithDefaults {

	public enum RecorderType { PROXY, LOW_LEVEL }

	private static final String DS_RECORDER_TYPE = "recorderType";

	private RecorderType recorderType;
	private RecorderType defaultRecorderType;
	private RecorderType disabledRecorderType;
	private Button useProxyButton;
	private Button recordLowLevelButton;
	private IStatus socketRecorderStatus;

	public RecorderTypeSelector(ISelectorContext context, RecorderType defaultType) {
		super(context);
		defaultRecorderType = defaultType;
		// Read once, so later changes in the socket recorder's availability are not seen by this
		// instance.
		this.socketRecorderStatus = RecorderCore.INSTANCE.getRecorderTypeStatus("com.ibm.rational.test.lt.recorder.socket.sslSocketRecorder");
	}

	public void loadDialogSettings(IDialogSettings ds) {
		this.recorderType = defaultRecorderType;
		String s = ds.get(DS_RECORDER_TYPE);
		if (s != null)
			recorderType = RecorderType.valueOf(s);
		// Applied after the stored value, so a saved LOW_LEVEL still loads as PROXY while the
		// socket recorder reports an error.
		if (socketRecorderStatus.getSeverity() == IStatus.ERROR)
			this.recorderType = RecorderType.PROXY;
	}

	public void saveDialogSettings(IDialogSettings ds) {
		ds.put(DS_RECORDER_TYPE, recorderType.toString());
	}

	/**
	 * Compares against the constructor default, not against the value loaded from the settings.
	 */
	public boolean hasNonDefaultSettings() {
		if(recorderType != defaultRecorderType) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void fillClientArea(Composite parent) {
		useProxyButton = new Button(parent, SWT.RADIO);
		useProxyButton.setText(Messages.REC_TYPE_USE_PROXY);
		useProxyButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// SWT sends widgetSelected to the radio being deselected as well, so the guard
				// lets only the newly selected button set the type; notifyChange runs in both
				// cases.
				if(useProxyButton.getSelection()) {
					recorderType = RecorderType.PROXY;
				}
				notifyChange();
			}
		});

		recordLowLevelButton = new Button(parent, SWT.RADIO);
		recordLowLevelButton.setText(Messages.REC_TYPE_USE_SOCKET);
		recordLowLevelButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		recordLowLevelButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(recordLowLevelButton.getSelection()) {
					recorderType = RecorderType.LOW_LEVEL;
				}
				notifyChange();
			}
		});
		// Any non-OK status shows its message, so warnings appear under the low-level option too;
		// the indent of 16 offsets it from the radio buttons.
		if (!socketRecorderStatus.isOK()) {
			Label l=new Label(parent, SWT.WRAP);
			l.setText(socketRecorderStatus.getMessage());
			GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, false, false);
			gd.horizontalIndent = 16;
			l.setLayoutData(gd);
		}
		updateControls();
	}

	protected void updateControls() {
		useProxyButton.setSelection(recorderType == RecorderType.PROXY);
		recordLowLevelButton.setSelection(recorderType == RecorderType.LOW_LEVEL);
		useProxyButton.setEnabled(disabledRecorderType != RecorderType.PROXY);
		// Low-level stays greyed out either when the socket recorder has an error or when it was
		// marked disabled.
		recordLowLevelButton.setEnabled((socketRecorderStatus.getSeverity() != IStatus.ERROR) && (disabledRecorderType != RecorderType.LOW_LEVEL));
	}

	public boolean validate(boolean displayMessage) {
		return true;
	}

	public RecorderType getRecorderType() {
		return recorderType;
	}
	public void setRecorderType(RecorderType recorderType) {
		// A LOW_LEVEL request is dropped silently, with no notification, when the socket recorder
		// is unavailable.
		if ((socketRecorderStatus.getSeverity() == IStatus.ERROR) && (recorderType == RecorderType.LOW_LEVEL)) {
			return;
		}
		if(this.recorderType != recorderType) {
			this.recorderType = recorderType;
			// The buttons are null until fillClientArea runs; before then only the field changes
			// and no listener is told.
			if(useProxyButton != null) {
				updateControls();
				context.contentChanged(this);
			}
		}
	}
	/**
	 * Null means no proxy type is imposed; low-level recording requires SOCKS.
	 */
	public ProxyOptionsSelector.ProxyType getForcedProxyType(){
		switch(getRecorderType()) {
		case PROXY:
			return null;
		case LOW_LEVEL:
			return ProxyOptionsSelector.ProxyType.SOCKS;
		default:
			throw new IllegalStateException(getRecorderType().toString());
		}
	}
	public RecorderType getDisabledRecorderType() {
		return disabledRecorderType;
	}
	public void setDisabledRecorderType(RecorderType disabledType) {
		if(disabledRecorderType != disabledType) {
			disabledRecorderType = disabledType;
			// With only two types, disabling the current one flips to the other, e.g. disabling
			// PROXY while PROXY is chosen selects LOW_LEVEL.
			if(recorderType == disabledType) {
				// Switch to the other recorder type
				this.recorderType = (recorderType == RecorderType.PROXY
						? RecorderType.LOW_LEVEL
						: RecorderType.PROXY);
			}
			if(useProxyButton != null) {
				updateControls();
				context.contentChanged(this);
			}
		}
	}
	
	private RecorderConfiguration toSocketRecorderConfiguration(BrowserProxyConfigurationSelector proxyConfigSelector) {
		RecorderConfiguration ret = proxyConfigSelector.toProxyRecorderConfiguration();
		ret.setType("com.ibm.rational.test.lt.recorder.socket.sslSocketRecorder");
		// Reuses the proxy recorder's settings under the socket recorder type, but sets the proxy
		// port option to -1.
		ret.setInteger(IProxyOptionDefinitions.proxyRecorderPortValue, -1);
		return ret;
	}
	/**
	 * Each case returns exactly one configuration, built from the browser proxy selector.
	 */
	public RecorderConfiguration[] toRecorderConfigurations(BrowserProxyConfigurationSelector proxyConfigSelector) {
		switch(getRecorderType()) {
		case PROXY:
			return new RecorderConfiguration[] { proxyConfigSelector.toProxyRecorderConfiguration() };
		case LOW_LEVEL:
			return new RecorderConfiguration[] { toSocketRecorderConfiguration(proxyConfigSelector) };
		default:
			throw new IllegalStateException("Unsupported recorder type " + getRecorderType());
		}
	}
}
