// Stand-in for the Hyades/TPTP hierarchy's logical expression (org.eclipse.hyades.models.hierarchy.
// extensions.LogicalExpression): its arguments joined by OR, or by AND.
package org.eclipse.hyades.models.hierarchy.extensions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class LogicalExpression implements WhereExpression {
	private final boolean or;

	private final List<WhereExpression> arguments = new ArrayList<WhereExpression>();

	/** @param or true to join the arguments by OR, false by AND */
	public LogicalExpression(boolean or) {
		this.or = or;
	}

	public List<WhereExpression> getArguments() {
		return arguments;
	}

	public boolean matches(EObject object) {
		for (WhereExpression argument : arguments)
			if (argument.matches(object) == or)
				return or;
		return !or;
	}
}
