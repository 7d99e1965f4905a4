// Stand-in for the Hyades/TPTP runtime datapool interface IDatapoolFactory (a datapool as a test run reads it).
package org.eclipse.hyades.execution.runtime.datapool;

public interface IDatapoolFactory {
}
