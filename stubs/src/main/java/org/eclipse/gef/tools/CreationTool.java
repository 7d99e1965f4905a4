/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the tool that adds a new model object where the user clicks.
 */
package org.eclipse.gef.tools;

import org.eclipse.gef.requests.CreationFactory;

public class CreationTool extends AbstractTool {

	private CreationFactory factory;

	public CreationTool() {
	}

	public CreationTool(CreationFactory factory) {
		this.factory = factory;
	}

	public CreationFactory getFactory() {
		return factory;
	}

	public void setFactory(CreationFactory factory) {
		this.factory = factory;
	}
}
