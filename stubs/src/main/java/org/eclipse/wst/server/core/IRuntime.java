/*
 * Stand-in for WST's server tools (org.eclipse.wst.server.core, which Maven Central lacks): an
 * installed server runtime, its kind and install folder.
 */
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IRuntime {

	String getName();

	IRuntimeType getRuntimeType();

	IPath getLocation();

	Object loadAdapter(Class<?> adapter, IProgressMonitor monitor);
}
