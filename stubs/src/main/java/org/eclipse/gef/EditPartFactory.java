/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: what makes the edit part of a model object.
 */
package org.eclipse.gef;

public interface EditPartFactory {

	EditPart createEditPart(EditPart context, Object model);
}
