/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: what makes the model objects that a creation tool adds.
 */
package org.eclipse.gef.requests;

public interface CreationFactory {

	Object getNewObject();

	Object getObjectType();
}
