/*
 * Keeps test asset attributes (label, type and an optional feature) for each workspace file in a
 * static map shared by all instances and the writer job. Constructing a TestInfoMarker stores the
 * attributes, replacing any earlier entry for that file, and getInfo reads them back. When
 * DelayedMarkerWriter runs, it turns pending entries into resource markers of type ID, drops the
 * entries it wrote and retries the rest a second later.
 */
package com.ibm.rational.test.lt.core.utils;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Manages file markers holding test asset information
 */
public class TestInfoMarker {
	public static final String ID = "com.ibm.rational.test.lt.core.testAssetInfo"; //$NON-NLS-1$
	public static final String TEST_ASSET_TYPE = "TEST_ASSET_TYPE"; //$NON-NLS-1$
	public static final String TEST_ASSET_LABEL = "TEST_ASSET_LABEL"; //$NON-NLS-1$
	public static final String TEST_FEATURE = "TEST_FEATURE"; //$NON-NLS-1$


	/**
	 * Holds only the latest attributes per file; entries stay until the job writes them as
	 * markers.
	 */
	public final static Map<IFile, Map<String, String>> ms_delayedMarkers = new HashMap<IFile, Map<String, String>>();
	static final class DelayedMarkerWriter extends Job {
		public DelayedMarkerWriter() {
			super(""); //$NON-NLS-1$
			setSystem(true);
			setPriority(Job.SHORT);
		}
		public IStatus run(IProgressMonitor mon) {

			// Keys are copied into an array so entries can be removed from the map while the loop
			// runs.
			Object[] files = ms_delayedMarkers.keySet().toArray();
			mon.beginTask("", files.length); //$NON-NLS-1$
			for (int i = 0; i < files.length && !mon.isCanceled(); ++i) {
				IFile file = (IFile) files[i];
				Map<String, String> args = ms_delayedMarkers.get(file);
				try {
					createMarker(file, args, true);
					// The entry is removed only after the marker is written; a CoreException
					// leaves it in the map for the next run.
					ms_delayedMarkers.remove(file);
				} catch (CoreException e) {
				}
				mon.worked(1);
			}

			if (!ms_delayedMarkers.isEmpty() && !mon.isCanceled()) {
				// Retries the entries that are left after 1000 ms, unless the job was cancelled.
				schedule(1000);
			}
			return Status.OK_STATUS;
		}
	}
	private static DelayedMarkerWriter ms_markerWriter = new DelayedMarkerWriter();
	final private static boolean in_memory_only = true;



	public TestInfoMarker(IFile file, String label, String type) {
		init(file, label ,type,  null);
	}
	public TestInfoMarker(IFile test, String label, String type, String feature) {
		init(test, label, type,  feature);
	}

	private void init(IFile file, String label, String type, String feature) {
		final Map<String, String> attributes = new HashMap<String, String>();
		attributes.put(TEST_ASSET_LABEL, label);
		attributes.put(TEST_ASSET_TYPE, type);
		if (feature != null)
			attributes.put(TEST_FEATURE, feature);
		addDelayedMarker(file, attributes);
	}

	private static void createMarker(IFile file, Map<String, String> attributes, boolean fromJob) throws CoreException{

		// DEPTH_ZERO limits the search to this file, and the old markers are deleted so that the
		// file keeps one marker of this type.
		IMarker[] markers = file.findMarkers(ID, true, IResource.DEPTH_ZERO);
		for (int i = 0; i < markers.length; ++i) {
			IMarker marker = markers[i];
			if (marker.exists()) {
				try {
					marker.delete();
				} catch (Exception e) {
				}
			}
		}
		IMarker marker = file.createMarker(ID);
		marker.setAttributes(attributes);
	}
	private synchronized void addDelayedMarker(IFile file, Map<String, String> attributes) {
		// Removing first replaces the stored key as well; a plain put would keep the old key
		// object.
		ms_delayedMarkers.remove(file);
		ms_delayedMarkers.put(file, attributes);
	}

	public static synchronized Map<String, String> getInfo(IFile file) {
		Map<String, String> attributes = null;
		if (attributes == null) {
			attributes = ms_delayedMarkers.get(file);
			if (attributes == null) {
				// The empty map is new on each call, so changes a caller makes to it are not
				// stored.
				return new HashMap<String, String>();
			}
		} 
		return attributes;
	}
}
