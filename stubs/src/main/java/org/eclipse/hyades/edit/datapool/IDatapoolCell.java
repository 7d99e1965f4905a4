// Stand-in for the Hyades/TPTP editable datapool interface IDatapoolCell.
package org.eclipse.hyades.edit.datapool;

public interface IDatapoolCell extends org.eclipse.hyades.execution.runtime.datapool.IDatapoolCell {
	void setVariable(IDatapoolVariable variable);
}
