package com.ibm.rational.test.lt.core.utils;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public class OldVersionFileMarkerUtil {

	public static final String FILE_NAME = "fileName"; //$NON-NLS-1$
	public static final String VERSION_STR = "version"; //$NON-NLS-1$
	private static final String MARKER_ID = "oldTestMarker"; //$NON-NLS-1$
	public static final String NO_VERSION_STORED = "0.0.0.0";//$NON-NLS-1$

	public static IMarker createOldVersionMarker(IFile file, String version) {
		IMarker marker = null;
		try {
			// Reusing the existing marker keeps it to one per file. Any CoreException yields null.
			marker = getOLdTestMarker(file);
			if (marker == null) {
				marker = file.createMarker(MARKER_ID);
			}
			marker.setAttribute(FILE_NAME, file.getFullPath().toString());
			marker.setAttribute(VERSION_STR, version);
			return marker;
		} catch (CoreException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static final IMarker getOLdTestMarker(IFile file) {

		try {
			// Looks only at the file itself, without subtypes, and takes the first hit. An empty
			// result throws ArrayIndexOutOfBoundsException, which is handled quietly below.
			IMarker marker = file.findMarkers(MARKER_ID, false, IResource.DEPTH_ZERO)[0];
			if (marker.exists()) {
				return marker;
			}
		} catch (Exception ex) {
			// an empty result, i.e. no marker, shows up as ArrayIndexOutOfBoundsException
			if (ex instanceof ArrayIndexOutOfBoundsException) {
				// do nothing
			} else {
				ex.printStackTrace();
			}
		}
		return null;

	}

	public static final String[] getVersionString(IMarker marker) {
		String versionString;
		try {
			// A null marker or any failure also falls back to the default. Example: "7.0.1" gives
			// ["7", "0", "1"].
			versionString = marker.getAttribute(VERSION_STR, NO_VERSION_STORED);
		} catch (Exception ex) {
			versionString = NO_VERSION_STORED;
		}
		return versionString.split("\\.");//$NON-NLS-1$
	}

	public static final void deleteOldTestMarker(IFile file) {

		try {
			// Removes every matching marker, not only the first one found.
			IMarker[] markers = file.findMarkers(MARKER_ID, false, IResource.DEPTH_ZERO);
			for (int i = 0; i < markers.length; i++) {
				IMarker marker = markers[i];
				if (marker.exists()) {
					marker.delete();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}
