// Stand-in for the Hyades/TPTP editable datapool interface IDatapool.
package org.eclipse.hyades.edit.datapool;

/**
 * Adds building and appending of variables and equivalence classes.
 */
public interface IDatapool extends org.eclipse.hyades.execution.runtime.datapool.IDatapool {
	IDatapoolVariable constructVariable();
	void appendVariable(IDatapoolVariable variable);
	IDatapoolEquivalenceClass constructEquivalenceClass();
	void appendEquivalenceClass(IDatapoolEquivalenceClass equivalenceClass);
	void setDefaultEquivalenceClassIndex(int equivalenceClassIndex);
}
