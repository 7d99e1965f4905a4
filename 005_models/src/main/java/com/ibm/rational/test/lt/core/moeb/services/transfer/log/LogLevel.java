package com.ibm.rational.test.lt.core.moeb.services.transfer.log;

/** The level of a message that a device sends to the log service. */
public enum LogLevel {
	Trace, Debug, Info, Warning, Error, Fatal
}
