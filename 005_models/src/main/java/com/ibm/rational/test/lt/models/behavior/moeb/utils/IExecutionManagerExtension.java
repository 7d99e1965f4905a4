package com.ibm.rational.test.lt.models.behavior.moeb.utils;

/** An extension of the execution of mobile and web UI tests (point com.ibm.rational.test.lt.models.behavior.moeb.executionManagerExtension). */
public interface IExecutionManagerExtension {
}
