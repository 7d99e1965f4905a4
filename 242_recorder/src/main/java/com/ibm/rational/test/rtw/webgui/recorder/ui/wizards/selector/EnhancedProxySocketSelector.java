/*
 * Combines two child selectors on one wizard page: the HTTP recorder-type choice above the Web UI
 * user-actions check box. Loading, saving and validating are passed to both in turn, and
 * validation fails if either one fails. While user actions are chosen, the low-level recorder type
 * is disabled, and isRecordWebgui reports true only when the box is checked and the proxy type is
 * selected.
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

/**
 * The HTTP recording method (proxy, socket or low level) with the user actions (Web UI) added;
 * the user actions are recorded only through the proxy.
 */
public class EnhancedProxySocketSelector extends AbstractCompositeSelector implements IRecorderTypeSelector {

	private final RecorderTypeSelector httpTypeSelector;
	private final HttpAdditionsSelector additionsSelector;

	public EnhancedProxySocketSelector(Browser browser, ISelectorContext context) {
		super(context);
		this.httpTypeSelector = new RecorderTypeSelector(this, RecorderTypeSelector.RecorderType.PROXY);
		// Passing this as the context makes the check box's clicks arrive at contentChanged below.
		this.additionsSelector = new HttpAdditionsSelector(browser, this);
	}

	@Override
	protected void fillClientArea(Composite parent) {
		httpTypeSelector.createControl(parent, Messages.REC_METHOD_GROUP)
				.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		additionsSelector.createControl(parent, Messages.USER_ACTIONS_GROUP)
				.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
	}

	@Override
	public void loadDialogSettings(IDialogSettings ds) {
		httpTypeSelector.loadDialogSettings(ds);
		additionsSelector.loadDialogSettings(ds);
	}

	@Override
	public void saveDialogSettings(IDialogSettings ds) {
		httpTypeSelector.saveDialogSettings(ds);
		additionsSelector.saveDialogSettings(ds);
	}

	@Override
	public boolean validate(boolean updateMessage) {
		// The && short-circuits, so when the recorder type is invalid the additions selector is
		// not validated and gets no chance to update the message.
		return httpTypeSelector.validate(updateMessage) && additionsSelector.validate(updateMessage);
	}

	@Override
	public void contentChanged(ISelector selector) {
		// Only the check box's changes toggle the disabled type, and passing null re-enables the
		// low-level type once the box is cleared.
		if (selector == additionsSelector) {
			// user actions cannot be recorded together with the low-level recorder
			httpTypeSelector.setDisabledRecorderType(additionsSelector.isRecordWebgui() ? RecorderTypeSelector.RecorderType.LOW_LEVEL : null);
		}
		// Called after the update, so whatever the base class does with the change sees the new
		// disabled type.
		super.contentChanged(selector);
	}

	/** Whether the user actions are recorded, which the proxy recorder alone allows. */
	public boolean isRecordWebgui() {
		return additionsSelector.isRecordWebgui() && httpTypeSelector.getRecorderType() == RecorderTypeSelector.RecorderType.PROXY;
	}

	public RecorderTypeSelector getHttpTypeSelector() {
		return httpTypeSelector;
	}

	@Override
	public ProxyOptionsSelector.ProxyType getForcedProxyType() {
		// The additions selector forces no proxy type, so only the recorder-type choice decides
		// this.
		return httpTypeSelector.getForcedProxyType();
	}
}
