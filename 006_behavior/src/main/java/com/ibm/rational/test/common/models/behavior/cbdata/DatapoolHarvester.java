/*
 * Data source tied to one datapool column, given by index, name and ID, with its own encrypted
 * flag; a Datapool owns these as its harvesters.
 */
package com.ibm.rational.test.common.models.behavior.cbdata;


public interface DatapoolHarvester extends DataSource {
	int getColumn();
	void setColumn(int value);
	String getColumnName();
	void setColumnName(String value);
	String getColumnId();
	void setColumnId(String value);
	boolean isEncrypted();
	void setEncrypted(boolean value);
}
