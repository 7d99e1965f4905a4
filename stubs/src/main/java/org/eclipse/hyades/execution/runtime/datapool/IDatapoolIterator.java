// Stand-in for the Hyades/TPTP runtime datapool interface IDatapoolIterator (walks the records of a datapool).
package org.eclipse.hyades.execution.runtime.datapool;

public interface IDatapoolIterator {
	IDatapool getDatapool();
}
