// Stand-in for the Hyades/TPTP runtime datapool interface IDatapool (a datapool as a test run reads it).
package org.eclipse.hyades.execution.runtime.datapool;

public interface IDatapool {
	String getName();
	String getId();
	int getVariableCount();
	int getVariableIndex(String variableName);
	IDatapoolVariable getVariable(int variableIndex);
	int getEquivalenceClassCount();
	IDatapoolEquivalenceClass getEquivalenceClass(int index);
	int getDefaultEquivalenceClassIndex();
}
