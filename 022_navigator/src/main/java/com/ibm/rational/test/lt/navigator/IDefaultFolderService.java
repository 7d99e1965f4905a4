package com.ibm.rational.test.lt.navigator;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;

/**
 * Obtained through ITestNavigatorService.getDefaultFolderService().
 */
public interface IDefaultFolderService {
    /**
     * Returns a project's default folder.
     * @param project the project in which to query the default folder
     * @param defaultFolderId the default folder id.
     * Always use the {@code DEFAULT_FOLDER} constants found in the pertinent extensions
     * @return the requested default folder
     */
    IContainer getDefaultFolder(IProject project, String defaultFolderId); 
    boolean isDefaultFolder(IContainer folder, String defaultFolderId);
    boolean affectsDefaultFolders(IFolder folder);
}
