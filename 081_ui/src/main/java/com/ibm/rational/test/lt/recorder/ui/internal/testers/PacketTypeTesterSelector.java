/*
 * Edits a packet-type tester row: the verb picks "is" or "is not", and the complement is a combo
 * of the packet types in the recorder's packet extension registry. The constructor copies the
 * registry's type ids and their display names into two parallel arrays, and selectedIndex points
 * into both. Configurations and dialog settings store the type id, while the UI exchanges the
 * index. getConfiguration wraps the result in a "not" group when negative is set.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.testers;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.IPacketExtensionRegistry;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProviderContext;

import java.util.Arrays;
import java.util.Collections;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.widgets.Composite;

public class PacketTypeTesterSelector extends AbstractPacketTesterProvider {

	
	private static final String[] verbLabels = {
			Messages.PCKT_TYPE_IS,
			Messages.PCKT_TYPE_IS_NOT
	};
	
	private static final String DS_PACKET_TYPE = "packetTypeFilter";
	private static final String DS_VERB = "verb";
	
	/**
	 * packetTypes holds the type ids and packetLabels holds the matching display names at the same
	 * indices.
	 */
	private final String[] packetTypes, packetLabels;
	/**
	 * Index into both packetTypes and packetLabels; setSelectedType turns an unknown id into 0.
	 */
	private int selectedIndex;
	private boolean negative;

	public PacketTypeTesterSelector(IPacketTesterProviderContext context) {
		super(context);
		IPacketExtensionRegistry registry = RecorderCore.INSTANCE.getPacketExtensionRegistry();
		packetTypes = registry.getPacketTypes().toArray(new String[] {});
		packetLabels = new String[packetTypes.length];
		for (int i = 0; i < packetTypes.length; i++) {
			// Label i is looked up from id i, so the two arrays stay aligned.
			packetLabels[i] = registry.getPacketTypeName(packetTypes[i]);
		}
	}

	@Override
	public boolean validate(boolean updateMessage) {
		return true;
	}

	@Override
	public PacketTesterConfiguration getConfiguration() {
		PacketTesterConfiguration ret = new PacketTesterConfiguration(
				"com.ibm.rational.test.lt.recorder.core.packetType");
		// For example, with types [t1, t2], selectedIndex 1 and negative false, the result is a
		// packetType configuration whose packetTypes list is [t2].
		ret.setList("packetTypes", Collections.singletonList(packetTypes[selectedIndex]));
		return negative ? negate(ret) : ret;
	}

	@Override
	public void setConfiguration(PacketTesterConfiguration  configuration) {

		this.negative = isNegated(configuration);
		
		configuration = getEndConfiguration(configuration);
		
		// Only the first listed type is used; any further entries are ignored.
		String selectedType = configuration.getList("packetTypes").get(0);
		setSelectedType(selectedType);
	}

	private void setSelectedType(String selectedType) {
		// An id missing from the registry, such as the null returned for absent dialog settings,
		// gives -1 here and falls back to the first type.
		this.selectedIndex = Arrays.asList(packetTypes).indexOf(selectedType);
		if (selectedIndex == -1) {
			selectedIndex = 0;
		}
	}
	
	@Override
	public void saveDialogSettings(IDialogSettings ds) {
		// The type id is stored rather than the index, so a saved choice still resolves if the
		// registry lists types in a different order.
		ds.put(DS_PACKET_TYPE, this.packetTypes[selectedIndex]);
		ds.put(DS_VERB, negative);
	}
	
	@Override
	public void loadDialogSettings(IDialogSettings ds) {
		this.negative = ds.getBoolean(DS_VERB);
		setSelectedType(ds.get(DS_PACKET_TYPE));
	}

	@Override
	public String getSubject() {
		return Messages.PCKT_TYPE_SUBJECT;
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
		return negative ? 1 : 0;
	}

	@Override
	public void setVerbValue(Object value) {
		int index = (Integer) value;
		negative = index == 1;
	}

	@Override
	public String getComplement() {
		return packetLabels[selectedIndex];
	}

	@Override
	public boolean canEditComplement() {
		return true;
	}

	@Override
	public CellEditor getComplementCellEditor(Composite parent) {
		return new ComboBoxCellEditor(parent, packetLabels, 9);
	}

	@Override
	public Object getComplementValue() {
		// The combo editor works with indices, so the complement value is selectedIndex itself
		// rather than the type id.
		return selectedIndex;
	}

	@Override
	public void setComplementValue(Object value) {
		selectedIndex = (Integer) value;
	}

}
