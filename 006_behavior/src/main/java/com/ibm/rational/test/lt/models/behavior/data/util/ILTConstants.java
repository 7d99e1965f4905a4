package com.ibm.rational.test.lt.models.behavior.data.util;

/**
 * The constants of the load test elements that the protocols' constants (IHTTPConstants) extend.
 */
public interface ILTConstants {
}
