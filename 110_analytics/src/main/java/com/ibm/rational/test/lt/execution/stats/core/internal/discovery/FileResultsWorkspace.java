/*
 * Maps workspace paths onto a directory tree under a root folder. A session is a .stats file, a
 * results folder is a directory, and a test is the set of sessions in one directory that share the
 * test name read from their session properties. Paths resolve segment by segment under the root
 * through file(), and every lookup returns null when that fails or the file is of the wrong kind.
 * Folder lists sorted subdirectories (skipping names starting with '.') and sorted .stats files.
 * getTestsFolder wraps a Folder and regroups its items by test name, reaching subfolders by
 * turning their files back into paths with getId.
 */
package com.ibm.rational.test.lt.execution.stats.core.internal.discovery;

import com.ibm.rational.test.lt.execution.stats.core.discovery.IResult;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IResultTest;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IResultsFolder;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IResultsWorkspace;
import com.ibm.rational.test.lt.execution.stats.core.internal.session.SessionProperties;
import com.ibm.rational.test.lt.execution.stats.core.util.Path;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A results workspace in a folder: a session is a statistics file (.stats) at its path, its
 * properties beside it (see SessionProperties). Folders whose names start with '.' are not shown.
 */
public class FileResultsWorkspace implements IResultsWorkspace {
	public static final String EXTENSION = ".stats"; //$NON-NLS-1$

	private final File root;

	public FileResultsWorkspace(File root) {
		this.root = root;
	}

	public File getRoot() {
		return root;
	}

	/**
	 * Appends each segment to the root in turn. A path holding "." or ".." resolves to null, which
	 * every caller treats as no such file.
	 */
	private File file(Path path) {
		File f = root;
		for (String s : path.getSegments()) {
			if (s.equals("..") || s.equals(".")) //$NON-NLS-1$ //$NON-NLS-2$
				return null;
			f = new File(f, s);
		}
		return f;
	}

	/** The workspace path of a file of this workspace. */
	public String getId(File file) {
		// Relativizes absolute paths and turns separators into '/'; for example, root /w and file
		// /w/a/b.stats give "/a/b.stats".
		String r = root.getAbsoluteFile().toPath().relativize(file.getAbsoluteFile().toPath()).toString();
		return "/" + r.replace(File.separatorChar, '/'); //$NON-NLS-1$
	}

	public Object getSessionHandle(Path path) {
		File f = file(path);
		// Only an existing regular file with the .stats extension is a session.
		return f != null && f.isFile() && f.getName().endsWith(EXTENSION) ? f : null;
	}

	public Object getPotentialSessionHandle(Path path) {
		File f = file(path);
		// A potential session is a .stats name where nothing exists yet, so creating it does not
		// replace an existing file.
		return f != null && !f.exists() && f.getName().endsWith(EXTENSION) ? f : null;
	}

	public IResultsFolder<IResult> getResultsFolder(Path path) {
		File f = file(path);
		return f != null && f.isDirectory() ? new Folder(f) : null;
	}

	public IResultsFolder<IResultTest> getTestsFolder(Path path) {
		final File f = file(path);
		if (f == null || !f.isDirectory())
			return null;
		final Folder folder = new Folder(f);
		return new IResultsFolder<IResultTest>() {
			public String getName() {
				return f.getName();
			}

			public List<IResultsFolder<IResultTest>> getFolders() {
				List<IResultsFolder<IResultTest>> l = new ArrayList<IResultsFolder<IResultTest>>();
				for (File d : folder.dirs())
					l.add(getTestsFolder(new Path(getId(d))));
				return l;
			}

			public List<IResultTest> getItems() {
				return new ArrayList<IResultTest>(tests(folder).values());
			}
		};
	}

	private Map<String, IResultTest> tests(Folder folder) {
		// Insertion order keeps tests in the order their first result appears, which follows the
		// sorted file order of the folder.
		final Map<String, List<IResult>> byTest = new LinkedHashMap<String, List<IResult>>();
		for (IResult r : folder.getItems())
			byTest.computeIfAbsent(r.getTestName(), k -> new ArrayList<IResult>()).add(r);
		Map<String, IResultTest> tests = new LinkedHashMap<String, IResultTest>();
		for (final Map.Entry<String, List<IResult>> e : byTest.entrySet()) {
			tests.put(e.getKey(), new IResultTest() {
				public String getName() {
					return e.getKey();
				}

				public String getLabel() {
					return e.getKey();
				}

				public List<IResult> getResults() {
					return e.getValue();
				}
			});
		}
		return tests;
	}

	public IResultTest getTest(Path path) {
		// An empty path has no last segment to use as a test name.
		if (path.isEmpty())
			return null;
		// The last segment is the test name and the rest is the folder; for example, /a/b/T looks
		// for test T among the .stats files of a/b.
		File f = file(path.removeLastSegment());
		if (f == null || !f.isDirectory())
			return null;
		return tests(new Folder(f)).get(path.lastSegment());
	}

	public boolean canDelete(Object sessionHandle) {
		return sessionHandle instanceof File && ((File) sessionHandle).isFile();
	}

	public void aboutToCreate(Object sessionHandle) {
		// Creates the missing parent directories so that the session file can be written; the
		// result of mkdirs is not checked.
		File parent = ((File) sessionHandle).getParentFile();
		if (parent != null)
			parent.mkdirs();
	}

	private final class Folder implements IResultsFolder<IResult> {
		private final File dir;

		Folder(File dir) {
			this.dir = dir;
		}

		public String getName() {
			// The root itself is reported with an empty name.
			return dir.equals(root) ? "" : dir.getName(); //$NON-NLS-1$
		}

		List<File> dirs() {
			// listFiles returns null when the directory cannot be read, and that is treated as no
			// subfolders.
			File[] files = dir.listFiles(f -> f.isDirectory() && !f.getName().startsWith(".")); //$NON-NLS-1$
			List<File> l = new ArrayList<File>(files == null ? List.of() : Arrays.asList(files));
			// A null comparator sorts by the natural File order (pathname), which keeps listings
			// stable from call to call.
			l.sort(null);
			return l;
		}

		public List<IResultsFolder<IResult>> getFolders() {
			List<IResultsFolder<IResult>> l = new ArrayList<IResultsFolder<IResult>>();
			for (File d : dirs())
				l.add(new Folder(d));
			return l;
		}

		public List<IResult> getItems() {
			File[] files = dir.listFiles(f -> f.isFile() && f.getName().endsWith(EXTENSION));
			List<IResult> l = new ArrayList<IResult>();
			if (files != null) {
				Arrays.sort(files);
				for (File f : files)
					l.add(new Result(f));
			}
			return l;
		}
	}

	private final class Result implements IResult {
		private final File file;
		private final SessionProperties properties;

		Result(File file) {
			this.file = file;
			// Session properties are loaded for each result as it is built, so every listing reads
			// them anew.
			this.properties = new SessionProperties(file);
		}

		public String getId() {
			return FileResultsWorkspace.this.getId(file);
		}

		public String getShortId() {
			return file.getName();
		}

		public String getTestName() {
			return properties.getTestName();
		}

		public String getLabel() {
			return properties.getLabel();
		}

		public long getStartTime() {
			return properties.getStartTime();
		}
	}
}
