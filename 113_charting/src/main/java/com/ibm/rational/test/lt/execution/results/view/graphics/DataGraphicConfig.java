package com.ibm.rational.test.lt.execution.results.view.graphics;

import com.ibm.rational.test.lt.execution.results.data.collections.StringList;

/**
 * Settings of one data set of a graphic (its colours), the data set named by its path.
 */
public class DataGraphicConfig extends GraphicConfig {
	private StringList dataSet;

	public StringList getDataSet() {
		return dataSet;
	}

	public void setDataSet(StringList dataSet) {
		this.dataSet = dataSet;
	}
}
