// Stand-in for the Hyades/TPTP runtime datapool interface IDatapoolVariable (a datapool column).
package org.eclipse.hyades.execution.runtime.datapool;

public interface IDatapoolVariable {
	String getName();
	String getId();
}
