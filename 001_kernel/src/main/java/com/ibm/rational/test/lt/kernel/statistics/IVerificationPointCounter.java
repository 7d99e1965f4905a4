/*
 * Joins the kernel counter node with the service-level verification point counter.
 */
package com.ibm.rational.test.lt.kernel.statistics;

public interface IVerificationPointCounter extends ICounterNode, com.ibm.rational.test.lt.kernel.services.stats.IVerificationPointCounter {
}
