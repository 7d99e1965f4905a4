package com.ibm.rational.testrt.util;

import org.eclipse.cdt.core.browser.IQualifiedTypeName;
import org.eclipse.cdt.core.browser.QualifiedTypeName;
import org.eclipse.cdt.core.browser.TypeUtil;
import org.eclipse.cdt.core.model.ICElement;

public class CTypeUtil {
	/**
	 * Determine the full qualified name of this element
	 * @param type
	 * @return Fully qualified type name.
	 */
	public static IQualifiedTypeName getFullyQualifiedName(ICElement type) {
        String sSimpleName = type.getElementName();

        IQualifiedTypeName qualifiedName = new QualifiedTypeName(sSimpleName);
		
		ICElement parent = type.getParent();
		// Builds the name outward and stops at the first parent that is not a namespace, class or
		// class template. For example, C in class B in namespace A gives segments A, B, C.
		while (parent != null && (TypeUtil.isNamespace(parent) || TypeUtil.isClass(parent) ||isTemplateClass(parent)) ) {
		    QualifiedTypeName parentName = new QualifiedTypeName(parent.getElementName());
		    qualifiedName = parentName.append(qualifiedName);
		    parent = parent.getParent();
		}
		
		return qualifiedName;
	}

	/**
	 * Check if this element is a class template
	 * @param el
	 * @return true if this element is a class template
	 */
	public static boolean isTemplateClass(ICElement el) {
        // 83: element type of a class template
        if (el.getElementType() == 83)
            return true;
        return false;
	}
}
