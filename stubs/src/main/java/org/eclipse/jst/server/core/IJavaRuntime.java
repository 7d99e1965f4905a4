/*
 * Stand-in for JST's server tools (org.eclipse.jst.server.core, which Maven Central lacks): a
 * server runtime's Java VM.
 */
package org.eclipse.jst.server.core;

import org.eclipse.jdt.launching.IVMInstall;

public interface IJavaRuntime {

	IVMInstall getVMInstall();
}
