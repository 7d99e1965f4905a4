// Stand-in for the Hyades/TPTP runtime datapool interface IDatapoolCell (one value of a record).
package org.eclipse.hyades.execution.runtime.datapool;

public interface IDatapoolCell {
	IDatapoolVariable getCellVariable();
	Object getCellValue();
	String getStringValue();
	long getLongValue();
	int getIntValue();
	short getShortValue();
	byte getByteValue();
	double getDoubleValue();
	float getFloatValue();
	boolean getBooleanValue();
	char getCharValue();
}
