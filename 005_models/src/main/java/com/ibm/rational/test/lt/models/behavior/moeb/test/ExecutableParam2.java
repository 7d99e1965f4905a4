/*
 * Adds nothing to ExecutableData2; ApplicationContext holds one as its second executable
 * parameter.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test;

public interface ExecutableParam2 extends ExecutableData2 {
}
