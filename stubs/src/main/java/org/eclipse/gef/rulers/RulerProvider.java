/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the rulers of a viewer.
 */
package org.eclipse.gef.rulers;

public abstract class RulerProvider {
	public static final String PROPERTY_RULER_VISIBILITY = "ruler$visibility";
	public static final String PROPERTY_HORIZONTAL_RULER = "horizontal ruler";
	public static final String PROPERTY_VERTICAL_RULER = "vertical ruler";
}
