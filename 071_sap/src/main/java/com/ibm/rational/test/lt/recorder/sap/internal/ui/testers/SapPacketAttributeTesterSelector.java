/*
 * Edits one SAP packet attribute tester as a subject-verb-complement row. The row is made of an
 * attribute, a string operator and a free text value. The selection is kept as indices into two
 * static arrays. getConfiguration and saveDialogSettings turn those indices into attribute codes
 * and operator strings. setConfiguration and loadDialogSettings map stored codes back to indices,
 * and fall back to index 0 when nothing matches. Negation is expressed through the notEquals and
 * notContains operators. Configurations built here are never wrapped by negate.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.ui.testers;

import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.sap.internal.testers.SapPacketAttributeTester;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProviderContext;

import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;

public class SapPacketAttributeTesterSelector extends AbstractPacketTesterProvider {

	/**
	 * Pairs a displayed label with the operator string written into the configuration.
	 */
	private static class Verb {
		public Verb(String label, String op) {
			this.operator = op;
			this.label = label;
		}
		public String operator;
		public String label;
	}
	
	
	/**
	 * Array order fixes the verb indices used by the combo and by operator_index: 0 is equals and
	 * 3 is notContains.
	 */
	private static final Verb[] verbs_string = new Verb[]{ 
		new Verb(Messages.SPTTS_is, "equals"),//$NON-NLS-1$
		new Verb(Messages.SPTTS_is_not, "notEquals"),//$NON-NLS-1$
		new Verb(Messages.SPTTS_contains, "contains"),//$NON-NLS-1$
		new Verb(Messages.SPTTS_not_contains, "notContains"),//$NON-NLS-1$
	};
	
	private static class Attribute {
		public Attribute(SapPacketAttributeTester.Attribute att, String label) {
			this.attribute = att;
			this.label = label;
		}
		public SapPacketAttributeTester.Attribute attribute;
		public String label;
	}
	
	/**
	 * After the static sort below, positions follow label order, not the order written here.
	 */
	private static final Attribute[] attributes = new Attribute[]{
		new Attribute(SapPacketAttributeTester.Attribute.ID, Messages.SPATS_id_label),
		new Attribute(SapPacketAttributeTester.Attribute.NAME, Messages.SPATS_name_label),
		new Attribute(SapPacketAttributeTester.Attribute.PROGRAM, Messages.SPATS_program_label),
		new Attribute(SapPacketAttributeTester.Attribute.TRANSACTION, Messages.SPATS_transaction_label),
		new Attribute(SapPacketAttributeTester.Attribute.TYPE, Messages.SPATS_type_label),
		new Attribute(SapPacketAttributeTester.Attribute.COMMAND_NAME, Messages.SPATS_commandName_label),
		new Attribute(SapPacketAttributeTester.Attribute.COMMAND_TYPE, Messages.SPATS_commandType_label),
		new Attribute(SapPacketAttributeTester.Attribute.TITLE, Messages.SPATS_title_label),
	};
	
	

	private static final String DS_ATT_ID = "attributeId";//$NON-NLS-1$
	private static final String DS_ATT_VALUE = "attributeValue";//$NON-NLS-1$
	private static final String DS_ATT_OPERATOR = "attributeOperator";//$NON-NLS-1$
	/**
	 * May be null until a configuration or settings are loaded. getComplementValue shows null as
	 * an empty string.
	 */
	private String value;
	private int selected_attribute_index = 0;
	private int operator_index = 0;
	
	
	static {
		// Sorts attributes by label, ignoring case, so the combo lists them alphabetically. Combo
		// indices equal array indices, so selected_attribute_index refers to the sorted order.
		Arrays.sort(attributes, new Comparator<Attribute>() {
			@Override
			public int compare(Attribute first, Attribute second) {
				return first.label.compareToIgnoreCase(second.label);
			}
		});
	}
	
	
	public SapPacketAttributeTesterSelector(IPacketTesterProviderContext context) {
		super(context);
	}

	

	@Override
	public boolean validate(boolean updateMessage) {
		return true;//Everything is allowed
	}

	@Override
	public PacketTesterConfiguration getConfiguration() {
		// Writes the attribute code rather than the index, so a stored configuration still works
		// if the label order changes.
		PacketTesterConfiguration ret = new PacketTesterConfiguration("com.ibm.rational.test.lt.recorder.sap.sapPacketAttributeTester");//$NON-NLS-1$
		
		Attribute att = attributes[selected_attribute_index];
		ret.setString("SapAttributeName", att.attribute.getCode());//$NON-NLS-1$
		ret.setString("SapAttributeValue", value);//$NON-NLS-1$

		// Resets an out-of-range operator index to 0 (equals) before indexing verbs_string.
		if (operator_index >= verbs_string.length){
			operator_index = 0;
		}
		String op = verbs_string[operator_index].operator;

		ret.setString("SapAttributeOperator", op);//$NON-NLS-1$
		return ret;
	}

	
	@Override
	public void setConfiguration(PacketTesterConfiguration configuration) {
		// Unwraps a "not" group first, so the attribute fields are read from the inner
		// configuration.
		configuration = getEndConfiguration(configuration);
		
		
		String aid = configuration.getString("SapAttributeName");//$NON-NLS-1$
		SapPacketAttributeTester.Attribute att = SapPacketAttributeTester.getAttributeIdFor(aid);
		setSelectedAttribute(att);

		String op = configuration.getString("SapAttributeOperator");//$NON-NLS-1$
		if (op == null){
			operator_index=0;
		}
		
		
		this.value = configuration.getString("SapAttributeValue");//$NON-NLS-1$

		// setSelectedOperator resets to index 0 itself when op is null or unknown. For example, op
		// "contains" gives index 2.
		setSelectedOperator(op, verbs_string);

		
	}
	
	
	/**
	 * Linear search by enum identity. An attribute that is not found, or a null one, leaves index
	 * 0, the first attribute in sorted label order.
	 */
	private void setSelectedAttribute(SapPacketAttributeTester.Attribute att) {
		selected_attribute_index = 0;
		for (int i = 0; i < attributes.length; i++) {
			Attribute v = attributes[i];
			if (v.attribute == att){
				selected_attribute_index = i;
				break;
			}
		}
	}
	
	private void setSelectedOperator(String op, Verb[] verbs) {
		operator_index = 0;
		for (int i = 0; i < verbs.length; i++) {
			Verb v = verbs[i];
			if (v.operator.equals(op)){
				operator_index = i;
				break;
			}
		}
	}

	
	
	
	@Override
	public void saveDialogSettings(IDialogSettings ds) {
		// Stores codes and operator strings rather than indices, which mirrors getConfiguration.
		ds.put(DS_ATT_ID, attributes[selected_attribute_index].attribute.getCode());
		ds.put(DS_ATT_VALUE, value);
		ds.put(DS_ATT_OPERATOR, verbs_string[operator_index].operator);
		
	}
	
	@Override
	public void loadDialogSettings(IDialogSettings ds) {
		
		// Missing keys give null values. The selection helpers then fall back to index 0.
		String aid = ds.get(DS_ATT_ID);
		SapPacketAttributeTester.Attribute att = SapPacketAttributeTester.getAttributeIdFor(aid);
		setSelectedAttribute(att);
		
		String op = ds.get(DS_ATT_OPERATOR);
		
		operator_index = 0;
		this.value = ds.get(DS_ATT_VALUE);

		setSelectedOperator(op, verbs_string);
		
	}

	
	
	@Override
	public String getSubject() {
		return attributes[selected_attribute_index].label;
	}
	
	@Override
	public boolean canEditSubject() {
		return true;
	}
	@Override
	public CellEditor getSubjectCellEditor(Composite parent) {
		// Built from the sorted array, so the chosen combo index can be stored directly in
		// selected_attribute_index.
		String[] l = new String[attributes.length];
		for (int i = 0; i < attributes.length; i++) {
			l[i] = attributes[i].label;
		}
		return new ComboBoxCellEditor(parent, l, 9);
	}
	@Override
	public Object getSubjectValue() {
		return selected_attribute_index;
	}
	@Override
	public void setSubjectValue(Object value) {
		// The value is the combo index from getSubjectCellEditor. The cast requires an Integer.
		selected_attribute_index = (Integer) value;
		Verb[] v = getCurrentVerb();
		if (operator_index > v.length){
			operator_index = 0;
		}
	}


	@Override
	public String getVerb() {
		Verb[] v = getCurrentVerb();
		if (operator_index > v.length){
			operator_index = 0;
		}
		return v[operator_index].label;
	}

	/**
	 * Every attribute shares the same string verbs, so this always returns verbs_string.
	 */
	private Verb[] getCurrentVerb() {
		return verbs_string;
	}

	@Override
	public boolean canEditVerb() {
		return true;
	}
	@Override
	public CellEditor getVerbCellEditor(Composite parent) {
		Verb[] v = getCurrentVerb();
		String[] l = new String[v.length];
		for (int i = 0; i < v.length; i++) {
			l[i] = v[i].label;
		}
		return new ComboBoxCellEditor(parent, l, 9);

	}
	@Override
	public Object getVerbValue() {
		return operator_index;
	}
	@Override
	public void setVerbValue(Object value) {
		// The combo index is used as is. getConfiguration resets it to 0 if it is out of range.
		operator_index = (Integer) value;
	}


	@Override
	public String getComplement() {
		return value;
	}
	
	@Override
	public boolean canEditComplement() {
		return true;//Everything is allowed
	}
	@Override
	public CellEditor getComplementCellEditor(Composite parent) {
		TextCellEditor ce = new TextCellEditor(parent);
		return ce;
	}
	@Override
	public Object getComplementValue() {
		return value != null ? value : "";//$NON-NLS-1$
	}
	@Override
	public void setComplementValue(Object value) {
		this.value = (String)value;
	}
	
	
	
}
