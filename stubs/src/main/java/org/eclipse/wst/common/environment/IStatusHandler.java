/*
 * Stand-in for WST's command environment (org.eclipse.wst.common.environment, which Maven Central
 * lacks): where a command reports its statuses.
 */
package org.eclipse.wst.common.environment;

import org.eclipse.core.runtime.IStatus;

public interface IStatusHandler {

	void report(IStatus status) throws StatusException;
}
