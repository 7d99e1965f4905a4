/*
 * Checks whether a proposed resource name is usable under a given workspace container. It checks
 * syntax, whether the name is free among the container's members, and whether the resulting path
 * is short enough. Path validity is checked in three passes in order: the reserved-character scan,
 * Eclipse's per-segment path check, and the workspace's own validatePath, where the first failure
 * returns false. isLogicalNameValid works on a bare name with no container, and the two length
 * checks only restrict anything when the windowing system is win32.
 */
package com.ibm.rational.test.lt.workspace.internal.refactor;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

/**
 * Utility class for checking if a given logical name is a valid one
 */
public class ResourceNameValidationUtil {
   
   /**
    * The limit is compared against the whole OS-form path built from the parent's full path, not
    * against the bare name, and only on win32.
    */
   public static final int WINDOWS_FILE_NAME_MAX_LENGTH = 250;
   
   /**
    * Any occurrence of one of these characters anywhere in the built path, including in the
    * parent's segments, rejects it.
    */
   private static final char [] RESERVED_FILE_PATH_CHARS = 
      new char [] {'<','>',':','"','|','?','*','#'};
   
    /**
     * Finds out whether the provide assetName is valid
     * 
     * @param resourceName
     *            asset name which has to be validated
     * @return true if the provided name is valid else false
     */
    public static boolean isResourcePathValid(String resourceName, IContainer parent) {
        // Null, empty and whitespace-only names are rejected before any path is built.
        if (resourceName == null) {
            return false;
        }
        if (resourceName.trim().length() <= 0) {
            return false;
        }
       
        if ( parent == null ) {
           return false;
        }
        
        
        IPath parentPath = parent.getFullPath();
        // A parent path with zero segments is the workspace root, so the new name must be valid as
        // a project; below that it may be a file or a folder. For example, the root plus "Proj"
        // validates "/Proj" as PROJECT, while "/Proj" plus "a.testsuite" validates with
        // FILE|FOLDER.
        int type = IResource.PROJECT;
        
        if ( parentPath.segmentCount() > 0 ) {
           type = IResource.FILE | IResource.FOLDER; 
        }
        
        // toOSString uses the platform separator, so the later checks see backslashes on Windows.
        String path = parentPath.append(resourceName).toOSString();
        if(! isFilePathValid(path)) {
            return false;
        }

        if(! Path.ROOT.isValidPath(path)) {
            return false;
        }
        
        // finally validate with the IResource API        
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        IStatus stat = workspace.validatePath(path, type);
        if (stat.isOK()) {
           return true;
        } else {
           return false;
        }
    }

    /**
     * This method rejects any asset name containing characters which is not
     * allowed in path for a storage device.
     * 
     * @param filePath
     * @return true if file path does not contain any reserved characters
     */
    private static boolean isFilePathValid(String filePath) {
        if (filePath == null) {
            return false;
        }
        if (filePath.trim().length() <= 0) {
            return false;
        }
 
        // Scans for each reserved character in turn, so the cost is the number of reserved
        // characters times the path length.
        for(int i=0;i<RESERVED_FILE_PATH_CHARS.length;i++) {
            if (filePath.indexOf(RESERVED_FILE_PATH_CHARS[i]) != -1) {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Validates the given logical name
     * 
     * @param logicalName
     *            which has to be validated
     * @return true if the logicalNameArg is valid else false
     */
    public static boolean isLogicalNameValid(String logicalName) {
        // Unlike the path checks, this needs no workspace, and leading or trailing spaces are
        // rejected rather than trimmed. For example, " a" fails even though its trimmed form "a"
        // is fine.
        if (logicalName == null) {
            return false;
        }
        if (logicalName.trim().length() <= 0) {
            return false;
        }
        if (logicalName.startsWith("-")) { //$NON-NLS-1$
            return false;
        }
        if (logicalName.startsWith(" ")) { //$NON-NLS-1$
            return false;
        }
        if (logicalName.endsWith(" ")) { //$NON-NLS-1$
            return false;
        }
        // Verify that name does not start or end with a period
        if (logicalName.startsWith(".")) { //$NON-NLS-1$
            return false;
        }
        if (logicalName.endsWith(".")) { //$NON-NLS-1$
            return false;
        }
        // Colon and both slash forms are rejected so that the name can only ever be a single path
        // segment.
        if (logicalName.indexOf(':') != -1) { 
            return false;
        }
        if (logicalName.indexOf('\\') != -1) {
            return false;
        }
        if (logicalName.indexOf('/') != -1) {
            return false;
        }

        return true;
    }
    
    /**
     * Treats a name as taken when it equals a member's full name or, for files, the member's name
     * without its extension. So "foo" conflicts with an existing "foo.testsuite". Matching ignores
     * case on win32. If members() throws, for example because the parent is missing or closed, the
     * name is reported as unavailable.
     */
    public static boolean isResourcePathAvailable(String resourceName, IContainer parent) {
        if (resourceName == null) {
            return false;
        }
        if (resourceName.trim().length() <= 0) {
            return false;
        }

        if (parent == null) {
           return false;
        }
        IResource[] children;
        try {
           children = parent.members();
           for ( int counter = 0; counter < children.length;counter++ ) {
              String name = children[counter].getName();
              String nameWithoutExtension = name;
              if (children[counter] instanceof IFile) {
                 String ext = ((IFile)children[counter]).getFileExtension();
                 if (ext != null) {
                    // Drops the extension and its dot. For example, with "a.b.txt" and extension
                    // "txt", 7 - 3 - 1 = 3 gives "a.b".
                    nameWithoutExtension = name.substring(0,name.length() - ext.length() - 1);
                 }
              }
              if (isWindowsOS()) {
                 if (name.equalsIgnoreCase(resourceName) || nameWithoutExtension.equalsIgnoreCase(resourceName)) {
                    return false;
                 }
              }
              else {
                 if (name.equals(resourceName) || nameWithoutExtension.equals(resourceName)) {
                    return false;
                 }
              }
           }
        }
        catch (CoreException e) {
           return false;
        }
        return true;
    }

    /**
     * Tests the windowing system string rather than the OS name, and it is protected so that
     * subclasses can reach it.
     */
    protected static boolean isWindowsOS() {
       return "win32".equals(Platform.getWS());  //$NON-NLS-1$
    }
    
    public static boolean isResourcePathLengthValid(String resourceName, IContainer parent) {
       if (resourceName == null) {
          return false;
       }
       if (resourceName.trim().length() <= 0) {
          return false;
       }

       if (parent == null) {
          return false;
       }
       // Builds the same OS-form path as isResourcePathValid and applies the length rule to it.
       return isResourcePathLengthValid(parent.getFullPath().append(resourceName).toOSString());
    }    
    
    public static boolean isResourcePathLengthValid(String resourcePath) {
       if (resourcePath == null) {
          return false;
       }
       if (resourcePath.trim().length() <= 0) {
          return false;
       }

       // Off win32, any non-blank path passes. On win32, a 250-character path passes and a
       // 251-character one fails.
       if (isWindowsOS()) {
          if (resourcePath.length() <= WINDOWS_FILE_NAME_MAX_LENGTH) {
             return true;
          }
          else {
             return false;
          }
       }
       return true;
    }    
}
