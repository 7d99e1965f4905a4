/*
 * Joins the kernel counter node with the service-level value counter interface.
 */
package com.ibm.rational.test.lt.kernel.statistics;

public interface IValueCounter extends ICounterNode, com.ibm.rational.test.lt.kernel.services.stats.IValueCounter {    
}
