/*
 * Stand-in for JST's Java EE project tools (org.eclipse.jst.j2ee, which Maven Central lacks): the
 * kind of a project, from the facets that its .settings/org.eclipse.wst.common.project.facet.core.xml
 * lists as installed.
 */
package org.eclipse.jst.j2ee.project;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public final class JavaEEProjectUtilities {

	private JavaEEProjectUtilities() {
	}

	/** Whether the project has the utility module facet (jst.utility) installed. */
	public static boolean isUtilityProject(IProject project) {
		IFile facets = project.getFile(".settings/org.eclipse.wst.common.project.facet.core.xml"); //$NON-NLS-1$
		if (!facets.exists())
			return false;
		try (InputStream in = facets.getContents(true)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).matches("(?s).*<installed\\s+facet=\"jst\\.utility\".*"); //$NON-NLS-1$
		} catch (CoreException | IOException e) {
			return false;
		}
	}
}
