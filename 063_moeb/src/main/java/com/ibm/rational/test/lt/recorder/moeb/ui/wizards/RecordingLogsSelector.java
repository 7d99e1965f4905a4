/*
 * Shows every stored application recording in a checkable table so the user can pick one or more
 * in a wizard. The constructor loads all recordings once into a list of wrapper objects. Each
 * table row carries its wrapper as data, so row check events, the select-all and deselect-all
 * buttons and setInput all change the same selected flags. validate and getSelectedRecordingLogs
 * then read those flags. Call setInput before fillClientArea, because fillTable copies the flags
 * into the rows only when the table is built.
 */
package com.ibm.rational.test.lt.recorder.moeb.ui.wizards;

import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.ApplicationRecording;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.RecordingLogsManager;
import com.ibm.rational.test.lt.recorder.moeb.ui.navigator.RecordLabelProvider;
import com.ibm.rational.test.lt.recorder.moeb.ui.IMG;
import com.ibm.rational.test.lt.ui.wizards.AbstractSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class RecordingLogsSelector extends AbstractSelector {

	/**
	 * Pairs a recording with whether its application is still known (selectable) and whether the
	 * user has checked it.
	 */
	class SelectableRecordingLog implements Comparable<SelectableRecordingLog> {
		protected ApplicationRecording log;
		protected boolean selectable;
		protected boolean selected;

		public SelectableRecordingLog(ApplicationRecording log) {
			this.log = log;
			// A recording whose app_uid no longer resolves to an application can still be listed
			// and checked, but validate then rejects the page.
			this.selectable = ApplicationManager.getApplication(log.app_uid) != null;
			this.selected = false;
		}

		@Override
		public int compareTo(SelectableRecordingLog o) {
			// Orders by recording date, oldest first, so Collections.max in setInput yields the
			// newest recording.
			return Long.compare(this.log.recording_date, o.log.recording_date);
		}
	}

	/**
	 * Both buttons share this one listener, which tells them apart by comparing the event widget
	 * with the stored button fields.
	 */
	class ButtonsSelectionListener extends SelectionAdapter {
		@Override
		public void widgetSelected(SelectionEvent e) {
			Object source = e.widget;
			if (source == selectAllButton)
				checkUncheckAll(true);
			else if (source == deselectAllButton)
				checkUncheckAll(false);
		}
	}

	private Table table;
	private Button selectAllButton, deselectAllButton;

	private List<SelectableRecordingLog> recordingLogs;

	/**
	 * Sets both the visible check mark and the wrapper flag on each row, then notifies once after
	 * the loop rather than once per row.
	 */
	private void checkUncheckAll(boolean check) {
		TableItem[] children = table.getItems();
		for (int i = 0; i < children.length; i++) {
			TableItem item = children[i];
			item.setChecked(check);
			((SelectableRecordingLog)item.getData()).selected = check;
		}
		notifyChange();
	}

	public RecordingLogsSelector(ISelectorContext context) {
		super(context);
		this.recordingLogs = new ArrayList<SelectableRecordingLog>();
		ApplicationRecording[] recordings = RecordingLogsManager.getAllRecordings();
		for (int i = 0; i < recordings.length; i++)
			this.recordingLogs.add(new SelectableRecordingLog(recordings[i]));
	}

	@Override
	protected void fillClientArea(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout(2, false));
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Label l = new Label(c, SWT.NONE);
		l.setText(MSG.RecordingLogsSelector_TABLE_HEADER_LABEL);
		l.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));

		table = new Table(c, SWT.CHECK | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.SINGLE);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = 285;
		table.setLayoutData(gd);
		table.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				TableItem item = (TableItem)e.item;
				// Only check-box toggles change the selection; simply highlighting a row in this
				// single-selection table is ignored.
				if (e.detail == SWT.CHECK) {
					((SelectableRecordingLog)item.getData()).selected = item.getChecked();
					notifyChange();
				}
			}
		});
		fillTable();

		Composite buttons = createLeftButtons(c);
		buttons.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));
	}

	private void fillTable() {
		for (SelectableRecordingLog selLog : this.recordingLogs) {
			TableItem ti = new TableItem(table, SWT.NONE);
			ti.setText(RecordLabelProvider.getRecordingLogPublicName(selLog.log));
			ti.setImage(IMG.Get("obj16/recording_log_16.png")); //$NON-NLS-1$
			// Reflects any preselection made earlier by setInput.
			ti.setChecked(selLog.selected);
			ti.setData(selLog);
		}
	}

	private Composite createLeftButtons(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		c.setLayout(gl);

		SelectionListener buttonsListener = new ButtonsSelectionListener();

		selectAllButton = new Button(c, SWT.PUSH);
		selectAllButton.setText(MSG.RecordingLogsSelector_SELECT_ALL_BUTTON);
		selectAllButton.addSelectionListener(buttonsListener);
		selectAllButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));

		deselectAllButton = new Button(c, SWT.PUSH);
		deselectAllButton.setText(MSG.RecordingLogsSelector_DESELECT_ALL_BUTTON);
		deselectAllButton.addSelectionListener(buttonsListener);
		deselectAllButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));

		return c;
	}

	@Override
	public void loadDialogSettings(IDialogSettings ds) { /* nothing to load */ }

	@Override
	public void saveDialogSettings(IDialogSettings ds) { /* nothing to save */ }

	@Override
	public boolean validate(boolean updateMessage) {
		// hasUnselectable counts only checked recordings, so unchecked recordings without an
		// application never block the page.
		boolean hasSelected = false, hasUnselectable = false;
		for (SelectableRecordingLog selLog : this.recordingLogs) {
			if (selLog.selected) {
				hasSelected = true;
				if (selLog.selectable == false)
					hasUnselectable = true;
			}
		}

		// A checked recording without an application takes priority: the error is set even when
		// updateMessage is false, and the page is invalid whatever else is checked.
		if (hasUnselectable) {
			context.setMessage(MSG.RecordingLogsSelectionPage_NO_APP, IMessageProvider.ERROR);
			return false;
		}
		else if (hasSelected) {
			context.setMessage(null, IMessageProvider.NONE);
		} else {
			// With nothing checked the page is invalid, but the error text appears only when the
			// caller asks for it.
			if (updateMessage)
				context.setMessage(MSG.RecordingLogsSelectionPage_NO_SELECTION, IMessageProvider.ERROR);
		}

		return hasSelected;
	}

	/**
	 * The result follows the load order of the recordings, not the order in which they were
	 * checked.
	 */
	public List<ApplicationRecording> getSelectedRecordingLogs() {
		ArrayList<ApplicationRecording> result = new ArrayList<ApplicationRecording>();
		for (SelectableRecordingLog selLog : this.recordingLogs)
			if (selLog.selected)
				result.add(selLog.log);
		return result;
	}

	public void setInput(List<ApplicationRecording> rlogs) {
		List<ApplicationRecording> toBeSelected;

		// With empty input, the newest recording is preselected. Collections.max throws
		// NoSuchElementException if no recordings were loaded at all.
		if (rlogs.isEmpty()) {
			toBeSelected = new ArrayList<ApplicationRecording>();
			toBeSelected.add(Collections.max(recordingLogs).log);
		}
		else
			toBeSelected = rlogs;

		// Each requested recording is looked up by recording_uid, and a uid with no match is
		// skipped. This method only ever adds selections and never clears earlier ones.
		for (ApplicationRecording log : toBeSelected) {
			for (SelectableRecordingLog selLog : recordingLogs) {
				if (selLog.log.recording_uid == log.recording_uid) {
					selLog.selected = true;
					break;
				}
			}
		}
	}

}
