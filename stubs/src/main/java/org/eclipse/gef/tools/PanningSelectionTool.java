/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the tool that selects, and drags the
 * canvas to pan it; the stand-in's canvas gets no mouse events from it.
 */
package org.eclipse.gef.tools;

public class PanningSelectionTool extends AbstractTool {
}
