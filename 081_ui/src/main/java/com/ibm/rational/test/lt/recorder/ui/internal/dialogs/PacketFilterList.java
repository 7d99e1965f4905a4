package com.ibm.rational.test.lt.recorder.ui.internal.dialogs;

import com.ibm.rational.test.lt.recorder.core.config.LogicalTesterGroupConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingConfigurationFactory;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.osgi.util.NLS;

/**
 * Represents the list of packet filters.
 */
public class PacketFilterList {
	
	private static final String DS_NAME = "packetFilters";
	
	private static final String DS_CONFS = "confs";
	
	/**
	 * The name of the packet filter. 
	 */
	public static final String FILTER_NAME = "name";
	
	private List<PacketTesterConfiguration> configurations;
	
	private int lastSelection;

	private IDialogSettings getDialogSettings() {
		IDialogSettings pluginDs = RecorderUiPlugin.getDefault().getDialogSettings();
		IDialogSettings section = pluginDs.getSection(DS_NAME);
		if (section == null) {
			section = pluginDs.addNewSection(DS_NAME);
		}
		return section;
	}
	
	private void loadDialogSettings(IDialogSettings ds) {
		String[] confs = ds.getArray(DS_CONFS);
		configurations = new ArrayList<PacketTesterConfiguration>();
		// Index 0 is always null and stands for the "all packets" (no filter) entry.
		// isNoFilterSelected, isPresetSelected and the default lastSelection of 0 all rely on
		// this.
		configurations.add(null);
		if (confs != null) {
			for (String c : confs) {
				// A stored entry that fails to load is logged and skipped. The later entries then
				// shift down one index.
				try {
					PacketTesterConfiguration ptc = (PacketTesterConfiguration) RecordingConfigurationFactory.INSTANCE.load(c);
					configurations.add(ptc);
				} catch (Exception e) {
					RecorderUiPlugin.getDefault().logError(e);
				}
			}
		}
		// Only the null entry is present, meaning nothing was stored or nothing could be loaded. A
		// fresh anonymous filter is appended so the list always has at least two items.
		if (configurations.size() == 1) {
			configurations.add(createNewConfiguration());
		}
	}
	
	private void saveDialogSettings(IDialogSettings ds) {
		ArrayList<String> confs = new ArrayList<String>(configurations.size());
		for (PacketTesterConfiguration c : configurations) {
			try {
				// The null entry is not stored, because loading always re-inserts it at index 0.
				// The anonymous filter is last and is stored, so it comes back last.
				if (c != null) {
					confs.add(c.serialize());
				}
			} catch (Exception e) {
				RecorderUiPlugin.getDefault().logError(e);
			}
		}
		// The whole array is replaced, so removed filters disappear from the settings.
		ds.put(DS_CONFS, confs.toArray(new String[0]));
	}

	private PacketTesterConfiguration createNewConfiguration() {
		return new LogicalTesterGroupConfiguration("com.ibm.rational.test.lt.recorder.core.or");
	}
	
	/**
	 * Returns the list of packet filters. The list always contains at least two
	 * items: null (for the "all packets" filter), and one anonymous (no name)
	 * filter for user modifications. 
	 * 
	 * @return the list of packet filters.
	 */
	public List<PacketTesterConfiguration> getFilters() {
		// The list is loaded from the dialog settings only on first access, or after rollback.
		load();
		return configurations;
	}
	
	/**
	 * Sets the list of packet filters. 
	 * 
	 * @param filters
	 *            the list of packet filters. It must contain at least
	 *            an anonymous (no name) filter for user modifications. 
	 */
	public void setFilters(List<PacketTesterConfiguration> filters) {
		// The given list is kept as is, not copied. It must follow the same layout: null at index
		// 0 and the anonymous filter last.
		this.configurations = filters;
	}
	
	/**
	 * @return The index of the last selected element.
	 */
	public int getLastSelection() {
		return lastSelection;
	}
	
	/**
	 * @return The currently selected packet filter.
	 */
	public PacketTesterConfiguration getSelectedFilter() {
		load();
		// Throws if lastSelection is outside the loaded list.
		return this.configurations.get(lastSelection);
	}
	
