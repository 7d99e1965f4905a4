// Stand-in for the Hyades/TPTP hierarchy's binary expression (org.eclipse.hyades.models.hierarchy.
// extensions.BinaryExpression): an attribute of the object equal to a value.
package org.eclipse.hyades.models.hierarchy.extensions;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;

public class BinaryExpression implements WhereExpression {
	private final EAttribute attribute;

	private final Object value;

	public BinaryExpression(EAttribute attribute, Object value) {
		this.attribute = attribute;
		this.value = value;
	}

	public boolean matches(EObject object) {
		return attribute.getEContainingClass().isSuperTypeOf(object.eClass()) && value.equals(object.eGet(attribute));
	}
}
