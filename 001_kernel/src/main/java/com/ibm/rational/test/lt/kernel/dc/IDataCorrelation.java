package com.ibm.rational.test.lt.kernel.dc;

// used by actions to get information needed for data substitutions
public interface IDataCorrelation {
	// get the data group string named 'key'
	public String getString(String key);
	
}
