/*
 * Maps each LHS string to a numbered "Share_N" directory under an RQMSharedRoot folder in the
 * workspace location, and holds the LHSContext for the LHS in use. Each share directory holds a
 * ".share" properties file whose LHS_FULL entry records the LHS it serves. switchLHSContext scans
 * these files, matching case-insensitively, and creates a new directory when none matches. The
 * last LHS is kept in the plugin preference store; when a switch reaches a different LHS, every
 * workspace project carrying the ".rqm" marker is closed and deleted.
 */
package com.ibm.rational.test.lt.rqm.adapter.LHS;

import com.ibm.rational.test.lt.rqm.adapter.AdapterLogger;
import com.ibm.rational.test.lt.rqm.adapter.AdapterPlugin;
import com.ibm.rational.test.lt.rqm.adapter.RPTAdapterConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Manages the context switching between the shared LHS cache directories
 * of the RQM Adapter.
 */

public class LHSWorkspaceManager implements RPTAdapterConstants{

		/**
		 * Set once by the constructor; buildLHS lists share directories under it and createLHSRoot
		 * creates new ones there.
		 */
		File fLHSRootDir = null;
		/**
		 * Result of the last switch; clearing it with clearCurrentLSHContext makes the next switch
		 * rescan the disk.
		 */
		LHSContext fCurrentContext = null;
		AdapterLogger logger = AdapterLogger.getInstance();
		private static final String LHS_ROOT_DIR = "RQMSharedRoot"; //$NON-NLS-1$

		public LHSWorkspaceManager() throws IOException
		{
			// Construct a base directory for our shared LHS cache directories
			IPath path = ResourcesPlugin.getWorkspace().getRoot().getLocation();
			// A workspace located at /ws gives /ws/RQMSharedRoot/.
			IPath root = path.addTrailingSeparator().append(LHS_ROOT_DIR).addTrailingSeparator();

			File rootFile = root.toFile();

			// An existing root is reused; if mkdirs fails, the error is logged and thrown, so no
			// manager is built without a root.
			if ( !rootFile.exists())  
			{
				if (!rootFile.mkdirs())
				{
					logger.log(AdapterPlugin.getDefault(), "RPTX2034E_ERROR_UNABLE_TO_CREATE_DIR", //$NON-NLS-1$
							69, new String[] { rootFile.toString() });
					throw new IOException(AdapterPlugin.getResourceString("AdapterError.UnableToCreateDirectory", //$NON-NLS-1$ 
							new String[] { rootFile.toString() } ));
				} 
			}

			fLHSRootDir = rootFile;
		}

		private static final String PREFIX = LHSWorkspaceManager.class.getName() + "."; //$NON-NLS-1$
		/**
		 * Preference key for the last LHS; changing its text would lose the value stored under it.
		 */
		private static final String CURRENT_LHS = PREFIX + "CURRENT_LSH"; //$NON-NLS-1$
		private static final String LS_DIR_PREFIX = "Share_"; //$NON-NLS-1$
		private static final String LS_CTL_FILENAME = ".share"; //$NON-NLS-1$
		private static final String LSH_FULL_KEY = "LHS_FULL"; //$NON-NLS-1$

		public LHSContext switchLHSContext(String lhs) throws CoreException, IOException
		{
			// Same LHS, ignoring case: the cached context is returned without touching disk or
			// preferences.
			if ( fCurrentContext != null  && 
					fCurrentContext.getFullLHS().compareToIgnoreCase(lhs) == 0 )
				return fCurrentContext;

			// Time to search ....
			Set<String> lsPrefixDirectories = new HashSet<String>();
			// buildLHS also fills lsPrefixDirectories, which createLHSRoot needs to pick the next
			// number.
			HashMap<File,Properties> fileToControl = buildLHS(lsPrefixDirectories);

			Iterator <File> iter =  fileToControl.keySet().iterator();

			File matchingKey = null;

			while (iter.hasNext())
			{
				File fileKey = iter.next();
				Properties mappingsValue = fileToControl.get(fileKey);
				String lhsFull = (String) mappingsValue.get(LSH_FULL_KEY);
				// Directories without an LHS_FULL entry never match; if several match, HashMap
				// iteration order decides which one wins.
				if (lhsFull != null && lhsFull.compareToIgnoreCase(lhs) == 0)
				{
					matchingKey = fileKey;
					break;
				}
			}

			if ( matchingKey == null)
				matchingKey = createLHSRoot(lsPrefixDirectories, lhs);

			// Otherwise, let's store data structures ....
			fCurrentContext = new LHSContext (lhs, matchingKey);			

			IPreferenceStore store = AdapterPlugin.getDefault().getPreferenceStore();
			// When nothing is stored, getString returns the empty string, so the first switch to a
			// non-empty LHS also runs the project cleanup.
			String currentLHS = store.getString(CURRENT_LHS);

			if (currentLHS.compareToIgnoreCase(lhs) != 0)
			{
				// Projects are removed before the new LHS is recorded. If deletion throws, the old
				// value stays stored, so the next switch to this LHS runs the cleanup again.
				closeDeleteRARsProjectsInWorkspace();
				store.setValue(CURRENT_LHS, lhs);
			}

			return fCurrentContext;
		}

