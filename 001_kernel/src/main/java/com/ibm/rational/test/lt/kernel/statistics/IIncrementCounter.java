/*
 * Joins the kernel counter node with the service-level increment counter interface.
 */
package com.ibm.rational.test.lt.kernel.statistics;

public interface IIncrementCounter extends ICounterNode, com.ibm.rational.test.lt.kernel.services.stats.IIncrementCounter {
}
