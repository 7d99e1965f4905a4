package com.ibm.rational.test.lt.report.moeb.unifiedreport;

/**
 * Json object holds the event specific value.
 * 
 * 
 */
public interface AdditionalDetailsValue {


}
