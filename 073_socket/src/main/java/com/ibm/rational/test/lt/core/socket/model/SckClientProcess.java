package com.ibm.rational.test.lt.core.socket.model;

import com.ibm.rational.test.lt.models.behavior.lttest.LTOptions;

/**
 * A client process that a recording saw opening connections: an option of the test that its connections refer to.
 */
public interface SckClientProcess extends LTOptions {

	String getExecutable();

	void setExecutable(String value);

	String getCommandLineArguments();

	void setCommandLineArguments(String value);

	String getWorkingDirectory();

	void setWorkingDirectory(String value);

	int getProcessID();

	void setProcessID(int value);

	String getStartDate();

	void setStartDate(String value);
}
