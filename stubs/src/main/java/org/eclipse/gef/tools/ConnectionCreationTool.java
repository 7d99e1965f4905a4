/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the tool that draws a connection from a node to another.
 */
package org.eclipse.gef.tools;

import org.eclipse.gef.requests.CreationFactory;

public class ConnectionCreationTool extends AbstractTool {

	private CreationFactory factory;

	public ConnectionCreationTool() {
	}

	public ConnectionCreationTool(CreationFactory factory) {
		this.factory = factory;
	}

	public CreationFactory getFactory() {
		return factory;
	}
}
