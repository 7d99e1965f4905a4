/*
 * Lists the project-relative paths of the testsuite files in one workspace project for a given
 * adapter script type. getRPTTestsuites turns an absolute path inside the workspace into a project
 * name, finds the project by a case-insensitive name match, and gathers files ending in testsuite
 * with IFileFinder. Unless the rptAvoidRQMImportFiltering system property is set,
 * filterByAdapterType keeps only the files that ImportFilterLogic accepts, using the features read
 * by getAllFeatures. A missing project, a .rqm file in the project or a CoreException gives an
 * empty array.
 */
package com.ibm.rational.test.lt.rqm.adapter.assets;

import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightTestScope;
import com.ibm.rational.test.common.models.behavior.lightweight.LightweightSyntheticScope;
import com.ibm.rational.test.common.models.behavior.lightweight.LightweightTestCache;
import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightType;
import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.rqm.adapter.AdapterLogger;
import com.ibm.rational.test.lt.rqm.adapter.AdapterPlugin;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

public class ImportRPTTestsuites {

	private static AdapterLogger adapterLog = AdapterLogger.getInstance();
	private static ILTPlugin adapterPlugin = AdapterPlugin.getDefault();
	
	public static String[] getRPTTestsuites(String adapterScriptType, String projectName ) {
		
		// A null name becomes empty, so the path check and the name comparison below never see
		// null.
		if( projectName == null ) {
			projectName = new String("");
		}
		String originalArgument = projectName;
		
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		
		//Accepting Full workspace Path qualifier for projects.
		//Only projects from the active workspace instance can be used.
		//-------------------------------------------------------------------------------
		//If a full workspace relative path is used, then we correct the project name, if
		//the path is from the active workspace, otherwise log an error.
		try
		{
			File f = new File( projectName );
			if( f.isAbsolute() && f.exists() ) {
				String workspaceRootPath = wsRoot.getLocation().toOSString() + File.separator;
				
				String projectPath = f.getPath();
				// Case is ignored only when os.name mentions windows. Because the root path ends
				// with a separator, root C:\ws\ and path C:\ws\Proj give the project name Proj.
				boolean ignoreCase = System.getProperty("os.name") != null && //$NON-NLS-1$
									 System.getProperty("os.name").toLowerCase().indexOf("windows") >= 0; //$NON-NLS-1$ //$NON-NLS-2$
				
				boolean regionMatches = projectPath.regionMatches( ignoreCase, 0, workspaceRootPath, 0, workspaceRootPath.length() );

				if( regionMatches ) {
					projectName = projectPath.substring( workspaceRootPath.length() );
				}
				else {
					projectName = "";	//empty, as it will not match a project
					adapterLog.log(adapterPlugin, "RPTX2057E_PATH_NOT_IN_WORKSPACE", 		//$NON-NLS-1$
							49 );
				}
			}
		}
		catch(Exception examp)
		{
			AdapterLogger.debugPrint("ImportRPTTestsuites.getRPTTestsuites() Exception occured: " +  //$NON-NLS-1$
					examp.getMessage()  );
		}
		
		//loop the projects, locating the name match (ignoring case) ourselves
		IProject foundProj = null;
		
		for( IProject proj : wsRoot.getProjects() )
		{
			if(proj.getName().compareToIgnoreCase(projectName) == 0 )
			{
				foundProj = proj;
				break;
			}
		}
	
		String [] foundRsc = new String [0];
		
		if( foundProj != null ) {
			// A file named .rqm at the project root turns off discovery, so the result stays an
			// empty array and nothing is logged.
			IFile controlFile = foundProj.getFile(".rqm");  //$NON-NLS-1$
			if( ! controlFile.exists() )
			{
				IFileFinder fileFinder = new IFileFinder (
						foundProj, new String [] { "testsuite" } ); //$NON-NLS-1$
				IFile [] foundFiles;
				try {
					foundFiles = fileFinder.findMembers();
					
					//Filter iFiles
					//The flag '-DrptAvoidRQMImportFiltering' avoids RQM import filtering, which 
					//by default is enabled
					if (System.getProperty("rptAvoidRQMImportFiltering" ) == null ) { //$NON-NLS-1$
						foundFiles = filterByAdapterType(adapterScriptType,  foundFiles);
					}
					foundRsc = new String[  foundFiles.length ];
					for( int i = 0; i < foundFiles.length; ++i )
					{
						foundRsc[i] = foundFiles[i].getProjectRelativePath().toString();
					}
				} catch (CoreException e) {
					adapterLog.log(adapterPlugin,  
							"RPTX1026I_CORE_EXCEPTION_IMPORT_TESTSUITES", 15, e);  //$NON-NLS-1$
					}
			}
		}
		else
		{
			adapterLog.log(adapterPlugin,  "RPTX2003E_IMPORT_PROJECT_DNE", 49, //$NON-NLS-1$
					new String[] { originalArgument });
		}
		return foundRsc;
		
	}
	
	private static IFile[] filterByAdapterType( String adapterScriptType, IFile[] input ) {
		ArrayList< IFile> foundList = new ArrayList< IFile>();
		for( IFile testsuiteIFile: input ) {
			// Files that the test workspace model cannot find are dropped, along with files the
			// filter rejects.
			ITestFile testFile = LtWorkspace.INSTANCE.getRoot().findFile(testsuiteIFile.getFullPath());
			if( testFile != null ) {
				ImportFilterLogic filter = new ImportFilterLogic(adapterScriptType, testFile.getResourceType(), getAllFeatures(testsuiteIFile));
				if( filter.isImported() ) {
					foundList.add(testsuiteIFile);
				}
			}
		}
		
		IFile [] foundArray = new IFile [ foundList.size() ];
		foundArray = foundList.toArray( foundArray );
		return foundArray;
	}
	
	
	/**
	 * Gathers the features of the testsuite and of every test it invokes, through a cache that is
	 * created for this call and disposed once the features are read.
	 */
	private static Collection<String> getAllFeatures(IFile testsuiteIFile) {
		LightweightTestCache cache = new LightweightTestCache();
		ILightweightTestScope test = cache.getTest(testsuiteIFile.getFullPath());
		LightweightSyntheticScope synthetic = LightweightSyntheticScope.allChildrenOfType(test, ILightweightType.INVOKED_TESTS);
		Collection<String> ret = synthetic.getFeatures(false);
		cache.dispose();
		return ret;
	}
	
}
