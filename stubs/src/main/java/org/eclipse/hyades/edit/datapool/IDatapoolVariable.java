// Stand-in for the Hyades/TPTP datapool variable (a datapool column).
package org.eclipse.hyades.edit.datapool;

public interface IDatapoolVariable extends org.eclipse.hyades.execution.runtime.datapool.IDatapoolVariable {
	String getName();
	String getId();
	void setName(String name);
	void setId(String id);
}
