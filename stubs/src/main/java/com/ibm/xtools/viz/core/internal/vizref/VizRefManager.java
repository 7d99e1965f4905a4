/*
 * Stand-in for the modeling tool's (a host's) visualisation core: resolves a visualisation reference
 * to the platform (PSM) element that it stands for: a Java element, or a Java element's handle.
 */
package com.ibm.xtools.viz.core.internal.vizref;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.JavaCore;

public class VizRefManager {

	public static Object resolveToPSMElement(Object vizRef) {
		if (vizRef instanceof String)
			return JavaCore.create((String) vizRef);
		return vizRef instanceof IJavaElement ? vizRef : null;
	}
}
