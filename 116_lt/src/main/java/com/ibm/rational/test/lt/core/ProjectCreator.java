package com.ibm.rational.test.lt.core;

import com.ibm.rational.test.lt.core.utils.LTProjectConfiguration;
import com.ibm.rational.test.lt.core.utils.MigrateProjectsJob;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.pde.core.project.IBundleClasspathEntry;
import org.eclipse.pde.core.project.IBundleProjectDescription;
import org.eclipse.pde.core.project.IBundleProjectService;
import org.eclipse.pde.core.project.IRequiredBundleDescription;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.ServiceReference;

public class ProjectCreator {
  
  /**
   * Source folder, relative to the project root.
   */
  static public final String strSourceDir = "src";
  
  /**
   * Output folder for compiled classes, relative to the project root.
   */
  static public final String BINDIR = "bin";
  
  public static final String JAVA16 = "JavaSE-1.6";
  
  /**
   * Project versions: no information, projects created before the RPT nature
   * existed, and current projects that carry the RPT nature.
   */
  public static final int PROJECT_VERSION_NO_INFO = 0;
  /**
   * isMigrationRequired treats only values strictly between NO_INFO and CURRENT as needing
   * migration, so adding a value here changes that test.
   */
  public static final int PROJECT_VERSION_PRIOR_82 = 1;
  public static final int PROJECT_VERSION_CURRENT = 2;
  
  /**
   * Creates a test project based on the RPT plugin.
   *
   * @param projName Name of the project to be created.
   * @param projPath Path where the project will reside.
   * @param subFolders List of default sub-folders to be created.
   * @return The IProject or <code>null</code> if failure.
   */
  public static IProject createTestProject(String projName, IPath projPath, Object[] subFolders)
  {
    // New test projects are always plug-in projects; the plain Java variant is
    // oldCreateTestProject.
    return createTestPluginProject(null, projName, projPath, subFolders);
  }

  public static IProject oldCreateTestProject(String projName, IPath projPath, Object[] subFolders)
  {
    // Null or empty names return null; after creation starts, exceptions are logged and null
    // returned, though the project may already exist.
    if (projName == null || projName.length() < 1)
    		return null;
    
  	IProject theProject = null;     
    
    try
    {
      theProject = oldCreateJavaProject(null, projName, projPath);
      if (theProject == null)
    	return null;
      
      createFolders(theProject, subFolders);
        
    }catch (Exception e){
  		LTCorePlugin.logError(e);
      theProject = null;			
    }
    
  	return theProject;
  }
  
  /**
   * Creates a test project based on the RPT plugin.
   *
   * @param monitor a progress monitor, or <code>null</code>
   * @param projName Name of the project to be created.
   * @param projPath Path where the project will reside.
   * @param subFolders List of default sub-folders to be created.
   * @return The IProject or <code>null</code> if failure.
   */
  public static IProject createTestPluginProject(IProgressMonitor monitor, String projName, IPath projPath, Object[] subFolders)
  {
    // Same contract as oldCreateTestProject, but builds a plug-in project.
    if (projName == null || projName.length() < 1)
      return null;
    
    IProject theProject = null;    
    
    try
    {
      theProject = createPluginProject(monitor, projName, projPath);
      if (theProject == null)
        return null;
      
      createFolders(theProject, subFolders);
        
    }catch (Exception e){
  		LTCorePlugin.logError(e);
      theProject = null;      
    }
    
    return theProject;
  }
    
	/**
   * Creates the plugin project.
	 * @param monitor a progress monitor, or <code>null</code> if progress reporting is not desired
	 * @param projName Name of the project to be created.
	 * @param projPath Path where the project will reside.
	 * @return The IProject or <code>null</code> if failure.
	 * @throws CoreException
	 */

	public static IProject createJavaProject(IProgressMonitor monitor, String projName, IPath projPath) throws CoreException
	{
    return createPluginProject(monitor, projName, projPath);
	}
	
	/**
   * Created a project as a JavaProject.
	 * @param monitor a progress monitor, or <code>null</code> if progress reporting is not desired
	 * @param projName Name of the project to be created.
	 * @param projPath Path where the project will reside.
	 * @return The IProject or <code>null</code> if failure.
	 * @throws CoreException
	 */

