package com.ibm.rational.testrt.test.model;

import java.io.IOException;

/**
 * Row-by-row access to datapool values. Callers read until null, then close.
 */
public interface IDatapoolReader {
	
	/**
	 * Obtain column names for a datapool.
	 * 
	 * @return column names for a datapool.
	 */
	public String[] getColumnNames();
	
	/**
	 * Obtain next values for a row 
	 * 
	 * @return next data or null.
	 */
	public Object[] getNextValues()  throws  IOException;
	
	/**
	 * Close the reader.
	 */
    void close() throws IOException ;

}
