// Stand-in for the Hyades/TPTP trace model's workspace utilities: whether a file exists.
package org.eclipse.hyades.models.hierarchy.util.internal;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.URIConverter;

public class EMFWorkspaceUtil {
	/** @return whether the file (a platform resource or a file URI) exists */
	public static boolean exists(URI uri) {
		return uri != null && URIConverter.INSTANCE.exists(uri, null);
	}
}
