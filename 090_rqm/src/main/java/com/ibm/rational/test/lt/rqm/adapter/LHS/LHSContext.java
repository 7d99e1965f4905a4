package com.ibm.rational.test.lt.rqm.adapter.LHS;

import com.ibm.rational.test.lt.rqm.adapter.AdapterLogger;
import com.ibm.rational.test.lt.rqm.adapter.AdapterPlugin;
import com.ibm.rational.test.lt.rqm.adapter.PathUtil;
import com.ibm.rational.test.lt.rqm.adapter.RPTAdapterConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

/* The LHSContext is a wrapper object for the Resource Cache (what we download
   and place in the share directory) and the file system tracking that must
   be done to keep tracks of what is locally available.

   The current LHS and cache are created when the context is constructed
*/

public class LHSContext implements RPTAdapterConstants {
	
	public static final String LHS_PROJECT_FILE = ".rqm";
	protected static final String  RQM_CACHE_FILE = ".rqmcache";
	
	private String fFullLHS; // The full LHS String we represent
	private File   fDirectoryBase; // Where that directory lives on disk
	private LHSCache fCacheProperties; // The properties we use to maintain a view of the LHS
	
	/**
	 * If the cache file cannot be read, the cache stays null and only a warning is logged. Callers
	 * of getCache must handle null.
	 */
	protected LHSContext(String name, File directoryBase )
	{ 
		fFullLHS  = name;
		fDirectoryBase = directoryBase;
		File cacheFile = new File(fDirectoryBase, RQM_CACHE_FILE);
		try		
		{  fCacheProperties = new LHSCache(cacheFile);  }
		catch (IOException e)
		{
			fCacheProperties = null;
			AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1067W_PROBLEMS_CREATING_RARS_CACHE",
					49, new String[] { cacheFile.toString() }, e);
		}
	}

	
	public String getFullLHS(){ return fFullLHS; }
	
	public IPath getBasePath(){ return PathUtil.newPath(fDirectoryBase.getAbsolutePath()); }
	
	public LHSCache getCache() { return fCacheProperties; }

	public void registerProject(IProject project)  
	{
		try {
			// The .rqm marker flags a project as managed here. LHSWorkspaceManager closes and
			// deletes every project that carries it when the LHS changes.
			IFile controlFile = project.getFile(LHS_PROJECT_FILE);
			if (! controlFile.exists() )
			{
				LHSCache properties = new LHSCache();	
				ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
				// The marker holds only an empty properties body with a comment header; only its
				// existence is checked.
				properties.store(byteOut, "RQM control file");

				controlFile.create(new ByteArrayInputStream(byteOut.toByteArray()), true, null);
			}
		} catch (Exception e) {
			AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), 
					"RPTX1065W_LHS_MARKER_WEIRDNESS",
					49, e);
		}

	}

	/**
	 * Inspects local file system (mirrored !)
	 */	
	public HashMap<String, File> listLocal(String projectName) throws IOException
	{
		// Keys take the form "/" + project + "/" + relative path; project P with dir/a.txt gives
		// "/P/dir/a.txt", the same form LHSCache normalizes to.
		return listLocal_Recursive
				( new File(this.fDirectoryBase, projectName)
				, "/" + projectName
				, new HashMap<String,File>()
				) ;
	}
		
	private HashMap<String, File> listLocal_Recursive(File curDir, String curKey, HashMap<String, File> infoMap) throws IOException 
	{
		// curDir must be an existing, readable directory; otherwise listFiles returns null.
		File[] files = curDir.listFiles();

		for (File file : files)
		{
			if (file.isFile())
				infoMap.put(curKey + "/" +  file.getName(), file);
			else
			if (file.isDirectory())
				// Recurse
				listLocal_Recursive(file, curKey + "/" + file.getName(), infoMap);
		}
		
		return infoMap;
	}
		
	
	public File getFileLocal(String relativeToWS)
	{
		// Resolved against the share directory of this context.
		File result = new File(this.fDirectoryBase, relativeToWS); 
		
		return result;
	}
	
	public void deleteLocal(String relativeToWS)
	{
		deleteLocalFile(relativeToWS, getFileLocal(relativeToWS));
	}
	
	
	private void deleteLocalFile(String relativeToWS, File fsFile) {

		// A trailing slash is trimmed so the cache key matches: "P/dir/" becomes "P/dir".
		if (relativeToWS.endsWith("/")){
			relativeToWS = relativeToWS.substring(0, relativeToWS.length() -1);
		}
		
		File deleteMeIfIExist = getFileLocal(relativeToWS);
		
		if ( deleteMeIfIExist != null && deleteMeIfIExist.exists() ){

			if (deleteMeIfIExist.isDirectory()) {
				File[] children = deleteMeIfIExist.listFiles();
				if (children != null)
					for (File child : children)
						deleteLocalFile(relativeToWS + "/" + child.getName(), child);
				deleteMeIfIExist.delete();
			} else {
				deleteMeIfIExist.delete();
			}
		}			
		
		// The cache entry is removed whether or not a local file existed.
		if (fCacheProperties != null)
			fCacheProperties.removeCacheEntry(relativeToWS);
	}

}
