/*
 * Keeps a workspace-wide set of project paths marked as connected and persists it as one portable
 * path per line, UTF-8, in a plugin metadata file. Every public method first calls load(), which
 * reads the file only on the first call and then reuses the in-memory map. Any change that alters
 * the set rewrites the whole file through save(). The nested listener subscribes itself to
 * PRE_DELETE events when it is constructed, so deleting a project also drops its entry from the
 * set.
 */
package com.ibm.rational.test.rit.core.nature;

import com.ibm.rational.test.rit.core.RITCoreActivator;
import com.ibm.rational.test.rit.core.internal.log.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * This class stores the paths of connected projects in a metadata file.
 */
public class RITMetadata {

	/**
	 * Listener used to clean-up metadata store
	 *
	 *	When a connected project is deleted then it must be removed
	 *	from the metadata list.
	 */
	public static class ConnectedProjectDeletionListener implements IResourceChangeListener {

		private IWorkspace workspace = ResourcesPlugin.getWorkspace();

		public ConnectedProjectDeletionListener() {
			// Constructing the listener is enough to register it, and only PRE_DELETE events reach
			// it; the instanceof check keeps any non-project resource from touching the set.
			workspace.addResourceChangeListener(this, IResourceChangeEvent.PRE_DELETE);
		}

		public void resourceChanged(IResourceChangeEvent event) {
			IResource res = event.getResource();
			if (res instanceof IProject) {
				IProject prj = (IProject) res;
				RITMetadata.removeConnectedProject(prj);
			}
		}
	}

	private static final String MF_CONNECTED_PROJCECT = "connectedProjects.lst";

	/**
	 * Used as a set: every stored value is Boolean.TRUE. Stays null until the first load().
	 */
	private static HashMap<String, Boolean> connected_projects;

	private static void load() {
		// The file is read at most once per JVM, so later edits to the file by other means are not
		// picked up.
		if (connected_projects != null) return;
		connected_projects = new HashMap<String, Boolean>();

		File file = RITCoreActivator.getDefault().getMetadataFile(MF_CONNECTED_PROJCECT, true);
		// A missing file leaves the set empty; it is created on the first save().
		if (file == null || !file.exists()) return;

		try {
			Charset utf8 = Charset.forName("UTF-8");
			FileInputStream fis = new FileInputStream(file);
			BufferedReader br = new BufferedReader(new InputStreamReader(fis, utf8));
			String line = null;
			while((line= br.readLine()) != null) {
				String cpn = line.trim();
				// Lines are trimmed, and blank lines are skipped.
				if (cpn.length() <= 0) continue;
				connected_projects.put(cpn, Boolean.TRUE);
			}
			br.close();
		} catch (IOException x) {
			// On a read error the entries read so far stay in the map.
			Log.log(Log.RRITCR0010E_UNEXPECTED_EXCEPTION, x);
		}
	}
	
	private static void save() {
		File file = RITCoreActivator.getDefault().getMetadataFile(MF_CONNECTED_PROJCECT, true);
		if (file == null) return;
		
		try {
			Charset utf8 = Charset.forName("UTF-8");
			// Opening the stream truncates the file, so each save writes the full set, in HashMap
			// iteration order.
			FileOutputStream fos = new FileOutputStream(file);
			BufferedWriter w = new BufferedWriter(new OutputStreamWriter(fos, utf8));
			for (String path : connected_projects.keySet()) {
				w.write(path);
				w.write("\n");
			}
			w.close();
		} catch (IOException x) {
			Log.log(Log.RRITCR0010E_UNEXPECTED_EXCEPTION, x);
		}
	}

	public static boolean isConnectedProject(IProject p) {
		load();
		// The key is the portable workspace path, e.g. project "Demo" gives "/Demo".
		String path = p.getFullPath().toPortableString();
		return connected_projects.containsKey(path);
	}
	
	public static void removeConnectedProject(IProject p) {
		load();
		String path = p.getFullPath().toPortableString();
		// remove returns Boolean.TRUE only when the path was present, so the file is rewritten
		// only when an entry actually went away.
		if (connected_projects.remove(path) == Boolean.TRUE) {
			save();
		}
	}
	
	public static void addConnectedProject(IProject p) {
		load();
		String path = p.getFullPath().toPortableString();
		// A duplicate add returns without rewriting the file.
		if (connected_projects.containsKey(path)) return;
		
		connected_projects.put(path, Boolean.TRUE);
		save();
	}
}
