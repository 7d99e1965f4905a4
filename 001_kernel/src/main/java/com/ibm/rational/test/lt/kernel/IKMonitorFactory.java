/*
 * Factory contract whose single method supplies an IKMonitor to callers.
 */
package com.ibm.rational.test.lt.kernel;

public interface IKMonitorFactory {
	public IKMonitor getKMonitor();
}
