/*
 * Edits an AND/OR group of packet testers as a row: the verb picks matching or not matching, and
 * the complement picks any (OR) or all (AND). Two booleans, isAnd and negative, hold the whole
 * state. getConfiguration builds an empty group of the chosen type, wrapped in a "not" group when
 * negative is set. getChildConfigurations returns the child list of an existing group, and
 * setConfiguration reads back only the two flags, never the children.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.testers;

import com.ibm.rational.test.lt.recorder.core.config.LogicalTesterGroupConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProviderContext;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * Provider for AND/OR logical operators.
 */
public class LogicalGroupPacketTesterProvider extends AbstractPacketTesterProvider {
	
	private static final String DS_ALL = "all";
	private static final String DS_NOT = "not";

	/**
	 * Index order matters: 1 means negated in getVerb, getVerbValue and setVerbValue.
	 */
	private static final String[] verbLabels = {
		Messages.LOGICAL_GRP_MATCHING,
		Messages.LOGICAL_GRP_NOT_MATCHING
	};
	
	/**
	 * Index 0 (any) maps to OR and index 1 (all) maps to AND, matching the values the complement
	 * methods return and accept.
	 */
	private static final String[] particleLabels = {
		Messages.LOGICAL_GRP_ANY,
		Messages.LOGICAL_GRP_ALL
	};
	
	private boolean isAnd;
	private boolean negative;


	public LogicalGroupPacketTesterProvider(IPacketTesterProviderContext context) {
		super(context);
	}

	@Override
	public String getSubject() {
		return Messages.LOGICAL_GRP_SUBJECT;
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
		return isAnd ? particleLabels[1] : particleLabels[0];
	}

	@Override
	public boolean canEditComplement() {
		return true;
	}

	@Override
	public CellEditor getComplementCellEditor(Composite parent) {
		return new ComboBoxCellEditor(parent, particleLabels, 9);
	}

	@Override
	public Object getComplementValue() {
		return isAnd ? 1 : 0;
	}

	@Override
	public void setComplementValue(Object value) {
		int index = (Integer) value;
		isAnd = index == 1;
	}
	
	@Override
	public PacketTesterConfiguration getConfiguration() {
		// The group built here has no children; children are reached separately through
		// getChildConfigurations.
		String type = isAnd ? "com.ibm.rational.test.lt.recorder.core.and" : "com.ibm.rational.test.lt.recorder.core.or";
		LogicalTesterGroupConfiguration ret = new LogicalTesterGroupConfiguration(type);
		return negative ? negate(ret) : ret;
	}

	@Override
	public List<PacketTesterConfiguration> getChildConfigurations(PacketTesterConfiguration configuration) {
		// For a negated group such as not(and(A, B)), the wrapper is skipped and the inner group's
		// list [A, B] is returned; the cast assumes the inner configuration is a logical group.
		return ((LogicalTesterGroupConfiguration) getEndConfiguration(configuration)).getConfigurations();
	}

	@Override
	public void setConfiguration(PacketTesterConfiguration configuration) {
		this.negative = isNegated(configuration);
		// Any end type other than AND, including OR, leaves isAnd false.
		isAnd = "com.ibm.rational.test.lt.recorder.core.and".equals(getEndConfiguration(configuration).getType());
	}

	@Override
	public void saveDialogSettings(IDialogSettings ds) {
		ds.put(DS_ALL, isAnd);
		ds.put(DS_NOT, negative);
	}

	@Override
	public void loadDialogSettings(IDialogSettings ds) {
		// getBoolean gives false for a missing key, so the first use starts as a positive OR
		// group.
		negative = ds.getBoolean(DS_NOT);
		isAnd = ds.getBoolean(DS_ALL);
	}


	/**
	 * Groups have no free-text input, so every state is accepted.
	 */
	@Override
	public boolean validate(boolean updateMessage) {
		return true;
	}

}
