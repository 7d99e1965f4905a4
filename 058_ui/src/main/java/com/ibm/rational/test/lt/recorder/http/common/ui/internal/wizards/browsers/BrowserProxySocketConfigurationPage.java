/*
 * A browser page that lets the user choose between proxy recording and low-level socket recording,
 * and adapts the inherited proxy page to that choice. The recorder type selector is created in the
 * constructor, drawn above the inherited client area, and saved and loaded before the parent's
 * dialog settings. Showing the proxy options, checking advanced settings, validation, in-place
 * proxy availability and building the recorder configurations all branch on the selected type. For
 * PROXY each of these defers to the parent; for LOW_LEVEL only the certificate options are used.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.browsers;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.Messages;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.proxy.ui.selectors.RecorderTypeSelector;
import com.ibm.rational.test.lt.recorder.proxy.ui.selectors.RecorderTypeSelector.RecorderType;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.IBrowserProxySettings;
import com.ibm.rational.test.lt.ui.wizards.AbstractSelector;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class BrowserProxySocketConfigurationPage extends BrowserProxyConfigurationPage {

	/**
	 * Holds the user's choice of recording method; every type-dependent branch in this page reads
	 * it.
	 */
	protected final RecorderTypeSelector recorderTypeSelector;

	public BrowserProxySocketConfigurationPage(String clientName, IBrowserProxySettings browserProxySettings) {
		super(clientName, browserProxySettings);
		// The page passes itself to the selector, and contentChanged compares the selector it
		// receives against this field.
		this.recorderTypeSelector = new RecorderTypeSelector(this, RecorderType.PROXY);
	}

	@Override
	protected void fillClientArea(Composite parent) {

        // The selector is created before super.fillClientArea, so it sits above all the inherited
        // controls.
        Control c = recorderTypeSelector.createControl(parent, Messages.BROWSER_PAGE_RECMETHOD);
        c.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

		super.fillClientArea(parent);
	}

	@Override
	protected void initializeControlValues() {

		// show the appropriate panel
		showControls(new Control[] { proxyOptionsControl }, recorderTypeSelector.getRecorderType()==RecorderType.PROXY);

		// Proxy option visibility is set before the parent initializes its own control values.
		super.initializeControlValues();
	}

	@Override
	protected boolean hasNonDefaultAdvancedRecorderSettings() {
		// depending on the selected recorder type, advanced settings are different
		if (recorderTypeSelector.getRecorderType()==RecorderType.PROXY) {
			// In proxy mode, the parent's full set of advanced checks decides.
			return super.hasNonDefaultAdvancedRecorderSettings();

		} else {
			// for low level recording, only inspect certificates advanced options
			if (advancedCertificatesOptions.hasNonDefaultSettings())
				return true;

		}
		// In low-level mode, only the advanced certificate options are checked.
		return false;
	}

	@Override
	protected void loadDialogSettings(IDialogSettings ds) {
		// The selector's saved state is restored first, then the parent's settings.
		recorderTypeSelector.loadDialogSettings(ds);
		super.loadDialogSettings(ds);
	}

	@Override
	protected void saveDialogSettings(IDialogSettings ds) {
		recorderTypeSelector.saveDialogSettings(ds);
		super.saveDialogSettings(ds);
	}

	@SuppressWarnings("null")
	@Override
	public RecorderConfiguration[] toRecorderConfigurations() {
		// Each supported type yields a one-element array; any other type ends in the
		// IllegalStateException below.
		if (recorderTypeSelector.getRecorderType()==RecorderType.PROXY) {
			return new RecorderConfiguration[] {
					toProxyRecorderConfiguration()
			};
		} else if (recorderTypeSelector.getRecorderType()==RecorderType.LOW_LEVEL) {
			return new RecorderConfiguration[] {
					toSocketRecorderConfiguration(),
			};
		}
		throw new IllegalStateException("Unsupported recorder type " + recorderTypeSelector.getRecorderType()); //$NON-NLS-1$
	}

	private RecorderConfiguration toSocketRecorderConfiguration() {
		RecorderConfiguration ret = new RecorderConfiguration("com.ibm.rational.test.lt.recorder.socket.sslSocketRecorder"); //$NON-NLS-1$
		// The socket recorder gets -1 as its proxy port value, not a real port.
		ret.setInteger(IProxyOptionDefinitions.proxyRecorderPortValue, -1);

		// Both the basic and the advanced certificate options write into the same socket recorder
		// configuration, basic first.
		certificatesOptions.applyOptionsToProxyRecorderConfiguration(ret);
		advancedCertificatesOptions.applyOptionsToProxyRecorderConfiguration(ret);

		return ret;
	}

	@Override
	protected void contentChanged(AbstractSelector selector, boolean updateMessage) {
		// Only a change of recorder type re-evaluates which panels are visible and the advanced
		// label; every change still reaches the parent.
		if (selector== recorderTypeSelector) {
			showControls(new Control[] { proxyOptionsControl }, recorderTypeSelector.getRecorderType()==RecorderType.PROXY);
			showControls(new Control[] { inPlaceProxyControl }, isInPlaceProxyPossible());
			updateAdvancedLabel();
		}

		super.contentChanged(selector, updateMessage);
	}

	@Override
	protected boolean validateOptions(boolean updateMessage) {
		// An invalid recorder type choice stops validation before any other options are checked.
		if (!recorderTypeSelector.validate(updateMessage))
			return false;

		if (recorderTypeSelector.getRecorderType()==RecorderType.PROXY) {
			return super.validateOptions(updateMessage);

		} else {
			// for low level recording, only validate certificates options
			if (!certificatesOptions.validate(updateMessage))
				return false;

			if (!advancedCertificatesOptions.validate(updateMessage))
				return false;
		}
		return true;
	}

	@Override
	protected boolean isInPlaceProxyPossible() {
		// In-place proxying needs both the proxy recorder type and the parent's own condition.
		if (recorderTypeSelector.getRecorderType()==RecorderType.PROXY && super.isInPlaceProxyPossible()) {
			return true;
		}
		return false;
	}

}
