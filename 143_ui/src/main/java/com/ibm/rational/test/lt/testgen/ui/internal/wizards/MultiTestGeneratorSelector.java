package com.ibm.rational.test.lt.testgen.ui.internal.wizards;

import com.ibm.rational.test.lt.testgen.core.configurator.ITestGenerationConfigurator;
import com.ibm.rational.test.lt.testgen.ui.internal.extensibility.TestgenWizardConfigurer;
import com.ibm.rational.test.lt.testgen.ui.internal.extensibility.TestgenWizardConfigurer.TestGeneratorEntry;
import com.ibm.rational.test.lt.ui.wizards.AbstractSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Selector that allows to choose one or several test generators out of the available ones, or 
 * to produce no test. 
 */
public class MultiTestGeneratorSelector extends AbstractSelector {
	/**
	 * Key under which the saved selection history is stored as an array of encoded lists, most
	 * recent first.
	 */
	private static final String DS_TEST_GENERATORS = "testGenerators"; //$NON-NLS-1$
	private boolean checkRecordingComponentsStatus;
	private boolean showUnconsumablePacketsWarning;
	private TestgenWizardConfigurer configurer;
	private ITestGenerationConfigurator configurator;
	private List<String> lastSelectedTestGeneratorsLists;
	private List<TestGeneratorEntry> checkedEntries;
	private TestGeneratorEntry selectedEntry;
	private boolean entrySelectedByUser;
	private Table nonCheckableTestgenTable;
	private Table checkableTestgenTable;
	private Table testgenTable;
	private String noEntryLabel;
	private Image noEntryImage;
	private boolean isRecsessionMixedProtocolCandidate;
	private Composite stackContainer;
	private StackLayout stackLayout;

	/**
	 * @param context currently running generation wizard
	 * @param checkRecordingComponentsStatus if true, change the appearence of test
	 * generator entries that are known to be improperly configured.
	 */
	public MultiTestGeneratorSelector(ISelectorContext context, boolean checkRecordingComponentsStatus) {
		super(context);
		this.checkRecordingComponentsStatus = checkRecordingComponentsStatus;
		this.configurer = new TestgenWizardConfigurer();
		this.checkedEntries = new ArrayList<>();
		this.isRecsessionMixedProtocolCandidate = false;
	}
	
	/**
	 * Indicates to the selector detailed informations it need. Call this method as soon as aggregator 
	 * configurator changes.
	 * @param configurator the aggregator configurator to be used to actually generate the test, or 
	 * null if these informations are not known yet.
	 * @param configurer some informations to show the available generators in this selector.
	 * @param showUnconsumablePacketsWarning if true, a message indicating that a valid selection could 
	 * require the user to install more extensions is shown. 
	 */
	public void setTestgenWizardConfigurer(ITestGenerationConfigurator configurator, TestgenWizardConfigurer configurer, 
			boolean showUnconsumablePacketsWarning) {
		// Both tables are rebuilt only once the client area exists; before that only the state is
		// updated and no change is reported.
		this.configurator = configurator;
		this.configurer = configurer;
		this.showUnconsumablePacketsWarning = showUnconsumablePacketsWarning;
		boolean changed = computeSelectedEntries();
		if (testgenTable != null) {
			refreshTable();
			if (changed) {
				context.contentChanged(this);
			}
		}
	}

	/**
	 * Register a test generator entry selected by the user.
	 * @param entry a test generator entry or null if user did not select any entry.
	 */
	private void setSelectedEntry(TestGeneratorEntry entry) {
		// Only the single selected entry is replaced; the checked entries are left as they are.
		selectedEntry = entry;
		entrySelectedByUser = true;
		context.contentChanged(this);
	}
	
	/**
	 * Get the registered test generatore entry selected by the user.
	 * @return a test generator entry or null if user did not select any entry.
	 */
	public TestGeneratorEntry getSelectedEntry() {
		return selectedEntry;
	}
	
