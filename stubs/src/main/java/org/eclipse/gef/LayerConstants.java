/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the keys of a root edit part's layers.
 */
package org.eclipse.gef;

public interface LayerConstants {
	String PRIMARY_LAYER = "Primary Layer";
	String CONNECTION_LAYER = "Connection Layer";
	String FEEDBACK_LAYER = "Feedback Layer";
	String SCALED_FEEDBACK_LAYER = "Scaled Feedback Layer";
	String HANDLE_LAYER = "Handle Layer";
}
