package com.ibm.rational.test.lt.report.moeb.unifiedreport;

/**
 * The environment key and value pair
 * 
 * 
 */
public class EnvironmentValue {

}