	/**
	 * Try to discover the best selection of entries. Call this method when a new configurer is 
	 * provided or when dialog settings are loaded.
	 * @return true if the checked entries changed.
	 */
	private boolean computeSelectedEntries() {
		// An empty list encodes to the bare separator too, so this matches what
		// getStringFromEntries would give and the final comparison stays consistent.
		String previousTestgens = checkedEntries.isEmpty() ? DS_TgSeparator : getStringFromEntries(checkedEntries);
		List<String> previoustestgenIds = getStringListFromString(previousTestgens);
		// A user choice is kept across a new configurer by resolving its ids again; if nothing
		// resolves, the choice falls back to the automatic rules below.
		if (entrySelectedByUser) {
			if (!previoustestgenIds.isEmpty()) {
				checkedEntries = configurer.getTestGeneratorEntries(previoustestgenIds);
				if (checkedEntries == null) {
					checkedEntries = new ArrayList<>();
				}
			}
			if (checkedEntries.isEmpty()) {
				entrySelectedByUser = false;
			}
		} else {
			checkedEntries.clear();
		}
		
		// With exactly one generator available it is checked automatically.
		if (checkedEntries.isEmpty() && configurer.getTestGeneratorEntries().size() == 1) {
			checkedEntries = new ArrayList<>(configurer.getTestGeneratorEntries());
		}

		// The saved history is ordered most recent first, so the newest list that the configurer
		// can resolve wins.
		if (checkedEntries.isEmpty() && lastSelectedTestGeneratorsLists != null && !lastSelectedTestGeneratorsLists.isEmpty()) {
			for(String l : lastSelectedTestGeneratorsLists) {
				List<String> testGeneratorIds = getStringListFromString(l);
				List<TestGeneratorEntry> results = configurer.getTestGeneratorEntries(testGeneratorIds);
				if (results != null) {
					checkedEntries = results;
					break;
				}
			}
		}
		if (!checkedEntries.isEmpty()) {
			selectedEntry = checkedEntries.get(0);
		} else if (getIndex(selectedEntry) < 0) {
			selectedEntry = null;
		}
		// The check-box table is used only when some generator can be combined with another;
		// otherwise the single-selection table is used.
		isRecsessionMixedProtocolCandidate = isRecsessionMixedProtocolCandidate();
		if (isRecsessionMixedProtocolCandidate) {
			testgenTable = checkableTestgenTable;
		} else {
			testgenTable = nonCheckableTestgenTable;
		}
		refreshTable();
		// Comparison is on the encoded ids, so a different order of the same entries also counts
		// as a change.
		return !getStringFromEntries(checkedEntries).equals(previousTestgens);
	}
	
