/*
 * Stand-in for WST's command environment (org.eclipse.wst.common.environment, which Maven Central
 * lacks): the environment that a command runs in, with its status handler.
 */
package org.eclipse.wst.common.environment;

public interface IEnvironment {

	IStatusHandler getStatusHandler();
}
