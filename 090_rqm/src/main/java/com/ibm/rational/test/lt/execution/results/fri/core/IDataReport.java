package com.ibm.rational.test.lt.execution.results.fri.core;

/**
 * A functional report being written: its folder and its file's base name, beside which the data
 * providers put the files that the report refers to.
 *
 * @param <T> the data that the report is made of
 */
public interface IDataReport<T> {

	String getOutputFolder();

	String getBaseFileName();
}
