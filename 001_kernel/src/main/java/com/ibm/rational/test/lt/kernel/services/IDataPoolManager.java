/*
 * An empty interface that declares no methods or constants.
 */
package com.ibm.rational.test.lt.kernel.services;

public interface IDataPoolManager {
}
