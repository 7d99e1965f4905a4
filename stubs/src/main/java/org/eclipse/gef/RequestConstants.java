/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the types of the requests that edit parts get.
 */
package org.eclipse.gef;

public interface RequestConstants {
	String REQ_CREATE = "create child";
	String REQ_DELETE = "delete";
	String REQ_ORPHAN_CHILDREN = "orphan children";
	String REQ_CONNECTION_START = "connection start";
	String REQ_CONNECTION_END = "connection end";
	String REQ_RECONNECT_SOURCE = "Reconnection source";
	String REQ_RECONNECT_TARGET = "Reconnection target";
	String REQ_MOVE = "move";
	String REQ_SELECTION = "selection";
	String REQ_OPEN = "open";
}
