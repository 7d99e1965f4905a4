// Stand-in for the Hyades/TPTP trace model's containment traverser: visits the objects of a list
// and their contents, depth first.
package org.eclipse.hyades.models.hierarchy.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class ContainmentTraverser {
	private final List<?> roots;

	private final List<EObjectVisitor> visitors = new ArrayList<EObjectVisitor>();

	public ContainmentTraverser(List<?> roots) {
		this.roots = roots;
	}

	public void registerVisitors(EObjectVisitor... added) {
		visitors.addAll(Arrays.asList(added));
	}

	public void traverse() {
		for (Object root : new ArrayList<Object>(roots))
			if (root instanceof EObject && !visit((EObject) root))
				return;
	}

	private boolean visit(EObject element) {
		boolean children = true;
		for (EObjectVisitor v : visitors)
			children &= v.beforeChildren(element);
		if (children)
			for (EObject child : new ArrayList<EObject>(element.eContents()))
				if (!visit(child))
					return false;
		boolean goOn = true;
		for (EObjectVisitor v : visitors)
			goOn &= v.afterChildren(element);
		return goOn;
	}
}
