/*
 * Backs the filter UI row for BDC packets, shaped as subject, verb and complement: a fixed subject
 * label, the verb "is" or "is not", and a complement naming one of the two packet kinds. Its state
 * is selectedIndex into sortedValues plus the negative flag. getConfiguration turns this state
 * into a BdcPacketTypeTester configuration holding a packet class simple name, wrapped by negate
 * when negative; setConfiguration and loadDialogSettings rebuild the state from that. Class names
 * are stored rather than indices, because the order of sortedValues follows the localized labels.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.bdc;

import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.sap.internal.ui.testers.AbstractPacketTesterProvider;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProviderContext;

import java.util.Arrays;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class BdcPacketTesterProvider extends AbstractPacketTesterProvider {

	/**
	 * The Class BdcComboBoxCellEditor.
	 */
	public class BdcComboBoxCellEditor extends ComboBoxCellEditor {
		public BdcComboBoxCellEditor(Composite parent, String[] items, int style) {
			super(parent, items, style | 1);
		}
	}
	/**
	 * Index 0 means "is" and index 1 means "is not"; getVerbValue and setVerbValue use the same
	 * indices.
	 */
	private static final String[] verbLabels = new String[] {
			BdcMessages.bdcPacketTesterProviderIs,
			BdcMessages.bdcPacketTesterProviderIsNot, };

	private static class Value {
		public final String packetClass; // important for serialization
		public final String simpleName;

		public Value(String label, String cls) {
			packetClass = cls;
			simpleName = label;
		}
	}

	private final static Value[] sortedValues = new Value[] {
			new Value(BdcMessages.bdcPacketTesterProviderData,
					BdcPacketData.class.getSimpleName()), new Value(
					BdcMessages.bdcPacketTesterProviderMessage,
					BdcPacketMessage.class.getSimpleName()), };
	static {
		// Sorting by localized label, ignoring case, can change the order between locales, so
		// selectedIndex means something only against this sorted array.
		Arrays.sort(sortedValues, (a, b) -> a.simpleName
				.compareToIgnoreCase(b.simpleName));
	}

	private static final String DS_PACKET_CLASS = "packetClassFilter";
	private static final String DS_VERB = "verb";

	/**
	 * Index into sortedValues; it is also the complement combo's selection index.
	 */
	private int selectedIndex;
	private boolean negative;

	public BdcPacketTesterProvider(IPacketTesterProviderContext context) {
		super(context);
	}

	/**
	 * Any choice of verb and complement yields a configuration, so nothing is ever invalid here.
	 */
	@Override
	public boolean validate(boolean updateMessage) {
		return true;
	}

	@Override
	public PacketTesterConfiguration getConfiguration() {
		PacketTesterConfiguration ret = new PacketTesterConfiguration(
				BdcPacketTypeTester.ID);
		// Stores a simple class name such as "BdcPacketData", which BdcPacketTypeTester compares
		// with each packet's class.
		String packetClass = sortedValues[selectedIndex].packetClass;
		ret.setString(BdcPacketTypeTester.PACKET_CLASS_PROPERTY, packetClass);
		return negative ? negate(ret) : ret;
	}

	@Override
	public void setConfiguration(PacketTesterConfiguration configuration) {
		// Negation is read before unwrapping, because getEndConfiguration returns the inner
		// configuration.
		this.negative = isNegated(configuration);
		configuration = getEndConfiguration(configuration);
		String selectedType = configuration
				.getString(BdcPacketTypeTester.PACKET_CLASS_PROPERTY);
		setSelectedType(selectedType);
	}

	private void setSelectedType(String selectedType) {
		// An unknown or null type falls back to entry 0, so selectedIndex is always a valid index
		// afterwards.
		selectedIndex = -1;
		for (int i = 0; i < sortedValues.length; i++) {
			Value v = sortedValues[i];
			if (v.packetClass.equals(selectedType)) {
				selectedIndex = i;
				break;
			}
		}
		if (selectedIndex == -1) {
			selectedIndex = 0;
		}
	}

	@Override
	public void saveDialogSettings(IDialogSettings ds) {
		ds.put(DS_PACKET_CLASS, sortedValues[selectedIndex].packetClass);
		ds.put(DS_VERB, negative);
	}

	@Override
	public void loadDialogSettings(IDialogSettings ds) {
		negative = ds.getBoolean(DS_VERB);
		// When nothing was saved, ds.get gives null and setSelectedType picks entry 0.
		setSelectedType(ds.get(DS_PACKET_CLASS));
	}

	@Override
	public String getSubject() {
		return BdcMessages.bdcPacketTesterProviderFilter;
	}

	@Override
	public boolean canEditSubject() {
		// The subject is fixed, so the subject editor and value are null and setSubjectValue
		// ignores its input.
		return false;
	}

	@Override
	public CellEditor getSubjectCellEditor(Composite parent) {
		return null;
	}

	@Override
	public Object getSubjectValue() {
		return null;
	}

	@Override
	public void setSubjectValue(Object subject) {
	}

	@Override
	public String getVerb() {
		return negative ? verbLabels[1] : verbLabels[0];
	}

	@Override
	public boolean canEditVerb() {
		return true;
	}

	@Override
	public CellEditor getVerbCellEditor(Composite parent) {
		return new BdcComboBoxCellEditor(parent, verbLabels, SWT.READ_ONLY);
	}

	@Override
	public Object getVerbValue() {
		return negative ? 1 : 0;
	}

	@Override
	public void setVerbValue(Object verb) {
		// The value comes from the verb combo as an index into verbLabels; 1 turns on negation.
		int index = (Integer) verb;
		this.negative = (index == 1);
	}

	@Override
	public String getComplement() {
		return sortedValues[selectedIndex].simpleName;
	}

	@Override
	public boolean canEditComplement() {
		return true;
	}

	@Override
	public CellEditor getComplementCellEditor(Composite parent) {
		// Labels are built in sortedValues order, so the combo index equals selectedIndex.
		String[] labels = new String[sortedValues.length];
		for (int i = 0; i < sortedValues.length; i++) {
			labels[i] = sortedValues[i].simpleName;
		}
		return new BdcComboBoxCellEditor(parent, labels, SWT.READ_ONLY);
	}

	@Override
	public Object getComplementValue() {
		return selectedIndex;
	}

	@Override
	public void setComplementValue(Object index) {
		this.selectedIndex = (Integer) index;
	}
}
