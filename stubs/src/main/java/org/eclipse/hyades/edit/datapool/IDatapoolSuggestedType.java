// Stand-in for the Hyades/TPTP editable datapool interface IDatapoolSuggestedType.
package org.eclipse.hyades.edit.datapool;

public interface IDatapoolSuggestedType extends org.eclipse.hyades.execution.runtime.datapool.IDatapoolSuggestedType {
	void setSuggestedType(int type);
	void setEnumerationLiterals(String[] enumLiterals);
	void setSuggestedClassName(String suggestedClassName);
}
