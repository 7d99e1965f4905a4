/*
 * Combines two child selectors in one wizard page: a content selector for what to record (option 0
 * is HTTP traffic, option 1 is user actions) and a selector for the HTTP recording method.
 * Building the page creates both controls and then runs both sync handlers. After that,
 * contentChanged sends each child's change to its handler before notifying the superclass. The
 * handlers keep the two children consistent: user actions are possible only with the PROXY method,
 * and the LOW_LEVEL method is blocked while user actions are recorded.
 */
package com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.selector;

import com.ibm.rational.test.lt.recorder.http.common.ui.browser.Browser;
import com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors.IRecorderTypeSelector;
import com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors.RecorderTypeSelector;
import com.ibm.rational.test.lt.recorder.proxy.ui.selectors.ProxyOptionsSelector;
import com.ibm.rational.test.lt.ui.wizards.AbstractCompositeSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;
import com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.Messages;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class WebGuiProxySocketSelector extends AbstractCompositeSelector implements IRecorderTypeSelector {

	private final WebGuiHttpSelector contentSelector;
	private final RecorderTypeSelector httpTypeSelector;

	/**
	 * Assigned only in fillClientArea; contentTypeChanged passes it to show, so that handler needs
	 * the controls to exist first.
	 */
	private Control httpTypeControl;

	public WebGuiProxySocketSelector(Browser browser, ISelectorContext context) {
		super(context);
		this.contentSelector = new WebGuiHttpSelector(browser, this);
		this.httpTypeSelector = new RecorderTypeSelector(this, RecorderTypeSelector.RecorderType.PROXY);
	}
	

	
	
	@Override
	protected void fillClientArea(Composite parent) {
		final Control c = contentSelector.createControl(parent, Messages.REC_CONTENT_GROUP);
		c.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

		httpTypeControl = httpTypeSelector.createControl(parent, Messages.HTTP_REC_METHOD_GROUP);
		httpTypeControl.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		
		// Runs both handlers once both controls exist, so the initial visibility and enabled
		// states match the children's current values.
		contentTypeChanged();
		httpRecorderChanged();
	}

	@Override
	public void loadDialogSettings(IDialogSettings ds) {
    	contentSelector.loadDialogSettings(ds);
    	httpTypeSelector.loadDialogSettings(ds);
	}

	@Override
	public void saveDialogSettings(IDialogSettings ds) {
		contentSelector.saveDialogSettings(ds);
		httpTypeSelector.saveDialogSettings(ds);
	}



	/**
	 * Content is checked first and the method returns at the first failure, so the HTTP type
	 * selector is then neither validated nor able to update the message.
	 */
	@Override
	public boolean validate(boolean updateMessage) {
		if (!contentSelector.validate(updateMessage)) {
			return false;
		}

		if (!httpTypeSelector.validate(updateMessage)) {
			return false;
		}
		
		return true;
	}

	@Override
	public void contentChanged(ISelector selector) {
		if (selector == contentSelector) {
			contentTypeChanged();
		} else if (selector == httpTypeSelector) {
			httpRecorderChanged();
		}
		// Called after the local sync, so the superclass sees the adjusted state.
		super.contentChanged(selector);
	}

	// record option 0 is the HTTP traffic, option 1 the user actions
	private void contentTypeChanged() {
		final boolean isHttpEnabled = contentSelector.isRecord(0);
		show(httpTypeControl, isHttpEnabled);
		// With HTTP traffic off, the method resets to PROXY, the only type under which
		// httpRecorderChanged leaves option 1 enabled.
		if (!isHttpEnabled) {
			httpTypeSelector.setRecorderType(RecorderTypeSelector.RecorderType.PROXY);
		}
		final boolean isRecordUserActions = contentSelector.isRecord(1);

		if (isRecordUserActions) {
			// user actions cannot be recorded together with the low-level recorder
			httpTypeSelector.setDisabledRecorderType(RecorderTypeSelector.RecorderType.LOW_LEVEL);
		} else {
			httpTypeSelector.setDisabledRecorderType(null);
		}
	}
	
	private void httpRecorderChanged() {
		// Choosing any type other than PROXY, for example LOW_LEVEL, disables option 1 and clears
		// its tick, so user actions are not left selected.
		final boolean canRecordUI = (httpTypeSelector.getRecorderType() == RecorderTypeSelector.RecorderType.PROXY);
		contentSelector.setRecordOptionEnabled(1, canRecordUI);
		if (! canRecordUI) {
			contentSelector.setRecord(1, false);
		}
	}



	


	public WebGuiHttpSelector getContentSelector() {
		return contentSelector;
	}

	public RecorderTypeSelector getHttpTypeSelector() {
		return httpTypeSelector;
	}
	
	
	@Override
	public ProxyOptionsSelector.ProxyType getForcedProxyType() {
		// Returns null when HTTP traffic is not recorded, so no proxy type is forced; otherwise
		// the HTTP type selector decides.
		if (contentSelector.isRecord(0)) {
			return httpTypeSelector.getForcedProxyType();
		}
		return null;
	}


}
