/*
 * Declares a type with no members, so implementing it adds no obligations.
 */
package com.ibm.rational.test.lt.kernel.engine;

public interface IKernel
{

}
