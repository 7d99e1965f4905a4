// Stand-in for the Hyades/TPTP runtime datapool interface IDatapoolEquivalenceClass (a named group of records).
package org.eclipse.hyades.execution.runtime.datapool;

public interface IDatapoolEquivalenceClass {
	String getName();
	String getId();
	IDatapool getDatapool();
	int getRecordCount();
	IDatapoolRecord getRecord(int recordIndex);
}
