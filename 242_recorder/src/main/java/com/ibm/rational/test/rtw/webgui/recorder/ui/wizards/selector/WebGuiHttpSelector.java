/*
 * Shows two checkboxes that choose whether a recording captures HTTP traffic, user UI actions or
 * both, and keeps the choices in dialog settings. The constructor asks WebGuiRecorderUtil about
 * browser support: HTTP is always available, and UI actions are available unless the status is
 * ERROR. Parallel arrays indexed by RECORD_HTTP and RECORD_UI hold availability, enabled state and
 * selection. The buttons array has null entries until fillClientArea runs, so the setters update
 * the arrays and touch widgets only once they exist.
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
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class WebGuiHttpSelector extends AbstractSelector implements IRecorderTypeSelector {

	/**
	 * These constants index every per-type array, and DS_RECORD and RECORD_LABELS list their
	 * entries in the same order.
	 */
	public static final int RECORD_HTTP = 0;
	public static final int RECORD_UI = 1;
	private static final int COUNT = 2;
	private static final String[] DS_RECORD = new String[] { "recordHttp", "recordUI" }; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String[] RECORD_LABELS = new String[] { Messages.WEBGUI_HTTP_SEL_REC_HTTP, Messages.WEBGUI_HTTP_SEL_REC_USER_ACTIONS };

	private final IStatus webGuiStatus;
	private final boolean[] available = new boolean[COUNT];
	private boolean[] record = new boolean[COUNT];
	/**
	 * The constructor overwrites these starting values with the availability.
	 */
	private boolean[] enabled = new boolean[] { true, true };
	private Button[] buttons = new Button[COUNT];

	public WebGuiHttpSelector(Browser browser, ISelectorContext context) {
		super(context);

		webGuiStatus = WebGuiRecorderUtil.getBrowserStatusSupport(browser, false);
		available[RECORD_HTTP] = true;
		available[RECORD_UI] = webGuiStatus.getSeverity() != IStatus.ERROR;

		for (int i = 0; i < COUNT; i++) {
			enabled[i] = available[i];
		}
	}

	@Override
	protected void fillClientArea(Composite parent) {
		for (int i = 0; i < COUNT; i++) {
			buttons[i] = new Button(parent, SWT.CHECK);
			String label = RECORD_LABELS[i];
			// A non-OK status that is not an error, such as a warning, leaves the option enabled
			// but appends its message, giving "label (message)".
			if (i == RECORD_UI && !webGuiStatus.isOK()) {
				label = NLS.bind("{0} ({1})", label, webGuiStatus.getMessage());
			}
			buttons[i].setText(label);
			buttons[i].setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
			buttons[i].setSelection(record[i]);
			buttons[i].setEnabled(enabled[i]);
			final int index = i;
			buttons[i].addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					record[index] = ((Button)e.widget).getSelection();
					context.contentChanged(WebGuiHttpSelector.this);
				}
			});
		}
	}

	@Override
	public void loadDialogSettings(IDialogSettings ds) {
		for (int i = 0; i < COUNT; i++) {
			// A stored value is applied only to an available type, so an unavailable type keeps
			// false.
			if (ds.get(DS_RECORD[i]) != null) {
				if (available[i]) {
					record[i] = ds.getBoolean(DS_RECORD[i]);
				}
			} else {
				// When nothing is stored, every available type is selected.
				record[i] = available[i]; // Default: all available types
			}
		}
	}

	@Override
	public void saveDialogSettings(IDialogSettings ds) {
		for (int i = 0; i < COUNT; i++) {
			ds.put(DS_RECORD[i], record[i]);
		}
	}

	@Override
	public boolean validate(boolean updateMessage) {
		boolean oneSelected = false;
		for (int i = 0; i < COUNT; i++) {
			if (record[i]) {
				oneSelected = true;
				break;
			}
		}
		if (!oneSelected) {
			if (updateMessage) {
				context.setMessage(Messages.WEBGUI_HTTP_SEL_NO_CONTENT_SELECTED, IMessageProvider.ERROR);
			}
			return false;
		}
		return true;
	}

	/**
	 * type must be RECORD_HTTP or RECORD_UI, or the array access throws.
	 */
	public boolean isRecord(int type) {
		return record[type];
	}

	public void setRecord(int type, boolean record) {
		// Nothing happens when the value is unchanged, which avoids a redundant contentChanged.
		if (this.record[type] != record) {
			this.record[type] = record;
			if (buttons[type] != null) { // Selector composite has already been created
				buttons[type].setSelection(record);
				context.contentChanged(this);
			}
		}
	}

	public void setRecordOptionEnabled(int type, boolean enabled) {
		// Requests for an unavailable type are ignored, so that type can never be enabled.
		if (this.enabled[type] != enabled && available[type]) {
			this.enabled[type] = enabled;
			if (buttons[type] != null) { // Selector composite has already been created
				buttons[type].setEnabled(enabled);
			}
		}
	}

	@Override
	public ProxyOptionsSelector.ProxyType getForcedProxyType() {
		return null;
	}

}
