/*
 * A named datapool variable with a suggested type and an integer role that reports renames, id
 * changes and type changes to the Datapool set through setDatapool. Until that is set the setters
 * only store values, so the persistence constructor can call them without firing any event.
 */
package com.ibm.rational.test.mt.documentmodel.impl.datapool;

import org.eclipse.hyades.edit.datapool.IDatapoolSuggestedType;
import org.eclipse.hyades.edit.datapool.IDatapoolVariable;

public class DatapoolVariable extends NamedElement implements IDatapoolVariable {

	private IDatapoolSuggestedType suggestedType = null;
	private int role = -1;
	private Datapool datapool = null;
	
	public DatapoolVariable() {
		super();
	}
	
	protected DatapoolVariable(String name, String id, String descr, IDatapoolSuggestedType type, int role) {
		setName(name);
		setId(id);
		setDescription(descr);
		setSuggestedType(type);
		setRole(role);
	}

	public void setSuggestedType(IDatapoolSuggestedType type) {
		suggestedType = type;
		String varName = getName();
		int index = -1;
		if (datapool != null) {
			index = datapool.getVariableIndex(varName);
		}
		if (datapool != null) {
			datapool.fireVariableChanged(index, varName);
		}
	}

	public org.eclipse.hyades.execution.runtime.datapool.IDatapoolSuggestedType getSuggestedType() {
		// Lazily creates a default DatapoolSuggestedType, so this never returns null even when no
		// type was set or loaded.
		if (suggestedType == null) {
			suggestedType = new DatapoolSuggestedType();
		}
		return suggestedType;
	}

	public void setRole(int role) {
		this.role = role;
	}
	
	public int getRoleAsInt() {
		return role;
	}

	/**
	 * The index is taken by the old name before super.setName changes it; the change event and
	 * updateVariableName both receive that old name.
	 */
	public void setName(String name) {
		String oldName = getName();
		int index = -1;
		if (datapool != null) {
			index = datapool.getVariableIndex(oldName);
		}
		super.setName(name);
		if (datapool != null) {
			datapool.fireVariableChanged(index, oldName);
			datapool.updateVariableName(this, oldName);
		}
	}
	
	public void setId(String id) {
		String oldId = getId();
		super.setId(id);
		if (datapool != null) {
			datapool.updateVariableId(this, oldId);
		}
	}
	
	protected void setDatapool(Datapool ds) {
		datapool = ds;
	}
		
}
