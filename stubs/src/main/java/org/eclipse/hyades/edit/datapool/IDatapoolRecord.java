// Stand-in for the Hyades/TPTP editable datapool interface IDatapoolRecord.
package org.eclipse.hyades.edit.datapool;

public interface IDatapoolRecord extends org.eclipse.hyades.execution.runtime.datapool.IDatapoolRecord {
}
