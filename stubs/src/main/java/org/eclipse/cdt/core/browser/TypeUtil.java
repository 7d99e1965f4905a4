/*
 * Stand-in for CDT (org.eclipse.cdt.core, which Maven Central lacks): the kinds and names of the C model's types.
 */
package org.eclipse.cdt.core.browser;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.IParent;
import org.eclipse.cdt.core.model.ITranslationUnit;

public class TypeUtil {

	private static boolean isType(ICElement e) {
		switch (e.getElementType()) {
		case ICElement.C_CLASS: case ICElement.C_STRUCT: case ICElement.C_UNION: case ICElement.C_ENUMERATION: case ICElement.C_TYPEDEF:
			return true;
		default:
			return false;
		}
	}

	public static boolean isClass(ICElement e) {
		return e.getElementType() == ICElement.C_CLASS;
	}

	public static boolean isNamespace(ICElement e) {
		return e.getElementType() == ICElement.C_NAMESPACE;
	}

	/** The types that a file declares at its top. */
	public static ICElement[] getTypes(ITranslationUnit unit) throws CModelException {
		List<ICElement> types = new ArrayList<ICElement>();
		for (ICElement e : unit.getChildren()) if (isType(e)) types.add(e);
		return types.toArray(new ICElement[types.size()]);
	}

	/** The types that a file declares, nested ones included. */
	public static ICElement[] getAllTypes(ITranslationUnit unit) throws CModelException {
		List<ICElement> types = new ArrayList<ICElement>();
		collect(unit, types);
		return types.toArray(new ICElement[types.size()]);
	}

	private static void collect(IParent parent, List<ICElement> types) throws CModelException {
		for (ICElement e : parent.getChildren()) {
			if (isType(e)) types.add(e);
			if (e instanceof IParent) collect((IParent) e, types);
		}
	}

	/** The element's name, after the names of the namespaces and classes that hold it. */
	public static IQualifiedTypeName getFullyQualifiedName(ICElement e) {
		StringBuilder b = new StringBuilder(e.getElementName());
		for (ICElement p = e.getParent(); p != null && (isNamespace(p) || isClass(p)); p = p.getParent()) b.insert(0, p.getElementName() + "::");
		return new QualifiedTypeName(b.toString());
	}
}
