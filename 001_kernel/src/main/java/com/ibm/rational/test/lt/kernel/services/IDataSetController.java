package com.ibm.rational.test.lt.kernel.services;

import com.hcl.products.onetest.datasets.DataSetException;
import com.hcl.products.onetest.datasets.DataSetRow;

import java.util.List;

/**
 * What custom code may do with a data set that the test opened through a data set service: read its
 * rows one after the other or by number, write and delete rows, and ask for its shape and modes.
 */
public interface IDataSetController {
	DataSetRow getNextRow();

	DataSetRow getRow(int row) throws DataSetException;

	void writeRow(int rowNum, List<String> values, boolean clearData) throws DataSetException;

	int getTotalRows() throws DataSetException;

	List<String> getColumnHeaders() throws DataSetException;

	String getOpenMode();

	String getAccessMode();

	void deleteRows(int startRow, int endRow) throws DataSetException;

	void deleteAllRows() throws DataSetException;
}
