/*
 * Edits a SAP packet type tester as a row "filter is/is not <packet type>". The packet type is an
 * index into a label-sorted table of packet classes. Negation is a boolean that getConfiguration
 * turns into a "not" wrapper through negate, and setConfiguration reads back through isNegated
 * before unwrapping. Dialog settings store the packet class name and the negation flag rather than
 * indices.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.ui.testers;

import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProviderContext;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapChangeEventPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapConnectionPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapEndRequestPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapPngPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapScreenPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapStartRequestPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapTraversePacket;

import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.widgets.Composite;

public class SapPacketTypeTesterSelector extends AbstractPacketTesterProvider {

	/**
	 * Index 0 means "is" and index 1 means "is not". getVerbValue and setVerbValue map these
	 * indices to and from negative.
	 */
	private static final String[] verbLabels = new String[]{Messages.SPTTS_is, Messages.SPTTS_is_not};

	private static class Value {
		public Value(String label, String cls) {
			this.packet_class = cls;
			this.label = label;
		}
		public String packet_class;
		public String label;
	}
	
	/**
	 * Stores each packet's simple class name, which is the value written to "packetClass".
	 */
	private static final Value[] sortedValues = new Value[]{
		new Value(Messages.SPTTS_changeEvent_label, SapChangeEventPacket.class.getSimpleName()),
		new Value(Messages.SPTTS_connection_label, SapConnectionPacket.class.getSimpleName()),
		new Value(Messages.SPTTS_endRequest_label, SapEndRequestPacket.class.getSimpleName()),
		new Value(Messages.SPTTS_png_label, SapPngPacket.class.getSimpleName()),
		new Value(Messages.SPTTS_screen_label, SapScreenPacket.class.getSimpleName()),
		new Value(Messages.SPTTS_startRequest_label, SapStartRequestPacket.class.getSimpleName()),
		new Value(Messages.SPTTS_traverse_label, SapTraversePacket.class.getSimpleName()),
	}; 
	
	static {
		// Sorts by label, ignoring case, so the complement combo is alphabetical and
		// selected_index refers to sorted positions.
		Arrays.sort(sortedValues, new Comparator<Value>() {
			@Override
			public int compare(Value first, Value second) {
				return first.label.compareToIgnoreCase(second.label);
			}
		});
	}
	
	/* Dialog settings Tags */
	private static final String DS_PACKET_CLASS = "packetClassFilter";//$NON-NLS-1$
	private static final String DS_VERB = "verb";//$NON-NLS-1$


	private int selected_index = 0;
	/**
	 * True means the packet type must not match. getConfiguration then wraps the result in a "not"
	 * group.
	 */
	private boolean negative;

	
	public SapPacketTypeTesterSelector(IPacketTesterProviderContext context) {
		super(context);
	}


	@Override
	public boolean validate(boolean updateMessage) {
		return true;//Everything is allowed
	}


	@Override
	public PacketTesterConfiguration getConfiguration() {
		// The simple class name is stored instead of the index, so saved configurations survive a
		// change in label order.
		PacketTesterConfiguration ret = new PacketTesterConfiguration("com.ibm.rational.test.lt.recorder.sap.sapPacketTypeTester");//$NON-NLS-1$
		String fragment_name = sortedValues[selected_index].packet_class;
		
		ret.setString("packetClass", fragment_name);//$NON-NLS-1$
		return negative ? negate(ret) : ret;
	}


	@Override
	public void setConfiguration(PacketTesterConfiguration configuration) {
		// Negation must be read before unwrapping, because getEndConfiguration drops the "not"
		// group.
		negative = isNegated(configuration);
		configuration = getEndConfiguration(configuration);
		String packetClass = configuration.getString("packetClass");//$NON-NLS-1$
		setSelectedType(packetClass);
	}
	
	/**
	 * For example, an unknown or null class name matches nothing, so the index stays -1 and is
	 * reset to 0. That selects the first packet type in sorted label order.
	 */
	private void setSelectedType(String selectedType) {
		selected_index = -1;
		for (int i = 0; i < sortedValues.length; i++) {
			Value v = sortedValues[i];
			if (v.packet_class.equals(selectedType)){
				selected_index = i;
				break;
			}
		}
		if (selected_index == -1){//in case the type is unknown
			selected_index = 0;
		}
	}


	@Override
	public void saveDialogSettings(IDialogSettings ds) {
		ds.put( DS_PACKET_CLASS, sortedValues[selected_index].packet_class);
		// The flag is saved under the "verb" key, because negation is what the verb combo edits.
		ds.put( DS_VERB, negative);
	}
	
	@Override
	public void loadDialogSettings(IDialogSettings ds) {
		// The flag is restored before the type. setSelectedType handles a missing class name by
		// choosing index 0.
		this.negative = ds.getBoolean(DS_VERB);
		setSelectedType( ds.get(DS_PACKET_CLASS));
	}

	
	
	@Override
	public String getSubject() {
		// The subject is a fixed label and cannot be edited, so the subject editor and subject
		// value below return null.
		return Messages.SPTTS_filter;
	}
	
	@Override
	public boolean canEditSubject() {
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
	public void setSubjectValue(Object value) {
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
		return new ComboBoxCellEditor(parent, verbLabels, 9);
	}
	@Override
	public Object getVerbValue() {
		// Returns 1 or 0, so the verb combo shows "is not" or "is".
		return negative ? 1 : 0;
	}
	@Override
	public void setVerbValue(Object value) {
		int index = (Integer) value;
		// Any index other than 1 counts as "is".
		negative = index == 1;
	}


	@Override
	public String getComplement() {
		return sortedValues[selected_index].label;
	}

	@Override
	public boolean canEditComplement() {
		return true;//Everything is allowed
	}
	@Override
	public CellEditor getComplementCellEditor(Composite parent) {
		// Uses the sorted labels, so the chosen combo index maps straight to selected_index.
		String[] l = new String[sortedValues.length];
		for (int i = 0; i < sortedValues.length; i++) {
			l[i] = sortedValues[i].label;
		}
		return new ComboBoxCellEditor(parent, l, 9);
	}
	@Override
	public Object getComplementValue() {
		return selected_index;
	}
	@Override
	public void setComplementValue(Object value) {
		// The cast requires an Integer combo index.
		this.selected_index = (Integer) value ;
	}
	
	
}
