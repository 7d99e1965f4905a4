/*
 * Stand-in for WST's server tools (org.eclipse.wst.server.core, which Maven Central lacks): a
 * defined server, with the installed runtime that it runs on.
 */
package org.eclipse.wst.server.core;

public interface IServer {

	String getId();

	IRuntime getRuntime();
}
