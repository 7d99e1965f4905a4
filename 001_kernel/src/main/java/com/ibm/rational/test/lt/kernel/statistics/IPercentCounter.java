/*
 * Joins the kernel counter node with the service-level percent counter interface.
 */
package com.ibm.rational.test.lt.kernel.statistics;

public interface IPercentCounter extends ICounterNode, com.ibm.rational.test.lt.kernel.services.stats.IPercentCounter {
}
