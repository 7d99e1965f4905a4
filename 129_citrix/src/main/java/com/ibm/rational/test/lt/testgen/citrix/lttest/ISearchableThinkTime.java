package com.ibm.rational.test.lt.testgen.citrix.lttest;

/**
 * This interface is implemented by <em><b>LT Test</b></em> objects able to contain
 * Thinktimes. 
 * 
 */
public interface ISearchableThinkTime {

}
