/*
 * Stand-in for WST's server tools (org.eclipse.wst.server.core, which Maven Central lacks): the kind
 * of a server runtime.
 */
package org.eclipse.wst.server.core;

public interface IRuntimeType {

	String getId();
}
