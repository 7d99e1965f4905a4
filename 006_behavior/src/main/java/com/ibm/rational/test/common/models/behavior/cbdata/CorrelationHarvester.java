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

	/** The occurrence of a reference that reads all the occurrences, as an array. */
	int ALL_OCCURRENCES = -3;

	/** @return whether the reference reads all the occurrences */
	@Override
	default boolean isArray() {
		return getOccurrence() == ALL_OCCURRENCES;
	}
}
