package com.ibm.rational.test.lt.ui.socket.export;

import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheReader;
import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;

/**
 * The test resource contributor for Socket tests.
 */
public class SocketTestDependencyContributor implements ITestResourceContributor
{
  /**
   * ID of the dependencies that can be registered by this contributor.
   */
  public static final String DEPENDENCY_CUSTOM_CODE = "socketTestCustomCode"; //$NON-NLS-1$

  /**
   * Use the metadata cache to register dependencies.
   * <p>
   * The metadata are of type List because this are the custom classes found in the recorded test.
   * </p>
   * @see com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor#contribute(org.eclipse.core.resources.IFile,
   *      com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata, java.lang.Object)
   */
  @SuppressWarnings("unchecked")
  public void contribute(IFile file, ITestFileMetadata metadata, Object data)
  {
    // Any other kind of data is ignored, and no dependency is added.
    if(!(data instanceof MetadataCacheReader))
      return;
    MetadataCacheReader reader = (MetadataCacheReader)data;
    // Unchecked cast: the value must be the List of path strings stored by
    // SckMetadataCacheProvider. It is null when nothing was cached for this key.
    List<String> list = (List<String>)reader.getCachedMetadataValue(SckExportConstants.PROVIDER_NAME, SckExportConstants.SCK_CUSTOM_CODE);
    if(list!=null)
    {
      for(String path:list)
      {
        // Each path is resolved against the workspace root, and getFile returns a handle whether
        // or not the file exists.
        IFile f = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(path));
        if(file!=null)
          metadata.addDependency(DEPENDENCY_CUSTOM_CODE, f);
      }
    }
  }

}
