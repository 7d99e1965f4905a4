/*
 * Answers questions about a project's default folders for test resource categories. Resource types
 * are mapped to categories through the plugin's extension registry, and only categories flagged as
 * default-folder contributors take part. Each call builds a fresh ProjectDefaultFoldersSettings
 * from the project and the registry, so the service itself keeps no folder settings between calls
 * and each answer reflects the settings read at that moment.
 */
package com.ibm.rational.test.lt.navigator.internal.service;

import com.ibm.rational.test.lt.navigator.IDefaultFolderService;
import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;
import com.ibm.rational.test.lt.navigator.internal.defaultFolders.ProjectDefaultFolderCategorySettings;
import com.ibm.rational.test.lt.navigator.internal.defaultFolders.ProjectDefaultFoldersSettings;
import com.ibm.rational.test.lt.navigator.internal.extensibility.TestNavigatorExtensionRegistry;
import com.ibm.rational.test.lt.navigator.internal.extensibility.TestResourceCategoryDescriptor;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class DefaultFolderService implements IDefaultFolderService
{
   private final TestNavigatorExtensionRegistry registry;
   
   public DefaultFolderService()
   {
      registry = LtNavigatorPlugin.getDefault().getExtensionRegistry();
   }
   
   @Override
   public IContainer getDefaultFolder(IProject testProject, String resourceType)
   {
      // Returns null when the type has no category, the category contributes no default folder, or
      // the project holds no settings for it; the category's enabled flag is not consulted on this
      // path.
      TestResourceCategoryDescriptor category = registry.getTestResourceCategoryForResourceType(resourceType);
      if (category != null && category.isDefaultFolderContributor()) {
         ProjectDefaultFoldersSettings settings = new ProjectDefaultFoldersSettings(testProject, registry);
         ProjectDefaultFolderCategorySettings catSettings = settings.getCategorySettings(category.getId());
         if (catSettings != null)
            return catSettings.getDefaultFolder();
      }
      return null;
   }

   @Override
   public boolean isDefaultFolder(IContainer folder, String resourceType)
   {
      IProject testProject = folder.getProject();
      if (testProject == null)
         return false;
      // The folder path is made project-relative, absolute and portable, e.g. folder tests/http in
      // its project gives "/tests/http", which is then compared as a string with getDefaultPath.
      String path = folder.getProjectRelativePath().makeAbsolute().toPortableString();
      
      ProjectDefaultFoldersSettings settings = new ProjectDefaultFoldersSettings(testProject, registry);
      // With a resource type, only that type's category is checked; with null, the folder matches
      // when it is the default path of any enabled category.
      if (resourceType != null) {
         TestResourceCategoryDescriptor category = registry.getTestResourceCategoryForResourceType(resourceType);
         if (category == null || ! category.isDefaultFolderContributor())
            return false;
         ProjectDefaultFolderCategorySettings catSettings = settings.getCategorySettings(category.getId());
         if (catSettings != null && catSettings.isEnabled())
            return path.equals(catSettings.getDefaultPath());
      } else {
         for (ProjectDefaultFolderCategorySettings catSettings : settings.getCategorySettings()) {
            if (catSettings.isEnabled() && path.equals(catSettings.getDefaultPath()))
               return true;
         }
      }
      return false;
   }

   @Override
   public boolean affectsDefaultFolders(IFolder folder)
   {
      IProject testProject = folder.getProject();
      // The folder's project-relative path is tested as a prefix of each enabled category's
      // default path, so a default folder at or below this folder counts, e.g. folder tests
      // against default tests/http.
      IPath path = folder.getProjectRelativePath();
      
      ProjectDefaultFoldersSettings settings = new ProjectDefaultFoldersSettings(testProject, registry);
      for (ProjectDefaultFolderCategorySettings catSettings : settings.getCategorySettings()) {
         if (catSettings.isEnabled() && 
             path.isPrefixOf(new Path(catSettings.getDefaultPath())))
            return true;
      }
      
      return false;
   }
}
