package com.ibm.rational.test.lt.models.behavior.data;

/**
 * A data source bound to a datapool column, given by index, name and id.
 */
public interface DatapoolHarvester extends DataSource {

	public int getColumn();

	public void setColumn(int value);
	
	public String getColumnName();

	public void setColumnName(String value);
	
	public String getColumnId();

	public void setColumnId(String value);
}
