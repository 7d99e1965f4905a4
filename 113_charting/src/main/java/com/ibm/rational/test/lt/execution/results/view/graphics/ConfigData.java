package com.ibm.rational.test.lt.execution.results.view.graphics;

/**
 * The value of a graphic's setting, of its data type: 1 a number, 2 a string, 3 a boolean (0:
 * none).
 */
public class ConfigData {
	private int dataType;
	private double numData;
	private String strData;
	private boolean bData;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public double getNumData() {
		return numData;
	}

	public void setNumData(double numData) {
		this.numData = numData;
	}

	public String getStrData() {
		return strData;
	}

	public void setStrData(String strData) {
		this.strData = strData;
	}

	public boolean isBData() {
		return bData;
	}

	public void setBData(boolean bData) {
		this.bData = bData;
	}

	/** The value as its data type gives it (a Double, String or Boolean), null for none. */
	public Object getData() {
		switch (dataType) {
		case 1:
			return numData;
		case 2:
			return strData;
		case 3:
			return bData;
		default:
			return null;
		}
	}

	public void setData(Number data) {
		dataType = 1;
		numData = data.doubleValue();
	}

	public void setData(String data) {
		dataType = 2;
		strData = data;
	}

	public void setData(Boolean data) {
		dataType = 3;
		bData = data;
	}
}
