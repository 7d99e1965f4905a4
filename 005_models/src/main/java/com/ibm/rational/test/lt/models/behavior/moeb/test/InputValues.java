/*
 * Adds nothing to TestParameter; ApplicationStub keeps these in its input values list.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test;

public interface InputValues extends TestParameter{
}
