/*
 * Holds a datapool name with an offset and a row count, set once in the constructor and read back
 * only through getters.
 */
package com.ibm.rational.test.lt.kernel.engine.impl;

public class SegmentedDatapoolParameter {
	private String datapoolName;
	private int datapoolOffset;
	private int datapoolNumberOfRows;
	
	public SegmentedDatapoolParameter(String name,int offset, int rows) {
		datapoolName = name;
		datapoolOffset = offset;
		datapoolNumberOfRows = rows;
	}

	public String getDatapoolName() {
		return datapoolName;
	}

	public int getDatapoolNumberOfRows() {
		return datapoolNumberOfRows;
	}

	public int getDatapoolOffset() {
		return datapoolOffset;
	}

}
