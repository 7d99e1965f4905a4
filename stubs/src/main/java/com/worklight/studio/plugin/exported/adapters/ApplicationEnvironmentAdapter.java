/*
 * Stand-in for the Worklight studio's (a host program's) adapter of an application's environment
 * folder (apps/<application>/<environment>): the environment's name is the folder's, and its
 * native artifact is the application file that the environment's native build left in
 * native/bin (an .apk or .ipa), or null when there is none. The studio isn't here, so no
 * resource adapts to it.
 */
package com.worklight.studio.plugin.exported.adapters;

import java.io.File;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;

public class ApplicationEnvironmentAdapter {

	private final IFolder environmentFolder;

	public ApplicationEnvironmentAdapter(IResource resource, IFolder environmentFolder) {
		this.environmentFolder = environmentFolder;
	}

	public String getEnvironmentName() {
		return environmentFolder.getName();
	}

	public File getNativeArtifact() {
		if (environmentFolder.getLocation() == null) {
			return null;
		}
		File[] files = environmentFolder.getLocation().append("native").append("bin").toFile()
				.listFiles((dir, name) -> name.endsWith(".apk") || name.endsWith(".ipa"));
		return files == null || files.length == 0 ? null : files[0];
	}
}
