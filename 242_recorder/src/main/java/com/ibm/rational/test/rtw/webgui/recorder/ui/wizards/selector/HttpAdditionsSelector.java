/*
 * Keeps one flag, whether user actions are recorded, and shows it as a check box. When the
 * browser's Web UI status is not OK, its message follows the label, and the box is disabled when
 * that status is an error. Each click stores the selection and notifies the context. The flag is
 * kept in dialog settings under a single key.
 */
package com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.selector;

import com.ibm.rational.test.lt.recorder.http.common.ui.browser.Browser;
import com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors.IRecorderTypeSelector;
import com.ibm.rational.test.lt.recorder.proxy.ui.selectors.ProxyOptionsSelector;
import com.ibm.rational.test.lt.ui.wizards.AbstractSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;
import com.ibm.rational.test.rtw.webgui.recorder.ui.WebGuiRecorderUtil;
import com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.Messages;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A check box adding the recording of the user actions (Web UI) to the proxy recording of a
 * browser; it is available unless the browser's Web UI status is an error.
 */
public class HttpAdditionsSelector extends AbstractSelector implements IRecorderTypeSelector {

	private static final String DS_RECORD_WEBGUI = "recordWebgui"; //$NON-NLS-1$

	private final IStatus webGuiStatus;
	private boolean recordWebgui;
	private Button button;

	public HttpAdditionsSelector(Browser browser, ISelectorContext context) {
		super(context);
		// Computed once per selector, so the browser's support status is not refreshed while the
		// page is open.
		webGuiStatus = WebGuiRecorderUtil.getBrowserStatusSupport(browser, false);
	}

	private boolean isAvailable() {
		return webGuiStatus.getSeverity() != IStatus.ERROR;
	}

	@Override
	protected void fillClientArea(Composite parent) {
		button = new Button(parent, SWT.CHECK);
		String label = Messages.HTTPADD_REC_USER_ACTIONS_CHKBOX;
		if (!webGuiStatus.isOK()) {
			// A label L with status message M reads "L (M)".
			label = NLS.bind("{0} ({1})", label, webGuiStatus.getMessage()); //$NON-NLS-1$
		}
		button.setText(label);
		// Shows the flag as loadDialogSettings left it; load must run before the control is made
		// for a saved choice to appear, since loading never touches the button.
		button.setSelection(recordWebgui);
		button.setEnabled(isAvailable());
		button.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				recordWebgui = button.getSelection();
				context.contentChanged(HttpAdditionsSelector.this);
			}
		});
		Label info = new Label(parent, SWT.WRAP);
		info.setText(Messages.HTTPADD_REC_USER_ACTIONS_LBL);
		info.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
	}

	@Override
	public void loadDialogSettings(IDialogSettings ds) {
		// Where the status is an error, a saved true is dropped, so a disabled box is never
		// restored as checked.
		recordWebgui = isAvailable() && ds.getBoolean(DS_RECORD_WEBGUI);
	}

	@Override
	public void saveDialogSettings(IDialogSettings ds) {
		ds.put(DS_RECORD_WEBGUI, recordWebgui);
	}

	@Override
	public boolean validate(boolean updateMessage) {
		// Always valid, because the check box has no wrong state.
		return true;
	}

	/** Whether the user actions are recorded besides the HTTP traffic. */
	public boolean isRecordWebgui() {
		return recordWebgui;
	}

	@Override
	public ProxyOptionsSelector.ProxyType getForcedProxyType() {
		return null;
	}
}
