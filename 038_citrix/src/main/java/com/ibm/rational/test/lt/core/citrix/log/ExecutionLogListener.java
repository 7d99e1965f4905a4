/*
 * Receives each message that ExecutionLog writes, through the overload that matches the log call,
 * with the level already derived from the key.
 */
package com.ibm.rational.test.lt.core.citrix.log;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;

/**
 * Told of each message that the Citrix execution log writes.
 */
public interface ExecutionLogListener {
	void onEvent(ILTExecutionSubComponent subComponent, String key, int level);
	void onEvent(ILTExecutionSubComponent subComponent, String key, int level, String[] args);
	void onEvent(ILTExecutionSubComponent subComponent, String key, int level, Throwable t);
	void onEvent(ILTExecutionSubComponent subComponent, String key, int level, String[] args, Throwable t);
}
