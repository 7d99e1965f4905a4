/*
 * Adds nothing to ExecutableData2; ApplicationContext holds one as its first executable parameter.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test;

public interface ExecutableParam1 extends ExecutableData2 {
}
