package com.ibm.rational.test.lt.rqm.adapter.gui.preferences;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Combo;

/**
 * Wraps the native SWT combo widget to make it easier to use.
 */
class ComboWrapper <T extends ComboEntry>{

	/**
	 * Keys are insertion positions 0, 1, 2 and so on. Once initialize has run, each key is also
	 * that item's index in the combo. LinkedHashMap keeps that order when iterating.
	 */
	private Map<Integer,T> ourItemMap = new LinkedHashMap<Integer,T>();
	
	private Combo combo = null;
	
	/**
	 * Create the wrapper object.
	 * @param combo A combo widget to wrap.
	 */
	public ComboWrapper(Combo combo) {
		this.combo = combo;
	}
	
	/**
	 * @return The combo widget.
	 */
	public Combo getCombo() {
		return combo;
	}
	
	/**
	 * Get the currently selected item.
	 * @return Currently selected item.
	 */
	public T getCurrentSelection() {
		// Returns null when nothing is selected, because SWT reports -1 and no key is negative.
		return ourItemMap.get(new Integer(combo.getSelectionIndex()));
	}

	private int nextIndex = 0;
	
	/**
	 * Add an item to the list of items we want to display.
	 * @param entry
	 */
	public void addItem(T entry) {
		ourItemMap.put(new Integer(nextIndex++), entry);
	}

	/**
	 * Find an item by the preference value.
	 * @param preferenceValue A preference value to search by. It must match getPreferenceKey.
	 * @return Found item.
	 */
	public T findByPreferenceValue(String preferenceValue) {
		Integer key = findPreferencesIndex(preferenceValue);
		if (key != null) {
			return ourItemMap.get(key);
		}
		return null;
	}

	/**
	 * Find the integer key used with our ordered hashmap by preference value.
	 * @param preferenceValue Preference value to find.
	 * @return Integer key to use to retrieve the item.
	 */
	private Integer findPreferencesIndex(String preferenceValue) {
		// Only the argument is trimmed, and it must not be null. When keys are duplicated, the
		// entry added first wins.
		preferenceValue = preferenceValue.trim();
		for (Iterator<Integer> iter = ourItemMap.keySet().iterator() ; iter.hasNext() ;  ) {
			Integer key = iter.next();
			T entry = ourItemMap.get(key);
			if (preferenceValue.equals(entry.getPreferenceKey())) {
				return key;
			}
		}
		return null;
	}

	/**
	 * Initialize the displayed combo with the items we have in our map
	 * and select the item in the combo indicated by the preference key
	 * @param currentValuePreferenceKey
	 */
	protected void initialize(String currentValuePreferenceKey) {
		String[] itemsArray = new String[ourItemMap.size()];
		int i = 0;
		for (Iterator<Integer> iter = ourItemMap.keySet().iterator() ; iter.hasNext() ;  ) {
			itemsArray[i++] = ourItemMap.get(iter.next()).getHumanReadable();
		}
		// Items added after this call are not shown until initialize runs again.
		combo.setItems(itemsArray);
		if (currentValuePreferenceKey != null) {
			Integer key = findPreferencesIndex(currentValuePreferenceKey);
			if (key != null) {
				// This works only because the map key equals the item's position in the combo.
				combo.select(key);
			} else {
				combo.deselectAll();
			}
		} else {
			combo.deselectAll();
		}
	}
}