	public static IProject oldCreateJavaProject(IProgressMonitor monitor, String projName, IPath projPath) throws CoreException
	{
    if (projName == null)
      return null;

		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IProject proj = root.getProject(projName);
		if (root == null || proj == null)
			return null;
    
    IProjectDescription projDesc = null;

    projDesc = ResourcesPlugin.getWorkspace().newProjectDescription(proj.getName());

    // Here projPath is the project location itself; without it the default workspace location is
    // used.
    if (projPath != null && projDesc != null)
			projDesc.setLocation(projPath);

    if (!proj.exists())
    {
    		if (projDesc != null)
			  proj.create(projDesc, monitor);
      else
        proj.create(monitor);
    }
		// Opened even when the project already existed.
		proj.open(monitor);
		projDesc = proj.getDescription();
		String[] natures = projDesc.getNatureIds();
		// The Java nature is appended after the existing natures.
		if (!proj.hasNature(JavaCore.NATURE_ID)) {
		String[] newNatures = new String[natures.length + 1];
		System.arraycopy(natures, 0, newNatures, 0, natures.length );
		newNatures[natures.length] = JavaCore.NATURE_ID;
		projDesc.setNatureIds(newNatures);
		proj.setDescription(projDesc, IResource.FORCE, null );
		}
		
		// add the JAVA libaries to the classpath
		IJavaProject javaProj = JavaCore.create(proj);
		IClasspathEntry[] cp = javaProj.getRawClasspath();
		IClasspathEntry[] newCp = (IClasspathEntry[]) null;
		boolean bFoundJRE = false;

		// The JRE container is recognized only by an exact path string match.
		for (int x=0; x < cp.length; x++){
		    //  See if we already have the JRE included...
		    IClasspathEntry entry = cp[x];
			if (entry.getEntryKind() == IClasspathEntry.CPE_CONTAINER){ 
				String strPath = entry.getPath().toString();

				if (JavaRuntime.JRE_CONTAINER.compareTo(strPath) == 0){
					bFoundJRE = true;
					break;
				}
			}
		}

		if (!bFoundJRE)
			newCp = new IClasspathEntry[cp.length + 1];
		else newCp = new IClasspathEntry[cp.length];
			
		System.arraycopy(cp, 0, newCp, 0, cp.length );

		if (!bFoundJRE)
			// add the JRE libaries to the classpath...
			newCp[cp.length] = JavaCore.newContainerEntry( new Path(JavaRuntime.JRE_CONTAINER) );			

		// Next, we need to make sure we have a source directory assigned..
		IPath srcDir = new Path (proj.getFullPath() + "/" + strSourceDir);
		IFolder srcFolder = root.getFolder(srcDir);

		// make sure the folder exists...
		if (!srcFolder.exists())
      srcFolder.create( true, true, monitor );

		boolean bSourceDir = false;
		// Only the first source entry is replaced with src; the loop stops at the next source
		// entry.
		for (int i=0; i < newCp.length ; i++){
  		IClasspathEntry entry = newCp[i];
  		
			// Replace the first source entry with our source dir...
      if (entry.getEntryKind() == IClasspathEntry.CPE_SOURCE){
      		if (!bSourceDir){
          	newCp[i] = JavaCore.newSourceEntry( srcDir );
          	bSourceDir = true;
      		}else break;
      }
		}

		// if no source dir, add one to the list...
      if (!bSourceDir){
				IClasspathEntry[] tempCp = new IClasspathEntry[newCp.length + 1];
				System.arraycopy(newCp, 0, tempCp, 0, newCp.length );
				tempCp[newCp.length] = JavaCore.newSourceEntry( srcDir );
				newCp = tempCp;
      }

			try {
				// Adding the LT Plug-ins to the Java project.
				
				List<IPath> ltDepCp = LTProjectConfiguration.getAllLtDepFiles();
								
				// LT dependency libraries follow the existing entries as absolute library entries;
				// a lookup failure returns null although the project already exists with the Java
				// nature.
				IClasspathEntry[] longCp = new IClasspathEntry[newCp.length + ltDepCp.size()];
				int i=0;
				for (i=0; i<newCp.length;i++) {
					longCp[i]=newCp[i];
				}
				
				for (IPath p : ltDepCp) {
					longCp[i++] = JavaCore.newLibraryEntry(p.makeAbsolute(), null, null);
				}
				
				// Set the full build-path
				javaProj.setRawClasspath(longCp, null);
				
				return proj;
			} catch (BundleException e) {
				LTCorePlugin.logError(e);
				return null;
			} catch (IOException e) {
				LTCorePlugin.logError(e);
				return null;
			}
			
	}
	
	/**
   * Creates a plugin project.
	 * @param monitor a progress monitor, or <code>null</code> if progress reporting is not desired
	 * @param projName Name of the project to be created.
	 * @param projPath Path where the project will reside.
	 * @return The IProject or <code>null</code> if failure.
	 * @throws CoreException
	 */

