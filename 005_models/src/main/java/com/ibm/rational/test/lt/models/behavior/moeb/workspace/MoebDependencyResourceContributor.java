/*
 * Records the workspace files that a test depends on, reading two cached metadata lists when the
 * data passed in is a MetadataCacheReader. Each launched application uid becomes an application
 * package dependency. The path comes from the application's workspace path when the application is
 * found and has one; otherwise it is looked up from the uid. Each resource path becomes a gesture,
 * GPX or JavaScript dependency, chosen by its file extension.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.workspace;

import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheReader;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor;

import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class MoebDependencyResourceContributor implements ITestResourceContributor {

	public static final String TEST_MOEB_GESTURE = "test#moeb.gestureLibraryFile"; //$NON-NLS-1$
	public static final String TEST_MOEB_GPX = "test#moeb.gpxFile"; //$NON-NLS-1$
	public static final String TEST_MOEB_APPLICATION_PACKAGE = "test#moeb.applicationPackage"; //$NON-NLS-1$
	public static final String TEST_MOEB_JS = "test#moeb.jsFile"; //$NON-NLS-1$

	@SuppressWarnings("unchecked")
	public void contribute(IFile file, ITestFileMetadata metadata, Object data)
	{
		if (!(data instanceof MetadataCacheReader))
			return;
		MetadataCacheReader reader = (MetadataCacheReader)data;
		
		// Either list may be absent, and in that case its whole section is skipped.
		Collection<String> list = (Collection<String>)reader.getCachedMetadataValue("com.ibm.rational.test.lt.models.behavior.moeb.metadataProvider", "launchedAppUids"); //$NON-NLS-1$ //$NON-NLS-2$
		if (list != null) {
				
			for (String app_uid : list)
			{
				// extract package dependency from application

				Application app = ApplicationManager.getApplication(app_uid);
				// The application is known and has a workspace path, so that path is converted to
				// the managed package resource.
				if ((app != null) && (app.getWorkspaceResourcePath() != null))
				{
					IPath p = ApplicationManager.getManagedApplicationResourceNameFromWsResPath(app.getWorkspaceResourcePath());
					// A null result means no managed package could be derived, and no dependency
					// is added for this uid.
					if (p != null)
					{
						IFile res = ResourcesPlugin.getWorkspace().getRoot().getFile(p);
						metadata.addDependency(TEST_MOEB_APPLICATION_PACKAGE, res);
					}
				}
				else
				{
					// extract package dependency from application package (not managed application)
					String maFile = ApplicationManager.getManagedApplicationResourceNameFromAppUid(app_uid);
					// This branch covers uids with no known application, or an application without
					// a workspace path; a null name adds nothing.
					if (maFile != null) {
						IPath p = ApplicationManager.getManagedApplicationResourceNameFromWsResPath(maFile);
						IFile res = ResourcesPlugin.getWorkspace().getRoot().getFile(p);
						metadata.addDependency(TEST_MOEB_APPLICATION_PACKAGE, res);
					}
				}
			}
		}

		// dependencies for resources used by the test
		
		list = (List<String>)reader.getCachedMetadataValue("com.ibm.rational.test.lt.models.behavior.moeb.metadataProvider", "resourcePaths"); //$NON-NLS-1$ //$NON-NLS-2$
		if (list != null) {

			for (String path : list)
			{
				// Each cached entry is treated as a full workspace path and resolved against the
				// workspace root.
				Path p = new Path(path);
				IFile res = ResourcesPlugin.getWorkspace().getRoot().getFile(p);
				
				// The extension picks the dependency kind: for example, "/proj/route.gpx" gives
				// "gpx" and is recorded as TEST_MOEB_GPX.
				String ext = p.getFileExtension();
				if ("gestures".equals(ext)) { //$NON-NLS-1$
					metadata.addDependency(TEST_MOEB_GESTURE, res);
				}
				else if ("gpx".equals(ext)) { //$NON-NLS-1$
					metadata.addDependency(TEST_MOEB_GPX, res);
				}
				else if ("js".equals(ext)) { //$NON-NLS-1$
					metadata.addDependency(TEST_MOEB_JS, res);
				}
				else {
					// Any other extension, including a path with none (null), throws an Error, and
					// the remaining paths are not processed.
					throw new Error("unhandled file extension: " + ext); //$NON-NLS-1$
				}
			}
		}
	}
}
