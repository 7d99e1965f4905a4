// Stand-in for the test-management server's adapter library (host code): the result of a run that
// the adapter reports to the test-management server.
package com.ibm.rqm.adapter.library.data;

import java.util.List;
import java.util.Properties;

public interface ILogResult {
	ResultStateEnum getStatus();
	long getStartTime();
	long getEndTime();
	CustomProperty[] getCustomProperties();
	List<String> getAttachmentIds();
	Properties getExecutionVariables();
}
