package com.ibm.rational.test.lt.core.socket.log;

/**
 * Tag-based logging of the socket plug-ins (the socket model, its test generation, report and UI):
 * the same helpers as the socket recorder's log, which this class inherits (log, setTagValues,
 * throwException).
 */
public class Log extends com.ibm.rational.test.lt.recorder.socket.log.Log {
}
