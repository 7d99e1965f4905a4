/*
 * Builds, on the first request for children, a tree of the tar archive's folders and files, with
 * folders the archive lacks made from the paths of its files; ".rpt" files only mark test projects
 * and stay out of the tree. Paths are shown with stripLevel leading folders removed. The
 * test-project answers rest on the maps that this first build fills, so they hold only after
 * getChildren has run once.
 */
package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.wizard.TarFile.TarEntry;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * The import structure of a tar archive of test assets, as ZipLeveledStructureProvider gives that
 * of a zip archive: its folders and files as a tree, the leading folders of the paths stripped as
 * asked, and the test projects that it holds (a folder holding a ".rpt" file; an archive with a
 * top-level ".rpt" file is one of test assets).
 */
public class TarLeveledStructureProvider implements ILeveledImportStructureProvider<TarEntry> {

	private final TarFile tarFile;
	private final TarEntry root = new TarEntry("/"); //$NON-NLS-1$
	/**
	 * Null until initialize builds it; each folder maps to its children in the order of the
	 * archive.
	 */
	private Map<TarEntry, List<TarEntry>> children;
	private final Map<IPath, TarEntry> directoryEntryCache = new HashMap<IPath, TarEntry>();
	private final List<TarEntry> testProjectEntries = new ArrayList<TarEntry>();
	private int stripLevel;
	private boolean isRpt;

	public TarLeveledStructureProvider(TarFile sourceFile) {
		tarFile = sourceFile;
	}

	/**
	 * Gets or makes the folder of the path and, recursively, each missing parent up to the root;
	 * the cache keeps a folder from being made twice, so files a/x and a/y share one folder a.
	 */
	private TarEntry createContainer(IPath pathname) {
		TarEntry existing = directoryEntryCache.get(pathname);
		if (existing != null)
			return existing;
		TarEntry parent = pathname.segmentCount() == 1 ? root : createContainer(pathname.removeLastSegments(1));
		TarEntry entry = new TarEntry(pathname.toString());
		directoryEntryCache.put(pathname, entry);
		children.put(entry, new ArrayList<TarEntry>());
		children.get(parent).add(entry);
		return entry;
	}

	private void createFile(TarEntry entry) {
		String path = entry.getName();
		if (RptAssetImportPage.isSystemFile(path, isInTestProject(path)))
			return;
		IPath pathname = new Path(path);
		// initialize makes the parent folder just before this call, so the cache lookup finds it.
		TarEntry parent = pathname.segmentCount() == 1 ? root : directoryEntryCache.get(pathname.removeLastSegments(1));
		children.get(parent).add(entry);
	}

	private void initialize() {
		children = new HashMap<TarEntry, List<TarEntry>>();
		children.put(root, new ArrayList<TarEntry>());
		for (TarEntry entry : tarFile.entries()) {
			IPath path = new Path(entry.getName()).addTrailingSeparator();
			int segments = path.segmentCount();
			if (entry.isDirectory()) {
				createContainer(path);
			} else if (entry.getName().endsWith(".rpt")) { //$NON-NLS-1$
				if (entry.getName().equals(".rpt")) { //$NON-NLS-1$
					isRpt = true;
				} else {
					if (segments > 1)
						testProjectEntries.add(createContainer(path.uptoSegment(segments - 1)));
				}
			} else {
				if (segments > 1)
					createContainer(path.uptoSegment(segments - 1));
				createFile(entry);
			}
		}
	}

	public List<TarEntry> getChildren(Object element) {
		if (children == null)
			initialize();
		return children.get(element);
	}

	public InputStream getContents(Object element) {
		try {
			return tarFile.getInputStream((TarEntry) element);
		} catch (IOException e) {
			LoadTestEditorPlugin.getInstance().logError(e);
			// Callers get null when the entry can't be read; the error is only logged.
			return null;
		}
	}

	/**
	 * Removes stripLevel leading folders: at level 1, "proj/a/b.txt" becomes "/a/b.txt"; a path
	 * with too few folders comes back whole, so at level 2 "proj/x" stays "proj/x".
	 */
	private String stripPath(String path) {
		String original = path;
		for (int i = 0; i < stripLevel; i++) {
			if (path.startsWith("/")) //$NON-NLS-1$
				path = path.substring(1);
			int sep = path.indexOf('/');
			if (sep == -1)
				return original;
			path = path.substring(sep);
		}
		return path;
	}

	public String getFullPath(Object element) {
		return stripPath(((TarEntry) element).getName());
	}

	public String getLabel(Object element) {
		if (element.equals(root))
			return ((TarEntry) element).getName();
		// stripPath returns a single segment unchanged, so the label is always the entry's last
		// segment.
		return stripPath(new Path(((TarEntry) element).getName()).lastSegment());
	}

	public Object getRoot() {
		return root;
	}

	public boolean closeArchive() {
		tarFile.close();
		// TarFile keeps nothing open, so closing always reports success.
		return true;
	}

	public boolean isFolder(Object element) {
		return ((TarEntry) element).isDirectory();
	}

	public void setStrip(int level) {
		stripLevel = level;
	}

	public int getStrip() {
		return stripLevel;
	}

	public List<TarEntry> getEntries() {
		return new ArrayList<TarEntry>(tarFile.entries());
	}

	public boolean isTestProjectEntry(Object entry) {
		// Without a top-level ".rpt", every entry counts as a test project.
		return !isRpt || testProjectEntries.contains(entry);
	}

	/**
	 * Looks up the path's first folder: a test project folder answers true, another known folder
	 * false, and a path whose first folder is unknown answers true only when the archive lacks a
	 * top-level ".rpt".
	 */
	public boolean isInTestProject(String path) {
		TarEntry project = directoryEntryCache.get(new Path(path).uptoSegment(1));
		return project == null ? !isRpt : testProjectEntries.contains(project);
	}
}
