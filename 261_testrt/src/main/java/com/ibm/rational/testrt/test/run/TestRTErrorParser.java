/*
 * Turns tool output lines into workspace problem markers. The constructor first deletes TestRT
 * problem markers whose sourceId is ErrorParser from the given resources and their direct members,
 * which clears markers left by an earlier pass. processLine then parses one line of the form
 * path|model-id:line:message, with an optional |field-id, and attaches a new marker to the
 * workspace file at that path. Each created marker carries the same source id, which is what lets
 * a later construction find and remove it.
 */
package com.ibm.rational.testrt.test.run;

import com.ibm.rational.testrt.test.core.Log;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

public class TestRTErrorParser
{
        public static final String TESTRT_ERROR_PARSER       = "ErrorParser";

        
        public TestRTErrorParser(ICProject project, IResource[]  resources)     {
            try {
                
                for(IResource res : resources){
                	
                	  // Subtypes of the marker type are matched too. DEPTH_ONE covers the resource
                	  // and its immediate members only.
                	  IMarker[] markers =res.findMarkers("com.ibm.rational.testrt.test.core.testRTProblemMarker", true, IResource.DEPTH_ONE);
                	  
                	  for(IMarker  marker : markers){
                		  
                		  // Only markers tagged by this parser are removed, so markers from other
                		  // sources on the same files stay.
                		  Object attribute = marker.getAttribute("sourceId");
                		  
                		 if(TESTRT_ERROR_PARSER.equals(attribute)){
                			 marker.delete();
                		 }
                		 
                	  }
                }
                
            }
            catch (CoreException e)     {
            	// A failure on one resource ends the cleanup for all resources after it, but the
            	// object is still built.
            	Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
            }
        }

        public void processLine(String line)    {
            
            int index = line.indexOf("|");
            // A line with no bar, or with the bar as its first character, is not a marker line and
            // is ignored.
            if (index <= 0)
                return;

            IFile attachMarkerTo = null;
            int nuline = -1;
            int coln = -1;
            IMarker marker = null;
            String location = null;
            String errMsg = "";
            String mid = null;
            String fid = null;
            
            // Example: "src/a.c|M12:40:bad value|F3" gives the path src/a.c, the middle M12:40:bad
            // value and the field id F3. Without a second bar, fid stays null.
            mid = line.substring(index + 1);
            line = line.substring(0,index);
            index = mid.indexOf("|");
            if (index > 0) {
                fid = mid.substring(index + 1);
                mid = mid.substring(0,index);
            }

            // The count of colon-separated parts picks the case. Two parts create no marker. Three
            // give the model id, line and message at error severity. Four make a warning with the
            // message in the fourth part, and the third part is ignored. Any other count keeps the
            // whole middle as the model id, with an empty message.
            String[] items = mid.split(":");
            int severity = IMarker.SEVERITY_ERROR;
            if (items.length == 2) {
                mid = items[0];
                errMsg = items[1];
                return;
            }
            else if (items.length == 3) {
                mid = items[0];
                errMsg = items[2];
                try {
                    // A non-numeric line part leaves nuline at -1, so no line-number attribute is
                    // set.
                    nuline = Integer.parseInt(items[1]);
                }
                catch (NumberFormatException e) {
                    nuline = -1;
                }
            }
            else if (items.length == 4) {
                mid = items[0];
                severity = IMarker.SEVERITY_WARNING;
                errMsg = items[3];
                try {
                    nuline = Integer.parseInt(items[1]);
                }
                catch (NumberFormatException e) {
                    nuline = -1;
                }
            }

            // The path is resolved against the workspace root. A missing path or a non-file
            // resource gets no marker.
            IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(line);

            try {
                if (res instanceof IFile) {
                    attachMarkerTo = (IFile) res;
                    marker = attachMarkerTo.createMarker("com.ibm.rational.testrt.test.core.testRTProblemMarker");
                    marker.setAttribute(IMarker.MESSAGE, errMsg);
                    if (nuline != -1)
                        marker.setAttribute(IMarker.LINE_NUMBER, nuline);
                    if (coln != -1)
                        marker.setAttribute("TestRTColumnNumber", coln);
                    if (location != null)
                        marker.setAttribute(IMarker.LOCATION, location);
                    marker.setAttribute(IMarker.SEVERITY, severity);
                    // This source id is what the constructor matches when it clears old markers.
                    marker.setAttribute(IMarker.SOURCE_ID, TESTRT_ERROR_PARSER);
                    if (mid != null)
                        marker.setAttribute("TestRTModelId", mid);
                    if (fid != null && fid.length() > 0)
                        marker.setAttribute("TestRTFieldId", fid);
                }
            }
            catch (CoreException e)     {
                Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
            }
        }
}
