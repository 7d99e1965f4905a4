// Stand-in for the maker's data set library (com.hcl.products.onetest.datasets), working on CSV files.
package com.hcl.products.onetest.datasets;

/** Opens data sets by the file system path of their file. */
public class DataSetFactory {
	public static DataSet getDataSet(String path) {
		return new DataSet(path);
	}
}
