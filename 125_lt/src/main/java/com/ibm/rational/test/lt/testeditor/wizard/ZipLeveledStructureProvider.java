/*
 * Builds a browsable folder tree over the entries of a ZIP archive for an import wizard, and
 * records which top-level folders count as test projects. The tree is built lazily: the first
 * getChildren call runs initialize, which walks the archive, creates one synthetic folder entry
 * per directory path through createContainer and attaches each file entry under its parent through
 * createFile. A folder is marked as a test project when a ".rpt" file sits in it or, when the
 * OTS_ROLE environment variable is set, when its ".project" passes the nature check. getFullPath
 * and getLabel apply the strip level to names, and getContents serves entry streams, rewriting
 * ".classpath" files when OTS_ROLE is set.
 */
package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.xml.sax.SAXException;

/**
 * A <code>ILeveledImportStructureProvider</code>-compliant structure provider
 * based on an underlying ZipFile.
 */
public class ZipLeveledStructureProvider implements
        ILeveledImportStructureProvider<ZipEntry> {

    private ZipFile zipFile;

    /**
     * Synthetic tree root named "/"; it is not an archive entry and is the parent of every
     * single-segment path.
     */
    private ZipEntry root = new ZipEntry("/"); //$NON-NLS-1$

    /**
     * Parent-to-children map for the whole tree; it stays null until initialize runs, which is how
     * getChildren knows to build the tree.
     */
    private Map<ZipEntry, List<ZipEntry>> children;
    /**
     * Maps a folder path to its synthetic entry so each folder gets exactly one entry, and lets
     * createFile find a file's parent.
     */
    private Map<IPath, ZipEntry> directoryEntryCache = new HashMap<IPath, ZipEntry>();
    /**
     * Folder entries registered as test projects; it is a list, so one folder can appear more than
     * once.
     */
    private List<ZipEntry> testProjectEntries = new ArrayList<ZipEntry>();
    /**
     * Number of leading path segments that stripPath removes from displayed names.
     */
    private int stripLevel;
    /**
     * Set by initialize when OTS_ROLE is set or when the archive has a ".rpt" file at its root;
     * when false, every entry counts as a test-project entry.
     */
    private boolean isRpt;

    /**
     * Creates a new IFileSystemObject from the content found in the specified
     * ZIP file.
     * 
     * @param sourceFile
     *            java.util.zip.ZipFile
     */
    public ZipLeveledStructureProvider(ZipFile sourceFile) {
        super();
        this.zipFile = sourceFile;
        stripLevel = 0;
    }

    /**
     * Creates an individual element in the structure tree.
     */
    protected ZipEntry createContainer(IPath pathname) {
    // Reusing a cached entry keeps the tree free of duplicate folders when many files share a
    // parent.
    ZipEntry existingEntry = directoryEntryCache.get(pathname);
        if (existingEntry != null) {
            return existingEntry;
        }

        // An empty path has no folder to create.
        if (pathname.segmentCount() == 0) {
            throw new RuntimeException("Test asset ZIP incorrect format");
        }

        ZipEntry parent = null;
        if (pathname.segmentCount() == 1) {
            parent = root;

        } else {
            // Recursion creates missing ancestors first, so by the time this folder is added its
            // parent's child list already exists in children.
            parent = createContainer(pathname.removeLastSegments(1));
        }

        ZipEntry newEntry = new ZipEntry(pathname.toString());
        // The folder is cached and given an empty child list before it is linked to its parent, so
        // later files and subfolders can find it.
        directoryEntryCache.put(pathname, newEntry);
        List<ZipEntry> childList = new ArrayList<ZipEntry>();
        children.put(newEntry, childList);
        List<ZipEntry> parentChildList = children.get(parent);
        parentChildList.add(newEntry);

        return newEntry;
    }

    /**
     * Adds a file entry to its parent folder's child list. The parent must already be cached,
     * which initialize ensures by calling createContainer on the parent path just before this
     * call.
     */
    protected void createFile(ZipEntry entry) {
        final String path = entry.getName();
        // The test-project answer depends on the projects registered and on isRpt at this point in
        // initialize.
        if (RptAssetImportPage.isSystemFile(path, isInTestProject(path))) {
            return;
        }
        final IPath pathname = new Path(path);
        ZipEntry parent = null;
        if (pathname.segmentCount() == 1) {
            parent = root;
        } else {
            parent = directoryEntryCache.get(pathname
                    .removeLastSegments(1));
        }

        List<ZipEntry> childList = children.get(parent);
        childList.add(entry);
    }

    /*
     * (non-Javadoc) Method declared on IImportStructureProvider
     */
    @Override
    public List<ZipEntry> getChildren(Object element) {
        // Builds the tree on first use; later calls read the existing map.
        if (children == null) {
            initialize();
        }
        return children.get(element);
    }

    /*
     * (non-Javadoc) Method declared on IImportStructureProvider
     */
    @Override
    public InputStream getContents(Object element) {
        try {
        	ZipEntry zipEntry = (ZipEntry) element;
        	if (isContainerZip()) {
                final String name = zipEntry.getName();

                    if (name.endsWith("/.classpath")) {
            	        ClassPathFilter filter = new ClassPathFilter();
                		// In OTS_ROLE mode ".classpath" content is read fully through
                		// ClassPathFilter and served from memory as UTF-8 bytes instead of the raw
                		// stream.
                		final String filteredText = filter.doFilter(zipFile.getInputStream((ZipEntry) element));
                        return new ByteArrayInputStream(filteredText.getBytes("UTF-8")); //$NON-NLS-1$
                		
                    } else {
                		return zipFile.getInputStream((ZipEntry) element);
                    }
        		
        	} else {
                return zipFile.getInputStream((ZipEntry) element);
        	}
        } catch (IOException | SAXException | ParserConfigurationException | TransformerException e) {
        	// Any read or filter error is logged and null is returned instead of a stream.
        	LoadTestEditorPlugin.getInstance().logError(e);
            return null;
        }
    }
	/**
	 * True whenever OTS_ROLE is defined, whatever its value; it is read again on every call.
	 */
	private static boolean isContainerZip() {
		if (System.getenv("OTS_ROLE") != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Removes stripLevel leading segments, keeping the separator before the rest. For
	 * "proj/src/A.java", level 1 gives "/src/A.java" and level 2 gives "src/A.java" then
	 * "/A.java"; level 3 runs out of separators and returns the unchanged original.
	 */
	private String stripPath(String path) {
        String pathOrig = new String(path);
        for (int i = 0; i < stripLevel; i++) {
            int firstSep = path.indexOf('/');
            // A separator left by the previous pass is dropped before searching for the next one.
            if (firstSep == 0) {
                path = path.substring(1);
                firstSep = path.indexOf('/');
            }
            if (firstSep == -1) {
                return pathOrig;
            } else {
                path = path.substring(firstSep);
            }
        }
        return path;
            
    }
    /*
     * (non-Javadoc) Method declared on IImportStructureProvider
     */
    @Override
    public String getFullPath(Object element) {
        return stripPath(((ZipEntry) element).getName()); 
    }

    /*
     * (non-Javadoc) Method declared on IImportStructureProvider
     */
    @Override
    public String getLabel(Object element) {
        // The root keeps its "/" name; every other entry is labelled by the last segment of its
        // name.
        if (element.equals(root)) {
            return ((ZipEntry) element).getName();
        }

        return stripPath(new Path(((ZipEntry) element).getName())
                .lastSegment());
    }

    /*
     * (non-Javadoc) Method declared on IImportStructureProvider
     */
    @Override
    public Object getRoot() {
        return root;
    }

    public ZipFile getZipFile() {
        return this.zipFile;
    }

    /*
     * (non-Javadoc) Method declared on IImportStructureProvider
     */
    @Override
    public boolean closeArchive() {
        try {
            // A null archive still reports success; only an IOException on close gives false.
            if (getZipFile() != null)
                getZipFile().close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Initializes this object by extracting interesting (but not necessarily
     * all) entries from the zip file and generating something evocative of a
     * file system based on those entries.
     */
    protected void initialize() {

        // Building a new map here discards any earlier tree, so initialize rebuilds from scratch.
        children = new HashMap<ZipEntry, List<ZipEntry>>(1000);

        List<ZipEntry> rootList = new ArrayList<ZipEntry>();
        children.put(root, rootList);
        isRpt = false;

        if (isContainerZip()) {
            isRpt = true;
            //
            // Extra pass to add projects recognized as RPT projects
            //
            for (final ZipEntry project : getRPTProjects(getZipFile(), zipFile.entries())) {
            	// Entry "MyProj/src/A.java" gives "MyProj/.rpt/", whose two segments make
            	// createContainer build "MyProj"; setTestProject then registers that folder as if
            	// a ".rpt" file had been found there.
            	final IPath path = new Path(project.getName()).uptoSegment(1).append(".rpt").addTrailingSeparator();
	            int pathSegmentCount = path.segmentCount();
	            createContainer(path.uptoSegment(pathSegmentCount - 1));
	            setTestProject(path);

            }
        }
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            IPath path = new Path(entry.getName()).addTrailingSeparator();
            
            if (entry.isDirectory()) {
                createContainer(path);

            } else {
                if (entry.getName().endsWith(".rpt")) {
                	
                	// A ".rpt" at the archive root flags the whole archive but registers no
                	// project and adds nothing to the tree.
                	if (entry.getName().equals(".rpt")) {
                		isRpt = true;
                	
                	} else {
                        // For "Proj/.rpt" the parent folder "Proj" is created and registered; a
                        // nested "Proj/sub/.rpt" registers "Proj/sub". The ".rpt" file itself
                        // never enters the tree.
                        int pathSegmentCount = path.segmentCount();
                        if (pathSegmentCount > 1)
                            createContainer(path.uptoSegment(pathSegmentCount - 1));
                        setTestProject(path);
                	}

                } else {
                    // The parent folder is created before createFile, which looks it up in the
                    // cache.
                    final int pathSegmentCount = path.segmentCount();
                    if (pathSegmentCount > 1)
                        createContainer(path.uptoSegment(pathSegmentCount - 1));

                    createFile(entry);
                }
            }
        }
    }

	/**
	 * Returns, for each top-level folder that passes isRPTNatured, the first archive entry seen
	 * under it; the map makes sure each folder is checked once.
	 */
	private static Collection<ZipEntry> getRPTProjects(ZipFile zipFile,
			Enumeration<? extends ZipEntry> entries) {
	  final Collection<ZipEntry> topLevelRPT = new ArrayList<ZipEntry>();
  	  final Map<String, String> processedProject = new HashMap<String, String>();

	  while (entries.hasMoreElements()) {
	      final ZipEntry entry = (ZipEntry) entries.nextElement();
          final IPath path = new Path(entry.getName()).addTrailingSeparator();

          // Files at the archive root belong to no project, though a root directory entry such as
          // "Proj/" is still checked.
          if (! entry.isDirectory() && path.segmentCount() == 1) {
        	  // skip file at root
          } else {
	          final String projectName = path.segment(0);
	          if (processedProject.get(projectName) == null) {
	        	processedProject.put(projectName, "processed");
	        	if (isRPTNatured(zipFile, projectName)) {
	        		topLevelRPT.add(entry);
	        	}
	          }
          }
	  }
	  return topLevelRPT;
	}

	/**
	 * Returns false only when "<project>/.project" exists, is readable and lacks the nature
	 * marker; a missing or unreadable file counts as a match.
	 */
	private static boolean isRPTNatured(ZipFile zipFile, final String projectName) {
		final ZipEntry projectEntry = zipFile.getEntry(projectName + "/.project");
		if (projectEntry != null) {
		    try (InputStream in = zipFile.getInputStream(projectEntry)) {
		    	final String projectContent = readFully(in);
		    	return projectContent.contains("lt.core.RPTNature");
			} catch (IOException e) {
				return true;
			}
		} else {
			return true;
		}
	}

	/**
	 * Copies the stream in 4096-byte chunks until end of stream and decodes the bytes as UTF-8.
	 */
	private static String readFully(InputStream in) throws IOException {
	   final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	   final byte[] buf = new byte[4096];
	   int rc;
	   while ((rc = in.read(buf)) != -1) {
	     buffer.write(buf, 0, rc);
	   }
	   return new String(buffer.toByteArray(), "UTF-8");
	}


	private void setTestProject(IPath path) {
		// The project folder is the path minus its last segment, looked up in the cache, so
		// createContainer must already have built it.
		ZipEntry projectEntry = directoryEntryCache.get(path.removeLastSegments(1));
		testProjectEntries.add(projectEntry);
	}

    public boolean isFolder(Object element) {
        return ((ZipEntry) element).isDirectory();
    }

    /*
     * (non-Javadoc) Method declared on IImportStructureProvider
     */
    @Override
    public void setStrip(int level) {
        stripLevel = level;
    }
    @Override
    public int getStrip() {
        return stripLevel;
    }

    @Override
    public List<ZipEntry> getEntries() {
        ArrayList<ZipEntry> list = new ArrayList<ZipEntry>();
        final Enumeration<? extends ZipEntry> en = zipFile.entries();
        while (en.hasMoreElements()) {
            list.add((ZipEntry) en.nextElement());
        }
        return list;
    }

	@Override
	public boolean isTestProjectEntry(Object entry) {
		// Without the ".rpt" or OTS_ROLE marker, all entries are treated as belonging to a test
		// project.
		if (! isRpt) {
			return true;
		}
		return testProjectEntries.contains(entry);
	}

	@Override
	public boolean isInTestProject(String path) {
		IPath p = new Path(path);
		// The first segment names the project folder; a path whose top folder was never cached is
		// a test-project path only when isRpt is false.
		final ZipEntry projectEntry = directoryEntryCache.get(p.uptoSegment(1));
		if (projectEntry == null) {
			return !isRpt;
		} else {
			return testProjectEntries.contains(projectEntry);
		}
	}

}
