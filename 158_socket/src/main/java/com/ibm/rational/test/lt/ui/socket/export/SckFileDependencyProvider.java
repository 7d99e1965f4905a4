/*
 * Finds, for a test suite file, the workspace files it depends on, using a metadata cache keyed by
 * the suite's full path. The path strings cached under the socket custom-code key are resolved
 * against the workspace root, and only files that exist are returned; status is always OK and
 * cleanup and initialization do nothing.
 */
package com.ibm.rational.test.lt.ui.socket.export;

import com.ibm.rational.test.lt.core.utils.IDependencyProvider;
import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheFactory;
import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheReader;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.hyades.test.ui.navigator.IProxyNode;

public class SckFileDependencyProvider implements IDependencyProvider{

	public boolean canHandle(IFile file, IProxyNode proxy) {
		// Comparing from the literal side means a file with no extension (null) yields false
		// rather than throwing.
		return "testsuite".equalsIgnoreCase(file.getFileExtension());
	}

	public List getDependentFilesFor(IFile test, int depType) {
		MetadataCacheReader reader = MetadataCacheFactory.getMetadataCacheReader(test.getFullPath().toString());
		// The cached value is cast to a list of workspace path strings; null means nothing was
		// cached.
		List<String> javaUnitNamesList = (List<String>)reader.getCachedMetadataValue("com.ibm.rational.test.lt.ui.socket.metadataProvider", "sckCustomCode");
		
		List<IResource> resource = new ArrayList<IResource>();
		
		// With no cached list an empty list is returned, never null.
		if(javaUnitNamesList == null){
			return resource;
		}
	
		for (String path : javaUnitNamesList) {
			IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(path));
			// Paths whose files no longer exist are skipped, so three cached paths with one
			// deleted file yield two entries.
			if(file != null && file.exists() ){
				resource.add(file);
			}			
		}
		return resource;
	}

	public void cleanup(boolean done, IStatus status) {
		// Nothing to do		
	}

	public IStatus getStatus() {
		return Status.OK_STATUS;
	}

	public void setInitializationData(IConfigurationElement config, String property, Object data) throws CoreException {
		// Nothing to do
	}

}
