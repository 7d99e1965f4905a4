/*
 * Lets the user pick one recorder client from a table listing the configurer's entries. The pick
 * lives in selectedEntry: table clicks set it and notify the context, loadDialogSettings seeds it
 * from a remembered list of client ids, and saveDialogSettings moves the pick to the front of that
 * list and stores it. setConfigurer swaps the entry set while trying to keep a matching pick, and
 * rebuilds the table only once fillClientArea has created it.
 */
package com.ibm.rational.test.lt.recorder.ui.utils;

import com.ibm.rational.test.lt.recorder.ui.extensibility.RecorderClientWizardConfigurer;
import com.ibm.rational.test.lt.recorder.ui.extensibility.RecorderClientWizardConfigurer.ClientEntry;
import com.ibm.rational.test.lt.recorder.ui.internal.wizards.Messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class ClientSelector extends AbstractSelector {
	private static final String DS_CLIENTS = "clients";

	private RecorderClientWizardConfigurer configurer = new RecorderClientWizardConfigurer();
	/**
	 * Client ids, most recent first; null until loadDialogSettings runs, which saveDialogSettings
	 * relies on.
	 */
	private List<String> lastSelectedClients;
	
	private Table clientTable;
	
	private ClientEntry selectedEntry;

	public ClientSelector(ISelectorContext context) {
		super(context);
	}
	
	public void setConfigurer(RecorderClientWizardConfigurer configurer) {
		// Keeps the pick across configurers: the same id first, then the only entry if there is
		// exactly one, then the first remembered id the new configurer knows.
		String previousClient = (selectedEntry != null
				? selectedEntry.getClientId()
				: null);
		this.configurer = configurer;
		if (previousClient != null) {
			selectedEntry = configurer.getClientEntry(previousClient);
		}
		if (selectedEntry == null && configurer.getClientEntries().size() == 1) {
			selectedEntry = configurer.getClientEntries().first();
		}
		if (selectedEntry == null && lastSelectedClients != null) {
			for (String type : lastSelectedClients) {
				ClientEntry entry = configurer.getClientEntry(type);
				if (entry != null) {
					selectedEntry = entry;
					break;
				}
			}
		}
		if (clientTable != null) {
			clientTable.removeAll();
			fillTable();
			// Notifies only when the selected id changed, e.g. not when id a is found again in the
			// new configurer.
			if (!sameEntry(selectedEntry, previousClient)) {
				context.contentChanged(this);
			}
		}
	}
	
	/**
	 * A null entry matches only a null id.
	 */
	private boolean sameEntry(ClientEntry entry, String id) {
		if (entry == null) {
			return (id == null);
		}
		return entry.getClientId().equals(id);
	}

	private void setSelectedEntry(ClientEntry entry) {
		this.selectedEntry = entry;
		context.contentChanged(this);
	}
	
	public ClientEntry getSelectedEntry() {
		return selectedEntry;
	}
	
	public int getAvailableClientsCount() {
		return configurer.getClientEntries().size();
	}

	@Override
	protected void fillClientArea(Composite parent) {
		// SINGLE keeps at most one row selected, matching the single selectedEntry.
		clientTable = new Table(parent, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 285;
		clientTable.setLayoutData(gd);
		clientTable.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent ev) {
				setSelectedEntry((ClientEntry)ev.item.getData());
			}

			// Double-click or Enter on a row is passed to the context.
			public void widgetDefaultSelected(SelectionEvent ev) {
				context.mainContentDoubleClicked(ClientSelector.this);
			}
		});
		fillTable();
	}
	
	/**
	 * Adds rows in configurer order, greys entries whose prerequisite check fails (they stay
	 * selectable), and selects the row whose entry equals selectedEntry.
	 */
	private void fillTable() {
		int i = 0;
		int itemToSelect = -1;
		for (ClientEntry entry : configurer.getClientEntries()) {
			TableItem ti = new TableItem(clientTable, SWT.NONE);
			ti.setText(entry.getLabel());
			ti.setImage(entry.getImage());
			ti.setData(entry);
			if (!entry.getPrerequisiteValidationStatus().isOK()) {
				ti.setForeground(ti.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
			}
			if (entry.equals(selectedEntry)) {
				itemToSelect = i;
			}
			i++;
		}
		if (itemToSelect != -1) {
			clientTable.select(itemToSelect);
		}
	}
	

	@Override
	public void loadDialogSettings(IDialogSettings ds) {
		// Copied into an ArrayList because Arrays.asList is fixed-size and saveDialogSettings
		// removes and inserts ids.
		String[] array = ds.getArray(DS_CLIENTS);
		lastSelectedClients = (array != null
				? new ArrayList<String>(Arrays.asList(array))
				: new ArrayList<String>());
		// An existing pick wins; the history only fills an empty selection.
		if (selectedEntry != null) {
			return;
		}
		for (String type : lastSelectedClients) {
			ClientEntry entry = configurer.getClientEntry(type);
			if (entry != null) {
				selectedEntry = entry;
				break;
			}
		}
	}

	@Override
	public void saveDialogSettings(IDialogSettings ds) {
		// Moves the pick to the front, e.g. [b, a] with a selected becomes [a, b].
		if (selectedEntry != null) {
			String id = selectedEntry.getClientId();
			lastSelectedClients.remove(id);
			lastSelectedClients.add(0, id);
    	}
		ds.put(DS_CLIENTS, lastSelectedClients.toArray(new String[0]));
	}

	@Override
	public boolean validate(boolean updateMessage) {
		// This error is set even when updateMessage is false.
		if (getAvailableClientsCount() == 0) {
			context.setMessage(Messages.CLIENT_PAGE_NO_CLIENT_AVAILABLE, IMessageProvider.ERROR);
			return false;
		}
		if (selectedEntry == null) {
			if (updateMessage) {
				context.setMessage(Messages.CLIENT_PAGE_NO_CLIENT, IMessageProvider.ERROR);
			}
			return false;
		}
		IStatus status = selectedEntry.getPrerequisiteValidationStatus();
		if (!status.isOK()) {
			if (updateMessage) {
				context.setMessage(status.getMessage(), IMessageProvider.ERROR);
			}
			return false;
		}
		return true;
	}
}
