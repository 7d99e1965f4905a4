// Stand-in for the test-management server's adapter library (host code): one step of a result's
// log.
package com.ibm.rqm.adapter.library.data;

public interface ILogEvent {
	ResultStateEnum getResult();
	void setResult(ResultStateEnum result);
	ElementTypeEnum getType();
	void setType(ElementTypeEnum type);
	CustomProperty[] getProperties();
	void setProperties(CustomProperty[] properties);
	long getStartTime();
	void setStartTime(long startTime);
	long getEndTime();
	void setEndTime(long endTime);
	String getActualResult();
	String getDescription();
	String getExpectedResult();
}