	public static IProject createPluginProject(IProgressMonitor monitor, String projName, IPath projPath) throws CoreException {
		
		if (projName==null) {
			return null;
		}
		
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IProject proj = root.getProject(projName);
		if (root == null || proj == null)
			return null;
		
		// Requires the plug-in to be started, as getDefault must not be null.
		BundleContext context = LTCorePlugin.getDefault().getBundle().getBundleContext();
		
		ServiceReference ref = context.getServiceReference(IBundleProjectService.class.getName());
		IBundleProjectService service = (IBundleProjectService)context.getService(ref);

		IBundleProjectDescription bundleProjDesc = service.getDescription(proj);

		if (projPath != null) {
			// Unlike the Java variant, the project name is appended: projPath /data with name Foo
			// gives /data/Foo.
			File file = projPath.append(projName).toFile();
			bundleProjDesc.setLocationURI(file.toURI());
		}

		// Sets to a new minimal bundle project description.
		// 1 Set the project name
		bundleProjDesc.setSymbolicName(projName);
		// 2 Sets the required Bundles
		
		// 2.a Get the full list of dependent Lt plugins to be added to the Manifest
		List<String> ltDepCp;

		// Any failure here returns null before the description is applied, so no bundle project is
		// written.
		try {
			ltDepCp = LTProjectConfiguration.getAllLtDepPlugins();
		} catch (Throwable t) {
			context.ungetService(ref);
			return null;
		}
		
		// 3 Sets the Bundle ClassPath (aka this MUST not be left unset)
		// - Adding the source dir to the build. 
		IPath srcDir = new Path (strSourceDir);
		IPath binDir = new Path(BINDIR);
		
		// Sources in src compile to bin.
		IBundleClasspathEntry sourceBCE  = service.newBundleClasspathEntry(srcDir, binDir, null);
		IBundleClasspathEntry[] cpsEntries = {sourceBCE};
		
		// Adding the LT Plug-ins to the Java project.
		bundleProjDesc.setBundleClassath(cpsEntries);
		IRequiredBundleDescription [] requiredBundles = new IRequiredBundleDescription[ltDepCp.size()];
		int i = 0;
		for (String plugin : ltDepCp) {
			// Each dependency is added with no version range, not optional and not re-exported.
			requiredBundles[i++] = service.newRequiredBundle(plugin, null, false, false);
		}
		
		bundleProjDesc.setRequiredBundles(requiredBundles);

		// - 4 Setting the Execution Environment, restricted to Java 1.6
		String[] executionEnvironments = {JAVA16};
		bundleProjDesc.setExecutionEnvironments(executionEnvironments);
		// 5 Apply the description to the project
		try {
			bundleProjDesc.apply(monitor);
		} catch (CoreException e) {
			context.ungetService(ref);
			throw e;
		}
		
		// Adds the RPT nature to the project
		try {
			// The RPT nature is added after apply; a failure is ignored, leaving a project that
			// getProjectVersion will not report as current.
			if (!proj.hasNature("com.ibm.rational.test.lt.core.RPTNature")) {
			IProjectDescription description = proj.getDescription();
			String[] natures = description.getNatureIds();
			String[] newNatures = new String[natures.length + 1];
			System.arraycopy(natures, 0, newNatures, 0, natures.length);
			newNatures[natures.length]  = "com.ibm.rational.test.lt.core.RPTNature";
			
			description.setNatureIds(newNatures);
			proj.setDescription(description, null);
			}
		} catch (CoreException e) {
		}
		
		context.ungetService(ref);
		return proj;
	}
  
  /**
   * Creates a list of sub-folders on the given project.
   *
   * @param project Project where the folders will be created.
   * @param folders List of default sub-folders to be created.
   */
  public static void createFolders(IProject project, final Object[] folders)
  {
    // Each element must be a String; names are trimmed before use.
    if (folders == null || folders.length < 1 || project == null)
      return;
    
    for(int i = 0; i < folders.length; i++)
    {
    	
      final IFolder folder = project.getFolder(((String)folders[i]).trim());
      if(!folder.exists())
      {
          SafeRunnable r = new SafeRunnable()
          {
            public void run() throws Exception
            {
              folder.create(IResource.NONE, true, null);
            }
          };
          // SafeRunner handles a failed creation, so the remaining folders are still attempted.
          SafeRunner.run(r);
      }
    }
  }

    /**
     * Verifies if the given project is a project that was built in a previous builds of the
     * product
     * @param project
     * @return older project versions if available
     */
    public static int getProjectVersion(IProject project) throws CoreException {

		// The nature check comes first, so a project with the RPT nature is current even if it
		// also matches the old layout.
		if (project.hasNature("com.ibm.rational.test.lt.core.RPTNature")) {
			return PROJECT_VERSION_CURRENT;
		}
    	// pre rpt Nature test projects
		if (MigrateProjectsJob.isOldRPTProject(project)) {
			return PROJECT_VERSION_PRIOR_82;			
		}
		// If we are not sure or not sure on what version this project was built on return as no information
		return PROJECT_VERSION_NO_INFO;
    }
    	
	public static boolean isMigrationRequired(int projectVersion) {
	  // True only for PROJECT_VERSION_PRIOR_82 with the current constants.
	  if(projectVersion > PROJECT_VERSION_NO_INFO && projectVersion < PROJECT_VERSION_CURRENT)
      return true;
    
    return false;
  }
}
