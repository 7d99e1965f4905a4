// Stand-in for the Hyades/TPTP datapool variable (a datapool column).
package org.eclipse.hyades.edit.datapool;

public interface IDatapoolVariable {
	String getName();
	String getId();
}
