/*
 * ArrayList of IMarker with static accessors for the custom attributes the tracer stores on
 * markers. Each accessor returns a default when the attribute is unset: a null name, color -1 and
 * object index 1. The type tests compare the marker type id and report false when getType throws,
 * as it does for a marker that no longer exists.
 */
package com.ibm.rational.testrt.viewers.ui.trace;

import java.util.ArrayList;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;

/**
 * Markers used in the tracer view
 */
public class MarkerList extends ArrayList<IMarker>  {
	private static final long serialVersionUID = -6346299488767768802L;
	public static final String MA_TDF_NAME          = "tdfName";
	public static final String MA_COLOR             = "colorIndex";
	public static final String MA_TDF_OBJECT_INDEX  = "objIndex";
	
	public static String getTDFName(IMarker m) {
		return m.getAttribute(MA_TDF_NAME, null);
	}
	
	public static int getColor(IMarker m) {
		return m.getAttribute(MA_COLOR, -1);
	}
	
	public static int getTDFObjectIndex(IMarker m) {
		return m.getAttribute(MA_TDF_OBJECT_INDEX, 1);
	}
		
	public static boolean isBookmark(IMarker m) {
		try {
			return "com.ibm.rational.testrt.viewers.ui.TRCViewerBookmarkMarker".equals(m.getType());
		} catch (CoreException e) {
			return false;
		}
	}
	
	public static boolean isOccurence(IMarker m) {
		try {
			return "com.ibm.rational.testrt.viewers.ui.TRCViewerOccurenceMarker".equals(m.getType());
		} catch (CoreException e) {
			return false;
		}
	}
}
