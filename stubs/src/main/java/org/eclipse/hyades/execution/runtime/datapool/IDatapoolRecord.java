// Stand-in for the Hyades/TPTP runtime datapool interface IDatapoolRecord (one row of cells).
package org.eclipse.hyades.execution.runtime.datapool;

public interface IDatapoolRecord {
	int getCellCount();
	IDatapoolCell getCell(int cellIndex);
	IDatapoolCell getCell(String variableName);
	IDatapoolEquivalenceClass getEquivalenceClass();
}
