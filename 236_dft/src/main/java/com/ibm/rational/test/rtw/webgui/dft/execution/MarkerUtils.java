/*
 * Reads and writes attributes on a workspace file's marker of a given type through one shared
 * instance. Each method looks only at markers on the file itself (depth zero, subtypes included)
 * and uses the first one that still exists, so callers in different places see the same marker.
 * Setters create a marker when none exists. Failures print a stack trace and come back as false or
 * null instead of throwing.
 */
package com.ibm.rational.test.rtw.webgui.dft.execution;

import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;

public class MarkerUtils {
	private MarkerUtils() {
	}

	static MarkerUtils myInstance = new MarkerUtils();

	public static MarkerUtils getInstance() {
		return myInstance;
	}

	/**
	 * Returns true once the value is stored on the first existing marker or on a newly created
	 * one.
	 */
	public boolean setAttributeToMarker(IFile file, String markerName,
			String attrName, Object attrValue) {
		try {
			IMarker marker = null;
			IMarker tempMarker;
			IMarker[] markers = file.findMarkers(markerName, true,
					IResource.DEPTH_ZERO);
			for (int i = 0; i < markers.length; i++) {
				tempMarker = markers[i];
				if (tempMarker.exists()) {
					try {
						marker = tempMarker;
						break;
					} catch (Exception e) {
					}
				}
			}
			if (marker == null) {
				marker = file.createMarker(markerName);
			}
			marker.setAttribute(attrName, attrValue);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}
	
	/**
	 * Uses the same lookup as setAttributeToMarker, but writes the whole map in one call.
	 */
	public boolean  setAttributesToMarker(IFile file, String markerName,
			Map<String, Object> attributes) {
		try {
			IMarker marker = null;
			IMarker tempMarker;
			IMarker[] markers = file.findMarkers(markerName, true,
					IResource.DEPTH_ZERO);
			for (int i = 0; i < markers.length; i++) {
				tempMarker = markers[i];
				if (tempMarker.exists()) {
					try {
						marker = tempMarker;
						break;
					} catch (Exception e) {
					}
				}
			}
			if (marker == null) {
				marker = file.createMarker(markerName);
			}
			marker.setAttributes(attributes);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns the attribute of the first existing marker, or null when there is no such marker,
	 * the attribute is unset, or reading fails. Later markers are never consulted, since the first
	 * existing one returns even a null value.
	 */
	public Object getAttributeFromMarker(IFile file, String markerName,
			String attrName) {
		try {
			IMarker[] markers = file.findMarkers(markerName, true,
					IResource.DEPTH_ZERO);
			for (int i = 0; i < markers.length; i++) {
				IMarker marker = null;
				marker = markers[i];
				if (marker.exists()) {
					try {
						return marker.getAttribute(attrName);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Deletes the whole first existing marker with every attribute on it, and returns true even
	 * when no marker was found.
	 */
	public boolean deleteAttributeToMarker(IFile file, String markerName,
			String attrName) {
		try {
			IMarker marker = null;

			IMarker tempMarker;
			IMarker[] markers = file.findMarkers(markerName, true,
					IResource.DEPTH_ZERO);
			for (int i = 0; i < markers.length; i++) {
				tempMarker = markers[i];
				if (tempMarker.exists()) {
					try {
						marker = tempMarker;
						break;
					} catch (Exception e) {
					}
				}
			}

			if (marker != null) {
				marker.delete();
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Returns the first existing marker's attribute map, or null when no marker exists or reading
	 * fails.
	 */
	public Map<String,Object> getAttributesFromMarker(IFile file, String markerName) {
		try {
			IMarker[] markers = file.findMarkers(markerName, true,
					IResource.DEPTH_ZERO);
			for (int i = 0; i < markers.length; i++) {
				IMarker marker = null;
				marker = markers[i];
				if (marker.exists()) {
					try {
						return marker.getAttributes();
					} catch (Exception e) {
					}
				}
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
