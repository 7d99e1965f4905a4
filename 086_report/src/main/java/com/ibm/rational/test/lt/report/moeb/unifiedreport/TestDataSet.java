/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.ibm.rational.test.lt.report.moeb.unifiedreport;

public class TestDataSet {

}
