// Stand-in for the Hyades/TPTP editable datapool interface IDatapoolFactory.
package org.eclipse.hyades.edit.datapool;

public interface IDatapoolFactory {
}
