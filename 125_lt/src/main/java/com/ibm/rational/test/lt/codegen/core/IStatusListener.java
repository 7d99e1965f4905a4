package com.ibm.rational.test.lt.codegen.core;

/**
 * Told of the progress of a code generation service: the operation, its tasks and its errors.
 */
public interface IStatusListener {

	/** Status of an operation that ended well. */
	int STATUS_OK = 0;
	/** Status of an operation that failed. */
	int STATUS_ERROR = 1;

	void operationStarted(String message);

	void operationEnded(int status, String message);

	void taskStarted(String taskName);

	void statusReported(String taskName, String message);

	void taskEnded(String taskName);

	void errorOccurred(String taskName, String errorMsg, Throwable error);
}