		/**
		 * Picks the highest N among the Share_N names plus one. For example, Share_1, Share_3 and
		 * Share_x give Share_4, because a suffix that is not an integer is skipped; with no such
		 * names the result is Share_1.
		 */
		private File createLHSRoot( 
				Set<String> lsPrefixDirectories,
				String lhs) throws IOException
		{
			// Use the number after the highest existing Share_ directory number
			int max = 0;
			Iterator <String> iter = lsPrefixDirectories.iterator();
			while (iter.hasNext())
			{
				String dirName = iter.next();
				try 
				{

					int num = Integer.parseInt(dirName.substring(LS_DIR_PREFIX.length()));
					max = Math.max(num, max);
				} catch (NumberFormatException e) {
				}
			}

			File lshBaseDir = new File(fLHSRootDir, LS_DIR_PREFIX + String.valueOf(max+1));

			// The failure is logged and thrown before any control file is written.
			if (! lshBaseDir.mkdirs() )
			{
				logger.log(AdapterPlugin.getDefault(), "RPTX2034E_ERROR_UNABLE_TO_CREATE_DIR", //$NON-NLS-1$ 
						69, new String[] { lshBaseDir.toString() });
				throw new IOException(AdapterPlugin.getResourceString("AdapterError.UnableToCreateDirectory", //$NON-NLS-1$
						new String[] { lshBaseDir.toString() } ));
			}   

			{
				Properties properties = new Properties();

				properties.setProperty(LSH_FULL_KEY, lhs);

				// buildLHS later reads this file to find the directory again; LHS_FULL holds the
				// exact string passed in, and matching ignores case.
				File lhsControlFile = new File(lshBaseDir, LS_CTL_FILENAME);

				FileOutputStream out = null;
				try {
					out = new FileOutputStream(lhsControlFile);
					properties.store(out, "RQM Resource cache file - You may delete this directory to clear cache."); //$NON-NLS-1$
					out.flush();

				} finally {
					if (out != null){
						out.close();
					}
				}
			}
			return lshBaseDir;
		}

		/**
		 * Only subdirectories are examined. Every name starting with Share_ is recorded even
		 * without a control file, and any directory with a readable .share file is mapped whatever
		 * its name. Unreadable control files are logged and left out, so their LHS cannot match.
		 */
		private HashMap<File,Properties> buildLHS(Set<String> lsPrefixDirectories) {

			HashMap<File,Properties> fileToControl = new HashMap<File,Properties>();

			for (File file : fLHSRootDir.listFiles())
			{
				if (file.isDirectory())
				{
					if ( file.getName().startsWith(LS_DIR_PREFIX))
						lsPrefixDirectories.add(file.getName());
					   
					File lhsControlFile = new File(file, LS_CTL_FILENAME);

					if (lhsControlFile.exists())
					{
						try {
							Properties lhsMappings = new Properties();
							FileInputStream in = new FileInputStream(lhsControlFile);
							try {
								lhsMappings.load(in);
							} finally {
								in.close();
							}
							fileToControl.put(file, lhsMappings);
						} catch (IOException e) {
							logger.log(AdapterPlugin.getDefault(), "RPTX1066W_PROBLEMS_READING_CACHE",
									49, e);
						}
					}
				}
			}
			return fileToControl;
		}

		/**
		 * A project counts as adapter-owned only if it holds the .rqm marker at its root; an open
		 * one is closed before it is deleted.
		 */
		private void closeDeleteRARsProjectsInWorkspace() throws CoreException  {

			// Enumerate project and detect RARs projects.  Close and delete.

			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			IProject[] projects = root.getProjects();

			for ( IProject project: projects)
			{
				IFile controlFile = project.getFile(LHSContext.LHS_PROJECT_FILE);

				if (controlFile.exists()) 
				{
					if (project.isOpen()) 
						project.close(null);

					project.delete(false, null);					
				} 
			}
		}

		public LHSContext getCurrentLHSContext() { return fCurrentContext; }
		public void clearCurrentLSHContext() { fCurrentContext = null; }

	}
