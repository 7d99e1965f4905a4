package com.ibm.rational.test.lt.rqm.adapter.dependencies;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Retrieve special RARS instructions from a control file.
 * <p>
 * The control file allows specifying files to ignore and additional project
 * references that can be implied and is used to deal with implied dependencies
 * that need to be explicitly declared.
 */
public class RARsControlFile {
    /** Constants used in the control file */
    public static final String COMMENT = "#";

    /** Constants used in the control file */
    public static final String IGNORE = "IGNORE ";

    /** Constants used in the control file */
    public static final String PROJECT_REFERENCE = "PROJECT_REFERENCE ";

    /**
     * Control file to read. Nothing is opened until load is called.
     */
    File fFile;

    List<String> fIgnoreList;

    List<String> fProjectRefs;

    /**
     * Create a RARS control file from a file name.
     * 
     * @param f
     *            The File that points to the control file.
     */
    public RARsControlFile(File f) {
	fFile = f;
    }

    /**
     * Return a list of the file paths to ignore.
     * 
     * @return A list of file path {@link String}s
     */
    public List<String> getIgnoreList() {
	// Null until load has been called.
	return fIgnoreList;
    }

    /**
     * Return a list of the additional project references to add.
     * 
     * @return A list of additional directories to add
     */
    public List<String> getAdditionalProjects() {
	// Null until load has been called.
	return fProjectRefs;
    }

    /**
     * Load the control file.
     * 
     * @throws IOException
     */
    public void load() throws IOException {
	BufferedReader fIn = null;
	// Both lists are recreated on each load, so a reload replaces the earlier results instead of
	// appending.
	fIgnoreList = new ArrayList<String>();
	fProjectRefs = new ArrayList<String>();

	try {
	    fIn = new BufferedReader(
		    new InputStreamReader(new FileInputStream(fFile), "UTF-8")); //$NON-NLS-1$

	    String line;
	    while ((line = fIn.readLine()) != null) {
		// Lines are trimmed first, so indented comments and directives are recognized. Blank lines
		// and lines with unknown keywords are skipped.
		line = line.trim();
		if (line.startsWith(COMMENT)) {
		    continue;
		}
		// Matching is case-sensitive and the keyword includes its trailing space. A bare "IGNORE"
		// line is skipped, and "IGNORE   a/b" adds "a/b".
		if (line.startsWith(IGNORE)) {
		    String ignoreStr = line.substring(IGNORE.length())
			    .trim();
		    fIgnoreList.add(ignoreStr);
		} else if (line.startsWith(PROJECT_REFERENCE)) {
		    String addDirStr = line
			    .substring(PROJECT_REFERENCE.length()).trim();
		    fProjectRefs.add(addDirStr);
		}
	    }
	} finally {
	    if (fIn != null) {
		fIn.close();
	    }
	}
    }
}
