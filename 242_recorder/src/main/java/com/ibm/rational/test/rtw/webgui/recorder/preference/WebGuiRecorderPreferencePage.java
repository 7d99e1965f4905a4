/*
 * Workbench preference page that edits the recorder's HTTP-recording and highlight flags and an
 * ordered list of preferred object identifiers. The list is loaded from the store as a JSON array
 * string under "preferredIdentifiers", edited in an SWT List through add, edit, remove, up and
 * down buttons that share one selection listener, and written back as a JSON string in performOk.
 * After each list or selection change, updateToolbar recomputes which buttons are enabled. init
 * must run before createContents because it sets the store the page reads.
 */
package com.ibm.rational.test.rtw.webgui.recorder.preference;

import com.ibm.rational.test.rtw.webgui.recorder.ui.RecorderUiActivator;
import com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.Messages;
import com.ibm.team.json.JSONArray;

import java.io.IOException;
import java.io.StringReader;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class WebGuiRecorderPreferencePage extends PreferencePage implements IWorkbenchPreferencePage, SelectionListener {
	public static final String ID = "com.ibm.rational.test.rtw.webgui.recorder.ui.commonUiPreferencePage";
	private static final String HELP_ID ="com.ibm.rational.test.rtw.webgui.recorder.ui.wgpr0010";
	private Button recordHttpTraffic;
	private Button highlight;
	private Shell shell;
	private List objectIdentifiers;
	private Button addBtn, editBtn, removeBtn, upBtn, downBtn;
	/**
	 * Cap on the list size; it is enforced only by disabling the Add button at this count, not
	 * inside addAction.
	 */
	private static final int MAX_IDENTIFIERS = 20;

	public void init(IWorkbench workbench) {
		// Dialogs opened from this page are parented to this shell of the active workbench window.
		shell = PlatformUI.getWorkbench()
		.getActiveWorkbenchWindow().getShell();
		setPreferenceStore(RecorderUiActivator.getDefault().getPreferenceStore());
	}

	protected Control createContents(Composite parent) {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), HELP_ID);
		Composite comp = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = layout.marginWidth = 0;
		comp.setLayout(new GridLayout());
		Group ret = new Group(comp, SWT.NONE);
		ret.setText(Messages.WEBGUI_PREFS_DEFAULT_SETTINGS);
		layout = new GridLayout();
		ret.setLayout(layout);
		ret.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		recordHttpTraffic = new Button (ret, SWT.CHECK);
		recordHttpTraffic.setText(Messages.WEBGUIADD_REC_HTTP_CHKBOX);
		recordHttpTraffic.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		// The store holds "ignore" while the checkbox means "record", so the value is negated;
		// with the default true the box starts unchecked.
		recordHttpTraffic.setSelection(!getPreferenceStore().getBoolean(IWebGuiRecorderConstants.IGNORE_HTTP_TRAFFIC));

		highlight = new Button (ret, SWT.CHECK);
		highlight.setText(Messages.REC_PREFERENCE_HIGHLIGHT);
		highlight.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));

		highlight.setSelection(getPreferenceStore().getBoolean(
				IWebGuiRecorderConstants.REC_PREFERENCE_HIGHLIGHT));

		// Placed directly in parent rather than in comp, so it sits below the defaults group as a
		// sibling.
		Group identifierPref = new Group(parent, SWT.NONE);
		identifierPref.setText(Messages.WEBGUI_PREF_IDENTIFIER_GROUP_TITLE);
		identifierPref.setLayout(new GridLayout(1, false));
		identifierPref.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Two columns: the identifier list on the left and the button column on the right.
		Composite composite = SWTUtils.createComposite(identifierPref, new GridData(GridData.FILL_BOTH), 2);

		objectIdentifiers = new List(composite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		objectIdentifiers.setLayoutData(new GridData(GridData.FILL_BOTH));

		// A selection change affects only which buttons apply, so the toolbar is refreshed on each
		// one.
		objectIdentifiers.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				updateToolbar();
			}
		});

		Composite buttonsComp = SWTUtils.createComposite(composite, new GridData(GridData.FILL_VERTICAL), 1);

		addBtn = SWTUtils.createButton(buttonsComp, Messages.WEBGUI_PREF_IDENTIFIER_ADD_BUTTON);
		addBtn.addSelectionListener(this);

		editBtn = SWTUtils.createButton(buttonsComp, Messages.WEBGUI_PREF_IDENTIFIER_EDIT_BUTTON);
		editBtn.addSelectionListener(this);

		removeBtn = SWTUtils.createButton(buttonsComp, Messages.WEBGUI_PREF_IDENTIFIER_REMOVE_BUTTON);
		removeBtn.addSelectionListener(this);

		upBtn = SWTUtils.createButton(buttonsComp, Messages.WEBGUI_PREF_IDENTIFIER_UP_BUTTON);
		upBtn.addSelectionListener(this);

		downBtn = SWTUtils.createButton(buttonsComp, Messages.WEBGUI_PREF_IDENTIFIER_DOWN_BUTTON);
		downBtn.addSelectionListener(this);

		// Must run after the buttons exist, because updateToolbar sets their enabled state from
		// the loaded item count.
		populateIdentifierList();
		updateToolbar();
		return composite;
	}


	public boolean performOk() {
		// Stores the inverse of the checkbox to keep the store's "ignore" meaning.
		getPreferenceStore().setValue(IWebGuiRecorderConstants.IGNORE_HTTP_TRAFFIC, !recordHttpTraffic.getSelection());

		getPreferenceStore().setValue(IWebGuiRecorderConstants.REC_PREFERENCE_HIGHLIGHT, highlight.getSelection());
		// Saved as the JSONArray's string form under the same key that getJIdentifiersArray reads
		// back.
		getPreferenceStore().setValue("preferredIdentifiers", getIdentifierList()); //$NON-NLS-1$
		return true;
	}

	protected void performDefaults() {
		// Uses the registered default rather than the current value, negated as in createContents.
		recordHttpTraffic.setSelection(!getPreferenceStore().getDefaultBoolean(IWebGuiRecorderConstants.IGNORE_HTTP_TRAFFIC));
		highlight.setSelection(IWebGuiRecorderConstants.DEFAULT_REC_PREFERENCE_HIGHLIGHT);
		// Clearing the list resets only the page; the stored identifiers change only when
		// performOk runs.
		objectIdentifiers.removeAll();
		updateToolbar();
	}

	/**
	 * Dispatches on the source button; each action works on the current selection index, and the
	 * toolbar is then refreshed for the new selection and item count.
	 */
	public void widgetSelected(SelectionEvent e) {
		if (e.widget.equals(addBtn)) {
			WebGuiRecorderPreferenceIdentifierDialog dlg = new WebGuiRecorderPreferenceIdentifierDialog(shell,
					Messages.WEBGUI_PREF_IDENTIFIER_ADD_DIALOG_TITLE);
			if (dlg.open() == IDialogConstants.OK_ID) {
				addAction(dlg.getIdentifierName());
			}
		} else if (e.widget.equals(editBtn)) {
			// Edit needs a selection, and the dialog opens with the selected item's text.
			int index = objectIdentifiers.getSelectionIndex();
			if (index != -1) {
				WebGuiRecorderPreferenceIdentifierDialog dlg = new WebGuiRecorderPreferenceIdentifierDialog(shell,
						objectIdentifiers.getItem(index),
						Messages.WEBGUI_PREF_IDENTIFIER_EDIT_DIALOG_TITLE);
				if (dlg.open() == IDialogConstants.OK_ID) {
					editAction(dlg.getIdentifierName(), index);
				}
			}
		} else if (e.widget.equals(removeBtn)) {
			removeAction(objectIdentifiers.getSelectionIndex());
		} else if (e.widget.equals(upBtn)) {
			upAction(objectIdentifiers.getSelectionIndex());
		} else if (e.widget.equals(downBtn)) {
			downAction(objectIdentifiers.getSelectionIndex());
		}

		updateToolbar();
	}

	public void widgetDefaultSelected(SelectionEvent e) { }

	private void updateToolbar() {
		// Add is disabled at 20 items; below that it is enabled whatever is selected.
		addBtn.setEnabled(objectIdentifiers.getItemCount() < MAX_IDENTIFIERS);

		boolean enabled = objectIdentifiers.getSelectionIndex() != -1;
		editBtn.setEnabled(enabled);
		removeBtn.setEnabled(enabled);
		// Up is off for the first item and Down is off for the last, so with one item both are
		// off. Example: with three items and selection 2, Up is on and Down is off.
		upBtn.setEnabled(enabled && objectIdentifiers.getSelectionIndex() != 0);
		downBtn.setEnabled(enabled && objectIdentifiers.getSelectionIndex() != objectIdentifiers.getItemCount() - 1);
	}


	private void populateIdentifierList() {
		if (objectIdentifiers.isDisposed()) {
			return;
		}
		objectIdentifiers.removeAll();
		JSONArray jIdentifiersArray = getJIdentifiersArray();
		// Items are added in array order, so element i becomes row i; each element must be a
		// String, or the cast throws ClassCastException.
		for (int i = 0; i < jIdentifiersArray.size(); i++) {
			objectIdentifiers.add((String) jIdentifiersArray.get(i), i);
		}
	}

	private JSONArray getJIdentifiersArray() {
		String jsonPref = getPreferenceStore().getString("preferredIdentifiers"); //$NON-NLS-1$
		JSONArray jIdentifiersArray = new JSONArray();
		// An empty stored string means nothing was saved, so an empty array is returned; on an
		// IOException the trace is printed and the empty array is returned as well, since the
		// assignment never happens.
		if (!jsonPref.equals("")) {
			try {
				jIdentifiersArray = JSONArray.parse(new StringReader(jsonPref));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return jIdentifiersArray;
	}

	private String getIdentifierList() {
		JSONArray jIdentifiersArray = new JSONArray();
		for (int i = 0; i < objectIdentifiers.getItemCount(); i++) {
			jIdentifiersArray.add(objectIdentifiers.getItem(i));
		}
		return jIdentifiersArray.toString();
	}

	/**
	 * Inserts at the selected index, pushing the selected item down, or appends when nothing is
	 * selected. Example: with a, b, c and b selected, adding x gives a, x, b, c.
	 */
	private void addAction(String identifier) {
		int selectionIndex = objectIdentifiers.getSelectionIndex();
		int index = selectionIndex != -1 ? selectionIndex : objectIdentifiers.getItemCount();

		objectIdentifiers.add(identifier, index);
	}

	/**
	 * Relies on addAction inserting at the current selection, which must still be the edited
	 * index, so the old item moves to index + 1 and is removed there. Example: with a, b, c and b
	 * at 1 edited to y, the insert gives a, y, b, c, removing index 2 gives a, y, c, and y is
	 * selected.
	 */
	private void editAction(String identifier, int index) {
		addAction(identifier);
		removeAction(index + 1);
		objectIdentifiers.setSelection(index);
	}

	private void removeAction(int index) {
		if (index != -1) {
			objectIdentifiers.remove(index);
		}
	}

	/**
	 * Moves the item by removing it and reinserting it one place earlier, then moves the selection
	 * with it so repeated presses keep moving the same item.
	 */
	private void upAction(int index) {
		if (index > 0) {
			String identifier = objectIdentifiers.getItem(index);
			objectIdentifiers.remove(index);
			objectIdentifiers.add(identifier, index - 1);
			objectIdentifiers.setSelection(index - 1);
		}
	}

	/**
	 * Mirror of upAction: moves the item one place later and keeps it selected; the last item
	 * stays where it is.
	 */
	private void downAction(int index) {
		if (index < objectIdentifiers.getItemCount() - 1) {
			String identifier = objectIdentifiers.getItem(index);
			objectIdentifiers.remove(index);
			objectIdentifiers.add(identifier, index + 1);
			objectIdentifiers.setSelection(index + 1);
		}
	}
}
