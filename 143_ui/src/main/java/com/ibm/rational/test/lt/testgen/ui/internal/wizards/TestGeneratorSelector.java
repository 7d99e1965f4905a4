/*
 * Single-choice table of test generator entries from a TestgenWizardConfigurer, optionally
 * followed by a trailing "no entry" row, that tracks the selected entry and reports validity
 * messages to its selector context. The selection is recomputed when the configurer or dialog
 * settings change: a user pick is kept while its id still exists, otherwise the only entry or the
 * first still-available id from the saved most-recently-used list is taken. Widget work happens
 * only after fillClientArea has created the table. User clicks, and configurer changes that alter
 * the choice, are reported through context.contentChanged.
 */
package com.ibm.rational.test.lt.testgen.ui.internal.wizards;

import com.ibm.rational.test.lt.testgen.ui.internal.extensibility.TestgenWizardConfigurer;
import com.ibm.rational.test.lt.testgen.ui.internal.extensibility.TestgenWizardConfigurer.TestGeneratorEntry;
import com.ibm.rational.test.lt.ui.wizards.AbstractSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class TestGeneratorSelector extends AbstractSelector {

	private static final String DS_TEST_GENERATORS = "testGenerators"; //$NON-NLS-1$

	/**
	 * When true, entries whose prerequisite status is not OK are shown grey and fail validation.
	 */
	private boolean checkRecordingComponentsStatus;

	private boolean showUnconsumablePacketsWarning;

	private TestgenWizardConfigurer configurer;

	/**
	 * Most recently used ids, newest first; null until loadDialogSettings runs.
	 */
	private List<String> lastSelectedTestGenerators;

	private TestgenWizardConfigurer.TestGeneratorEntry selectedEntry;

	/**
	 * True after a click in the table; while true, computeCheckedEntry keeps that choice instead
	 * of re-deriving one.
	 */
	private boolean entrySelectedByUser;

	private Table testgenTable;

	/**
	 * When non-null, an extra last row stands for "no generator", and a null selection then passes
	 * validation.
	 */
	private String noEntryLabel;

	private Image noEntryImage;


	public TestGeneratorSelector(ISelectorContext context, boolean checkRecordingComponentsStatus) {
		super(context);
		this.checkRecordingComponentsStatus = checkRecordingComponentsStatus;
		// A default configurer lets the count and entry queries work before
		// setTestgenWizardConfigurer is called.
		configurer = new TestgenWizardConfigurer();
	}

	public void setTestgenWizardConfigurer(TestgenWizardConfigurer configurer, boolean showUnconsumablePacketsWarning) {
		this.configurer = configurer;
		this.showUnconsumablePacketsWarning = showUnconsumablePacketsWarning;

		// The selection is recomputed even before the table exists; the table and context are
		// updated only once it does.
		boolean changed = computeCheckedEntry();

		if (testgenTable != null) {
			refreshTable();
			if (changed)
				context.contentChanged(this);
		}
	}

	/**
	 * Keeps the user's choice if still available, otherwise falls back to the only
	 * entry or to the most recently used one. Returns true if the selection changed.
	 */
	private boolean computeCheckedEntry() {
		// The id is captured before selectedEntry is replaced, and comparison is by id, because
		// the new configurer may return a different entry object for the same generator.
		String previousTestgen = selectedEntry != null ? selectedEntry.getTestGeneratorId() : null;

		if (entrySelectedByUser) {
			if (previousTestgen != null) {
				selectedEntry = configurer.getTestGeneratorEntry(previousTestgen);
			}
			// The user's pick is gone from the new configurer, so selection falls back to
			// automatic rules.
			if (selectedEntry == null)
				entrySelectedByUser = false;
		}
		else
			selectedEntry = null;

		// With a single available entry it is chosen even if it never appears in the saved list.
		if (selectedEntry == null && configurer.getTestGeneratorEntries().size() == 1) {
			selectedEntry = configurer.getTestGeneratorEntries().first();
		}

		// Example: saved list ["a", "b"] with only "b" available selects "b"; with neither
		// available the selection stays null.
		if (selectedEntry == null && lastSelectedTestGenerators != null) {
			for(String type : lastSelectedTestGenerators) {
				TestGeneratorEntry entry = configurer.getTestGeneratorEntry(type);
				if (entry != null) {
					selectedEntry = entry;
					break;
				}
			}
		}
		return !sameEntry(selectedEntry, previousTestgen);
	}

	/**
	 * Two nulls count as the same, so clearing an already empty selection reports no change.
	 */
	private boolean sameEntry(TestGeneratorEntry entry, String id) {
		if (entry == null) {
			if (id == null)
				return true;
			else
				return false;
		}
		return entry.getTestGeneratorId().equals(id);
	}

	public void setNoEntryLabel(String label, Image image) {
		noEntryLabel = label;
		noEntryImage = image;
	}

	private void setSelectedEntry(TestGeneratorEntry entry) {
		selectedEntry = entry;
		entrySelectedByUser = true;
		context.contentChanged(this);
	}

	public TestGeneratorEntry getSelectedEntry() {
		return selectedEntry;
	}

	public int getAvailableTestGeneratorsCount() {
		return configurer.getTestGeneratorEntries().size();
	}

	protected void fillClientArea(Composite parent) {
		testgenTable = new Table(parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.SINGLE);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 200;
		gd.minimumHeight = 100;
		testgenTable.setLayoutData(gd);

		testgenTable.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent ev) {
				// The "no entry" row has no data, so clicking it sets a null selection, still
				// marked as user chosen.
				setSelectedEntry((TestGeneratorEntry)ev.item.getData());
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent ev) {
				// Double-click or Enter on a row is forwarded to the context.
				context.mainContentDoubleClicked(TestGeneratorSelector.this);
			}
		});

		fillTable();
	}

	private void fillTable() {
		// Stays -1 when nothing should be selected, which leaves the table without a selection.
		int itemToSelect = -1;
		int i = 0;
		for(TestGeneratorEntry entry : configurer.getTestGeneratorEntries()) {
			TableItem ti = new TableItem(testgenTable, SWT.NONE);
			ti.setText(entry.getLabel());
			ti.setImage(entry.getImage());
			ti.setData(entry);
			if (checkRecordingComponentsStatus && !entry.getPrerequisiteValidationStatus().isOK()) {
				ti.setForeground(ti.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
			}
			if (entry.equals(selectedEntry)) {
				itemToSelect = i;
			}
			++i;
		}

		if (noEntryLabel != null) {
			TableItem ti = new TableItem(testgenTable, SWT.NONE);
			ti.setText(noEntryLabel);
			ti.setImage(noEntryImage);
			// That row's index equals the entry count, and it is selected only when no entry is
			// chosen.
			if (selectedEntry == null)
				itemToSelect = i;
		}

		if (itemToSelect != -1)
			testgenTable.select(itemToSelect);
	}

	private void refreshTable() {
		testgenTable.removeAll();
		fillTable();
	}

	/**
	 * Mirrors fillTable's choice without rebuilding rows; a -1 from getIndex is ignored by
	 * Table.select.
	 */
	private void updateSelectionInTable() {
		if (selectedEntry == null) {
			if (noEntryLabel != null)
				testgenTable.select(getAvailableTestGeneratorsCount());
			else
				testgenTable.deselectAll();
		}
		else {
			testgenTable.select(getIndex(selectedEntry));
		}
	}

	private int getIndex(TestGeneratorEntry entry) {
		int i = 0;
		for(TestGeneratorEntry e : configurer.getTestGeneratorEntries()) {
			if (e.equals(entry))
				return i;
			++i;
		}
		return -1;
	}

	public void loadDialogSettings(IDialogSettings ds) {
		// Loading discards any user pick so that the saved list can decide the selection.
		entrySelectedByUser = false;
		String [] array = ds.getArray(DS_TEST_GENERATORS);
		// Copied into an ArrayList because Arrays.asList is fixed-size and saveDialogSettings
		// removes and inserts ids.
		lastSelectedTestGenerators = array != null ? new ArrayList<String>(Arrays.asList(array)) : new ArrayList<String>();
		boolean changed = computeCheckedEntry();

		// Only the table is updated here; the context is not notified.
		if (changed && testgenTable != null)
			updateSelectionInTable();
	}

	/**
	 * Requires loadDialogSettings to have run. Example: saved ["a", "b", "c"] with "c" selected is
	 * written as ["c", "a", "b"].
	 */
	public void saveDialogSettings(IDialogSettings ds) {
		if (selectedEntry != null) {
			String id = selectedEntry.getTestGeneratorId();
			lastSelectedTestGenerators.remove(id);
			lastSelectedTestGenerators.add(0, id);
		}
		ds.put(DS_TEST_GENERATORS, lastSelectedTestGenerators.toArray(new String[0]));
	}

	public boolean validate(boolean updateMessage) {
		if (getAvailableTestGeneratorsCount() == 0) {
			// These messages and the warning below are set even when updateMessage is false.
			if (showUnconsumablePacketsWarning)
				context.setMessage(Messages.TG_SELECTOR_ZERO_EXTENSION, IMessageProvider.ERROR);
			else if (updateMessage)
				context.setMessage(Messages.TG_SELECTOR_NO_INSTALLED, IMessageProvider.ERROR);
			return false;
		}
		else {
			// With no selection and no "no entry" row, nothing valid is chosen.
			if (selectedEntry == null && noEntryLabel == null) {
				if (updateMessage)
					context.setMessage(Messages.TG_SELECTOR_DESCR, IMessageProvider.ERROR);
				return false;
			}
			if (selectedEntry != null && checkRecordingComponentsStatus) {
				IStatus status = selectedEntry.getPrerequisiteValidationStatus();
				if (!status.isOK()) {
					if (updateMessage)
						context.setMessage(status.getMessage(), IMessageProvider.ERROR);
					return false;
				}
			}
			if (showUnconsumablePacketsWarning) {
				context.setMessage(Messages.TG_SELECTOR_MISSING_EXTENSION, IMessageProvider.WARNING);
			}
			return true;
		}
	}

	/**
	 * Requires fillClientArea to have created the table.
	 */
	public void setEnabled(boolean enabled) {
		testgenTable.setEnabled(enabled);
	}
}
