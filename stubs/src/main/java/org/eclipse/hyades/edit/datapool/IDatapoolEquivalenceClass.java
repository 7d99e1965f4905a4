// Stand-in for the Hyades/TPTP editable datapool interface IDatapoolEquivalenceClass.
package org.eclipse.hyades.edit.datapool;

public interface IDatapoolEquivalenceClass extends org.eclipse.hyades.execution.runtime.datapool.IDatapoolEquivalenceClass {
	void setName(String name);
	void setId(String id);
	IDatapoolRecord constructRecord(Object[] elements);
	void appendRecord(IDatapoolRecord record);
}
