/*
 * Joins the kernel counter node with the service-level text counter interface.
 */
package com.ibm.rational.test.lt.kernel.statistics;

public interface ITextCounter extends ICounterNode, com.ibm.rational.test.lt.kernel.services.stats.ITextCounter {
   
}
