/*
 * Gives a workspace file a stable identifier kept in an attribute of a marker on that file.
 * getGUID reads the identifier from the marker, or makes the marker and a new Guid when none
 * exists. When no marker can be used or any step throws, it falls back to getGuidFromPath, so
 * callers always get a non-null string.
 */
package com.ibm.rational.test.lt.core.utils;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.hyades.logging.core.Guid;

public class AttachedFileMarker {
    private static String AF_MARKER = "com.ibm.rational.test.lt.core.attachedFile";
    
    private static String GUID = "ATTACHED_FILE_GUID";
    
    public static String getGUID(IFile a_file)
    {
        String guid = null;
        try {
            
            IMarker[] markers = a_file.findMarkers(AF_MARKER, false, IResource.DEPTH_ZERO);
            // Several markers make the choice unclear, so all are deleted and the code goes on as
            // if none existed, creating one fresh marker.
            if(markers.length > 1) {
                a_file.deleteMarkers(AF_MARKER, true, IResource.DEPTH_INFINITE);
                markers = new IMarker[0];
            }
            
            IMarker m;
            if(markers.length == 0 || !markers[0].exists()) {
                m = a_file.createMarker(AF_MARKER);                
            } else {
                m = markers[0];
            }
            if(m == null) {
                return getGuidFromPath(a_file);
            }
            // An existing attribute is returned unchanged, so repeated calls on one file give the
            // same identifier.
            guid = (String) m.getAttribute(GUID);            
            if(guid != null) {
                return guid;
            }           
            guid = new Guid().toString();
            if (guid != null) {                
                m.setAttribute(GUID,guid);
                return guid;
            }
            return getGuidFromPath(a_file);
        } catch (Exception e) {
        }
        // Any exception, for example from a file that is not accessible, ends here and uses the
        // path-based identifier.
        return getGuidFromPath(a_file);
    }
    
    private static String getGuidFromPath(IFile a_file) {
        // Both slash and backslash become underscores, so "/proj/data/a.csv" gives
        // "_proj_data_a.csv".
        return a_file.getFullPath().toString().replaceAll("(/)|(\\\\)", "_");
    }
}
