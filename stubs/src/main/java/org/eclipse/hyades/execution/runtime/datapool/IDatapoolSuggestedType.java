// Stand-in for the Hyades/TPTP runtime datapool interface IDatapoolSuggestedType (the type suggested for a column).
package org.eclipse.hyades.execution.runtime.datapool;

public interface IDatapoolSuggestedType {
	int getSuggestedType();
	String[] getEnumerationLiterals();
	String getSuggestedClassName();
}
