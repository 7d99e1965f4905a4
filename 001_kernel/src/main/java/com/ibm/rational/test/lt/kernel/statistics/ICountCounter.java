/*
 * Joins the kernel counter node with the service-level count counter interface.
 */
package com.ibm.rational.test.lt.kernel.statistics;

public interface ICountCounter extends ICounterNode, com.ibm.rational.test.lt.kernel.services.stats.ICountCounter {    
}