	private boolean isRecsessionMixedProtocolCandidate() {
		if (configurator == null) {
			return false;
		}
		SortedSet<TestGeneratorEntry> entries = configurer.getTestGeneratorEntries();
		for (TestGeneratorEntry entry : entries) {
			// A set of more than one id means this generator can be produced together with another
			// one.
			Set<String> possiblesTgs = configurator.getPossibleTestGenerators(Collections.singleton(entry.getTestGeneratorId()));
			if (possiblesTgs.size() > 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Indicates the string to present to the user to indicate that he does not want to generate a test case.
	 * @param label the label
	 * @param image an icon or null if no icon should be displayed.
	 */
	public void setNoEntryLabel(String label, Image image) {
		noEntryLabel = label;
		noEntryImage = image;
	}
	
	/**
	 * Selects or deselect a entry.
	 */
	private void flipSelectedEntry(TestGeneratorEntry entry, boolean isChecked) {
		checkedEntries.remove(entry);
		if (isChecked && entry != null)
			checkedEntries.add(entry);
		entrySelectedByUser = true;
		context.contentChanged(this);
	}

	/**
	 * Gets the list of entries that were checked by user.
	 * 
	 * @return a list of checked generator entries.
	 */
	public List<TestGeneratorEntry> getCheckedEntries() {
		if(testgenTable == null) {
			return checkedEntries;
		}
		// In check mode the checked list is the answer; in single-selection mode the highlighted
		// row takes precedence.
		if ((testgenTable.getStyle() & SWT.CHECK) != 0) {
			return checkedEntries;
		}
		if (selectedEntry != null) {
			return Collections.singletonList(selectedEntry);
		}
		return new ArrayList<>();
	}
	
	/**
	 * Gets the number of test generators that can be selected.
	 * 
	 * @return number of test generators that were found and prepared.
	 */
	public int getAvailableTestGeneratorsCount() {
		return configurer.getTestGeneratorEntries().size();
	}
	
	@Override
	protected void fillClientArea(Composite parent) {
		stackContainer = new Composite(parent, SWT.NONE);
		stackContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		stackLayout = new StackLayout();
		stackContainer.setLayout(stackLayout);
		
		// Both tables are created up front and swapped through the stack layout, since a table's
		// check style cannot be changed after creation.
		checkableTestgenTable = new Table(stackContainer, SWT.CHECK | SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		nonCheckableTestgenTable = new Table(stackContainer, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 200;
		gd.minimumHeight = 100;
		checkableTestgenTable.setLayoutData(gd);
		nonCheckableTestgenTable.setLayoutData(gd);
		
		SelectionListener listener = new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent ev) {
				TableItem ti = (TableItem) ev.item;
				// Toggling a check box reports SWT.CHECK; any other selection is a plain row
				// selection. The no-entry row carries no data, so selecting it yields a null
				// entry.
				if (ev.detail == SWT.CHECK) {
					flipSelectedEntry((TestGeneratorEntry) ti.getData(), ti.getChecked());
				} else {
					setSelectedEntry((TestGeneratorEntry) ti.getData());
				}
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent ev) {
				// Double-click or Enter on a row.
				context.mainContentDoubleClicked(MultiTestGeneratorSelector.this);
			}
		};
		
		checkableTestgenTable.addSelectionListener(listener);
		nonCheckableTestgenTable.addSelectionListener(listener);

		// Repeats the choice made in computeSelectedEntries, which may have run before the tables
		// existed.
		testgenTable = isRecsessionMixedProtocolCandidate ? checkableTestgenTable : nonCheckableTestgenTable;
		fillTable();
		showControl(testgenTable);
	}

	private void fillTable() {
		// Rows follow the configurer's iteration order; getIndex relies on that order to map an
		// entry to its row.
		for (TestGeneratorEntry entry : configurer.getTestGeneratorEntries()) {
			TableItem ti = new TableItem(testgenTable, SWT.NONE);
			ti.setText(entry.getLabel());
			ti.setImage(entry.getImage());
			ti.setData(entry);
			// Entries whose prerequisites fail are only grayed; they stay selectable and validate
			// rejects them.
			if (checkRecordingComponentsStatus && !entry.getPrerequisiteValidationStatus().isOK()) {
				ti.setForeground(ti.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
			}
			if (checkedEntries.contains(entry)) {
				ti.setChecked(true);
			}
		}
		// The no-entry row is always last and is checked when nothing else is.
		if (noEntryLabel != null) {
			TableItem ti = new TableItem(testgenTable, SWT.NONE);
			ti.setText(noEntryLabel);
			ti.setImage(noEntryImage);
			if (checkedEntries.isEmpty()) {
				ti.setChecked(true);
			}
		}
		if (selectedEntry != null) {
			testgenTable.select(getIndex(selectedEntry));
		}
	}
	
	private void showControl(Control c) {
		if (c != null) {
			stackLayout.topControl = c;
			stackContainer.layout();
		}
	}
	
	private void refreshTable() {
		if (testgenTable != null) {
			testgenTable.removeAll();
			fillTable();
		}
		showControl(testgenTable);
	}
	
	private void updateSelectionInTable() {
		if (!checkedEntries.isEmpty()) {
			for (TestGeneratorEntry selectedEntry : checkedEntries) {
				TableItem ti = testgenTable.getItem(getIndex(selectedEntry));
				ti.setChecked(true);
			}
		} else {
			testgenTable.deselectAll();
		}
	}
	

	/**
	 * Returns -1 when the entry is not among the configurer's current entries.
	 */
	private int getIndex(TestGeneratorEntry entry) {
		int i = 0;
		for (TestGeneratorEntry e : configurer.getTestGeneratorEntries()) {
			if (e.equals(entry))
				return i;
			i++;
		}
		return -1;
	}

	@Override
	public void loadDialogSettings(IDialogSettings ds) {

		// Loading settings drops the user choice so the saved history drives the selection.
		entrySelectedByUser = false;
		String[] array = cleanupDS(ds.getArray(DS_TEST_GENERATORS));
		lastSelectedTestGeneratorsLists = array != null ? new ArrayList<>(Arrays.asList(array)) : new ArrayList<>();
		
		boolean changed = computeSelectedEntries();
		if (changed && testgenTable != null) {
			updateSelectionInTable();
		}
	}
	
	/**
	 * Keeps only values starting with the separator; a saved empty string is therefore dropped on
	 * load.
	 */
	private String [] cleanupDS(String [] in) {
		if (in != null) {
			List<String> newOne = new ArrayList<>();
			for (String s : in) {
				if (s.startsWith(DS_TgSeparator)) {
					newOne.add(s);
				}
			}
			return newOne.toArray(new String[0]);
		} else {
			return in;
		}
	}

	@Override
	public void saveDialogSettings(IDialogSettings ds) {
		String s = null;
		if (!checkedEntries.isEmpty()) {
			s = getStringFromEntries(checkedEntries);
		} else if( selectedEntry != null) {
			s = getStringFromEntries(Collections.singletonList(selectedEntry));
		}else {
			s = "";
		}
		// Removing first keeps each encoded list once and moves it to the front of the history.
		lastSelectedTestGeneratorsLists.remove(s);
		lastSelectedTestGeneratorsLists.add(0, s);
		ds.put(DS_TEST_GENERATORS, lastSelectedTestGeneratorsLists.toArray(new String[0]));
		
	}

	private static final String DS_TgSeparator = "###"; //$NON-NLS-1$
	/**
	 * Ids "a" and "b" give "###a###b###"; an empty list gives "###".
	 */
	private String getStringFromEntries(List<TestGeneratorEntry> entries) {
		String ret = DS_TgSeparator;
		for (TestGeneratorEntry entry : entries) {
			ret += entry.getTestGeneratorId() + DS_TgSeparator;
		}
		return ret;
	}
	
	/**
	 * "###a###b###" becomes ["a", "b"] because split drops trailing empty strings. Input without
	 * the leading separator gives an empty list.
	 */
	private List<String> getStringListFromString(String input) {
		if (input.startsWith(DS_TgSeparator)) {
			input = input.substring(DS_TgSeparator.length());
			String [] p = input.split(DS_TgSeparator);
			return Arrays.asList(p);
		} else {
			return new ArrayList<>();
		}
	}
	
	private List<String> getIds(List<TestGeneratorEntry> entries) {
		List<String> ret = new ArrayList<>();
		for (TestGeneratorEntry entry : entries) {
			ret.add(entry.getTestGeneratorId());
		}
		return ret;
	}

	/**
	 * Checks run in order: no generators, missing choice unless a no-entry row exists, failed
	 * prerequisites, then the combination. The warning set before the last check can be replaced
	 * by its error.
	 */
	@Override
	public boolean validate(boolean updateMessage) {
		if (getAvailableTestGeneratorsCount() == 0) {
			// This message is set even when updateMessage is false.
			if (showUnconsumablePacketsWarning) {
				context.setMessage(Messages.TG_SELECTOR_ZERO_EXTENSION, IMessageProvider.ERROR);
			} else if (updateMessage) {
				context.setMessage(Messages.TG_SELECTOR_NO_INSTALLED, IMessageProvider.ERROR);
			}
			return false;
		}
		if (isRecsessionMixedProtocolCandidate) {
			if (checkedEntries.isEmpty() && noEntryLabel == null) {
				if (updateMessage) {
					context.setMessage(Messages.TG_SELECTOR_DESCR, IMessageProvider.ERROR);
				}
				return false;
			}			
		} else {
			if (selectedEntry == null && noEntryLabel == null) {
				if (updateMessage) {
					context.setMessage(Messages.TG_SELECTOR_DESCR, IMessageProvider.ERROR);
				}
				return false;
			}
		}
		if (!getCheckedEntries().isEmpty() && checkRecordingComponentsStatus) {
			for(TestGeneratorEntry selectedEntry : getCheckedEntries()) {
				IStatus status = selectedEntry.getPrerequisiteValidationStatus();
				if (!status.isOK()) {
					if (updateMessage) {
						context.setMessage(status.getMessage(), IMessageProvider.ERROR);
					}
					return false;
				}
			}
		}
		
		if (showUnconsumablePacketsWarning) {
			context.setMessage(Messages.TG_SELECTOR_MISSING_EXTENSION, IMessageProvider.WARNING);
		}

		if (isRecsessionMixedProtocolCandidate && !isValidCombination(getIds(checkedEntries))) {
			if (updateMessage) {
				context.setMessage(Messages.TG_ILLEGAL_COMBO, IMessageProvider.ERROR);
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Valid only when the configurator reports every chosen id as producible together. Without a
	 * configurator nothing is valid. An empty list passes because containsAll of an empty set is
	 * true.
	 */
	private boolean isValidCombination(List<String> ids) {
		if (configurator == null) {
			return false;
		}
		Set<String> in = new HashSet<>(ids);
		Set<String> out = configurator.getPossibleTestGenerators(in);
		return out.containsAll(in);
	}

	/**
	 * Call only after fillClientArea has created the tables.
	 */
	public void setEnabled(boolean enabled) {
		testgenTable.setEnabled(enabled);
	}
}
