package com.ibm.rational.test.common.models.behavior.cbdata;


public interface CorrelationHarvester extends CoreHarvester {
	String getRegEx();
	void setRegEx(String value);
	int getOccurrence();
	void setOccurrence(int value);
	int getLowestOccurrence();
	void setLowestOccurrence(int value);
	int getHighestOccurrence();
	void setHighestOccurrence(int value);
}
