/*
 * Clears and creates problem markers of a single custom marker type on workspace resources. The
 * severities 2, 1 and 0 match Eclipse's error, warning and info levels. Any exception is printed
 * and swallowed, so callers never see a failure.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.dotnet;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;

/**
 * Utility class to reset and add markers for a resource
 * 
 */
public class DotNetMarkerUtil  {

	/**
	 * Only markers of this type are deleted by resetMarkers; markers of other types on the
	 * resource are left alone.
	 */
	private static final String soaMarkerType = "com.ibm.rational.ttt.common.ui.soaproblem"; //$NON-NLS-1$

	public static void resetMarkers(final IResource resource) {
		try {
			// true also removes markers of subtypes, and DEPTH_INFINITE reaches every child
			// resource as well.
			resource.deleteMarkers(soaMarkerType, true, IResource.DEPTH_INFINITE);
		} catch (final Exception oops) {
		    oops.printStackTrace();
		}
	}

	public static void addError(final IResource resource, final int line, final String message) {
	    try {
	        // Each call adds a new marker, so repeated reports of the same problem are not merged.
	        final IMarker marker = resource.createMarker(soaMarkerType);
	        marker.setAttribute(IMarker.SEVERITY, 2);
	        marker.setAttribute(IMarker.MESSAGE, message);
	        marker.setAttribute(IMarker.LINE_NUMBER, line);
	    } catch (final Exception oops) {
	        oops.printStackTrace();
	    }
	}

	public static void addWarning(final IResource resource, final int line, final String message) {
	    try {
	        final IMarker marker = resource.createMarker(soaMarkerType);
	        marker.setAttribute(IMarker.SEVERITY, 1);
	        marker.setAttribute(IMarker.MESSAGE, message);
	        marker.setAttribute(IMarker.LINE_NUMBER, line);
	    } catch (final Exception oops) {
	        oops.printStackTrace();
	    }
	}

	public static void addInfo(final IResource resource, final int line, final String message) {
	    try {
	        final IMarker marker = resource.createMarker(soaMarkerType);
	        marker.setAttribute(IMarker.SEVERITY, 0);
	        marker.setAttribute(IMarker.MESSAGE, message);
	        marker.setAttribute(IMarker.LINE_NUMBER, line);
	    } catch (final Exception oops) {
	        oops.printStackTrace();
	    }
	}

}