	/**
	 * Returns <code>true</code> if the user has selected the anonymous filter.
	 * The anonymous filter is always the last in the list of filters.
	 * 
	 * @return <code>true</code> if the user has selected the anonymous filter.
	 */
	public boolean isAnonymousSelected() {
		load();
		// The last index is the anonymous filter. With two items, index 1 is anonymous.
		if (lastSelection == configurations.size() - 1) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns <code>true</code> if the user has selected a predefined filter.
	 * The anonymous filter and the null filter don't count.
	 * 
	 * @return <code>true</code> if the user has selected a predefined filter.
	 */
	public boolean isPresetSelected() {
		load();
		// Both ends are excluded: 0 is the null entry and size - 1 is the anonymous filter. With 4
		// items, only 1 and 2 are presets.
		if (lastSelection > 0 && lastSelection < configurations.size() - 1) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns <code>true</code> if the user has selected no filter (null).
	 * 
	 * @return <code>true</code> if the user has selected no filter (null).
	 */
	public boolean isNoFilterSelected() {
		// Depends only on the index, so no load is needed.
		if (lastSelection == 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * @param lastSelection
	 *            the index selected by the user.
	 */
	public void setLastSelection(int lastSelection) {
		this.lastSelection = lastSelection;
	}

	/**
	 * Erases the modifications performed by the user on the anonymous filter.
	 */
	public void resetAnonymousFilter() {
		setAnonymousFilter(createNewConfiguration());
	}
	
	/**
	 * Replaces the anonymous filter by the specified one.
	 * 
	 * @param ptc The new anonymous filter.
	 */
	public void setAnonymousFilter(PacketTesterConfiguration ptc) {
		load();
		// Overwrites the last slot, which holds the anonymous filter by the list layout.
		configurations.set(configurations.size() - 1, ptc);
	}

	/**
	 * Saves this list to the plugin dialog settings.
	 */
	public void save() {
		// Nothing was loaded or set, so the stored settings are left untouched.
		if (configurations == null) {
			return;
		}
		saveDialogSettings(getDialogSettings());
	}
	
	private void load() {
		if (configurations == null) {
			loadDialogSettings(getDialogSettings());
		}
	}
	
	/**
	 * Rollbacks to the state loaded from the plugin dialog settings.
	 */
	public void rollback() {
		// The next access reloads from the dialog settings, discarding unsaved changes, including
		// a list given to setFilters.
		configurations = null;
	}

	/**
	 * Returns the label for the configuration. The label is the configuration name,
	 * marked as modified if it is not part of the list.
	 * 
	 * @param ptc
	 *            A packet tester configuration.
	 * @return The label for the specified configuration.
	 */
	public String getComboLabel(PacketTesterConfiguration ptc) {
		if (ptc == null) {
			return Messages.FILTER_LST_COMBO_NONE;
		}
		String name = ptc.getString(FILTER_NAME);
		if (name == null) {
			return Messages.FILTER_LST_COMBO_NEW;
		}
		// A configuration that has a name but is not in the list is an edited copy of a preset, so
		// it is labelled as modified.
		load();
		if (configurations.contains(ptc)) {
			return name;
		}
		return NLS.bind(Messages.FILTER_LST_MODIFIED, name);
	}
	
	/**
	 * Returns the label for the configuration for the menu.
	 * 
	 * @param ptc
	 *            A packet tester configuration.
	 * @return The label for the specified configuration.
	 */
	public String getMenuLabel(PacketTesterConfiguration ptc) {
		if (ptc == null) {
			return Messages.FILTER_LST_MENU_NONE;
		}
		String name = ptc.getString(FILTER_NAME);
		if (name == null) {
			// A nameless filter reads as "edit" when the anonymous filter is selected, and as
			// "new" otherwise.
			return isAnonymousSelected() ? Messages.FILTER_LST_MENU_EDIT : Messages.FILTER_LST_MENU_NEW;
		}
		return name;
	}
}
