/*
 * Adds nothing to ExecutableData2; ApplicationContext holds one through getExePath and setExePath.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test;

public interface ExecutablePath extends ExecutableData2 {
}
